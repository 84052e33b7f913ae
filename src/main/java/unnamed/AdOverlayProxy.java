/*
 * Client-side stub that forwards activity lifecycle and result callbacks across a binder to the
 * remote interface named in the constructor. Each method gets a data parcel from the base class,
 * writes its arguments in a fixed order and sends it under a fixed transaction code. Most calls
 * are one-way through transactAndRecycle. onSaveInstanceState and isClosing instead use
 * transactForReply and read a result back. The codes and write order are the wire contract with
 * the remote side, so changing either breaks the exchange.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class AdOverlayProxy extends ProxyBase implements ServiceCallbacks {
   public AdOverlayProxy(IBinder binder) {
      // The descriptor and the binder go to ProxyBase; every transaction below goes out through
      // that binder.
      super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlay", (byte)6);
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Arguments are written as requestCode, permissions, grantResults; the remote side reads
      // code 15 in that same order.
      Parcel data = this.obtainData();
      data.writeInt(requestCode);
      data.writeStringArray(permissions);
      data.writeIntArray(grantResults);
      this.transactAndRecycle(data, 15);
   }

   @Override
   public final void onCreate(Bundle state) {
      Parcel data = this.obtainData();
      // The Bundle is written through ParcelUtils, the same helper used for the Intent in
      // onActivityResult and the state in onSaveInstanceState.
      ParcelUtils.writeParcelable(data, state);
      this.transactAndRecycle(data, 1);
   }

   @Override
   public final void onResume() {
      this.transactAndRecycle(this.obtainData(), 7);
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
      Parcel data = this.obtainData();
      data.writeInt(requestCode);
      data.writeInt(resultCode);
      ParcelUtils.writeParcelable(data, intent);
      this.transactAndRecycle(data, 12);
   }

   @Override
   public final void onStop() {
      this.transactAndRecycle(this.obtainData(), 8);
   }

   @Override
   public final void onDestroy() {
      this.transactAndRecycle(this.obtainData(), 9);
   }

   @Override
   public final void onSaveInstanceState(Bundle state) {
      Parcel data = this.obtainData();
      ParcelUtils.writeParcelable(data, state);
      // This is a round trip. A leading non-zero int in the reply means a Bundle follows, and it
      // is read into the caller's own state object instead of being returned.
      Parcel reply = this.transactForReply(data, 6);
      if (reply.readInt() != 0) {
         state.readFromParcel(reply);
      }

      // The reply from transactForReply is recycled here by this caller, after the optional Bundle
      // has been read.
      reply.recycle();
   }

   @Override
   public final void onBackground() {
      this.transactAndRecycle(this.obtainData(), 14);
   }

   @Override
   public final boolean isClosing() {
      // The reply holds one int: 1 gives true, 0 gives false, and any other non-zero value also
      // counts as closing.
      Parcel reply = this.transactForReply(this.obtainData(), 11);
      ClassLoader classLoader = ParcelUtils.classLoader;
      boolean closing;
      if (reply.readInt() != 0) {
         closing = true;
      } else {
         closing = false;
      }

      reply.recycle();
      return closing;
   }

   @Override
   public final void onStart() {
      this.transactAndRecycle(this.obtainData(), 2);
   }

   @Override
   public final void onRestart() {
      this.transactAndRecycle(this.obtainData(), 4);
   }

   @Override
   public final void onPostStart() {
      this.transactAndRecycle(this.obtainData(), 5);
   }

   @Override
   public final void onPause() {
      this.transactAndRecycle(this.obtainData(), 3);
   }

   @Override
   public final void onBackPressed() {
      this.transactAndRecycle(this.obtainData(), 10);
   }

   @Override
   public final void setWindowFlags(ObjectWrapper2 wrapper) {
      Parcel data = this.obtainData();
      // The wrapper is written as a binder interface through ParcelUtils, so the remote side
      // receives a reference to it.
      ParcelUtils.writeStrongInterface(data, wrapper);
      this.transactAndRecycle(data, 13);
   }
}
