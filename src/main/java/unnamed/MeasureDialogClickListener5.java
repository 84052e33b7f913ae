/*
 * Handles a choice from an item dialog on the measure screen: both branches first dismiss that
 * dialog, and for the first item they open the create-buffer menu, whose ActionClickListener
 * carries byte 11 in mode 0 or byte 10 in any other mode. Only mode 0 reacts to the second item,
 * switching the activity to polygon geometry and then either asking to save pending points or
 * opening the overlay dialog for the layer.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.maps.model.BitmapDescriptor;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

public final class MeasureDialogClickListener5 implements DialogInterface.OnClickListener
{
    /**
     * Selects the branch of onClick, and 0 is the only value with its own case.
     */
    public final byte mode;
    public final measureActivity activity;
    /**
     * Holds the layer name given to the constructor, which is passed on to each
     * ActionClickListener and to showOverlayDialog.
     */
    public final String featureId;
    public final String label;

    public MeasureDialogClickListener5(final measureActivity activity, final String layerName, final String label, final byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.featureId = layerName;
        this.label = label;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final byte mode = this.mode;
        final String label = this.label;
        final String layerName = this.featureId;
        final measureActivity activity = this.activity;
        switch (mode) {
            default: {
                final BitmapDescriptor markerIcon = measureActivity.markerIcon;
                dialog.dismiss();
                // isFinishing() is checked so that no new dialog is shown on an activity that is
                // closing; in this mode, item indices other than 0 just close the dialog.
                if (which == 0 && !activity.isFinishing()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    final String[] stringArray = activity.getResources().getStringArray(R.array.menu_array_create_buffer_dialog);
                    builder.setTitle(activity.getString(R.string.create_buffer));
                    builder.setItems(stringArray, new ActionClickListener(activity, layerName, label, (byte)10));
                    builder.create().show();
                    break;
                }
                break;
            }
            case 0: {
                final BitmapDescriptor markerIcon2 = measureActivity.markerIcon;
                dialog.dismiss();
                if (which == 0) {
                    if (!activity.isFinishing()) {
                        final AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                        final String[] stringArray2 = activity.getResources().getStringArray(R.array.menu_array_create_buffer_dialog);
                        builder2.setTitle(activity.getString(R.string.create_buffer));
                        builder2.setItems(stringArray2, new ActionClickListener(activity, layerName, label, (byte)11));
                        builder2.create().show();
                    }
                }
                else if (which == 1) {
                    // The geometry type is set before pointStack is checked, so it is already
                    // POLYGON whether the save prompt or the overlay dialog follows; indices above
                    // 1 do nothing beyond the dismissal.
                    activity.geometryType = "POLYGON";
                    // Unsaved points in pointStack trigger a save prompt first. Yes goes to mode
                    // 13, No to mode 12, Cancel to CancelClickListener6.
                    if (!activity.pointStack.isEmpty()) {
                        if (!activity.isFinishing()) {
                            final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            final String string = activity.getString(R.string.we_found_data_that_hasnt_been_saved_yet_save_it_now);
                            dialogBuilder.setMessage(string);
                            // The prompt is not cancelable, so the user must pick one of the three
                            // buttons rather than tapping outside it.
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.setPositiveButton(activity.getString(R.string.yes), new ActionClickListener(activity, layerName, (byte)13));
                            dialogBuilder.setNegativeButton(activity.getString(R.string.no), new ActionClickListener(activity, layerName, (byte)12));
                            dialogBuilder.setNeutralButton(activity.getString(R.string.cancel), new CancelClickListener6((byte)10));
                            dialogBuilder.show();
                        }
                    }
                    else {
                        // With no pending points, the overlay dialog opens straight away for this
                        // layer.
                        activity.showOverlayDialog(layerName);
                    }
                }
                break;
            }
        }
    }
}
