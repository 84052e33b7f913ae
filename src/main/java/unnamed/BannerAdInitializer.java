package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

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
public final class BannerAdInitializer extends ScreenCallback {
   /**
    * Chooses the branch in attachBanner. Values 0 to 28 each select one activity, and every other
    * value falls to the OLCToLatlong branch.
    */
   public final byte screenIndex;
   /**
    * The activity whose banner field and container are replaced. Its runtime class must match
    * screenIndex.
    */
   public final BaseActivity host;

   /**
    * Host and screenIndex are only checked against each other by the cast in attachBanner, which
    * throws ClassCastException on a mismatch.
    */
   public BannerAdInitializer(BaseActivity host, byte screenIndex) {
      this.screenIndex = screenIndex;
      this.host = host;
   }

   /**
    * Runs the same replace-and-request sequence for one screen. It releases and removes any
    * previous banner, creates a new one bound to this activity, configures it, then builds a
    * request and attaches a listener holding it. Calling it again replaces the banner rather than
    * adding a second one, because the old view is always removed first.
    */
   @Override
   public final void attachBanner(UiEvent event) {
      // Each case handles exactly one activity class, and every branch casts host to its own
      // class, so screenIndex and host must agree. The branches differ only in the field names,
      // the container field, the teardown call, the size helper and, for 18 to 20, how the request
      // is built.
      switch (this.screenIndex) {
         case 0: {
            // If host is not an AddressToUtmKt, this cast throws before the old banner is removed,
            // leaving the screen unchanged.
            AddressToUtmKt activity = (AddressToUtmKt) this.host;
            int defaultFlag = AddressToUtmKt.defaultFlag;
            BannerAdView oldBanner = activity.bannerAdView;
            // On the first call the field is still null and there is nothing to tear down.
            if (oldBanner != null) {
               // Focus is released before the view leaves the hierarchy, so it does not stay with
               // a view that is being removed.
               oldBanner.clearFocus();
               // This teardown style is used where the field is typed BannerAdView.
               // ColorUtils.detachBanner receives both the container and the old view, and no
               // removeAllViews or destroy call appears in this branch.
               ColorUtils.detachBanner(activity.adContainer, oldBanner);
               // Clearing the field before reassignment means a failure in the steps below leaves
               // no reference to the detached view.
               activity.bannerAdView = null;
            }

            // A fresh view is made on every call. A detached banner is never put back into the
            // container.
            activity.bannerAdView = new BannerAdView(activity);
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
            activity.bannerAdView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            // ColorUtils.buildAdRequest receives both the container and the new banner and returns
            // the request. The banner is fully configured with unit id, focus flags and size
            // before it is handed over.
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAdView);
            // The listener is given the request. This method never calls a load method on the
            // banner itself.
            AdListenerWrapper listener = new AdListenerWrapper(request);
            // The listener is set last because it is built from the request created just above.
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         case 1: {
            BatchLatlongActivityKt activity = (BatchLatlongActivityKt) this.host;
            int requestFlags = BatchLatlongActivityKt.REQUEST_FLAGS;
            BannerAdView oldBanner = activity.bannerAd;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               ColorUtils.detachBanner(activity.adContainer, oldBanner);
               activity.bannerAd = null;
            }

            activity.bannerAd = new BannerAdView(activity);
            activity.bannerAd.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAd.setFocusable(false);
            activity.bannerAd.setFocusableInTouchMode(false);
            activity.bannerAd.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAd);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAd.setAdListener(listener);
            break;
         }
         case 2: {
            BatchMgrsActivityKt activity = (BatchMgrsActivityKt) this.host;
            int defaultIndex = BatchMgrsActivityKt.DEFAULT_INDEX;
            BannerAdView oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               ColorUtils.detachBanner(activity.adContainer, oldBanner);
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new BannerAdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAdView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         case 3: {
            BatchUtmActivityKt activity = (BatchUtmActivityKt) this.host;
            int defaultIndex = BatchUtmActivityKt.DEFAULT_INDEX;
            BannerAdView oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               ColorUtils.detachBanner(activity.adContainer, oldBanner);
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new BannerAdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAdView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         case 4: {
            CRSToCRSKt activity = (CRSToCRSKt) this.host;
            int defaultState = CRSToCRSKt.DEFAULT_STATE;
            BannerAdView oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               ColorUtils.detachBanner(activity.adContainer, oldBanner);
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new BannerAdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAdView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         case 5: {
            CRSToLatlongKt activity = (CRSToLatlongKt) this.host;
            int defaultFlag = CRSToLatlongKt.defaultFlag;
            BannerAdView oldBanner = activity.bannerAd;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               ColorUtils.detachBanner(activity.adContainer, oldBanner);
               activity.bannerAd = null;
            }

            activity.bannerAd = new BannerAdView(activity);
            activity.bannerAd.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAd.setFocusable(false);
            activity.bannerAd.setFocusableInTouchMode(false);
            activity.bannerAd.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAd);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAd.setAdListener(listener);
            break;
         }
         case 6: {
            CompassMap activity = (CompassMap) this.host;
            boolean isMeasuring = CompassMap.isMeasuring;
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

            // A new BannerAdView is assigned to the field that was just nulled. Later calls find
            // it here and tear it down first.
            activity.adBanner = new BannerAdView(activity);
            activity.adBanner.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adBanner.setFocusable(false);
            activity.adBanner.setFocusableInTouchMode(false);
            activity.adBanner.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.adBanner);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.adBanner.setAdListener(listener);
            break;
         }
         case 7: {
            ContourActivity activity = (ContourActivity) this.host;
            SessionHolder markerIcon = ContourActivity.markerIcon;
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new BannerAdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.adView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.adView.setAdListener(listener);
            break;
         }
         case 8: {
            DmsToUtmKt activity = (DmsToUtmKt) this.host;
            int defaultFlag = DmsToUtmKt.DEFAULT_FLAG;
            BannerAdView oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               ColorUtils.detachBanner(activity.adContainer, oldBanner);
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new BannerAdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAdView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         case 9: {
            ElevationProfileActivity activity = (ElevationProfileActivity) this.host;
            SessionHolder markerIcon = ElevationProfileActivity.markerIcon;
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new BannerAdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.adView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.adView.setAdListener(listener);
            break;
         }
         case 10: {
            GeoFence activity = (GeoFence) this.host;
            int zeroInt = GeoFence.ZERO_INT;
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new BannerAdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.adView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.adView.setAdListener(listener);
            break;
         }
         case 11: {
            GpsActivity activity = (GpsActivity) this.host;
            int lastGridIndex = GpsActivity.lastGridIndex;
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new BannerAdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAdView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         case 12: {
            GriddingActivity activity = (GriddingActivity) this.host;
            SessionHolder markerIcon = GriddingActivity.markerIcon;
            View oldBanner = activity.bannerAd;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAd.destroy();
               activity.bannerAd = null;
            }

            activity.bannerAd = new BannerAdView(activity);
            activity.bannerAd.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAd.setFocusable(false);
            activity.bannerAd.setFocusableInTouchMode(false);
            activity.bannerAd.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAd);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAd.setAdListener(listener);
            break;
         }
         case 13: {
            KMLActivity activity = (KMLActivity) this.host;
            int initialZero = KMLActivity.initialZero;
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new BannerAdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.adView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.adView.setAdListener(listener);
            break;
         }
         case 14: {
            LatlongToUtmKt activity = (LatlongToUtmKt) this.host;
            int defaultFlag = LatlongToUtmKt.defaultFlag;
            BannerAdView oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               ColorUtils.detachBanner(activity.adContainer, oldBanner);
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new BannerAdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAdView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         case 15: {
            ListActivity activity = (ListActivity) this.host;
            int defaultMode = ListActivity.DEFAULT_MODE;
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new BannerAdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAdView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         case 16: {
            ListCRSActivityKt activity = (ListCRSActivityKt) this.host;
            int defaultFlag = ListCRSActivityKt.defaultFlag;
            BannerAdView oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               ColorUtils.detachBanner(activity.adContainer, oldBanner);
               activity.adView = null;
            }

            activity.adView = new BannerAdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.adView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.adView.setAdListener(listener);
            break;
         }
         case 17: {
            ListMeasure3DActivity activity = (ListMeasure3DActivity) this.host;
            int defaultFlag = ListMeasure3DActivity.DEFAULT_FLAG;
            View oldBanner = activity.bannerAd;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAd.destroy();
               activity.bannerAd = null;
            }

            activity.bannerAd = new BannerAdView(activity);
            activity.bannerAd.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAd.setFocusable(false);
            activity.bannerAd.setFocusableInTouchMode(false);
            activity.bannerAd.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAd);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAd.setAdListener(listener);
            break;
         }
         case 18: {
            ListRecycleMeasureActivity activity = (ListRecycleMeasureActivity) this.host;
            int defaultFlag = ListRecycleMeasureActivity.defaultFlag;
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new BannerAdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            // The three list screens (18, 19 and 20) add the new banner to the container
            // themselves and build their own request, so ColorUtils.buildAdRequest is never called
            // for them. The view was created a few lines above and has no parent yet, which
            // addView requires.
            activity.adContainer.addView(activity.adView);
            // Collapsible banner anchored at the bottom
            Bundle extras = new Bundle();
            extras.putString("collapsible", "bottom");
            // This request is created only after the banner's unit id, focus flags and size are
            // set and the view is in the container. As in every other branch, it goes only to the
            // listener.
            AdRequestBuilder request = (AdRequestBuilder) new AdRequestBuilder((byte) 1).withExtras(extras);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.adView.setAdListener(listener);
            break;
         }
         case 19: {
            ListRecyclePointActivity activity = (ListRecyclePointActivity) this.host;
            int searchByName = ListRecyclePointActivity.SEARCH_BY_NAME;
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new BannerAdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            // Same shape as case 18: this screen adds the banner itself and sends the collapsible
            // extra instead of going through ColorUtils.buildAdRequest.
            activity.adContainer.addView(activity.bannerAdView);
            Bundle extras = new Bundle();
            extras.putString("collapsible", "bottom");
            AdRequestBuilder request = (AdRequestBuilder) new AdRequestBuilder((byte) 1).withExtras(extras);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         case 20: {
            ListRoute activity = (ListRoute) this.host;
            int defaultFlag = ListRoute.DEFAULT_FLAG;
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new BannerAdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            // Same shape as cases 18 and 19: the banner is added here directly, and the request
            // carries the collapsible extra.
            activity.adContainer.addView(activity.adView);
            Bundle extras = new Bundle();
            extras.putString("collapsible", "bottom");
            AdRequestBuilder request = (AdRequestBuilder) new AdRequestBuilder((byte) 1).withExtras(extras);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.adView.setAdListener(listener);
            break;
         }
         case 21: {
            MainActivity activity = (MainActivity) this.host;
            SharedPreferences pointConvertPrefs = MainActivity.pointConvertPrefs;
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new BannerAdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAdView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         case 22: {
            MapFullscreenActivity activity = (MapFullscreenActivity) this.host;
            SessionHolder markerIcon = MapFullscreenActivity.markerIcon;
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new BannerAdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAdView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         case 23: {
            MapsActivityKt activity = (MapsActivityKt) this.host;
            int unsetCode = MapsActivityKt.UNSET_CODE;
            BannerAdView oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               ColorUtils.detachBanner(activity.adContainer, oldBanner);
               activity.adView = null;
            }

            activity.adView = new BannerAdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.adView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.adView.setAdListener(listener);
            break;
         }
         case 24: {
            MapsGpsActivity activity = (MapsGpsActivity) this.host;
            SessionHolder activeInstance = MapsGpsActivity.activeInstance;
            View oldBanner = activity.adLoader;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               // The old view is destroyed through the field after the container is emptied,
               // matching the other View-typed branches.
               activity.adLoader.destroy();
               activity.adLoader = null;
            }

            activity.adLoader = new BannerAdView(activity);
            activity.adLoader.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adLoader.setFocusable(false);
            activity.adLoader.setFocusableInTouchMode(false);
            activity.adLoader.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.adLoader);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.adLoader.setAdListener(listener);
            break;
         }
         case 25: {
            MarkerDetailActivity activity = (MarkerDetailActivity) this.host;
            int defaultFlag = MarkerDetailActivity.defaultFlag;
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new BannerAdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAdView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         case 26: {
            MeasureDetail3DActivity activity = (MeasureDetail3DActivity) this.host;
            int defaultIndex = MeasureDetail3DActivity.DEFAULT_INDEX;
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

            activity.adView = new BannerAdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(BannerSizes.adaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adViewContainer, activity.adView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.adView.setAdListener(listener);
            break;
         }
         case 27: {
            MgrsActivity activity = (MgrsActivity) this.host;
            int defaultFlag = MgrsActivity.DEFAULT_FLAG;
            View oldBanner = activity.bannerAd;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAd.destroy();
               activity.bannerAd = null;
            }

            activity.bannerAd = new BannerAdView(activity);
            activity.bannerAd.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAd.setFocusable(false);
            activity.bannerAd.setFocusableInTouchMode(false);
            activity.bannerAd.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAd);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAd.setAdListener(listener);
            break;
         }
         case 28: {
            NivoActivity activity = (NivoActivity) this.host;
            int cachedGridOffset = NivoActivity.cachedGridOffset;
            View oldBanner = activity.bannerAdView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.bannerAdView.destroy();
               activity.bannerAdView = null;
            }

            activity.bannerAdView = new BannerAdView(activity);
            activity.bannerAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.bannerAdView.setFocusable(false);
            activity.bannerAdView.setFocusableInTouchMode(false);
            activity.bannerAdView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.bannerAdView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.bannerAdView.setAdListener(listener);
            break;
         }
         // Any screenIndex outside 0 to 28, negative bytes included, lands here and treats host as
         // an OLCToLatlong. A host of any other class makes this cast throw ClassCastException
         // before any banner is touched.
         default: {
            OLCToLatlong activity = (OLCToLatlong) this.host;
            int noFlags = OLCToLatlong.NO_FLAGS;
            View oldBanner = activity.adView;
            if (oldBanner != null) {
               oldBanner.clearFocus();
               activity.adContainer.removeAllViews();
               activity.adView.destroy();
               activity.adView = null;
            }

            activity.adView = new BannerAdView(activity);
            activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
            activity.adView.setFocusable(false);
            activity.adView.setFocusableInTouchMode(false);
            activity.adView.setAdSize(BannerSizes.inlineAdaptiveSize(activity, 360));
            AdRequestBuilder request = ColorUtils.buildAdRequest(activity.adContainer, activity.adView);
            AdListenerWrapper listener = new AdListenerWrapper(request);
            activity.adView.setAdListener(listener);
            break;
         }
      }

   }
}
