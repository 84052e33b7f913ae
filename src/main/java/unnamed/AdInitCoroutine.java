package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.AddressToUtmKt;
import info.evdeza.utmgeomap.BatchLatlongActivityKt;
import info.evdeza.utmgeomap.BatchMgrsActivityKt;
import info.evdeza.utmgeomap.BatchUtmActivityKt;
import info.evdeza.utmgeomap.CRSToCRSKt;
import info.evdeza.utmgeomap.CRSToLatlongKt;
import info.evdeza.utmgeomap.DmsToUtmKt;
import info.evdeza.utmgeomap.LatlongToUtmKt;
import info.evdeza.utmgeomap.MapsActivityKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The block a converter screen launches on the IO dispatcher when ads are shown: it starts the
 * ads SDK there, then loads the screen's banner on the main thread. The kind names the screen:
 * 0 AddressToUtmKt, 1 BatchLatlongActivityKt, 2 BatchMgrsActivityKt, 3 BatchUtmActivityKt,
 * 4 CRSToCRSKt, 5 CRSToLatlongKt, 8 DmsToUtmKt, 10 LatlongToUtmKt, 12 MapsActivityKt.
 */
public final class AdInitCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final byte kind;
    public final Activity activity;

    /** completion is null at every caller: launch hands the block its own continuation. */
    public AdInitCoroutine(Activity activity, Continuation<? super Unit> completion, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /** Runs to the end without suspending, so it returns Unit, the block's result. */
    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        MobileAds.initialize(activity);
        switch (kind) {
            case 0:
                AddressToUtmKt addressToUtm = (AddressToUtmKt) activity;
                addressToUtm.runOnUiThread(addressToUtm::loadBannerAd);
                break;
            case 1:
                BatchLatlongActivityKt batchLatlong = (BatchLatlongActivityKt) activity;
                batchLatlong.runOnUiThread(batchLatlong::loadBannerAd);
                break;
            case 2:
                BatchMgrsActivityKt batchMgrs = (BatchMgrsActivityKt) activity;
                batchMgrs.runOnUiThread(batchMgrs::loadBannerAd);
                break;
            case 3:
                BatchUtmActivityKt batchUtm = (BatchUtmActivityKt) activity;
                batchUtm.runOnUiThread(batchUtm::loadBannerAd);
                break;
            case 4:
                CRSToCRSKt crsToCrs = (CRSToCRSKt) activity;
                crsToCrs.runOnUiThread(crsToCrs::loadAds);
                break;
            case 5:
                CRSToLatlongKt crsToLatlong = (CRSToLatlongKt) activity;
                crsToLatlong.runOnUiThread(crsToLatlong::loadBannerAd);
                break;
            case 8:
                DmsToUtmKt dmsToUtm = (DmsToUtmKt) activity;
                dmsToUtm.runOnUiThread(dmsToUtm::loadBannerAd);
                break;
            case 10:
                LatlongToUtmKt latlongToUtm = (LatlongToUtmKt) activity;
                latlongToUtm.runOnUiThread(latlongToUtm::loadBannerAd);
                break;
            default:
                MapsActivityKt maps = (MapsActivityKt) activity;
                maps.runOnUiThread(maps::setupAdBanner);
                break;
        }
        return Unit.INSTANCE;
    }
}
