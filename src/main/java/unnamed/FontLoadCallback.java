/*
 * Bridges an asynchronous font load to a result future. On either outcome it marks the shared
 * FontState as done and then notifies resultFuture.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontLoadCallback extends AppUtils2 {
   public final FontState target;
   public final KeyEquivalence resultFuture;

   public FontLoadCallback(FontState target, KeyEquivalence resultFuture) {
      this.target = target;
      this.resultFuture = resultFuture;
   }

   @Override
   public final void onResultCode(int reason) {
      // done is set before the failure is reported, so anything reacting to the notification
      // already sees the load as finished.
      this.target.done = true;
      KeyEquivalence future = this.resultFuture;
      future.notifyFailure(reason);
   }

   @Override
   public final void onTypefaceLoaded(Typeface typeface) {
      FontState state = this.target;
      // The loaded typeface is restyled with the state's style and stored in the state before that
      // styled copy is passed on with false as the second argument.
      Typeface styled = state.typeface = Typeface.create(typeface, state.style);
      state.done = true;
      KeyEquivalence future = this.resultFuture;
      future.notifyResult(styled, false);
   }
}
