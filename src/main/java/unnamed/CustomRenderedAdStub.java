/*
 * Answers calls on the custom rendered ad binder interface by mapping transaction codes onto a
 * RenderedAd or onto stored strings. Codes 1 and 2 reply with contentUrl and contentId, 3 attaches
 * a View unwrapped from the incoming binder, 4 records a click and 5 destroys the ad. Any other
 * code returns false so the call is reported as unhandled.
 */
package unnamed;

import android.os.Parcel;
import android.view.View;

public final class CustomRenderedAdStub extends BinderStub
{
    public final RenderedAd renderedAd;
    public final String contentUrl;
    public final String contentId;
    
    public CustomRenderedAdStub(final RenderedAd renderedAd, final String contentUrl, final String contentId) {
        super("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
        this.renderedAd = renderedAd;
        this.contentUrl = contentUrl;
        this.contentId = contentId;
    }
    
    @Override
    public final boolean handleTransaction(final int n, final Parcel parcel, final Parcel parcel2) {
        switch (n) {
            default: {
                return false;
            }
            case 5: {
                this.renderedAd.destroy();
                parcel2.writeNoException();
                return true;
            }
            case 4: {
                this.renderedAd.recordClick();
                parcel2.writeNoException();
                return true;
            }
            case 3: {
                final ObjectWrapper2 wrap = ObjectWrapperStub.wrap(parcel.readStrongBinder());
                // The parcel is checked after the binder is read and before the ad is touched.
                ParcelUtils.validate(parcel);
                if (wrap != null) {
                    // A null wrapper skips attaching, but the reply still reports success.
                    this.renderedAd.attachView((View)ObjectWrapperStub.unwrap(wrap));
                }
                parcel2.writeNoException();
                return true;
            }
            case 2: {
                // The no-exception header has to come before the string so the caller reads the
                // reply in the right order.
                parcel2.writeNoException();
                parcel2.writeString(this.contentId);
                return true;
            }
            case 1: {
                parcel2.writeNoException();
                parcel2.writeString(this.contentUrl);
                return true;
            }
        }
    }
}
