package unnamed;

import android.view.View;

/**
 * The buy buttons of the premium list dialog (BillingManager.showPremiumListDialog). Each opens
 * the purchase of its row: 0 remove ads forever, 1 remove ads yearly, 2 contour, 3 elevation, 4
 * geocoding, 5 direction, 6 watermark. The yearly and watermark rows, which have no confirmation
 * dialog of their own in BillingManager, open the subscription choice of their product directly
 * (productDirection holds remove_ads_1, productContour holds premium_watermark).
 */
public final class PremiumItemClickListener implements View.OnClickListener {
    public final byte kind;
    public final BillingManager manager;

    public PremiumItemClickListener(BillingManager manager, byte kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                manager.showRemoveAdsDialog();
                return;
            case 1:
                manager.showSubscriptionDialog(manager.productDirection);
                return;
            case 2:
                manager.showContourDialog();
                return;
            case 3:
                manager.showElevationDialog();
                return;
            case 4:
                manager.showGeocodingDialog();
                return;
            case 5:
                manager.showDirectionDialog();
                return;
            default:
                manager.showSubscriptionDialog(manager.productContour);
        }
    }
}
