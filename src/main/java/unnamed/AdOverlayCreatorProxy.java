/*
 * Client-side binder proxy that addresses its remote interface by a fixed descriptor string and
 * passes byte tag 6 to the shared base.
 */
package unnamed;

import android.os.IBinder;

public final class AdOverlayCreatorProxy extends BaseBinderProxy implements AdOverlayCreator {
    public AdOverlayCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator", (byte) 6);
    }
}
