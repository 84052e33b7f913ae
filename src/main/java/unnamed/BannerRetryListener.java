/*
 * Replaces a screen's banner after it fails to load and requests a new one. An activity builds
 * this listener with itself and a byte naming its own class; when the AdMob SDK reports a failure,
 * onAdFailedToLoad casts the host by that byte and works directly on the host's banner field and
 * ad container. The listener and the activity share that field, so any later code in the activity
 * that reads it finds the replacement rather than the failed view. The replacement gets no
 * listener, so its own failure starts no further retry.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import info.evdeza.utmgeomap.AddressToUtmKt;
import info.evdeza.utmgeomap.BatchLatlongActivityKt;
import info.evdeza.utmgeomap.BatchMgrsActivityKt;
import info.evdeza.utmgeomap.BatchUtmActivityKt;
import info.evdeza.utmgeomap.CRSToCRSKt;
import info.evdeza.utmgeomap.CRSToLatlongKt;
import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.DmsToUtmKt;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.LatlongToUtmKt;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListCRSActivityKt;
import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsActivityKt;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.NivoActivity;
import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.R;

// Replaces the banner ad view of the screen selected by screenIndex and starts loading a new one.
public final class BannerRetryListener extends AdListener {
   /**
    * Chooses the branch in onAdFailedToLoad. Values 0 to 28 each select one activity, and every
    * other value falls to the OLCToLatlong branch.
    */
   public final byte screenIndex;
   /**
    * The activity whose banner field and container are replaced. Its runtime class must match
    * screenIndex.
    */
   public final BaseActivity host;

   /**
    * Host and screenIndex are only checked against each other by the cast in onAdFailedToLoad,
    * which throws ClassCastException on a mismatch.
    */
   public BannerRetryListener(BaseActivity host, byte screenIndex) {
      // The byte is stored with no range check, so any value from -128 to 127 is accepted here.
      // Only the switch in onAdFailedToLoad gives it a meaning, and only the cast there checks it
      // against host.
      this.screenIndex = screenIndex;
      // The listener keeps a strong reference to the activity for as long as the listener itself
      // is reachable, and it uses the activity both as the cast target and as the Context for the
      // new AdView.
      this.host = host;
   }

   /**
    * Runs when the screen's banner failed to load: the same replace-and-request sequence for one
    * screen. It releases and removes the previous banner, creates a new one bound to this
    * activity, configures it, adds it to the container and loads it with a new request. The new
    * banner gets no listener, so a second failure ends there.
    */
   @Override
   public final void onAdFailedToLoad(LoadAdError event) {
      // Each case handles exactly one activity class, and every branch casts host to its own
      // class, so screenIndex and host must agree. The branches differ only in the field names,
      // the container field, the teardown call, the size helper and, for 18 to 20, how the request
      // is built.
      switch (this.screenIndex) {
         // Case 0 carries the full commentary. Every later branch runs the same steps in the same
         // order: clear focus, empty the container, destroy, null the field, create, set unit id,
         // turn off both focus flags, set size, add to the container, build the request and load.
         // Comments below note only where a branch departs. Example: a LatlongToUtmKt built with
         // (byte) 14 reaches case 14, and the same byte with a MainActivity host throws there.
         case 0: {
            // If host is not an AddressToUtmKt, this cast throws before the old banner is removed,
            // leaving the screen unchanged.
            AddressToUtmKt activity = (AddressToUtmKt) this.host;
            int defaultFlag = AddressToUtmKt.defaultFlag;
            // The field is read once into a local so the null test and the teardown act on the
            // same object, since the field itself is overwritten a few lines below.
            AdView oldBanner = activity.bannerAdView;
            // On the first call the field is still null and there is nothing to tear down.
            if (oldBanner != null) {
               // Focus is released before the view leaves the hierarchy, so it does not stay with
               // a view that is being removed.
               oldBanner.clearFocus();
               // The container is emptied and the old banner destroyed, as in every branch.
               activity.adContainer.removeAllViews();
               // destroy comes only after removeAllViews, so a destroyed banner is never left
               // attached to the container, and the next step can set the field without the old
               // view still on screen.
               oldBanner.destroy();
               // Clearing the field before reassignment means a failure in the steps below leaves
               // no reference to the detached view.
               activity.bannerAdView = null;
            }

            // A fresh view is made on every call. A detached banner is never put back into the
            // container.
            activity.bannerAdView = new AdView(activity);
            // All screens read the same string resource, so every banner uses one ad unit id.
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            // Both focus flags are turned off so the banner can take focus neither by key
            // navigation nor by touch. Focus stays with the screen's own views.
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            // Each screen uses one of two size helpers, both given 360. Inline adaptive is used
            // for 0, 4, 8, 11, 14 to 20, 22, 27, 28 and the default branch, and plain adaptive for
            // the rest. Keep the helper when copying a branch, since it is the only sizing
            // difference between screens.
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            // The banner is fully configured with unit id, focus flags and size before it goes
            // into the container and is loaded.
            activity.adContainer.addView(activity.bannerAdView);
            // A builder with no extras yields a plain request. Only cases 18 to 20 add network
            // extras before calling build.
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            // loadAd returns before any ad arrives, so this method ends with the banner attached
            // but still empty. Whether it fills is decided later, outside this listener.
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         case 1: {
            // Same sequence as case 0, but the field is named bannerAd and the size comes from the
            // anchored adaptive helper instead of the inline one.
            BatchLatlongActivityKt activity = (BatchLatlongActivityKt) this.host;
            int requestFlags = BatchLatlongActivityKt.REQUEST_FLAGS;
            // Here the local is typed AdView, so destroy can be called on the local itself. In the
            // branches where the local is typed View, it has to go through the field.
            AdView oldBanner = activity.bannerAd;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               oldBanner.destroy();
               activity.bannerAd = null;
            }

            activity.bannerAd = new AdView(activity);
            activity.bannerAd.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAd.setFocusable(false);
            activity.bannerAd.setFocusableInTouchMode(false);
            // Anchored adaptive sizing asks for a banner 360 dp wide whose height the SDK picks
            // for the current orientation. That height is fixed once chosen, unlike the inline
            // helper, whose height is only known after the ad loads.
            activity.bannerAd.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAd);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAd.loadAd(adRequest);
            break;
         }
         case 2: {
            // Same AdView-typed teardown and anchored sizing as case 1. Only the activity class
            // and the field name, bannerAdView, differ.
            BatchMgrsActivityKt activity = (BatchMgrsActivityKt) this.host;
            AdView oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               oldBanner.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new AdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            // The width is the constant 360 used in every branch, not the measured width of
            // adContainer or the screen. On a device 411 dp wide, the request still asks for a 360
            // dp banner.
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         case 3: {
            // Identical to case 2 apart from the activity class, so a change to one of these two
            // branches should normally be made to both.
            BatchUtmActivityKt activity = (BatchUtmActivityKt) this.host;
            AdView oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               oldBanner.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new AdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         case 4: {
            // AdView-typed local, as in cases 1 to 3, but sized with the inline helper, as in case
            // 0.
            CRSToCRSKt activity = (CRSToCRSKt) this.host;
            int defaultState = CRSToCRSKt.DEFAULT_STATE;
            AdView oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               oldBanner.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new AdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            // The inline adaptive helper gives a 360 dp width and lets the SDK choose the height
            // when the ad is served, so the banner's final height is not known at this point.
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         case 5: {
            // This screen keeps its banner in mAdView and its container in
            // frameLayout_crs_to_latLong. Both the removal above the new view and the addView
            // below use that layout, so the old and new banner share one parent.
            CRSToLatlongKt activity = (CRSToLatlongKt) this.host;
            int defaultFlag = CRSToLatlongKt.defaultFlag;
            AdView oldBanner = activity.mAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               // Emptying this layout drops every child it has, not only the banner, and the new
               // banner is then the only thing added back.
               activity.frameLayout_crs_to_latLong.removeAllViews();
               oldBanner.destroy();
               activity.mAdView = null;
            }

            activity.mAdView = new AdView(activity);
            activity.mAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.mAdView.setFocusable(false);
            activity.mAdView.setFocusableInTouchMode(false);
            // Anchored sizing at 360 dp, the same as cases 1 to 3, even though the container field
            // has a different name.
            activity.mAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.frameLayout_crs_to_latLong.addView(activity.mAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.mAdView.loadAd(adRequest);
            break;
         }
         case 6: {
            CompassMap activity = (CompassMap) this.host;
            boolean isMeasuring = CompassMap.applyDeclination;
            View oldBanner = activity.adBanner;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               // This teardown style empties the whole container, not just the banner. The
               // container must therefore hold nothing but the ad, or other children would be
               // dropped here too. Removal comes before destroy, so the view is already out of the
               // hierarchy when it is destroyed.
               activity.adContainer.removeAllViews();
               // destroy is reached through the field because the local is typed View, which has
               // no destroy method. At this point the field still refers to the same object as
               // oldBanner.
               activity.adBanner.destroy();
               activity.adBanner = null;
            }

            // A new AdView is assigned to the field that was just nulled. Later calls find
            // it here and tear it down first.
            activity.adBanner = new AdView(activity);
            activity.adBanner.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adBanner.setFocusable(false);
            activity.adBanner.setFocusableInTouchMode(false);
            activity.adBanner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.adBanner);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.adBanner.loadAd(adRequest);
            break;
         }
         case 7: {
            ContourActivity activity = (ContourActivity) this.host;
            // From this branch on, most locals are typed View: cases 6, 7, 9 to 13, 15, 17 to 22,
            // 24 to 28 and default. The null test still uses the local, but destroy goes through
            // the field.
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               // Destroying through the field is correct only because nothing between the null
               // test and this line reassigns activity.adView. A step inserted here that changed
               // the field would destroy a different view from the one just removed.
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new AdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            // Anchored sizing, the same as case 6. Both branches use View-typed locals and
            // anchored adaptive size.
            activity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.adView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.adView.loadAd(adRequest);
            break;
         }
         case 8: {
            // This screen names its banner mAdView and its container
            // adContainerView_DMSToUTM_conversion. The removal and the addView below both use that
            // container.
            DmsToUtmKt activity = (DmsToUtmKt) this.host;
            AdView oldBanner = activity.mAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainerView_DMSToUTM_conversion.removeAllViews();
               // AdView-typed local, so the destroy call here goes through oldBanner rather than
               // the field.
               oldBanner.destroy();
               activity.mAdView = null;
            }

            activity.mAdView = new AdView(activity);
            activity.mAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.mAdView.setFocusable(false);
            activity.mAdView.setFocusableInTouchMode(false);
            // Inline sizing, like cases 0 and 4, so the banner's height is left to the SDK.
            activity.mAdView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            activity.adContainerView_DMSToUTM_conversion.addView(activity.mAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.mAdView.loadAd(adRequest);
            break;
         }
         case 9: {
            ElevationProfileActivity activity = (ElevationProfileActivity) this.host;
            // Same View-typed shape and anchored sizing as case 7. Only the activity class
            // differs.
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new AdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.adView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.adView.loadAd(adRequest);
            break;
         }
         case 10: {
            GeoFence activity = (GeoFence) this.host;
            int zeroInt = GeoFence.ZERO_INT;
            // Identical in every step to cases 7 and 9 apart from the activity class.
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new AdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.adView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.adView.loadAd(adRequest);
            break;
         }
         case 11: {
            GpsActivity activity = (GpsActivity) this.host;
            int lastGridIndex = GpsActivity.lastGridIndex;
            // View-typed local like cases 7 to 10, but this screen's banner is sized with the
            // inline helper rather than the anchored one.
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new AdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         case 12: {
            GriddingActivity activity = (GriddingActivity) this.host;
            // The field here is bannerAd. Because the local is typed View, destroy must be reached
            // through activity.bannerAd.
            View oldBanner = activity.bannerAd;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAd.destroy();
               activity.bannerAd = null;
            }

            activity.bannerAd = new AdView(activity);
            activity.bannerAd.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAd.setFocusable(false);
            activity.bannerAd.setFocusableInTouchMode(false);
            // Anchored sizing at 360 dp.
            activity.bannerAd.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAd);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAd.loadAd(adRequest);
            break;
         }
         case 13: {
            KMLActivity activity = (KMLActivity) this.host;
            int initialZero = KMLActivity.initialZero;
            // This screen's container field is adContainerView, not adContainer. Both the removal
            // and the addView below use it.
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainerView.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new AdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            // The banner goes back into the same adContainerView that was emptied above.
            activity.adContainerView.addView(activity.adView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.adView.loadAd(adRequest);
            break;
         }
         case 14: {
            LatlongToUtmKt activity = (LatlongToUtmKt) this.host;
            int defaultFlag = LatlongToUtmKt.defaultFlag;
            // AdView-typed local with inline sizing, the same combination as cases 0, 4, 8 and 16.
            AdView oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               oldBanner.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new AdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         case 15: {
            ListActivity activity = (ListActivity) this.host;
            int defaultMode = ListActivity.DEFAULT_MODE;
            // View-typed local with inline sizing, the same combination as cases 11 and 17.
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new AdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         case 16: {
            ListCRSActivityKt activity = (ListCRSActivityKt) this.host;
            int defaultFlag = ListCRSActivityKt.defaultFlag;
            // The field is named adView, but the local is typed AdView, so destroy is called on
            // oldBanner directly, as in case 14.
            AdView oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               oldBanner.destroy();
               activity.adView = null;
            }

            activity.adView = new AdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.adView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.adView.loadAd(adRequest);
            break;
         }
         case 17: {
            ListMeasure3DActivity activity = (ListMeasure3DActivity) this.host;
            // The same steps as case 15, with the field named bannerAd.
            View oldBanner = activity.bannerAd;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAd.destroy();
               activity.bannerAd = null;
            }

            activity.bannerAd = new AdView(activity);
            activity.bannerAd.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAd.setFocusable(false);
            activity.bannerAd.setFocusableInTouchMode(false);
            activity.bannerAd.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAd);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAd.loadAd(adRequest);
            break;
         }
         case 18: {
            ListRecycleMeasureActivity activity = (ListRecycleMeasureActivity) this.host;
            int defaultFlag = ListRecycleMeasureActivity.defaultFlag;
            // The teardown here is the same as in the plain View-typed branches. These three
            // branches depart from the rest only once the new banner is in the container.
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new AdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            // The three list screens (18, 19 and 20) ask for a collapsible banner, so their
            // request carries an extra. The view was created a few lines above and has no parent yet, which
            // addView requires.
            activity.adContainer.addView(activity.adView);
            // Collapsible banner anchored at the bottom
            Bundle extras = new Bundle();
            // The key and value are plain strings passed to the AdMob adapter through
            // addNetworkExtrasBundle below. Nothing else in this listener reads them, and the size
            // helper used above is not changed by them.
            extras.putString("collapsible", "bottom");
            // This request is created only after the banner's unit id, focus flags and size are
            // set and the view is in the container.
            AdRequest.Builder request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
            // build is called only after the extras are attached to the builder. A request built
            // before that call would go out as a plain one.
            AdRequest adRequest = request.build();
            // Loading starts only after the view is in the container, as in every other branch.
            activity.adView.loadAd(adRequest);
            break;
         }
         case 19: {
            ListRecyclePointActivity activity = (ListRecyclePointActivity) this.host;
            int searchByName = ListRecyclePointActivity.SEARCH_BY_NAME;
            // View-typed local with the field bannerAdView. Apart from the field and class, this
            // branch matches case 18.
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new AdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            // Same shape as case 18: the request carries the collapsible extra.
            activity.adContainer.addView(activity.bannerAdView);
            // A new Bundle is made on every call. The extras are not kept in a field, so each
            // retry builds them again from the same two strings.
            Bundle extras = new Bundle();
            extras.putString("collapsible", "bottom");
            AdRequest.Builder request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
            AdRequest adRequest = request.build();
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         case 20: {
            ListRoute activity = (ListRoute) this.host;
            // The field is adView, and the steps match case 18 apart from the activity class.
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new AdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            // Same shape as cases 18 and 19: the banner is added here directly, and the request
            // carries the collapsible extra.
            activity.adContainer.addView(activity.adView);
            // The third copy of the collapsible request. Changing the key or value in one of cases
            // 18 to 20 and not the others would make these screens request different banners.
            Bundle extras = new Bundle();
            extras.putString("collapsible", "bottom");
            AdRequest.Builder request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
            AdRequest adRequest = request.build();
            activity.adView.loadAd(adRequest);
            break;
         }
         case 21: {
            MainActivity activity = (MainActivity) this.host;
            SharedPreferences pointConvertPrefs = MainActivity.pointConvertPrefs;
            // View-typed local, but with anchored sizing rather than the inline sizing of the
            // neighbouring branches.
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new AdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            // Anchored sizing at 360 dp.
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         case 22: {
            MapFullscreenActivity activity = (MapFullscreenActivity) this.host;
            // View-typed local with inline sizing and a plain request, so unlike cases 18 to 20
            // this screen gets no collapsible extra.
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new AdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         case 23: {
            MapsActivityKt activity = (MapsActivityKt) this.host;
            int unsetCode = MapsActivityKt.UNSET_CODE;
            // The last AdView-typed local in the switch. With anchored sizing, it matches cases 1
            // to 3 and 5.
            AdView oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               oldBanner.destroy();
               activity.adView = null;
            }

            activity.adView = new AdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.adView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.adView.loadAd(adRequest);
            break;
         }
         case 24: {
            MapsGpsActivity activity = (MapsGpsActivity) this.host;
            // View-typed local with anchored sizing, the same as case 21.
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               // The old view is destroyed through the field after the container is emptied,
               // matching the other View-typed branches.
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new AdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         case 25: {
            MarkerDetailActivity activity = (MarkerDetailActivity) this.host;
            int defaultFlag = MarkerDetailActivity.defaultFlag;
            // Same steps and anchored sizing as case 24, apart from the activity class.
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new AdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         case 26: {
            MeasureDetail3DActivity activity = (MeasureDetail3DActivity) this.host;
            // View-typed local, so destroy below goes through activity.adView.
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               // This screen keeps its banner in adViewContainer, not adContainer. The same
               // container is used both to remove the old banner and to build the new request, so
               // the two steps act on one parent.
               activity.adViewContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new AdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            // Anchored sizing at 360 dp.
            activity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360));
            activity.adViewContainer.addView(activity.adView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.adView.loadAd(adRequest);
            break;
         }
         case 27: {
            MgrsActivity activity = (MgrsActivity) this.host;
            // The field is named bannerAd, as in cases 12 and 17, with inline sizing.
            View oldBanner = activity.bannerAd;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAd.destroy();
               activity.bannerAd = null;
            }

            activity.bannerAd = new AdView(activity);
            activity.bannerAd.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAd.setFocusable(false);
            activity.bannerAd.setFocusableInTouchMode(false);
            activity.bannerAd.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAd);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAd.loadAd(adRequest);
            break;
         }
         case 28: {
            NivoActivity activity = (NivoActivity) this.host;
            int cachedGridOffset = NivoActivity.cachedGridOffset;
            // View-typed local with inline sizing and a plain request, the same as case 22.
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new AdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            activity.adContainer.addView(activity.bannerAdView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.bannerAdView.loadAd(adRequest);
            break;
         }
         // Any screenIndex outside 0 to 28, negative bytes included, lands here and treats host as
         // an OLCToLatlong. A host of any other class makes this cast throw ClassCastException
         // before any banner is touched.
         default: {
            OLCToLatlong activity = (OLCToLatlong) this.host;
            int noFlags = OLCToLatlong.NO_FLAGS;
            // The field is adView. Because the local is typed View, destroy below is called
            // through the field.
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new AdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            // Inline sizing, so every byte value from 29 to 127 and from -128 to -1 gets an inline
            // adaptive banner on this screen.
            activity.adView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, 360));
            // The new banner joins the emptied adContainer and then loads with a plain request,
            // the same closing steps as every branch without the collapsible extra.
            activity.adContainer.addView(activity.adView);
            AdRequest.Builder request = new AdRequest.Builder();
            AdRequest adRequest = request.build();
            activity.adView.loadAd(adRequest);
            break;
         }
      }

   }
}
