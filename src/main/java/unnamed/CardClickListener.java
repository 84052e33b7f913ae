/*
 * Handles taps on the main screen's feature cards, with one action number per card. Every branch
 * first plays the same press animation, then does one of three things: opens a screen, shows a
 * picker dialog whose row choice goes to DialogActionListener4 or DialogClickListener3, or goes
 * through the activity's location flow. Before any permission request or consent dialog, a tag for
 * the tapped card is stored in the activity's pendingPermissionAction, so the activity holds it
 * when the user answers. Cards 0 to 20 have their own branch, and any other number falls to the
 * default branch, which opens CompassMap.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.NivoActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.WebViewActivity;
import info.evdeza.utmgeomap.measureActivity;

public final class CardClickListener implements View.OnClickListener {
    /**
     * Card number that picks the branch in onClick: 0 to 20 are handled one by one, and every
     * other value, 21 included, takes the default branch.
     */
    public final byte action;
    public final MainActivity activity;

    public CardClickListener(MainActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Scales the card to 0.95 on both axes over 100 ms, and the ScaleResetAction end
                // action, built with the same card number, restores it. The animation is started
                // and not awaited, so navigation below happens at once.
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 0)).start();
                // While locationConsentShown is false, the tag is recorded and the screen opens
                // only if location permission is already held, otherwise the consent dialog is
                // shown. Once the flag is true, the screen opens with no permission check in this
                // listener.
                if (!this.activity.locationConsentShown) {
                    // Set before the permission test, so the tag is in place whichever of the two
                    // paths follows.
                    this.activity.pendingPermissionAction = "GIS";
                    if (this.activity.hasLocationPermission()) {
                        UiHelper.openActivity(this.activity, OverlayActivity.class);
                    } else {
                        this.activity.showLocationConsentDialog();
                    }
                } else {
                    UiHelper.openActivity(this.activity, OverlayActivity.class);
                }
                return;
            case 1:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 1)).start();
                // Same consent pattern as card 0, with the tag "Contours" and ContourActivity.
                if (!this.activity.locationConsentShown) {
                    this.activity.pendingPermissionAction = "Contours";
                    if (this.activity.hasLocationPermission()) {
                        UiHelper.openActivity(this.activity, ContourActivity.class);
                    } else {
                        this.activity.showLocationConsentDialog();
                    }
                } else {
                    UiHelper.openActivity(this.activity, ContourActivity.class);
                }
                return;
            case 2:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 2)).start();
                // Same consent pattern as card 0, with the tag "Elevation" and
                // ElevationProfileActivity.
                if (!this.activity.locationConsentShown) {
                    this.activity.pendingPermissionAction = "Elevation";
                    if (this.activity.hasLocationPermission()) {
                        UiHelper.openActivity(this.activity, ElevationProfileActivity.class);
                    } else {
                        this.activity.showLocationConsentDialog();
                    }
                } else {
                    UiHelper.openActivity(this.activity, ElevationProfileActivity.class);
                }
                return;
            case 3:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 3)).start();
                // The dialog is built only while the activity is not finishing, since a dialog
                // cannot attach to a window that is going away; on a finishing activity the tap
                // does nothing beyond the animation.
                if (!this.activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    String[] items = this.activity.getResources().getStringArray(R.array.menu_array_select_dtm);
                    builder.setTitle(this.activity.getString(R.string.select_dtm));
                    // The row index goes to DialogActionListener4 with kind 22, which receives
                    // this listener itself rather than the activity.
                    builder.setItems(items, new DialogActionListener4(this, (byte) 22));
                    builder.create().show();
                }
                return;
            case 4: {
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 4)).start();
                if (!this.activity.isFinishing()) {
                    String[] items = this.activity.getResources().getStringArray(R.array.menu_array_select_data_dialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(this.activity.getString(R.string.select_data));
                    // Each picker dialog passes its own kind to DialogClickListener3 (3 here, 2
                    // for file format, 1 for premium, 6 for converters), and that kind decides how
                    // the chosen row is read.
                    builder.setItems(items, new DialogClickListener3(this.activity, (byte) 3));
                    builder.create().show();
                }
                return;
            }
            case 5: {
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 5)).start();
                if (!this.activity.isFinishing()) {
                    String[] items = this.activity.getResources().getStringArray(R.array.menu_array_export_dialog_1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(this.activity.getString(R.string.select_file_format));
                    builder.setItems(items, new DialogClickListener3(this.activity, (byte) 2));
                    builder.create().show();
                }
                return;
            }
            case 6: {
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 6)).start();
                if (!this.activity.isFinishing()) {
                    String[] items = this.activity.getResources()
                            .getStringArray(R.array.menu_array_select_premium_dialog_new);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(this.activity.getString(R.string.select_premium));
                    builder.setItems(items, new DialogClickListener3(this.activity, (byte) 1));
                    builder.create().show();
                }
                return;
            }
            case 7:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 7)).start();
                // Opens KMLActivity with no permission or finishing check.
                this.activity.startActivity(new Intent(this.activity, KMLActivity.class));
                return;
            case 8:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 8)).start();
                if (!this.activity.isFinishing()) {
                    // The dialog itself is built by CrsDialogs, again only while the activity is
                    // not finishing.
                    CrsDialogs.openCrsDialog(this.activity);
                }
                return;
            case 9:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 9)).start();
                // Unlike cards 0 to 2, there is no consent-flag branch here: a missing location
                // permission goes straight to requestLocationPermission.
                this.activity.pendingPermissionAction = "Find";
                if (this.activity.hasLocationPermission()) {
                    // Even with permission granted, TargetCompass opens only on a device reporting
                    // a compass sensor; otherwise an error message is shown and nothing opens.
                    if (this.activity.getPackageManager().hasSystemFeature("android.hardware.sensor.compass")) {
                        Intent intent = new Intent(this.activity, TargetCompass.class);
                        intent.putExtra("", "");
                        // featureCode travels as a string, "3" here and "0" for GeoFence, next to
                        // an extra with an empty key and value.
                        intent.putExtra("featureCode", "3");
                        this.activity.startActivity(intent);
                    } else {
                        this.activity.showErrorMessage(this.activity.getString(R.string.no_compass));
                    }
                } else {
                    this.activity.requestLocationPermission();
                }
                return;
            case 10:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 10)).start();
                this.activity.pendingPermissionAction = "GeoFence";
                // Same direct permission pattern as card 9, but with no sensor check before
                // GeoFence opens.
                if (this.activity.hasLocationPermission()) {
                    Intent intent = new Intent(this.activity, GeoFence.class);
                    intent.putExtra("", "");
                    intent.putExtra("featureCode", "0");
                    this.activity.startActivity(intent);
                } else {
                    this.activity.requestLocationPermission();
                }
                return;
            case 11:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 11)).start();
                this.activity.pendingPermissionAction = "Nivo";
                // Same direct permission pattern, with the tag "Nivo" and NivoActivity.
                if (this.activity.hasLocationPermission()) {
                    UiHelper.openActivity(this.activity, NivoActivity.class);
                } else {
                    this.activity.requestLocationPermission();
                }
                return;
            case 12:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 12)).start();
                this.activity.pendingPermissionAction = "Camera";
                // Only location permission is tested here, and the camera step, including any
                // camera permission, is left to openCameraOrRequestPermission on the activity.
                if (this.activity.hasLocationPermission()) {
                    this.activity.openCameraOrRequestPermission();
                } else {
                    this.activity.requestLocationPermission();
                }
                return;
            case 13:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 13)).start();
                // A failure to start WebViewActivity is caught and reported as a short
                // failed_to_open_browser toast instead of crashing the tap.
                try {
                    this.activity.startActivity(new Intent(this.activity, WebViewActivity.class));
                } catch (Exception e) {
                    UiHelper.showToast(this.activity, R.string.failed_to_open_browser, this.activity, Toast.LENGTH_SHORT);
                }
                return;
            case 14:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 14)).start();
                try {
                    // Opens the app's store page by a market URI. When no installed app handles
                    // that scheme, startActivity throws; the exception's text is appended to the
                    // error_ string and shown in a short toast.
                    this.activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=info.evdeza.utmgeomap")));
                } catch (Exception e) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                }
                return;
            case 15:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 15)).start();
                // No permission or finishing check; the activity shows its info dialog directly.
                this.activity.showInfoDialog();
                return;
            case 16:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 16)).start();
                // Same consent pattern as card 0, with the tag "GPS" and MapsGpsActivity.
                if (!this.activity.locationConsentShown) {
                    this.activity.pendingPermissionAction = "GPS";
                    if (this.activity.hasLocationPermission()) {
                        UiHelper.openActivity(this.activity, MapsGpsActivity.class);
                    } else {
                        this.activity.showLocationConsentDialog();
                    }
                } else {
                    UiHelper.openActivity(this.activity, MapsGpsActivity.class);
                }
                return;
            case 17:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 17)).start();
                // The tag "GPSO" and GpsActivity use the direct permission pattern, not the
                // consent dialog used by card 16.
                this.activity.pendingPermissionAction = "GPSO";
                if (this.activity.hasLocationPermission()) {
                    UiHelper.openActivity(this.activity, GpsActivity.class);
                } else {
                    this.activity.requestLocationPermission();
                }
                return;
            case 18: {
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 18)).start();
                // Same guarded picker pattern as cards 3 to 6, for the converter list.
                if (!this.activity.isFinishing()) {
                    String[] items = this.activity.getResources().getStringArray(R.array.menu_array_converter_dialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(this.activity.getString(R.string.select_converter));
                    builder.setItems(items, new DialogClickListener3(this.activity, (byte) 6));
                    builder.create().show();
                }
                return;
            }
            case 19:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 19)).start();
                // Same consent pattern as card 0, with the tag "Measure" and measureActivity.
                if (!this.activity.locationConsentShown) {
                    this.activity.pendingPermissionAction = "Measure";
                    if (this.activity.hasLocationPermission()) {
                        UiHelper.openActivity(this.activity, measureActivity.class);
                    } else {
                        this.activity.showLocationConsentDialog();
                    }
                } else {
                    UiHelper.openActivity(this.activity, measureActivity.class);
                }
                return;
            case 20:
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 20)).start();
                // Same consent pattern as card 0, with the tag "Marker" and MapFullscreenActivity.
                if (!this.activity.locationConsentShown) {
                    this.activity.pendingPermissionAction = "Marker";
                    if (this.activity.hasLocationPermission()) {
                        UiHelper.openActivity(this.activity, MapFullscreenActivity.class);
                    } else {
                        this.activity.showLocationConsentDialog();
                    }
                } else {
                    UiHelper.openActivity(this.activity, MapFullscreenActivity.class);
                }
                return;
            default:
                // The reset action gets the fixed number 21, not the action value, so an
                // unexpected action number still resets with 21. The branch uses the direct
                // permission pattern with the tag "Compass" and CompassMap.
                UiHelper.animateScale(view, 0.95F, 0.95F, 100L).withEndAction(new ScaleResetAction(view, (byte) 21)).start();
                this.activity.pendingPermissionAction = "Compass";
                if (this.activity.hasLocationPermission()) {
                    UiHelper.openActivity(this.activity, CompassMap.class);
                } else {
                    this.activity.requestLocationPermission();
                }
                return;
        }
    }
}
