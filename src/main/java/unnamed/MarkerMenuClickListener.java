/*
 * Handles a choice from a marker's action menu in the list screen. It dispatches on the chosen row
 * to open detail, compass or map screens, show edit and photo dialogs, start address or elevation
 * lookups, share, export to a file or delete. The host's target is taken as the ListActivity whose
 * fields (pointId, pointName, default coordinate texts, executor) drive the branches. The address,
 * elevation and share values are captured when the menu is built, so branches judge whether data
 * already exists from those snapshots.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;

public final class MarkerMenuClickListener implements DialogInterface.OnClickListener {
    public final int menuIndex;
    public final ItemClickHandler host;
    public final View view;
    /**
     * Address known for this marker when the menu was built; when empty, row 3 starts a lookup
     * instead of reporting that an address exists.
     */
    public final String addressText;
    /**
     * Same role as addressText, but for elevation, gating row 4.
     */
    public final String elevationText;
    /**
     * Held by reference and read only in row 8, so its contents are taken at click time, not at
     * construction.
     */
    public final StringBuffer shareText;

    public MarkerMenuClickListener(ItemClickHandler host, View view, String addressQuery, String elevationQuery, StringBuffer shareText, int menuIndex) {
        this.host = host;
        this.view = view;
        this.addressText = addressQuery;
        this.elevationText = elevationQuery;
        this.shareText = shareText;
        this.menuIndex = menuIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // host.target must be a ListActivity, or this cast throws ClassCastException before the
        // menu is even dismissed.
        ListActivity activity = (ListActivity) host.target;
        // The menu is closed before any branch runs, so follow-up dialogs and screens open with it
        // already gone.
        dialog.dismiss();

        // which is the zero-based menu row; rows 0 to 10 are handled, and any other value only
        // dismisses the menu.
        switch (which) {
            // Row 0 opens the detail screen for the activity's current pointId, started from the
            // clicked view's context.
            case 0: {
                Context ctx = view.getContext();
                Intent intent = new Intent(ctx, MarkerDetailActivity.class);
                intent.putExtra("1", activity.pointId);
                ctx.startActivity(intent);
                break;
            }
            // Row 1 shows the edit-choice list; like the other dialog branches, it is skipped
            // while the activity is finishing, so no window is shown for a closing activity.
            case 1: {
                int mode = ListActivity.DEFAULT_MODE;
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.select_edit));
                    builder.setItems(activity.getResources().getStringArray(R.array.menu_array_listActivity_editData), 
                        new ActivityClickListener(activity, (byte) 9));
                    builder.create().show();
                }
                break;
            }
            // Row 2 delegates to the activity's own photo dialog.
            case 2: {
                int mode = ListActivity.DEFAULT_MODE;
                activity.showAddPhotoDialog();
                break;
            }
            case 3: {
                // The address lookup runs only when no address is stored; otherwise the user is
                // told one already exists.
                if (addressText.equals("")) {
                    // The default coordinate texts must parse as doubles; a malformed text throws
                    // NumberFormatException and a null throws NullPointerException, before any
                    // progress is shown.
                    activity.latitude = Double.parseDouble(activity.defaultLatitudeText);
                    activity.longitude = Double.parseDouble(activity.defaultLongitudeText);
                    activity.pendingText = null;
                    
                    double lat = activity.latitude;
                    double lon = activity.longitude;
                    String msg = activity.getString(R.string.getting_address);
                    
                    activity.showProgress(msg);
                    // Progress is shown first, then the lookup is handed to the activity's
                    // executor, so the click returns without waiting for it.
                    activity.executor.execute(new ReverseGeocodingTask(activity, lat, lon, (byte) 1));
                } else {
                    activity.showErrorDialog(activity.getString(R.string.you_already_have_address_data));
                }
                break;
            }
            case 4: {
                // Elevation flow, in order: stored data shows an error; without the purchase flag
                // a buy prompt is offered; with it, elevationChecker must allow another request
                // before the lookup is queued.
                if (elevationText.equals("")) {
                    if (AppSettings3.elevationPurchased) {
                        activity.latitude = Double.parseDouble(activity.defaultLatitudeText);
                        activity.longitude = Double.parseDouble(activity.defaultLongitudeText);
                        
                        // When the checker reports the limit reached, only an error is shown and
                        // no task is queued.
                        if (!activity.elevationChecker.isWithinLimit()) {
                            activity.showErrorDialog(activity.getString(R.string.elevation_limit_caption));
                        } else {
                            // Coordinates go out as one "lat,lon" string built from the doubles,
                            // e.g. 35.5 and 139.25 give "35.5,139.25".
                            String coords = activity.latitude + "," + activity.longitude;
                            String msg = activity.getString(R.string.getting_elevation);
                            activity.showProgress(msg);
                            activity.executor.execute(new GeocodeTask(activity, coords, (byte) 0));
                        }
                    } else if (!activity.isFinishing()) {
                        // Buy prompt: the positive button's ConfirmClickListener receives this
                        // listener with variant 0, and the negative button only dismisses.
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        builder.setTitle(activity.getString(R.string.buy_elevation));
                        builder.setMessage(activity.getString(R.string.elevation_failed_please_buy_premium_elevation));
                        
                        builder.setPositiveButton(activity.getString(R.string.buy), 
                            new ConfirmClickListener(this, (byte) 0));
                        builder.setNegativeButton(activity.getString(R.string.cancel), 
                            new DismissDialogClickListener((byte) 25));
                        builder.show();
                    }
                } else {
                    activity.showErrorDialog(activity.getString(R.string.you_already_have_elevation_data));
                }
                break;
            }
            case 5: {
                // Row 5 opens the compass map, passing the raw coordinate texts rather than parsed
                // doubles.
                Intent intent = new Intent(activity, CompassMap.class);
                intent.putExtra("lat", activity.defaultLatitudeText);
                intent.putExtra("lon", activity.defaultLongitudeText);
                activity.startActivity(intent);
                break;
            }
            case 6: {
                int mode = ListActivity.DEFAULT_MODE;
                PackageManager pm = activity.getPackageManager();
                // Row 6 checks in order. A device without a compass gets a notice. With
                // fine-location permission granted, the target compass opens for pointId.
                // Otherwise, shouldShowRequestPermissionRationale picks one of two permission
                // dialogs.
                if (!pm.hasSystemFeature("android.hardware.sensor.compass")) {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        builder.setTitle(activity.getString(R.string.caution));
                        builder.setMessage(activity.getString(R.string.no_compass));
                        
                        builder.setPositiveButton(activity.getString(R.string.ok), 
                            new DismissDialogClickListener((byte) 26));
                        builder.show();
                    }
                } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(activity, TargetCompass.class);
                    intent.putExtra("", activity.pointId);
                    activity.startActivity(intent);
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // No rationale indicated: the activity's confirm dialog is shown with an
                    // ActivityClickListener of variant 2.
                    activity.showConfirmDialog(activity.getString(R.string.you_need_to_grant_access_to_gps),
                        new ActivityClickListener(activity, (byte) 2));
                } else if (!activity.isFinishing()) {
                    // Rationale indicated: a yes/cancel dialog whose yes button is a
                    // ListDialogClickListener of variant 3.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    String msg = activity.getString(R.string.permission_required_to_access_gps);
                    builder.setMessage(msg);
                    
                    builder.setPositiveButton(activity.getString(R.string.yes), 
                        new ListDialogClickListener(activity, (byte) 3));
                    builder.setNegativeButton(activity.getString(R.string.cancel), 
                        new DismissDialogClickListener((byte) 11));
                    builder.show();
                }
                break;
            }
            // Row 7 offers the list of map choices.
            case 7: {
                int mode = ListActivity.DEFAULT_MODE;
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.select_maps));
                    builder.setItems(activity.getResources().getStringArray(R.array.menu_array_onclick_coordinate_converter_maps),
                        new ActivityClickListener(activity, (byte) 10));
                    builder.create().show();
                }
                break;
            }
            case 8: {
                // Row 8 shares the shareText contents as plain text through the system chooser,
                // with a fixed "Coordinates" subject.
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT", "Coordinates");
                shareIntent.putExtra("android.intent.extra.TEXT", shareText.toString());
                activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_via)));
                break;
            }
            case 9: {
                // exportPointId is set before the finishing check, so it holds this point even
                // when the format list is never shown.
                activity.exportPointId = activity.pointId;
                String pointName = activity.pointName;
                if (!activity.isFinishing()) {
                    // The format list has two rows, KML at 0 and DXF at 1; the point name goes to
                    // FileFormatClickListener along with the choice.
                    final String[] formats = {"KML", "DXF"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.select_file_format));
                    builder.setItems(formats, new FileFormatClickListener(activity, pointName, (byte) 0));
                    DialogUtils.showDialog(builder, true);
                }
                break;
            }
            case 10: {
                if (!activity.isFinishing()) {
                    // Row 10 asks for confirmation with the red-button theme; the
                    // ConfirmClickListener of variant 1 is reached only through the yes button.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                    builder.setTitle(activity.getString(R.string.confirmation));
                    builder.setMessage(activity.getString(R.string.are_you_sure_to_delete_this_data));
                    
                    builder.setPositiveButton(activity.getString(R.string.yes), 
                        new ConfirmClickListener(this, (byte) 1));
                    builder.setNegativeButton(activity.getString(R.string.cancel), 
                        new DismissDialogClickListener((byte) 27));
                    builder.show();
                }
                break;
            }
        }
    }
}
