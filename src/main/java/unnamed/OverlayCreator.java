/*
 * Overlay delegate whose type byte chooses how onCreate runs; types other than 4 run the base
 * onCreate.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class OverlayCreator extends AdOverlayDelegate {
    public final byte overlayType;

    public OverlayCreator(Activity activity, byte type) {
        super(activity);
        this.overlayType = type;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        switch (this.overlayType) {
            // Type 4 logs an invalid overlay parcel, sets state 4 and finishes the activity
            // without running the base onCreate.
            case 4:
                ChunkedLogger.verbose("AdOverlayParcel is null or does not contain valid overlay type.");
                this.state = 4;
                this.activity.finish();
                break;
            default:
                super.onCreate(bundle);
                break;
        }
    }
}
