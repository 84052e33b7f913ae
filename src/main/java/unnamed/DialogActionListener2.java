/*
 * Dispatches clicks from the map activity's dialogs: the action byte fixed at construction picks a
 * branch, and list dialogs also use the clicked item index. Branches create documents or pick
 * files with request codes, request permissions, restore or delete stored data, flip display flags
 * on the activity, or save AppSettings3 values to the activity's preferences. Most dismiss the
 * dialog first, and many call applyPendingActions afterwards. Several open a follow-up dialog
 * whose buttons are new DialogActionListener2 instances with other codes, such as 7 to 8, 15 to
 * 13, 23 to 16, 17 or 18, and 25 to 14.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

    /**
     * Both fields are final, so an instance always runs the same branch; chains of dialogs are
     * built by constructing new instances inside onClick with another action value.
     */
    public final class DialogActionListener2 implements DialogInterface.OnClickListener {
        /**
         * Values 0 to 28 each have a branch; any other value, negative bytes included, reaches the
         * final default branch, which turns point display on and saves that setting.
         */
        public final byte action;
        /**
         * Every branch acts through this activity, reading and writing its fields directly, such
         * as coordType, includeOtherLayers, preferences, dbHelper, database, googleMap and the
         * display toggles.
         */
        public final MapsGpsActivity activity;

        /**
         * The constructor only stores its arguments; no dialog work happens until onClick.
         */
        public DialogActionListener2(MapsGpsActivity activity, byte action) {
            this.action = action;
            this.activity = activity;
        }

        /**
         * which is read only by the list-dialog actions 7, 9, 19, 20, 23, 24, 25, 26, 27 and 28;
         * button actions ignore it, and an index with no case simply returns after the dismiss.
         */
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            MapsGpsActivity activity = this.activity;
            // Actions 0 and 1 are handled in this outer switch and every other value drops into
            // the nested switch below, so the split does not change which branch runs.
            switch (this.action) {
                case 0:
                    // The chooser is closed before pickImportFile starts, and 5 is passed through
                    // unchanged as its argument.
                    dialog.dismiss();
                    activity.pickImportFile(5);
                    return;
                case 1:
                    dialog.dismiss();
                    // The help page loads in the app's own WebViewActivity, which receives the
                    // address in the "url" extra; if starting it throws, the catch shows a
                    // failed-to-open message dialog instead of letting the click crash.
                    try {
                        Intent i = new Intent(activity, WebViewActivity.class);
                        i.putExtra("url",  "https://utmgeomap.web.app/import_txt.html");
                        activity.startActivity(i);
                        return;
                    } catch(Exception ex) {
                        activity.showMessageDialog(activity.getString(R.string.failed_to_open_browser));
                    }
                    return;
                default:
                    // Declared once here because all cases of the nested switch share one scope;
                    // only action 14 assigns it.
                    int i;
                    switch (this.action) {
                        case 2:
                            dialog.dismiss();
                            // coordType picks one of three request codes for the same timestamped
                            // .dxf name, e.g. coordType 1 gives 11711; any other coordType returns
                            // with the dialog already dismissed and no document requested.
                            switch (activity.coordType) {
                                case 0:
                                    activity.createDocument(11712, CoordinateFormatter.timestampName() + ".dxf");
                                    return;
                                case 1:
                                    activity.createDocument(11711, CoordinateFormatter.timestampName() + ".dxf");
                                    return;
                                case 2:
                                    activity.createDocument(11710, CoordinateFormatter.timestampName() + ".dxf");
                                    return;
                                default:
                                    return;
                            }
                        case 3:
                            dialog.dismiss();
                            // The .kml export uses a single request code whatever coordType is,
                            // and its file name comes from FileNameUtils.buildFileName with a new
                            // StringBuilder instead of the timestamp used for .dxf.
                            activity.createDocument(11415, FileNameUtils.buildFileName(".kml", new StringBuilder()));
                            return;
                        case 4:
                            dialog.dismiss();
                            // The request code depends on both coordType and includeOtherLayers,
                            // giving six distinct codes; other coordType values do nothing.
                            switch (activity.coordType) {
                                case 0:
                                    // For example coordType 0 gives 11721 when includeOtherLayers
                                    // is true and 11718 when it is false.
                                    if (activity.includeOtherLayers) {
                                        activity.createDocument(11721, CoordinateFormatter.timestampName() + ".dxf");
                                        return;
                                    } else {
                                        activity.createDocument(11718, CoordinateFormatter.timestampName() + ".dxf");
                                        return;
                                    }
                                case 1:
                                    if (activity.includeOtherLayers) {
                                        activity.createDocument(11720, CoordinateFormatter.timestampName() + ".dxf");
                                        return;
                                    } else {
                                        activity.createDocument(11717, CoordinateFormatter.timestampName() + ".dxf");
                                        return;
                                    }
                                case 2:
                                    if (activity.includeOtherLayers) {
                                        activity.createDocument(11719, CoordinateFormatter.timestampName() + ".dxf");
                                        return;
                                    } else {
                                        activity.createDocument(11716, CoordinateFormatter.timestampName() + ".dxf");
                                        return;
                                    }
                                default:
                                    return;
                            }
                        case 5:
                            // Actions 5 and 6 request the same fine-location permission but with
                            // request codes 3 and 4, which are returned with the permission
                            // result; unlike most actions neither dismisses the dialog here.
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 3);
                            return;
                        case 6:
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                            return;
                        case 7:
                            // Item 0 restores the last deleted point; item 1 asks for confirmation
                            // first and then runs action 8, which restores them all.
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    // restoreLastDeletedPoint reports success as a boolean: true
                                    // shows a toast and refreshes through applyPendingActions,
                                    // false means nothing was restored and a message dialog says
                                    // so.
                                    if (DataRestoreUtil.restoreLastDeletedPoint(activity)) {
                                        Toast.makeText(activity, activity.getString(R.string.data_restored), Toast.LENGTH_SHORT).show();
                                        activity.applyPendingActions();
                                        return;
                                    }
                                    activity.showMessageDialog(activity.getString(R.string.no_data_can_be_restored));
                                    return;
                                case 1:
                                    // Showing a dialog on a finishing activity can fail with a
                                    // window error, so the confirmation is built only while the
                                    // activity is live; otherwise the click ends with nothing
                                    // shown.
                                    if (!activity.isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setTitle(activity.getString(R.string.confirmation));
                                        builder.setMessage(activity.getString(R.string.are_you_sure_to_restore_all_deleted_data));
                                        // Yes starts a new listener with action 8, so the
                                        // restore-all work happens in a second onClick call.
                                        builder.setPositiveButton(activity.getString(R.string.yes), new DialogActionListener2(activity, (byte) 8));
                                        builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 22));
                                        builder.create().show();
                                        return;
                                    }
                                    return;
                                case 2:
                                    // Item 2 opens ListRecyclePointActivity and item 3 opens a
                                    // help page in WebViewActivity; neither asks for confirmation.
                                    activity.startActivity(new Intent(activity, ListRecyclePointActivity.class));
                                    return;
                                case 3:
                                    Intent i2 = new Intent(activity, WebViewActivity.class);
                                    i2.putExtra("url",  "https://utmgeomap.web.app/blog/recycle.html");
                                    activity.startActivity(i2);
                                    return;
                                default:
                                    return;
                            }
                        case 8:
                            dialog.dismiss();
                            // Same success and failure handling as item 0 of action 7, with
                            // restoreAllDeletedPoints in place of restoreLastDeletedPoint.
                            if (DataRestoreUtil.restoreAllDeletedPoints(activity)) {
                                Toast.makeText(activity, activity.getString(R.string.data_restored), Toast.LENGTH_SHORT).show();
                                activity.applyPendingActions();
                                return;
                            }
                            activity.showMessageDialog(activity.getString(R.string.no_data_can_be_restored));
                            return;
                        case 9:
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    // Item 0 hands the whole job to zoomToAllData; item 1 fits the
                                    // camera to stored point coordinates only, using the cursor
                                    // from queryCoordinates.
                                    activity.zoomToAllData();
                                    return;
                                case 1:
                                    Cursor data_points = activity.dbHelper.queryCoordinates();
                                    // When the cursor has no rows the camera is left alone, but
                                    // the cursor is still closed below.
                                    if (data_points.getCount() != 0) {
                                        LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
                                        while (data_points.moveToNext()) {
                                            // Column 1 holds latitude and longitude as text joined
                                            // by a comma; rows whose column 1 is null are skipped
                                            // before any parse.
                                            if (data_points.getString(1) != null) {
                                                String[] parts = data_points.getString(1).split(",");
                                                // A plain parse is tried first; on failure both
                                                // parts are passed through normalizeNumber and parsed
                                                // again. If that also fails, a toast shows the error
                                                // and the point is left out of the bounds.
                                                try {
                                                    builder2.include(new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])));
                                                } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
                                                    // Catching the index error covers text without a
                                                    // comma: e.g. "12.5" splits into one part, parts[1]
                                                    // throws in both attempts, and that point is skipped
                                                    // with an error toast while the loop continues.
                                                    try {
                                                        String lat = CoordinateFormatter.normalizeNumber(parts[0]);
                                                        String lng = CoordinateFormatter.normalizeNumber(parts[1]);
                                                        builder2.include(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                                                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe2) {
                                                        Toast.makeText(activity, activity.getString(R.string.error_) + nfe2, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        }
                                        // build() throws IllegalStateException when no point was
                                        // included, for instance when every row was null or
                                        // unparsable, and that lands in this catch, which shows a
                                        // failed toast.
                                        try {
                                            // Padding is 12 percent of the screen width, e.g.
                                            // (int)(1080 * 0.12) = 129 pixels on a 1080-pixel-wide
                                            // screen, and the full screen width and height are
                                            // given as the map size.
                                            activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder2.build(), activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels, (int) (((double) activity.getResources().getDisplayMetrics().widthPixels) * 0.12d)));
                                        } catch (Exception e) {
                                            DialogUtils.showToast(activity, R.string.failed, activity, Toast.LENGTH_SHORT);
                                        }
                                    }
                                    // Reached after both the empty and the non-empty path, so the
                                    // cursor from queryCoordinates is closed either way.
                                    data_points.close();
                                    return;
                                default:
                                    return;
                            }
                        case 10:
                            // The camera permission request uses request code 10 and, like actions
                            // 5 and 6, leaves the dialog open.
                            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 10);
                            return;
                        // Action 11 only closes this dialog and opens the data-name options
                        // dialog, the same one item 0 of action 24 opens.
                        case 11:
                            dialog.dismiss();
                            activity.showDataNameOptionsDialog();
                            return;
                        case 12:
                            dialog.dismiss();
                            // Resetting the shared counter to zero and writing it under
                            // "currentIncrementNumberValue" keeps the stored value in step with
                            // the static field; apply() writes asynchronously and does not report
                            // failure.
                            AppSettings3.currentIncrementNumber = 0;
                            SharedPreferences.Editor editor = activity.preferences.edit();
                            editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                            editor.apply();
                            return;
                        case 13:
                            // Action 13 is the Yes button of the reset prompt that action 15 shows
                            // after a successful deleteByProject, and it does the same reset as
                            // action 12.
                            dialog.dismiss();
                            AppSettings3.currentIncrementNumber = 0;
                            SharedPreferences.Editor editor2 = activity.preferences.edit();
                            editor2.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                            editor2.apply();
                            return;
                        case 14:
                            dialog.dismiss();
                            // Width below 1 is raised to 1 before saving: a width of 0 or -2
                            // becomes 1, while 5 is kept as 5.
                            if (AppSettings3.tinLineWidth < 1) {
                                AppSettings3.tinLineWidth = 1;
                                i = 1;
                            } else {
                                i = AppSettings3.tinLineWidth;
                            }
                            AppSettings3.tinLineWidth = i;
                            // Only pressing OK saves the values edited in the style dialog.
                            SharedPreferences.Editor editor3 = activity.preferences.edit();
                            editor3.putInt("tinLineWidthValue", AppSettings3.tinLineWidth);
                            // The color saved is whatever AppSettings3.tinLineColor holds at this
                            // moment.
                            editor3.putInt("tinLineColorIntValue", AppSettings3.tinLineColor);
                            editor3.apply();
                            activity.applyPendingActions();
                            return;
                        case 15:
                            dialog.dismiss();
                            if (AppSettings3.backupBeforeDelete) {
                                // The backup is taken before the delete so the rows still exist
                                // when they are copied; with backupBeforeDelete off, no backup is
                                // taken.
                                DataRestoreUtil.backupPoints(activity);
                            }
                            // A positive deleteByProject result counts as success; zero or less shows
                            // the delete-failed toast and skips the increment prompt.
                            if (activity.dbHelper.deleteByProject().intValue() > 0) {
                                Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                                // applyPendingActions runs before the prompt is built, so the
                                // refresh does not wait on the answer.
                                activity.applyPendingActions();
                                // The reset-increment prompt appears only when autoIncrement is on
                                // and the activity is still live; Yes runs action 13 and No closes
                                // it through DismissDialogClickListener.
                                if (AppSettings3.autoIncrement && !activity.isFinishing()) {
                                    // NormalButtonDialogTheme is used here, unlike the
                                    // RedButtonDialogTheme of the delete confirmations in action
                                    // 23.
                                    MaterialAlertDialogBuilder builder3 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                                    builder3.setTitle(activity.getString(R.string.confirmation));
                                    builder3.setMessage(activity.getString(R.string.reset_increment_delete_all));
                                    builder3.setPositiveButton(activity.getString(R.string.yes), new DialogActionListener2(activity, (byte) 13));
                                    builder3.setNegativeButton(activity.getString(R.string.no), new DismissDialogClickListener((byte) 8));
                                    builder3.show();
                                    return;
                                }
                                return;
                            }
                            DialogUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                            return;
                        case 16:
                            dialog.dismiss();
                            if (AppSettings3.backupBeforeDelete) {
                                // Lines follow the point pattern of backup then delete, but the
                                // delete goes through activity.database instead of dbHelper and no
                                // increment prompt follows.
                                DataRestoreUtil.backupLines(activity);
                            }
                            if (activity.database.deleteLinestrings().intValue() > 0) {
                                Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                                activity.applyPendingActions();
                                return;
                            }
                            DialogUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                            return;
                        case 17:
                            dialog.dismiss();
                            if (AppSettings3.backupBeforeDelete) {
                                // Polygons repeat the line flow with their own backup and delete
                                // calls; a count above 0 shows the deleted toast and refreshes.
                                DataRestoreUtil.backupPolygons(activity);
                            }
                            if (activity.database.deletePolygons().intValue() > 0) {
                                Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                                activity.applyPendingActions();
                                return;
                            }
                            DialogUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                            return;
                        case 18:
                            dialog.dismiss();
                            // Contours have no backup step in this branch; a count of 0 or less
                            // shows the delete-failed toast.
                            if (activity.database.deleteContourSavesByProject().intValue() > 0) {
                                Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                                activity.applyPendingActions();
                                return;
                            }
                            DialogUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                            return;
                        case 19:
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    // Item 0 clears and item 1 sets isFiltered; no
                                    // applyPendingActions call follows, so nothing is redrawn from
                                    // here.
                                    activity.isFiltered = false;
                                    return;
                                case 1:
                                    activity.isFiltered = true;
                                    return;
                                default:
                                    return;
                            }
                        case 20:
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    // Items 0 and 1 set unitMode and move on to the search-option
                                    // dialog, while item 2 sets unitMode to 2 and returns without
                                    // opening it.
                                    activity.unitMode = 0;
                                    activity.showSearchOptionDialog();
                                    return;
                                case 1:
                                    activity.unitMode = 1;
                                    activity.showSearchOptionDialog();
                                    return;
                                case 2:
                                    activity.unitMode = 2;
                                    return;
                                default:
                                    return;
                            }
                        case 21:
                            dialog.dismiss();
                            activity.showSearchCoordinatesDialog();
                            return;
                        case 22:
                            dialog.dismiss();
                            // Opens the system location settings screen through the platform
                            // action string for location source settings.
                            activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                            return;
                        case 23:
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    // Item 0 defers to the activity's own delete confirmation,
                                    // while items 1 to 3 build a red-button confirmation whose Yes
                                    // runs action 16, 17 or 18 in a new listener.
                                    activity.showDeleteConfirmation();
                                    return;
                                case 1:
                                    if (!activity.isFinishing()) {
                                        MaterialAlertDialogBuilder builder4 = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                                        builder4.setTitle(activity.getString(R.string.confirmation));
                                        builder4.setMessage(activity.getString(R.string.smart_delete_line_content_3d));
                                        builder4.setPositiveButton(activity.getString(R.string.yes), new DialogActionListener2(activity, (byte) 16));
                                        builder4.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 14));
                                        builder4.show();
                                        return;
                                    }
                                    return;
                                case 2:
                                    if (!activity.isFinishing()) {
                                        MaterialAlertDialogBuilder builder5 = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                                        builder5.setTitle(activity.getString(R.string.confirmation));
                                        builder5.setMessage(activity.getString(R.string.smart_delete_polygon_content_3d));
                                        builder5.setPositiveButton(activity.getString(R.string.yes), new DialogActionListener2(activity, (byte) 17));
                                        builder5.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 15));
                                        builder5.show();
                                        return;
                                    }
                                    return;
                                case 3:
                                    if (!activity.isFinishing()) {
                                        MaterialAlertDialogBuilder builder6 = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                                        builder6.setTitle(activity.getString(R.string.confirmation));
                                        builder6.setMessage(activity.getString(R.string.delete_all_contours));
                                        builder6.setPositiveButton(activity.getString(R.string.yes), new DialogActionListener2(activity, (byte) 18));
                                        builder6.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 16));
                                        builder6.show();
                                        return;
                                    }
                                    return;
                                case 4:
                                    if (!activity.isFinishing()) {
                                        MaterialAlertDialogBuilder builder7 = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                                        // Item 4 inflates the delete-by-name layout and passes the
                                        // text field and checkbox views themselves to
                                        // DeleteByNameListener, so their contents can be read when
                                        // Delete is pressed.
                                        View dialogLayout2 = activity.getLayoutInflater().inflate(R.layout.custom_dialog_delete_by_name_points, null);
                                        builder7.setView(dialogLayout2);
                                        EditText editTextUserInput2 = dialogLayout2.findViewById(R.id.editTextFeatureName_point);
                                        CheckBox smart = dialogLayout2.findViewById(R.id.checkBox_include_point_linear_data_point);
                                        builder7.setTitle(activity.getString(R.string.smart_delete));
                                        builder7.setPositiveButton(activity.getString(R.string.delete), new DeleteByNameListener(activity, smart, editTextUserInput2, (byte) 19));
                                        builder7.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 17));
                                        builder7.show();
                                        return;
                                    }
                                    return;
                                default:
                                    return;
                            }
                        case 24:
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    activity.showDataNameOptionsDialog();
                                    return;
                                case 1:
                                    if (!activity.isFinishing()) {
                                        MaterialAlertDialogBuilder builder8 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                                        View dialogLayout3 = activity.getLayoutInflater().inflate(R.layout.gps_reading_options, null);
                                        builder8.setView(dialogLayout3);
                                        CheckBox checkBox_option_1 = dialogLayout3.findViewById(R.id.checkBox_option_1_gps_options);
                                        // The two checkboxes start as opposites: defaultGpsReading
                                        // true checks option 1 and clears option 2, false does the
                                        // reverse; each is then linked to the other through
                                        // CheckBoxLinker.
                                        if (AppSettings3.defaultGpsReading) {
                                            checkBox_option_1.setChecked(true);
                                        } else {
                                            checkBox_option_1.setChecked(false);
                                        }
                                        CheckBox checkBox_option_2 = dialogLayout3.findViewById(R.id.checkBox_option_2_gps_options);
                                        if (AppSettings3.defaultGpsReading) {
                                            checkBox_option_2.setChecked(false);
                                        } else {
                                            checkBox_option_2.setChecked(true);
                                        }
                                        checkBox_option_1.setOnCheckedChangeListener(new CheckBoxLinker(checkBox_option_1, checkBox_option_2, (byte) 6));
                                        checkBox_option_2.setOnCheckedChangeListener(new CheckBoxLinker(checkBox_option_2, checkBox_option_1, (byte) 7));
                                        builder8.setTitle(activity.getString(R.string.gps_reading_options));
                                        // OK hands only the first checkbox to
                                        // DialogActionListener3, so that box's state is what gets
                                        // passed on; Cancel closes the dialog through
                                        // DismissDialogClickListener.
                                        builder8.setPositiveButton(activity.getString(R.string.ok), new DialogActionListener3(activity, checkBox_option_1, (byte) 21));
                                        builder8.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 9));
                                        builder8.show();
                                        return;
                                    }
                                    return;
                                default:
                                    return;
                            }
                        case 25:
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    if (!activity.isFinishing()) {
                                        // Reloading from preferences first makes the dialog start
                                        // from the last saved style instead of whatever
                                        // AppSettings3 held; with nothing saved, width falls back
                                        // to 5 and the color to its fixed default.
                                        AppSettings3.tinLineColor = activity.preferences.getInt("tinLineColorIntValue", -16776961);
                                        AppSettings3.tinLineWidth = activity.preferences.getInt("tinLineWidthValue", 5);
                                        MaterialAlertDialogBuilder builder9 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                                        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
                                        builder9.setView(dialogLayout);
                                        builder9.setTitle("TIN Style");
                                        SeekBar sb = dialogLayout.findViewById(R.id.simpleSeekBar_line_width_dialog);
                                        sb.setProgress(AppSettings3.tinLineWidth);
                                        // SeekBarSetting code 6 handles moves; the OK path in
                                        // action 14 later saves whatever tinLineWidth then holds.
                                        sb.setOnSeekBarChangeListener(new SeekBarSetting((byte) 6));
                                        // The shared layout hides
                                        // the color controls by default.
                                        dialogLayout.findViewById(R.id.textLineColorHeader_line_width_dialog).setVisibility(View.VISIBLE);
                                        dialogLayout.findViewById(R.id.button_line_color_line_width_dialog).setVisibility(View.VISIBLE);
                                        Button button = dialogLayout.findViewById(R.id.button_line_color_line_width_dialog);
                                        // The color button shows the current TIN color as its
                                        // background, and clicks go to ColorPickerClickListener
                                        // with code 0.
                                        button.setBackgroundColor(AppSettings3.tinLineColor);
                                        button.setOnClickListener(new ColorPickerClickListener(activity, button, (byte) 0));
                                        // OK runs action 14, which clamps the width and saves both
                                        // values; Cancel closes through DismissDialogClickListener
                                        // and nothing is written here.
                                        builder9.setPositiveButton(activity.getString(R.string.ok), new DialogActionListener2(activity, (byte) 14));
                                        builder9.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 10));
                                        builder9.show();
                                        return;
                                    }
                                    return;
                                case 1:
                                    // Item 1 flips dynamicCursorTin and refreshes; choosing it
                                    // again flips it back.
                                    activity.dynamicCursorTin = !activity.dynamicCursorTin;
                                    activity.applyPendingActions();
                                    return;
                                default:
                                    return;
                            }
                        case 26:
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    MapsGpsActivity mapsGpsActivity = activity;

                                    // The picker starts from the activity's current hull color,
                                    // given as separate alpha, red, green and blue parts.
                                    ColorPickerDialog picker2 = new ColorPickerDialog(mapsGpsActivity, mapsGpsActivity.hullColorAlpha, mapsGpsActivity.hullColorRed, mapsGpsActivity.hullColorGreen, mapsGpsActivity.hullColorBlue);
                                    picker2.show();
                                    // The auto-close flag and listener are set after show(), so
                                    // they take effect on the dialog that is already showing.
                                    picker2.autoClose = true;
                                    picker2.colorCallback = new MapsGpsClickHandler(mapsGpsActivity, (byte) 8);
                                    return;
                                case 1:
                                    // Items 1 and 2 each toggle one display flag and refresh
                                    // through applyPendingActions, so picking the same item twice
                                    // returns to the earlier state.
                                    activity.showCoordinatesLabels =
                                            !activity.showCoordinatesLabels;
                                    activity.applyPendingActions();
                                    return;
                                case 2:
                                    activity.dynamicCursorConvexHull =
                                            !activity.dynamicCursorConvexHull;
                                    activity.applyPendingActions();
                                    return;
                                default:
                                    return;
                            }
                        case 27:
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    // Action 27 uses the same toggle-and-refresh pattern for
                                    // showDistances and dynamicCursorVoronoi.
                                    activity.showDistances = !activity.showDistances;
                                    activity.applyPendingActions();
                                    return;
                                case 1:
                                    activity.dynamicCursorVoronoi = !activity.dynamicCursorVoronoi;
                                    activity.applyPendingActions();
                                    return;
                                default:
                                    return;
                            }
                        case 28:
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    if (!activity.isFinishing()) {
                                        // The spinner entries come from the menu_array_line_style
                                        // string array, copied into a list for the ArrayAdapter;
                                        // their order defines the row numbers matched below.
                                        ArrayList<String> iceCreamFlavors2 = new ArrayList<>();
                                        Collections.addAll(iceCreamFlavors2, activity.getResources().getStringArray(R.array.menu_array_line_style));
                                        // Buffer settings are reloaded from preferences before the
                                        // dialog opens; the line style is stored as a string under
                                        // "bufferLineStyleIntValue", defaulting to "0", and width
                                        // defaults to 4.
                                        AppSettings3.bufferPolygonColor = activity.preferences.getInt("bufferPolygonColorIntValue", -2130771968);
                                        AppSettings3.bufferLineColor = activity.preferences.getInt("bufferLineColorIntValue", Color.BLACK);
                                        AppSettings3.bufferLineWidth = activity.preferences.getInt("bufferLineWidthValue", 4);
                                        AppSettings3.bufferLineStyle = activity.preferences.getString("bufferLineStyleIntValue", "0");
                                        MaterialAlertDialogBuilder builder3 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                                        View dialogLayout3 = activity.getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
                                        builder3.setView(dialogLayout3);
                                        builder3.setTitle("Buffer Style");
                                        SeekBar sb2 = dialogLayout3.findViewById(R.id.simpleSeekBar_line_width_dialog);
                                        sb2.setProgress(AppSettings3.bufferLineWidth);
                                        sb2.setOnSeekBarChangeListener(new SeekBarSetting((byte) 7));
                                        dialogLayout3.findViewById(R.id.textLineStyleHeader_line_width_dialog).setVisibility(View.VISIBLE);
                                        // The shared line-width layout is reused with more
                                        // controls shown than in the TIN dialog: style header and
                                        // spinner, line color header and button, polygon color
                                        // header and button; the 0 passed to setVisibilities
                                        // equals View.VISIBLE.
                                        DialogUtils.setVisibilities(dialogLayout3, R.id.spinner_line_style_line_width_dialog, 0,
                                                R.id.textLineColorHeader_line_width_dialog, 0);
                                        dialogLayout3.findViewById(R.id.button_line_color_line_width_dialog).setVisibility(View.VISIBLE);
                                        Button button_b = dialogLayout3.findViewById(R.id.button_line_color_line_width_dialog);
                                        DialogUtils.setVisibilities(dialogLayout3, R.id.textPolygonColorHeader_line_width_dialog, 0,
                                                R.id.button_polygon_color_line_width_dialog, 0);
                                        Button button_c = dialogLayout3.findViewById(R.id.button_polygon_color_line_width_dialog);
                                        ArrayAdapter<String> dataAdapter22 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, iceCreamFlavors2);
                                        dataAdapter22.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        Spinner spinner_b = (Spinner) dialogLayout3.findViewById(R.id.spinner_line_style_line_width_dialog);
                                        spinner_b.setAdapter(dataAdapter22);
                                        // Stored styles "0", "1" and "2" select the matching
                                        // spinner row; any other string, or null, which
                                        // Objects.equals handles, selects row 3, e.g. "7" gives
                                        // row 3.
                                        if (Objects.equals(AppSettings3.bufferLineStyle, "0")) {
                                            spinner_b.setSelection(0);
                                        } else if (Objects.equals(AppSettings3.bufferLineStyle, "1")) {
                                            spinner_b.setSelection(1);
                                        } else if (Objects.equals(AppSettings3.bufferLineStyle, "2")) {
                                            spinner_b.setSelection(2);
                                        } else {
                                            spinner_b.setSelection(3);
                                        }
                                        button_b.setBackgroundColor(AppSettings3.bufferLineColor);
                                        // Line color clicks go to ColorPickerClickListener code 1
                                        // and polygon color clicks to code 2, each given its own
                                        // button.
                                        button_b.setOnClickListener(new ColorPickerClickListener(activity, button_b, (byte) 1));
                                        button_c.setBackgroundColor(AppSettings3.bufferPolygonColor);
                                        button_c.setOnClickListener(new ColorPickerClickListener(activity, button_c, (byte) 2));
                                        // OK passes the spinner to DialogActionListener3 with code
                                        // 22; Cancel closes through DismissDialogClickListener
                                        // without saving here.
                                        builder3.setPositiveButton(activity.getString(R.string.ok), new DialogActionListener3(activity, spinner_b, (byte) 22));
                                        builder3.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 11));
                                        builder3.show();
                                        return;
                                    }
                                    return;
                                case 1:
                                    // Items 1 to 3 toggle filled, isBufferUnion and
                                    // isBufferKeepSource in turn and refresh after each change.
                                    activity.filled = !activity.filled;
                                    activity.applyPendingActions();
                                    return;
                                case 2:
                                    activity.isBufferUnion = !activity.isBufferUnion;
                                    activity.applyPendingActions();
                                    return;
                                case 3:
                                    activity.isBufferKeepSource = !activity.isBufferKeepSource;
                                    activity.applyPendingActions();
                                    return;
                                default:
                                    return;
                            }
                        default:
                            // Any action without its own case ends here: point display is turned
                            // on, saved under "isShowPointValue", and applyPendingActions runs.
                            dialog.dismiss();
                            AppSettings3.showPoint = true;
                            SharedPreferences.Editor editor4 = activity.preferences.edit();
                            editor4.putBoolean("isShowPointValue", AppSettings3.showPoint);
                            editor4.apply();
                            activity.applyPendingActions();
                            return;
                    }
            }
        }
    }
