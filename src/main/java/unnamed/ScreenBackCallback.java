/*
 * Sends the system back press of many screens through one switch on kind, fixed at construction.
 * Each branch casts target to its screen class and then does one of three things: it hands the
 * whole exit to one method on that screen, it opens the main screen's info dialog, or it applies
 * the interstitial rule inline. The inline rule reads the static AppSettings3.removeAdsPurchased
 * flag and the screen's own interstitialAd field. When showing the ad throws, it clears that
 * field, so the screen and this callback share that field's state between presses.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.google.android.gms.ads.interstitial.InterstitialAd;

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
import info.evdeza.utmgeomap.MainActivity;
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

/**
 * One back-press callback class shared by many screens. The kind value picks which screen's exit
 * handling runs. The target must be an instance of the class that kind casts to, or run throws
 * ClassCastException.
 */
public final class ScreenBackCallback extends OnBackPressedCallback {
    /**
     * Values 0 to 28 but 12 each select their own case. Any other value falls to the default branch,
     * which treats target as a TargetCompass.
     */
    public final byte kind;
    /**
     * Held as Object so one field covers every screen type; the cast to the concrete class happens
     * in run.
     */
    public final Object target;

    /**
     * Screens register through this constructor. The callback starts enabled, so it intercepts
     * back presses as soon as it is added. The caller must pass the kind that matches the
     * activity's concrete class.
     */
    public ScreenBackCallback(BaseActivity baseActivity, byte b) {
        super(true);
        // kind is stored as given with no range check, so a value that does not match the activity
        // only shows up at the first back press, as a ClassCastException or as the default branch.
        this.kind = b;
        // The activity reference is kept for as long as this callback object lives; no weak
        // reference is taken, and the cast is deferred to handleOnBackPressed.
        this.target = baseActivity;
    }

    /**
     * Every branch returns, so exactly one action runs per back press. Most screen branches follow
     * one rule. With ads on and an ad object present, show it and leave the screen open. With ads
     * off or no ad object, run the screen's normal exit. If showing throws, drop the ad object and
     * finish at once.
     */
    @Override
    public final void handleOnBackPressed() {
        // kind and target are final, so copying them into locals changes nothing; the switch reads
        // kind once per press.
        byte b = this.kind;
        Object obj = this.target;
        // Trace: kind 6, ads not removed, ad loaded: target is cast to CameraActivity, the ad is
        // shown and the method returns with the screen open. Kind 12 has no label, so it reaches
        // default and needs a TargetCompass.
        switch (b) {
            // These screens do the ad and exit in a single call on the activity, so no removeAdsPurchased
            // check is made in this class for them.
            case 0: {
                // A target of another class throws here, before any exit step, and the exception
                // leaves handleOnBackPressed uncaught.
                AddressToUtmKt addressToUtmKt = (AddressToUtmKt) obj;
                // Any ads-removed check and the choice between ad and finish live in this screen
                // method; this class passes it no state.
                addressToUtmKt.showInterstitialAndFinish();
                return;
            }
            case 1: {
                // Same delegation as case 0, but the exit method's name differs per screen, so
                // each delegating screen needs its own case.
                BatchLatlongActivityKt batchLatlongActivityKt = (BatchLatlongActivityKt) obj;
                batchLatlongActivityKt.showAdAndFinish();
                return;
            }
            case 2: {
                BatchMgrsActivityKt batchMgrsActivityKt = (BatchMgrsActivityKt) obj;
                // Cases 2, 3 and 5 share the method name exitWithAd, yet each casts to its own
                // class, so the cases cannot be merged without a common type.
                batchMgrsActivityKt.exitWithAd();
                return;
            }
            case 3: {
                BatchUtmActivityKt batchUtmActivityKt = (BatchUtmActivityKt) obj;
                batchUtmActivityKt.exitWithAd();
                return;
            }
            case 4: {
                // The method is named finishWithInterstitial, and it is the only delegating screen
                // here with that name.
                CRSToCRSKt cRSToCRSKt = (CRSToCRSKt) obj;
                cRSToCRSKt.finishWithInterstitial();
                return;
            }
            case 5: {
                CRSToLatlongKt cRSToLatlongKt = (CRSToLatlongKt) obj;
                cRSToLatlongKt.exitWithAd();
                return;
            }
            case 6: {
                // The cast comes first, so a mismatched target fails before removeAdsPurchased is
                // read.
                CameraActivity cameraActivity = (CameraActivity) obj;
                // When removeAdsPurchased is set, the ad path is skipped entirely, whatever ad object the
                // screen still holds.
                if (!AppSettings3.removeAdsPurchased) {
                    // The field is read once into a local; the null check and the show call both
                    // use that local, while the catch clears the field itself.
                    InterstitialAd interstitialAd = cameraActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            // Showing the ad returns without calling finish, so the back press
                            // ends with the screen still open.
                            interstitialAd.show(cameraActivity);
                            // The ad object stays in the field after a successful show; whether
                            // the next back press shows it again depends on what the screen does
                            // with interstitialAd afterwards.
                            return;
                        } catch (Exception e) {
                            // Clearing the field means a later back press will not retry the
                            // failed ad and takes the no-ad path instead.
                            cameraActivity.interstitialAd = null;
                            // finish runs after the field is cleared, so even if the activity is
                            // still around, its field is already null.
                            cameraActivity.finish();
                            return;
                        }
                    } else {
                        // No ad object is held, so back simply closes the screen.
                        cameraActivity.finish();
                        return;
                    }
                } else {
                    // Ads removed: a plain finish, the same exit as the no-ad case just above.
                    cameraActivity.finish();
                    return;
                }
            }
            case 7: {
                // Same three-way rule as case 6, applied to CameraGeneralActivity's own
                // interstitialAd field.
                CameraGeneralActivity cameraGeneralActivity = (CameraGeneralActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = cameraGeneralActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(cameraGeneralActivity);
                            return;
                        } catch (Exception e) {
                            cameraGeneralActivity.interstitialAd = null;
                            cameraGeneralActivity.finish();
                            return;
                        }
                    } else {
                        cameraGeneralActivity.finish();
                        return;
                    }
                } else {
                    cameraGeneralActivity.finish();
                    return;
                }
            }
            case 8: {
                // CompassMap follows the case 6 rule; every exit here is a plain finish.
                CompassMap compassMap = (CompassMap) obj;
                boolean isActive = CompassMap.isActive;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = compassMap.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(compassMap);
                            return;
                        } catch (Exception e) {
                            compassMap.interstitialAd = null;
                            compassMap.finish();
                            return;
                        }
                    } else {
                        compassMap.finish();
                        return;
                    }
                } else {
                    compassMap.finish();
                    return;
                }
            }
            case 9: {
                // ContourActivity has the same ad handling as case 6, but its exits differ, as
                // noted below.
                ContourActivity contourActivity = (ContourActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = contourActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(contourActivity);
                            return;
                        } catch (Exception e) {
                            contourActivity.interstitialAd = null;
                            contourActivity.finish();
                            return;
                        }
                    } else {
                        // Without an ad, this screen exits through confirmExit. The exception path
                        // above calls finish directly and so bypasses that call.
                        contourActivity.confirmExit();
                        return;
                    }
                } else {
                    // With ads removed the screen also exits through confirmExit, so ads-removed
                    // and no-ad behave the same here.
                    contourActivity.confirmExit();
                    return;
                }
            }
            case 10: {
                // Another delegating screen; the name finishWithAd is shared with case 17.
                DmsToUtmKt dmsToUtmKt = (DmsToUtmKt) obj;
                dmsToUtmKt.finishWithAd();
                return;
            }
            case 11: {
                // Plain finish on all three exit paths, so this screen has no confirmation step on
                // back.
                ElevationProfileActivity elevationProfileActivity = (ElevationProfileActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = elevationProfileActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(elevationProfileActivity);
                            return;
                        } catch (Exception e) {
                            elevationProfileActivity.interstitialAd = null;
                            elevationProfileActivity.finish();
                            return;
                        }
                    } else {
                        elevationProfileActivity.finish();
                        return;
                    }
                } else {
                    elevationProfileActivity.finish();
                    return;
                }
            }
            case 13: {
                // GeoFence uses the standard rule with plain finish on every exit.
                GeoFence geoFence = (GeoFence) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = geoFence.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(geoFence);
                            return;
                        } catch (Exception e) {
                            geoFence.interstitialAd = null;
                            geoFence.finish();
                            return;
                        }
                    } else {
                        geoFence.finish();
                        return;
                    }
                } else {
                    geoFence.finish();
                    return;
                }
            }
            case 14: {
                // GpsActivity follows the case 6 rule unchanged.
                GpsActivity gpsActivity = (GpsActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = gpsActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(gpsActivity);
                            return;
                        } catch (Exception e) {
                            gpsActivity.interstitialAd = null;
                            gpsActivity.finish();
                            return;
                        }
                    } else {
                        gpsActivity.finish();
                        return;
                    }
                } else {
                    gpsActivity.finish();
                    return;
                }
            }
            case 15: {
                // GriddingActivity shows the ad first when one is held; a confirmation through
                // confirmExit is reached only when no ad is shown.
                GriddingActivity griddingActivity = (GriddingActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = griddingActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(griddingActivity);
                            return;
                        } catch (Exception e) {
                            griddingActivity.interstitialAd = null;
                            griddingActivity.finish();
                            return;
                        }
                    } else {
                        // As in case 9, the no-ad exit goes through confirmExit, while a failed ad
                        // show finishes directly.
                        griddingActivity.confirmExit();
                        return;
                    }
                } else {
                    // Ads removed leads to confirmExit as well, matching the no-ad path.
                    griddingActivity.confirmExit();
                    return;
                }
            }
            case 16: {
                // KMLActivity follows the case 9 pattern: standard ad handling with confirmExit on
                // the non-ad paths.
                KMLActivity kMLActivity = (KMLActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = kMLActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(kMLActivity);
                            return;
                        } catch (Exception e) {
                            kMLActivity.interstitialAd = null;
                            kMLActivity.finish();
                            return;
                        }
                    } else {
                        // Same split as case 9: confirmExit on the no-ad path, plain finish after
                        // a failed ad show.
                        kMLActivity.confirmExit();
                        return;
                    }
                } else {
                    // With ads removed, back also goes through confirmExit here.
                    kMLActivity.confirmExit();
                    return;
                }
            }
            case 17: {
                LatlongToUtmKt latlongToUtmKt = (LatlongToUtmKt) obj;
                // Delegates like case 10 through finishWithAd; all ad logic lives in
                // LatlongToUtmKt.
                latlongToUtmKt.finishWithAd();
                return;
            }
            // The main screen does not close on back; it opens the info dialog instead.
            case 18:
                ((MainActivity) obj).showInfoDialog();
                // The callback stays enabled after this call, so every back press on the main
                // screen reopens the dialog instead of closing the screen.
                return;
            case 19: {
                // MapFullscreenActivity uses the standard rule; every exit is a plain finish.
                MapFullscreenActivity mapFullscreenActivity = (MapFullscreenActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = mapFullscreenActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(mapFullscreenActivity);
                            return;
                        } catch (Exception e) {
                            mapFullscreenActivity.interstitialAd = null;
                            mapFullscreenActivity.finish();
                            return;
                        }
                    } else {
                        mapFullscreenActivity.finish();
                        return;
                    }
                } else {
                    mapFullscreenActivity.finish();
                    return;
                }
            }
            case 20: {
                // MapsGpsActivity follows the same rule against its own interstitialAd field.
                MapsGpsActivity mapsGpsActivity = (MapsGpsActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = mapsGpsActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(mapsGpsActivity);
                            return;
                        } catch (Exception e) {
                            mapsGpsActivity.interstitialAd = null;
                            mapsGpsActivity.finish();
                            return;
                        }
                    } else {
                        mapsGpsActivity.finish();
                        return;
                    }
                } else {
                    mapsGpsActivity.finish();
                    return;
                }
            }
            case 21: {
                // MarkerDetailActivity: standard rule, plain finish on each exit.
                MarkerDetailActivity markerDetailActivity = (MarkerDetailActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = markerDetailActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(markerDetailActivity);
                            return;
                        } catch (Exception e) {
                            markerDetailActivity.interstitialAd = null;
                            markerDetailActivity.finish();
                            return;
                        }
                    } else {
                        markerDetailActivity.finish();
                        return;
                    }
                } else {
                    markerDetailActivity.finish();
                    return;
                }
            }
            case 22: {
                // MeasureDetail3DActivity: standard rule with plain finish.
                MeasureDetail3DActivity measureDetail3DActivity = (MeasureDetail3DActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = measureDetail3DActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(measureDetail3DActivity);
                            return;
                        } catch (Exception e) {
                            measureDetail3DActivity.interstitialAd = null;
                            measureDetail3DActivity.finish();
                            return;
                        }
                    } else {
                        measureDetail3DActivity.finish();
                        return;
                    }
                } else {
                    measureDetail3DActivity.finish();
                    return;
                }
            }
            case 23: {
                // MgrsActivity follows the case 6 rule.
                MgrsActivity mgrsActivity = (MgrsActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = mgrsActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(mgrsActivity);
                            return;
                        } catch (Exception e) {
                            mgrsActivity.interstitialAd = null;
                            mgrsActivity.finish();
                            return;
                        }
                    } else {
                        mgrsActivity.finish();
                        return;
                    }
                } else {
                    mgrsActivity.finish();
                    return;
                }
            }
            case 24: {
                // NivoActivity follows the case 6 rule; no confirmation step on any path.
                NivoActivity nivoActivity = (NivoActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = nivoActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(nivoActivity);
                            return;
                        } catch (Exception e) {
                            nivoActivity.interstitialAd = null;
                            nivoActivity.finish();
                            return;
                        }
                    } else {
                        nivoActivity.finish();
                        return;
                    }
                } else {
                    nivoActivity.finish();
                    return;
                }
            }
            case 25: {
                // OLCToLatlong uses the standard rule; unlike the Kt converter screens, its ad
                // handling is done here rather than in a screen method.
                OLCToLatlong oLCToLatlong = (OLCToLatlong) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = oLCToLatlong.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(oLCToLatlong);
                            return;
                        } catch (Exception e) {
                            oLCToLatlong.interstitialAd = null;
                            oLCToLatlong.finish();
                            return;
                        }
                    } else {
                        oLCToLatlong.finish();
                        return;
                    }
                } else {
                    oLCToLatlong.finish();
                    return;
                }
            }
            case 26: {
                // OverlayActivity handles the ad like case 6 but exits through a check for unsaved
                // work, as noted below.
                OverlayActivity overlayActivity = (OverlayActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = overlayActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(overlayActivity);
                            return;
                        } catch (Exception e) {
                            overlayActivity.interstitialAd = null;
                            overlayActivity.finish();
                            return;
                        }
                    } else {
                        // Without an ad, exit goes through confirmExitIfUnsaved. The exception
                        // path above finishes without calling it.
                        overlayActivity.confirmExitIfUnsaved();
                        return;
                    }
                } else {
                    // With ads removed, exit also goes through confirmExitIfUnsaved, matching the
                    // no-ad path.
                    overlayActivity.confirmExitIfUnsaved();
                    return;
                }
            }
            case 27: {
                // RouteDetailActivity follows the standard rule with plain finish.
                RouteDetailActivity routeDetailActivity = (RouteDetailActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = routeDetailActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(routeDetailActivity);
                            return;
                        } catch (Exception e) {
                            routeDetailActivity.interstitialAd = null;
                            routeDetailActivity.finish();
                            return;
                        }
                    } else {
                        routeDetailActivity.finish();
                        return;
                    }
                } else {
                    routeDetailActivity.finish();
                    return;
                }
            }
            case 28: {
                // TINActivity is the last numbered case; it follows the standard rule.
                TINActivity tINActivity = (TINActivity) obj;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = tINActivity.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show(tINActivity);
                            return;
                        } catch (Exception e) {
                            tINActivity.interstitialAd = null;
                            tINActivity.finish();
                            return;
                        }
                    } else {
                        tINActivity.finish();
                        return;
                    }
                } else {
                    tINActivity.finish();
                    return;
                }
            }
            // Also reached by any kind outside 0 to 28, which then requires target to be a
            // TargetCompass.
            default: {
                // The cast fails for any target other than a TargetCompass, which matters because
                // every kind without its own label arrives here.
                TargetCompass targetCompass = (TargetCompass) obj;
                float[] rotationMatrix = TargetCompass.rotationMatrix;
                if (!AppSettings3.removeAdsPurchased) {
                    InterstitialAd interstitialAd = targetCompass.interstitialAd;
                    if (interstitialAd != null) {
                        try {
                            // A shown ad leaves TargetCompass open, as in the other inline
                            // branches.
                            interstitialAd.show(targetCompass);
                            return;
                        } catch (Exception e) {
                            // The field is cleared before finishing, so a later press, if one
                            // arrives before the screen closes, takes the no-ad path.
                            targetCompass.interstitialAd = null;
                            targetCompass.finish();
                            return;
                        }
                    } else {
                        targetCompass.finish();
                        return;
                    }
                } else {
                    // Ads removed: TargetCompass closes directly, with no confirmation step.
                    targetCompass.finish();
                    return;
                }
            }
        }
    }
}
