package unnamed;

import android.os.SystemClock;

public final class ElapsedRealtimeClock extends TypeOperator {
   // 0 reads the nanosecond clock, any other value scales the millisecond clock
   public final byte kind;

   public ElapsedRealtimeClock(byte kind) {
      super();
      this.kind = kind;
   }

   public long elapsedNanos() {
      long nanos;
      switch(this.kind) {
      case 0:
         nanos = SystemClock.elapsedRealtimeNanos();
         break;
      default:
         long millis = SystemClock.elapsedRealtime();
         nanos = 1000000L * millis;
      }

      return nanos;
   }
}
