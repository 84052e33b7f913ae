/*
 * Dialog click handler on the measure screen that moves the map to a marker chosen by note (mode
 * 0) or by name (any other mode). When the activity is tilted, it reads the spinner choice, looks
 * up matching rows in the coordinates database and moves the camera for each row whose second
 * column holds a "lat,lon" string. Otherwise it passes the typed text to zoomToSearch. Both paths
 * dismiss the dialog first.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

public final class MeasureDialogClickListener3 implements DialogInterface.OnClickListener {
   public final EditText textInput;
   public final Spinner spinner;
   public final measureActivity activity;
   /**
    * 0 searches by note; any other value searches by name.
    */
   public final byte mode;

   public MeasureDialogClickListener3(measureActivity activity, Spinner spinner, EditText textInput, byte mode) {
      this.mode = mode;
      this.activity = activity;
      this.spinner = spinner;
      this.textInput = textInput;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      measureActivity activity = this.activity;
      Spinner spinner;
      double latitude;
      double longitude;
      Cursor cursor;
      EditText textInput;
      switch(this.mode) {
         case 0:
            dialog.dismiss();
            // isTilted selects the spinner lookup; otherwise the typed text is searched.
            if (activity.isTilted) {
               spinner = this.spinner;
               String note = spinner.getSelectedItem().toString();
               // The placeholder entry means nothing was chosen, so only a toast is shown and no
               // query runs.
               if (note.equals(activity.getString(R.string.select_marker_note))) {
                  //String for empty marker note
                  ToastUtils.showToast(activity, R.string.no_note_label_is_selected, activity, Toast.LENGTH_SHORT);
               } else {
                  // The note is bound as a selection argument rather than concatenated into the
                  // SQL text.
                  cursor = activity.dbHelper.getWritableDatabase().rawQuery("select * from " + "coordinate_table" + " where " + "NOTE" + " = ?", new String[]{note});
                  if (cursor.getCount() != 0) {
                     // These start at 0,0 and carry over between rows, so a row that fails both
                     // parses moves the camera to the previous row's point, or to 0,0 if it is the
                     // first row.
                     latitude = 0.0;
                     longitude = 0.0;

                     while(cursor.moveToNext()) {
                        if (cursor.getString(1) != null) {
                           // Column 1 holds "lat,lon"; e.g. "12.5,-3.25" gives latitude 12.5 and
                           // longitude -3.25.
                           String[] parts = cursor.getString(1).split(",");

                           try {
                              latitude = Double.parseDouble(parts[0]);
                              longitude = Double.parseDouble(parts[1]);
                           } catch (NumberFormatException e) {
                              // A failed plain parse gets one retry after
                              // CoordinateFormatter.normalizeNumber rewrites each part.
                              try {
                                 latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[0]));
                                 longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[1]));
                              } catch (NumberFormatException ignored) {
                                 // keep the previous coordinates
                              }
                           }

                           // The camera moves once per matching row, so with several matches it
                           // ends at the last one.
                           activity.moveCameraTo(latitude, longitude);
                        }
                     }
                  }
               }
            } else {
               textInput = this.textInput;
               String query = textInput.getText().toString();
               // isMarkerVisible is true only while zoomToSearch runs and is cleared right after.
               activity.isMarkerVisible = true;
               // searchByNote is set before zoomToSearch runs: true here for notes, false in the
               // name branch.
               activity.searchByNote = true;
               activity.zoomToSearch(query);
               activity.isMarkerVisible = false;
            }
            break;
         default:
            dialog.dismiss();
            if (activity.isTilted) {
               spinner = this.spinner;
               String markerName = spinner.getSelectedItem().toString();
               // Same placeholder check as the note branch, made against the name prompt.
               if (markerName.equals(activity.getString(R.string.select_marker_name))) {
                  //String for empty marker name
                  ToastUtils.showToast(activity, R.string.no_marker_is_selected, activity, Toast.LENGTH_SHORT);
               } else {
                  // Rows come from queryCoordinatesByName instead of a raw query; the parsing and
                  // camera moves repeat the note branch.
                  cursor = activity.dbHelper.queryCoordinatesByName(markerName);
                  if (cursor.getCount() != 0) {
                     latitude = 0.0;
                     longitude = 0.0;

                     while(cursor.moveToNext()) {
                        if (cursor.getString(1) != null) {
                           String[] parts = cursor.getString(1).split(",");

                           try {
                              latitude = Double.parseDouble(parts[0]);
                              longitude = Double.parseDouble(parts[1]);
                           } catch (NumberFormatException e) {
                              try {
                                 latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[0]));
                                 longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[1]));
                              } catch (NumberFormatException ignored) {
                                 // keep the previous coordinates
                              }
                           }

                           activity.moveCameraTo(latitude, longitude);
                        }
                     }
                  }
               }
            } else {
               textInput = this.textInput;
               String query = textInput.getText().toString();
               activity.isMarkerVisible = true;
               activity.searchByNote = false;
               activity.zoomToSearch(query);
               activity.isMarkerVisible = false;
            }
      }

   }
}
