/*
 * Handles clicks from the marker detail screen, with one instance per button and the constructor's
 * mode byte choosing the action. Photo modes store a target number on the activity and open its
 * add-photo dialog. Mode 4 reads the marker's row through the database helper and hands a text
 * summary to a share chooser. Modes 5 and 6 open note and address dialogs whose buttons are
 * handled by other listeners. Any other mode opens a colour picker whose callback writes the
 * choice back to the activity, the database and the colour button.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.R;

//action listener for buttons in marker detail
public final class MarkerActionListener implements View.OnClickListener {

    public final MarkerDetailActivity activity;
    /**
     * Selects the branch in onClick: 0 through 6 are handled explicitly, and every other value,
     * including negatives, opens the colour picker.
     */
    public final byte mode;

    public MarkerActionListener(MarkerDetailActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode)
        {
            // Each photo mode stores its target on the activity before opening the shared
            // add-photo dialog; modes 0 and 1 both store 1, while 2 and 3 store their own number.
            case 0:
                activity.photoTarget = 1;
                activity.showAddPhotoDialog();
                break;
            case 1:
                activity.photoTarget = 1;
                activity.showAddPhotoDialog();
                break;
            case 2:
                activity.photoTarget = 2;
                activity.showAddPhotoDialog();
                break;
            case 3:
                activity.photoTarget = 3;
                activity.showAddPhotoDialog();
                break;
            case 4:
                // share the marker's details as plain text
                if (activity.markerId != null) {

                    // Looks up the marker's row by id; an empty result closes the cursor and
                    // returns without sharing anything.
                    Cursor res = activity.databaseHelper.queryCoordinateById(activity.markerId);
                    if (res.getCount() == 0) {
                        res.close();
                        return;
                    }

                    StringBuilder sb = new StringBuilder();
                    // Each returned row adds one block of lines. The heading is column 12 when the
                    // activity has a project name, otherwise "ID: " plus column 0.
                    while (res.moveToNext()) {
                        if (activity.projectName != null) {
                            sb.append(res.getString(12)).append("\n");
                        } else {
                            sb.append("ID: ").append(res.getString(0)).append("\n");
                        }
                        sb.append("LatLong: ").append(res.getString(1)).append("\n");
                        sb.append("DMS: ").append(res.getString(2)).append("\n");
                        sb.append("UTM: ").append(res.getString(3)).append("\n");
                        sb.append("MGRS: ").append(res.getString(4)).append("\n");
                        // The coordinate from column 10 is prefixed with the activity's crs value.
                        sb.append(activity.crs).append(" ").append(res.getString(10)).append("\n");
                        if (res.getString(11) != null) {
                            // Accuracy is stored as text; it is parsed and reformatted with a
                            // trailing " m", and a value that fails to parse is left out rather
                            // than stopping the share.
                            try {
                                double accuracyDbl = Double.parseDouble(res.getString(11));
                                sb.append("Accuracy: ").append(CoordinateFormatter.formatNumber(accuracyDbl)).append(" m\n");
                            } catch (Exception ignored) {}
                        }
                        // Elevation, note and address lines appear only when their column is not
                        // null; column 6 is appended afterwards with no label.
                        if (res.getString(7) != null) {
                            sb.append("Elevation: ").append(res.getString(7)).append("\n");
                        }
                        if (res.getString(5) != null) {
                            sb.append("Note: ").append(res.getString(5)).append("\n");
                        }
                        if (res.getString(8) != null) {
                            sb.append("Address: ").append(res.getString(8)).append("\n");
                        }
                        sb.append(res.getString(6)).append("\n");
                        if (activity.image1Path != null) {
                            sb.append("Photo: ").append(activity.image1Path).append("\n");
                        }
                        // The map link is built from the activity's latLong field, not from the
                        // cursor's column 1.
                        sb.append("URL: https://www.google.com/maps/place/").append(activity.latLong).append("\n");
                    }

                    // The cursor is closed before the chooser starts, on this path as well as on
                    // the empty-result path above.
                    res.close();

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT,  activity.getString(R.string.coordinates));
                    sendIntent.putExtra(Intent.EXTRA_TEXT,  sb.toString());
                    activity.startActivity(Intent.createChooser(sendIntent,  activity.getString(R.string.share_via)));

                } else {
                    Toast.makeText(activity, "Error: id is null.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5: {
                // Id and note are read once here, so the save listener gets the id as it was when
                // the dialog opened; an existing note pre-fills the text field.
                String id =  activity.markerId;
                String note =  activity.note;
                // No dialog is shown once the activity is finishing.
                if (activity.isFinishing() == false) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.update_note, null);
                    builder.setView(dialogView);
                    EditText note_ed_text = (EditText) dialogView
                            .findViewById(R.id.editTextNote);
                    if (note != null) {
                        note_ed_text.setText(note);
                    }
                    builder.setTitle(activity.getString(R.string.create_edit_note));
                    // Saving is handed to NoteSaveListener, which receives the EditText itself and
                    // the marker id.
                    builder.setPositiveButton(activity.getString(R.string.save), new NoteSaveListener(activity, note_ed_text, id, (byte) 0));
                    builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 15));
                    builder.show();
                }
                break;
            }
            case 6:
                // An address that is non-null and non-empty goes straight to the edit dialog;
                // otherwise a list of add-address options is shown, with the choice handled by
                // MarkerDetailDialogListener in mode 2.
                if (activity.address != null && !activity.address.equals("") && !activity.address.isEmpty()) {
                    activity.showEditAddressDialog( activity.markerId,  activity.address);
                } else {
                    if (activity.isFinishing() == false) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        String[] array = activity.getResources().getStringArray(R.array.menu_array_add_address);
                        builder.setTitle( activity.getString(R.string.add_address));
                        builder.setItems(array, new MarkerDetailDialogListener(activity, (byte)2));
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                break;
            default:
                // The current marker colour is split into alpha, red, green and blue, each 0 to
                // 255, to seed the picker; for opaque red that gives 255, 255, 0, 0.
                int color =  activity.markerColor;
                int a = Color.alpha(color);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                ColorPickerDialog colorCodePicker = new ColorPickerDialog( activity, a, r, g, b);
                colorCodePicker.show();
                colorCodePicker.autoClose = true;
                // The picked colour is stored as the signed decimal of the colour int: opaque red
                // 0xFFFF0000 becomes "-65536".
                colorCodePicker.colorCallback = chosen -> {
                    // On a choice, the in-memory colour, its text form and the database row are
                    // updated together, AppSettings3.reloadMapRequested is set, and the button
                    // repaints in the new colour.
                    activity.markerColor = chosen;
                    activity.colorValueText = String.valueOf(chosen);
                    activity.databaseHelper.updateCoordinateColor(activity.markerId, activity.colorValueText);
                    Toast.makeText(activity, activity.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
                    AppSettings3.reloadMapRequested = true;
                    activity.colorButton.setBackgroundColor(chosen);
                };
                break;
        }
    }
}
