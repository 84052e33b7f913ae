/*
 * Handles clicks on a route detail screen, with the action given at construction picking one of
 * three behaviours. Action 0 shows a chooser for adding a photo. Action 1 reads the route's rows
 * from the activity's database helper and shares them as plain text. Any other action opens a
 * dialog for editing the route's note. All the dialog branches check that the activity is not
 * finishing before they build anything.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;

public final class RouteDetailClickListener implements View.OnClickListener {
    /**
     * 0 opens the photo chooser and 1 shares the route, while any other value opens the note
     * editor.
     */
    public final byte action;
    public final RouteDetailActivity activity;
    
    public RouteDetailClickListener(RouteDetailActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        switch(action) {
            case 0:
                // No dialog is shown for an activity that is already finishing.
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    String[] uploadImage = activity.getResources().getStringArray(R.array.menu_array_add_photo);

                    builder.setTitle(activity.getString(R.string.edit_add_photo));
                    builder.setItems(uploadImage, new ItemClickListener(this, (byte) 2));

                    AlertDialog alert = builder.create();
                    alert.show();
                }
                return;
            case 1:
                String id = activity.routeId;
                // A null route id means there is nothing to query, so the user sees an error
                // dialog instead.
                if (id != null) {
                    Cursor cursor = activity.databaseHelper.queryRouteById(id);
                    // An empty result shares nothing, but the cursor is still closed below.
                    if (cursor.getCount() != 0) {
                        StringBuilder coordinates = new StringBuilder();

                        // Each row adds one text block from columns 0, 1, 3 and 4, with column 2
                        // left out. For example, a row (7, "12 m", _, "ok", "gate") becomes "ID:
                        // 7\nMeasure: 12 m\nResult: ok\nNote: gate\n".
                        while (cursor.moveToNext()) {
                            coordinates
                                    .append("ID: ")
                                    .append(cursor.getString(0))
                                    .append("\n");

                            coordinates
                                    .append("Measure: ")
                                    .append(cursor.getString(1))
                                    .append("\nResult: ")
                                    .append(cursor.getString(3))
                                    .append("\nNote: ")
                                    .append(cursor.getString(4))
                                    .append("\n");

                            // The photo line comes from the activity rather than from the row, so
                            // the same URL is added after every row.
                            if (activity.imageUrl != null) {
                                coordinates
                                        .append("Photo: ")
                                        .append(activity.imageUrl)
                                        .append("\n");
                            }
                        }

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.coordinates));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, coordinates.toString());
                        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_via)));
                    }
                    // The cursor is closed whether or not any rows were found.
                    cursor.close();
                } else {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        alertDialogBuilder.setTitle("Error");
                        alertDialogBuilder.setMessage("Failed to read data.");
                        StringFormatter2.showWithButton(alertDialogBuilder, "OK", null);
                    }
                }
                return;
            default:
                // The route id and note are read at click time, so the dialog shows the values the
                // activity holds right now.
                String routeId = activity.routeId;
                String noteValue = activity.noteValue;
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.update_note, null);
                    builder.setView(dialogView);

                    final EditText editTextNote = dialogView.findViewById(R.id.editTextNote);

                    // A null note leaves the text field empty instead of filling it with text.
                    if (noteValue != null) {
                        editTextNote.setText(noteValue);
                    }

                    builder.setTitle(activity.getString(R.string.create_edit_note));
                    // The save listener receives the route id and the EditText itself, so the note
                    // is read from the field on click.
                    builder.setPositiveButton(activity.getString(R.string.save), new DeleteByNameListener(activity, editTextNote, routeId, (byte) 28));
                    builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 14));

                    AlertDialog alert = builder.create();
                    alert.show();
                }
        }
    }
}
