/*
 * One listener class handles several dialogs, told apart by kind, and which names the tapped item
 * or button. The export menu either asks the activity to create a file, passing a numeric code and
 * a new name with the format's extension, or opens a second list. Clicks in that second list come
 * back to a new listener of kind 4 or 5, so the dialog chain is carried only by the kind passed
 * on. Both delete branches end by reloading the list from the database.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

/**
 * Dialog buttons and menus of the saved points list. Kind 0 offers the geocoding purchase, 3 is
 * the export menu (menu_array_export_new), 4 the DXF coordinates, 5 the text file coordinates,
 * 8 deletes every point of the active project, 9 deletes the photo of the point pointId.
 */
public final class ListMenuDialogListener implements DialogInterface.OnClickListener {
    public final ListActivity activity;
    /**
     * Only 0, 3, 4, 5 and 9 have their own case; any other kind, 8 included, runs the delete-all
     * branch, so a new kind needs its own case.
     */
    public final byte kind;

    public ListMenuDialogListener(ListActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListActivity activity = this.activity;
        dialog.dismiss();
        switch (kind) {
            case 0:
                activity.billingManager.showGeocodingDialog();
                return;
            case 3:
                // Help needs no data; every export does
                if (which != 7 && !CoordinateFormatter.hasPointData(activity)) {
                    activity.showErrorDialog(activity.getString(R.string.no_point_data_to_export));
                    return;
                }
                switch (which) {
                    case 0:
                        // Each format passes its own code with a name ending in its extension.
                        activity.createFile(1141, FileNameUtils.buildFileName(".kml", new StringBuilder()));
                        return;
                    case 1:
                        activity.createFile(1151, FileNameUtils.buildFileName(".csv", new StringBuilder()));
                        return;
                    case 2:
                        activity.createFile(1161, FileNameUtils.buildFileName(".gpx", new StringBuilder()));
                        return;
                    case 3:
                        // DXF needs a coordinate system first: the new dialog's listener has kind
                        // 4, and the item picked there comes back as which.
                        showChoice(R.string.export_to_dxf, R.array.menu_array_export_crs_spinner_new, (byte) 4);
                        return;
                    case 4:
                        activity.createShapefileZip();
                        return;
                    case 5:
                        activity.createFile(1184, FileNameUtils.buildFileName(".json", new StringBuilder()));
                        return;
                    case 6:
                        showChoice(R.string.export_txt_file, R.array.menu_array_export_txt_format_data, (byte) 5);
                        return;
                    // Item 7 and anything beyond open the help page in the in-app WebView screen;
                    // if that activity cannot be started, an error dialog is shown instead.
                    default:
                        try {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("url", "https://app.example/export_file.html");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            activity.showErrorDialog(activity.getString(R.string.failed_to_open_browser));
                        }
                        return;
                }
            case 4:
                // 0 latitude/longitude 11712, 1 UTM 11711, 2 the active CRS 11710 (on a worker)
                activity.createFile(11712 - which, FileNameUtils.buildFileName(".dxf", new StringBuilder()));
                return;
            case 5:
                // which indexes these names directly, so the text format menu must keep this
                // order: item 2 gives "mgrs", and a fifth item would fall outside the array.
                activity.coordinateFormat = new String[]{"latlong", "utm", "mgrs", "crs"}[which];
                // All text formats share code 6, and the chosen one travels in coordinateFormat.
                activity.createFile(6, FileNameUtils.buildFileName(".txt", new StringBuilder()));
                return;
            case 9:
                // photoPath holds the photo path of the point, as ItemClickHandler read it
                if (activity.photoPath != null) {
                    FileNameUtils.deleteFile(activity.photoPath);
                }
                // The database reference is cleared even when no path was known.
                activity.dbHelper.updateCoordinatePhoto(activity.pointId, null);
                StringFormatter.showToast(activity, R.string.image_deleted, activity, Toast.LENGTH_SHORT);
                activity.loadData();
                return;
            default:
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupPoints(activity);
                }
                // Only rows of the active project are deleted, and deleted counts them, so a
                // project with no points shows reset_failed.
                int deleted = activity.dbHelper.getWritableDatabase().delete("coordinate_table", "PROJECT = ?", new String[]{AppSettings3.activeProject});
                if (deleted > 0) {
                    StringFormatter.showToast(activity, R.string.all_data_reset, activity, Toast.LENGTH_SHORT);
                    // The cached ids are emptied and the adapter notified before loadData refills
                    // the list from the database.
                    activity.ids.clear();
                    activity.adapter.notifyDataSetChanged();
                    activity.loadData();
                } else {
                    StringFormatter.showToast(activity, R.string.reset_failed, activity, Toast.LENGTH_SHORT);
                }
        }
    }

    private void showChoice(int title, int items, byte next) {
        // No dialog is shown once the activity is finishing, since it could no longer host one.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(title));
            builder.setItems(activity.getResources().getStringArray(items), new ListMenuDialogListener(activity, next));
            builder.create().show();
        }
    }
}
