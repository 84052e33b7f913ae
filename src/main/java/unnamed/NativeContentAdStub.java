/*
 * Binder stub that answers remote calls for one native content ad. dispatchTransaction maps each
 * code from 2 to 17 to a read from contentAd, an action on the delegate engine, or the stored type
 * string. It writes the no-exception marker followed by any result to the reply and returns true.
 * The images, logo and media view fields are read while holding contentAd's monitor, and click and
 * touch reports run while holding the delegate's monitor.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;

import java.util.List;

public final class NativeContentAdStub extends BinderStub implements IInterface {
    public final String type;
    public final NativeAdEngine delegate;
    public final Timer2 contentAd;

    public NativeContentAdStub(String type, NativeAdEngine delegate, Timer2 contentAd) {
        super("com.google.android.gms.ads.internal.formats.client.INativeContentAd");
        this.type = type;
        this.delegate = delegate;
        this.contentAd = contentAd;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out) {

        switch (code) {
            case 2: {
                NativeAdEngine delegate = this.delegate;
                // The engine is wrapped in an ObjectWrapperStub so the reply can carry it as a
                // binder interface.
                ObjectWrapperStub objectWrapperStub = new ObjectWrapperStub(delegate);
                // In each reply, the no-exception marker is written before any result, which is
                // the order in which the caller reads them.
                out.writeNoException();
                ParcelHelper.writeInterface(out, objectWrapperStub);
                return true;
            }

            case 3: {
                String headline = this.contentAd.getHeadline();
                out.writeNoException();
                out.writeString(headline);
                return true;
            }

            case 4: {
                List<?> images;
                Timer2 contentAd = this.contentAd;
                // Only the field read is guarded; the list is written to the reply after the lock
                // is released.
                synchronized (contentAd) {
                    images = contentAd.images;
                }
                out.writeNoException();
                out.writeList(images);
                return true;
            }

            case 5: {
                String body = this.contentAd.getBody();
                out.writeNoException();
                out.writeString(body);
                return true;
            }

            case 6: {
                RemoteStatus logo;
                Timer2 contentAd = this.contentAd;
                synchronized (contentAd) {
                    logo = contentAd.logo;
                }
                out.writeNoException();
                ParcelHelper.writeInterface(out, logo);
                return true;
            }

            case 7: {
                String advertiser = this.contentAd.getAdvertiser();
                out.writeNoException();
                out.writeString(advertiser);
                return true;
            }

            case 8: {
                String ctaText = this.contentAd.getCallToAction();
                out.writeNoException();
                out.writeString(ctaText);
                return true;
            }

            case 9: {
                Bundle extras = this.contentAd.getExtras();
                out.writeNoException();
                ParcelHelper.writeParcelable(out, extras);
                return true;
            }

            case 10: {
                // Destroy goes to the delegate directly, without taking its monitor, unlike the
                // click and touch cases.
                this.delegate.destroy();
                out.writeNoException();
                return true;
            }

            case 11: {
                VideoControllerBinder videoController = this.contentAd.getVideoController();
                out.writeNoException();
                ParcelHelper.writeInterface(out, videoController);
                return true;
            }

            case 12: {
                // The Bundle is read and the read finished before the delegate is locked, so no
                // parcel work happens while its monitor is held.
                Bundle extras = (Bundle) ParcelHelper.readParcelable(in, Bundle.CREATOR);
                ParcelHelper.finishRead(in);
                NativeAdEngine delegate = this.delegate;
                synchronized (delegate) {
                    delegate.handler.performClick(extras);
                }
                out.writeNoException();
                return true;
            }

            case 13: {
                Bundle extras = (Bundle) ParcelHelper.readParcelable(in, Bundle.CREATOR);
                ParcelHelper.finishRead(in);
                // The boolean result crosses the binder as an int: 1 for true and 0 for false.
                int result = this.delegate.recordImpression(extras) ? 1 : 0;
                out.writeNoException();
                out.writeInt(result);
                return true;
            }

            case 14: {
                Bundle extras = (Bundle) ParcelHelper.readParcelable(in, Bundle.CREATOR);
                ParcelHelper.finishRead(in);
                NativeAdEngine delegate = this.delegate;
                synchronized (delegate) {
                    delegate.handler.reportTouchEvent(extras);
                }
                out.writeNoException();
                return true;
            }

            case 15: {
                OverlayAd overlayAd = this.contentAd.getOverlayAd();
                out.writeNoException();
                ParcelHelper.writeInterface(out, overlayAd);
                return true;
            }

            case 16: {
                ObjectWrapper2 mediaView;
                Timer2 contentAd = this.contentAd;
                synchronized (contentAd) {
                    mediaView = contentAd.mediaView;
                }
                out.writeNoException();
                ParcelHelper.writeInterface(out, mediaView);
                return true;
            }

            case 17: {
                // The type string given at construction is returned as is.
                String name = this.type;
                out.writeNoException();
                out.writeString(name);
                return true;
            }

            // Code 1 and any code below 2 or above 17 return false with nothing written, leaving
            // the call unhandled here.
            default:
                return false;
        }
    }
}
