/*
 * Routes an interstitial ad that has finished loading to the screen that requested it. Each
 * instance is an InterstitialAdLoadCallback holding a kind number and two objects: a screen
 * activity and an InterstitialCallback. On success, onAdLoaded stores the ad in that screen's
 * interstitialAd field and registers the callback on the ad. Which field holds the screen depends
 * on the constructor used, and each kind's case assumes one layout, so kind and constructor must
 * be chosen together. On failure only kind 13 acts, clearing GpsActivity's stored ad.
 */
package unnamed;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import info.evdeza.utmgeomap.AddressToUtmKt;
import info.evdeza.utmgeomap.BatchLatlongActivityKt;
import info.evdeza.utmgeomap.BatchMgrsActivityKt;
import info.evdeza.utmgeomap.BatchUtmActivityKt;
import info.evdeza.utmgeomap.CRSToCRSKt;
import info.evdeza.utmgeomap.CRSToLatlongKt;
import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.DmsToUtmKt;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.LatlongToUtmKt;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.NivoActivity;
import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.RouteDetailActivity;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.TargetCompassMap;
import info.evdeza.utmgeomap.UtmToLatlong;

// Stores a loaded ad on the screen selected by kind and attaches the callback to it.
public final class ListenerBinder extends InterstitialAdLoadCallback {
   /**
    * Selects the screen: 0 to 28 are named cases, and any other value is handled as UtmToLatlong
    * in onAdLoaded.
    */
   public final byte kind;
   /**
    * Holds the activity under the three-argument constructor and the callback under the
    * four-argument one. No field records which constructor ran, so only the kind tells onAdLoaded
    * how to cast this field and source.
    */
   public final Object target;
   /**
    * The partner of target: it holds the listener or the activity, whichever target does not.
    */
   public final Object source;

   /**
    * This layout puts the activity in target and the listener in source. Only kinds 0 to 5, 10 and
    * 16 read the fields this way. Other kinds need the four-argument constructor, or the casts in
    * onAdLoaded throw ClassCastException.
    */
   public ListenerBinder(BaseActivity activity, FullScreenContentCallback listener, byte kind) {
      this.kind = kind;
      this.target = activity;
      // The listener is typed FullScreenContentCallback, but every case in onAdLoaded casts it to
      // InterstitialCallback, so it has to be an instance of that class or the cast fails after
      // the screen's field is already set.
      this.source = listener;
   }

   @Override
   public final void onAdFailedToLoad(LoadAdError error) {
      // A failed load leaves the screen's ad field untouched for every kind except 13, whether the
      // case breaks or the default returns.
      switch(this.kind) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
         break;
      // GpsActivity uses the four-argument layout, so the screen is in source; nulling its field
      // means it holds no ad after this failure.
      case 13:
         ((GpsActivity)this.source).interstitialAd = null;
         break;
      default:
         return;
      }

   }

   @Override
   public final void onAdLoaded(InterstitialAd ad) {
      // Both fields are read once, and the switch then decides, per kind, which one is the screen
      // and which is the callback.
      byte kind = this.kind;
      Object target = this.target;
      Object source = this.source;
      // Example: new ListenerBinder(camera, callback, (byte) 6, true) sets source = camera and
      // target = callback, so case 6 stores the ad on camera and registers callback. The same
      // arguments passed to the three-argument constructor would give the CameraActivity cast the
      // callback and throw ClassCastException.
      switch(kind) {
      case 0:
         ((AddressToUtmKt)target).interstitialAd = ad;
         // setFullScreenContentCallback ties the screen's callback to this ad's full-screen events
         // such as showing, dismissal and failure to show.
         ad.setFullScreenContentCallback((InterstitialCallback)source);
         break;
      case 1:
         ((BatchLatlongActivityKt)target).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)source);
         break;
      case 2:
         ((BatchMgrsActivityKt)target).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)source);
         break;
      case 3:
         ((BatchUtmActivityKt)target).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)source);
         break;
      case 4:
         ((CRSToCRSKt)target).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)source);
         break;
      case 5:
         ((CRSToLatlongKt)target).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)source);
         break;
      case 6:
         ((CameraActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 7:
         ((CameraGeneralActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 8:
         ((CompassMap)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 9:
         ((ContourActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 10:
         ((DmsToUtmKt)target).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)source);
         break;
      case 11:
         ((ElevationProfileActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 12:
         ((GeoFence)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      // Mirrors case 13 of onAdFailedToLoad with the same layout, so one GpsActivity gains the ad
      // here and loses it there.
      case 13:
         ((GpsActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 14:
         ((GriddingActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 15:
         ((KMLActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 16:
         ((LatlongToUtmKt)target).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)source);
         break;
      case 17:
         ((MapFullscreenActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 18:
         ((MapsGpsActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 19:
         ((MarkerDetailActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 20:
         ((MeasureDetail3DActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 21:
         ((MgrsActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 22:
         ((NivoActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 23:
         ((OLCToLatlong)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 24:
         ((OverlayActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 25:
         ((RouteDetailActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 26:
         ((TINActivity)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 27:
         ((TargetCompass)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      case 28:
         ((TargetCompassMap)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
         break;
      // Besides values above 28, this also catches negative bytes. Any such kind must therefore be
      // built with the four-argument constructor around a UtmToLatlong, or the first cast throws.
      default:
         ((UtmToLatlong)source).interstitialAd = ad;
         ad.setFullScreenContentCallback((InterstitialCallback)target);
      }

   }

   private final void noopAddressToUtm(LoadAdError error) {
   }

   private final void noopBatchLatlong(LoadAdError error) {
   }

   private final void noopBatchMgrs(LoadAdError error) {
   }

   private final void noopBatchUtm(LoadAdError error) {
   }

   private final void noopCrsToCrs(LoadAdError error) {
   }

   private final void noopCrsToLatlong(LoadAdError error) {
   }

   private final void noopCamera(LoadAdError error) {
   }

   private final void noopCameraGeneral(LoadAdError error) {
   }

   private final void noopCompassMap(LoadAdError error) {
   }

   private final void noopContour(LoadAdError error) {
   }

   private final void noopDmsToUtm(LoadAdError error) {
   }

   private final void noopElevationProfile(LoadAdError error) {
   }

   private final void noopGeoFence(LoadAdError error) {
   }

   private final void noopGridding(LoadAdError error) {
   }

   private final void noopKml(LoadAdError error) {
   }

   private final void noopLatlongToUtm(LoadAdError error) {
   }

   private final void noopMapFullscreen(LoadAdError error) {
   }

   private final void noopMapsGps(LoadAdError error) {
   }

   private final void noopMarkerDetail(LoadAdError error) {
   }

   private final void noopMeasureDetail3D(LoadAdError error) {
   }

   private final void noopMgrs(LoadAdError error) {
   }

   private final void noopNivo(LoadAdError error) {
   }

   private final void noopOlcToLatlong(LoadAdError error) {
   }

   private final void noopOverlay(LoadAdError error) {
   }

   private final void noopRouteDetail(LoadAdError error) {
   }

   private final void noopTin(LoadAdError error) {
   }

   private final void noopTargetCompass(LoadAdError error) {
   }

   private final void noopTargetCompassMap(LoadAdError error) {
   }

   private final void noopUtmToLatlong(LoadAdError error) {
   }

   // The extra flag only selects this overload, which stores the activity in the second slot.
   public ListenerBinder(BaseActivity activity, FullScreenContentCallback listener, byte kind, boolean swapped) {
      // The assignments are the reverse of the first constructor's: activity goes to source and
      // listener to target. This matches kinds 6 to 9, 11 to 15 and 17 upward, including the
      // default case.
      this.kind = kind;
      this.source = activity;
      this.target = listener;
   }

}
