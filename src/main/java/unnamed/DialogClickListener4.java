/*
 * Handles dialog clicks for several screens, with id choosing the action. The target, first and
 * second fields are cast to the activity and to the widgets or values that the case needs. Case 0
 * runs a cut-and-fill report on the TIN screen, and case 1 acts on a list choice for a map object.
 * Case 2 saves the map display toggles, case 3 saves the spline settings, case 4 deletes records
 * by name and case 5 switches the active project. Each handled id dismisses the dialog and then
 * updates activity fields, preferences or the shared AppSettings3 values.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.TargetCompassMap;
import info.evdeza.utmgeomap.measureActivity;

public final class DialogClickListener4 implements DialogInterface.OnClickListener {
    public final byte id;
    public final Object target;
    public final Object first;
    public final Object second;

    /**
     * Fixes id 3 and stores the length field in second and the vertex-count field in first,
     * matching the way case 3 reads them.
     */
    public DialogClickListener4(measureActivity activity, EditText second, EditText first) {
        this.id = 3;
        this.target = activity;
        this.second = second;
        this.first = first;
    }

    /**
     * The caller must pass target, first and second of the types that the chosen case casts them
     * to, or onClick throws ClassCastException.
     */
    public DialogClickListener4(Object target, Object first, Object second, byte id) {
        this.id = id;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;
        Object second = this.second;
        Object first = this.first;
        switch(this.id) {
            case 0: {
                EditText input = (EditText)second;
                dialog.dismiss();
                TINActivity activity = (TINActivity)target;
                double elevation;
                // When useComparisonSurface is false, compute cut and fill against one reference elevation.
                // Otherwise, compare against a surface imported from importUri.
                if(!activity.useComparisonSurface) {
                    // A ticked box uses the surface's average elevation as the reference and
                    // passes true; a NaN average is reported as an error instead.
                    if(((CheckBox)first).isChecked()) {
                        if(!Double.isNaN(elevation = activity.averageElevation())) {
                            activity.showCutAndFillReport(elevation, true);
                        } else {
                            activity.showMessage(activity.getString(R.string.error));
                        }
                    } else if(input.getText().length() != 0) {
                        try {
                            // A comma decimal separator is accepted, so "12,5" is parsed as 12.5;
                            // any parse failure shows the generic error.
                            activity.showCutAndFillReport(Double.parseDouble(input.getText().toString().trim().replace(',', '.')), false);
                        } catch (Exception e) {
                            activity.showMessage(activity.getString(R.string.error));
                        }
                    } else {
                        activity.showMessage(activity.getString(R.string.input_data_is_empty));
                    }
                } else {
                    Uri uri;
                    if((uri = activity.importUri) != null) {
                        // A chosen comparison file without a loaded surface only shows no_data,
                        // and no task starts.
                        if(activity.tinSurface == null) {
                            ToastUtils.showToast(activity, R.string.no_data, activity, Toast.LENGTH_SHORT);
                        } else {
                            // These fields are read on the UI thread and handed to CutFillTask, so
                            // the task works from the values captured at click time.
                            boolean comparisonLoaded = activity.comparisonLoaded;
                            String comparisonName = activity.comparisonName;
                            String inputFormat = activity.inputFormat;
                            String displayName = CoordinateFormatter.displayName(activity.getContentResolver(), uri);
                            // Resets the shared cancel flag from any earlier run before the new
                            // cancelable task starts.
                            activity.cancelled.set(false);
                            activity.showCancelableProgress(activity.getString(R.string.reading_comparison_surface));

                            try {
                                activity.backgroundExecutor.execute(new CutFillTask(activity, uri, comparisonLoaded, comparisonName, inputFormat, displayName));
                            } catch (Exception e) {
                                activity.dismissProgressAlert();
                                activity.showMessage("Error: " + e);
                            }
                        }
                    } else {
                        activity.showMessage(activity.getString(R.string.input_data_is_empty));
                    }
                }
                return;
            }
            case 1: {
                String name = (String)first;
                TargetCompassMap map = (TargetCompassMap)target;
                dialog.dismiss();
                // which is the chosen list item: 0 opens route details for name, 1 asks for an
                // export format and 2 asks for delete confirmation; any other item does nothing.
                switch (which) {
                    case 0: {
                        Intent intent = new Intent(map, RouteDetailActivity.class);
                        intent.putExtra("1", name);
                        map.startActivity(intent);
                        break;
                    }
                    case 1: {
                        String fileName = (String)second;
                        float[] matrix = TargetCompassMap.rotationMatrix;
                        // The isFinishing checks keep a new dialog from opening on an activity
                        // that is closing.
                        if(!map.isFinishing()) {
                            map.pendingFileName = name;
                            String[] formats = {"KML", "DXF"};
                            AlertDialog.Builder builder = new AlertDialog.Builder(map);
                            builder.setTitle(map.getString(R.string.select_file_format));
                            builder.setItems(formats, new ExportDialogClickListener(map, fileName, (byte)0));
                            DialogUtils.showDialog(builder, true);
                        }
                        break;
                    }
                    case 2: {
                        if(!map.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(map, R.style.RedButtonDialogTheme);
                            builder.setTitle(map.getString(R.string.confirmation));
                            builder.setMessage(map.getString(R.string.are_you_sure_to_permanently_delete_this_object));
                            builder.setPositiveButton(map.getString(R.string.yes), new DialogClickListener2(this, (byte)27));
                            builder.setNegativeButton(map.getString(R.string.cancel), new DismissDialogClickListener((byte)25));
                            builder.show();
                        }
                        break;
                    }
                    default:
                }
                return;
            }
            case 2: {
                dialog.dismiss();
                TargetCompassMap map = (TargetCompassMap)target;
                map.isAutoTilt = ((CheckBox)first).isChecked();
                if(map.isScreenAlwaysOn = ((CheckBox)second).isChecked()) {
                    // 128 is the keep-screen-on window flag; clearing it lets the screen sleep
                    // again.
                    map.getWindow().addFlags(128);
                    Toast.makeText(map, map.getString(R.string.screen_always_on), Toast.LENGTH_SHORT).show();
                } else {
                    map.getWindow().clearFlags(128);
                }

                SharedPreferences.Editor editor;
                (editor = map.prefs.edit()).putBoolean("isAlwaysScreenOnValue", map.isScreenAlwaysOn);
                editor.putBoolean("isTiltMapsAutomaticallyValue", map.isAutoTilt);
                editor.apply();
                return;
            }
            case 3: {
                EditText numberInput = (EditText)first;
                measureActivity activity = (measureActivity)target;
                dialog.dismiss();
                EditText lengthInput = (EditText)second;
                // Proceeds if at least one field has text; an empty field then fails its own parse
                // and ends in the error toast.
                if(lengthInput.getText().length() != 0 || numberInput.getText().length() != 0) {
                    try {
                        // splineVertexLength is assigned before the integer parse, so if that parse
                        // fails, the new length stays in memory but is not saved.
                        AppSettings3.splineVertexLength = Float.parseFloat(lengthInput.getText().toString());
                        AppSettings3.splineVertexNumber = Integer.parseInt(numberInput.getText().toString());
                        SharedPreferences.Editor editor;
                        (editor = activity.prefs.edit()).putFloat("sfactorSplineValue", AppSettings3.splineFactor);
                        editor.putFloat("vertexLengthSplineValue", AppSettings3.splineVertexLength);
                        editor.putInt("vertexNumberSplineValue", AppSettings3.splineVertexNumber);
                        editor.apply();
                        // The measurement is refreshed only after both parses succeed and the
                        // values are saved.
                        activity.refreshMeasurement();
                        return;
                    } catch (Exception e) {
                        Toast.makeText(activity, activity.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Reached only when both fields are empty; nothing is parsed or saved.
                Toast.makeText(activity, activity.getString(R.string.some_parameters_is_empty), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
            case 4: {
                dialog.dismiss();
                boolean withPoints = ((CheckBox)first).isChecked();
                String name = ((EditText)second).getText().toString();
                measureActivity activity = (measureActivity)target;
                // Linear rows are always deleted by name, while point rows are deleted only when
                // the box is ticked; otherwise their count is 0.
                int linearCount = activity.databaseHelper.deleteRoute3dByName(name);
                int pointCount = withPoints ? activity.dbHelper.deleteCoordinateByName(name) : 0;
                // Any positive total counts as success: for example, 2 linear rows and 0 point
                // rows shows a message and resets the screen, while a total of 0 reports failure.
                if(linearCount + pointCount > 0) {
                    if(withPoints) {
                        Toast.makeText(activity, linearCount + " Linear data and " + pointCount + " Points data deleted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, linearCount + " Linear data deleted", Toast.LENGTH_SHORT).show();
                    }

                    activity.resetState();
                    return;
                }

                Toast.makeText(activity, "Delete failed: No data found.", Toast.LENGTH_SHORT).show();
                return;
            }
            case 5: {
                dialog.dismiss();
                // The spinner choice becomes the active project both in AppSettings3 and in
                // preferences, through the editor passed in as second.
                String project = AppSettings3.activeProject = ((Spinner)first).getSelectedItem().toString();
                SharedPreferences.Editor editor = (SharedPreferences.Editor)second;
                editor.putString("currentActiveProjectValue", project);
                editor.apply();
                measureActivity activity = (measureActivity)target;
                Toast.makeText(activity, activity.getString(R.string.current_active_project_is) + AppSettings3.activeProject, Toast.LENGTH_SHORT).show();
                // The screen state is reset and the project list is reloaded so that both reflect
                // the new project.
                activity.resetState();
                activity.refreshProjects();
                return;
            }
        }
    }
}
