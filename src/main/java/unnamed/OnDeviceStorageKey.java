/*
 * Immutable key that pairs a long id with an int event type; equals, hashCode and toString all use
 * exactly these two fields.
 */
package unnamed;

public final class OnDeviceStorageKey {
   public final long id;
   public final int eventType;

   public OnDeviceStorageKey(long id, int eventType) {
      this.id = id;
      this.eventType = eventType;
   }

   @Override
   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      }
      if (o instanceof OnDeviceStorageKey) {
         OnDeviceStorageKey other = (OnDeviceStorageKey) o;
         if (this.id == other.id && this.eventType == other.eventType) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      long id = this.id;
      // Folds the long's high and low 32 bits together, mixes the result with the 1000003
      // multiplier, then xors in eventType.
      return ((int)(id >>> 32 ^ id) ^ 1000003) * 1000003 ^ this.eventType;
   }

   @Override
   public final String toString() {
      long id = this.id;
      int idLength = String.valueOf(id).length();
      int eventType = this.eventType;
      // 34 covers the literal text apart from the closing brace, which the +1 adds. E.g. id 7 with
      // eventType 3 reserves 37 chars, the length of "OnDeviceStorageKey{id=7, eventType=3}".
      int capacity = idLength + 34 + String.valueOf(eventType).length();
      StringBuilder builder = new StringBuilder(capacity + 1);
      ToastUtils.appendLong(builder, "OnDeviceStorageKey{id=", id, ", eventType=");
      return StringFormatter2.appendAndBuild(eventType, "}", builder);
   }
}
