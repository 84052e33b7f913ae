/*
 * Reacts to spinner selections on a contour screen, with the mode byte choosing the behaviour. In
 * mode 0, or any mode other than 1, the chosen position sets the activity's level mode and fills
 * the label, input and hint views with matching text and a starting value. Users without the
 * contour purchase are sent back to position 0. In mode 1, the selected project's description is
 * loaded into the input field, and the project's coordinate rows and contour-database feature rows
 * are counted into the label and hint views.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

public final class ContourSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * Selects the branch in onItemSelected: 1 shows project details, and every other value runs
     * the level-mode handling.
     */
    public final byte mode;
    public final ContourActivity activity;
    public final TextView labelView;
    public final TextView hintView;
    public final Spinner projectSpinner;
    public final EditText descriptionField;

    /**
     * Always builds a mode-1 listener, the project-details variant; its parameter order differs
     * from the six-argument constructor.
     */
    public ContourSpinnerListener(final ContourActivity activity, final Spinner projectSpinner, final EditText descriptionField, final TextView labelView, final TextView hintView) {
        this.mode = 1;
        this.activity = activity;
        this.projectSpinner = projectSpinner;
        this.descriptionField = descriptionField;
        this.labelView = labelView;
        this.hintView = hintView;
    }

    private void ignoreSelectionC(final AdapterView adapterView) {
    }

    private void ignoreSelectionB(final AdapterView adapterView) {
    }

    private void ignoreSelectionA(final AdapterView adapterView) {
    }

    /**
     * Takes the mode explicitly, so callers can also build the level-mode variant, which is 0 or
     * any value other than 1.
     */
    public ContourSpinnerListener(final ContourActivity activity, final TextView labelView, final EditText descriptionField, final TextView hintView, final Spinner projectSpinner, final byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.labelView = labelView;
        this.descriptionField = descriptionField;
        this.hintView = hintView;
        this.projectSpinner = projectSpinner;
    }

    @Override
    public final void onNothingSelected(final AdapterView adapterView) {
        // Every case falls through to an empty end, so clearing the selection changes nothing in
        // any mode.
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            default:
        }
    }

    @Override
    public final void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
        final byte mode = this.mode;
        final ContourActivity activity = this.activity;
        final TextView descriptionField = this.descriptionField;
        final TextView labelView = this.labelView;
        final TextView hintView = this.hintView;
        final Spinner projectSpinner = this.projectSpinner;
        // The default and case 0 branches run the same position handling; only mode 1 takes the
        // project path.
        switch (mode) {
        default: {
            switch (position) {
                // Auto mode needs no purchase: the input becomes the number of contours to
                // generate, starting at 10.
                case 0: {
                    activity.levelMode = "levelModeAuto";
                    labelView.setText(activity.getString(R.string.number_of_contour_to_generated));
                    descriptionField.setText("10");
                    descriptionField.setHint(activity.getString(R.string.number_of_contour));
                    hintView.setText(activity.getString(R.string.auto_contour_hints));
                    return;
                }
                case 1: {
                    // Without the purchase, the premium dialog is shown and the spinner is moved
                    // back to position 0, and this call returns before touching levelMode or the
                    // views.
                    if (!AppSettings3.contourPurchased) {
                        activity.showPremiumDialog();
                        projectSpinner.setSelection(0);
                        return;
                    }
                    activity.levelMode = "levelModeCustom";
                    // The starting elevation follows the unit chosen in settings: 800 for meters,
                    // or 2624 for feet, which is 800 m converted (800 × 3.28084 ≈ 2624.7) and
                    // truncated.
                    if (AppSettings3.elevationMetric) {
                        labelView.setText(activity.getString(R.string.desired_contour_elevation) + " (meter)");
                        descriptionField.setText("800");
                    }
                    else {
                        labelView.setText(activity.getString(R.string.desired_contour_elevation) + " (feet)");
                        descriptionField.setText("2624");
                    }
                    descriptionField.setHint(activity.getString(R.string.contour_elevation));
                    hintView.setText(activity.getString(R.string.desired_contour_hints));
                    return;
                }
                case 2: {
                    if (!AppSettings3.contourPurchased) {
                        activity.showPremiumDialog();
                        projectSpinner.setSelection(0);
                        return;
                    }
                    // Interval mode starts at 50 in either unit; only the label's unit suffix
                    // follows elevationMetric.
                    activity.levelMode = "levelInterval";
                    if (AppSettings3.elevationMetric) {
                        labelView.setText(activity.getString(R.string.contour_interval) + " (meter)");
                    }
                    else {
                        labelView.setText(activity.getString(R.string.contour_interval) + " (feet)");
                    }
                    descriptionField.setText("50");
                    descriptionField.setHint(activity.getString(R.string.contour_interval));
                    hintView.setText(activity.getString(R.string.interval_contour_hints));
                    return;
                }
                // Positions above 2 match no case and leave everything as it was.
                default: {}
            }
            break;
        }
        case 0: {
            switch (position) {
                case 0: {
                    activity.levelMode = "levelModeAuto";
                    labelView.setText(activity.getString(R.string.number_of_contour_to_generated));
                    descriptionField.setText("10");
                    descriptionField.setHint(activity.getString(R.string.number_of_contour));
                    hintView.setText(activity.getString(R.string.auto_contour_hints));
                    return;
                }
                case 1: {
                    if (!AppSettings3.contourPurchased) {
                        activity.showPremiumDialog();
                        projectSpinner.setSelection(0);
                        return;
                    }
                    activity.levelMode = "levelModeCustom";
                    if (AppSettings3.elevationMetric) {
                        labelView.setText(activity.getString(R.string.desired_contour_elevation) + " (meter)");
                        descriptionField.setText("800");
                    }
                    else {
                        labelView.setText(activity.getString(R.string.desired_contour_elevation) + " (feet)");
                        descriptionField.setText("2624");
                    }
                    descriptionField.setHint(activity.getString(R.string.contour_elevation));
                    hintView.setText(activity.getString(R.string.desired_contour_hints));
                    return;
                }
                case 2: {
                    if (!AppSettings3.contourPurchased) {
                        activity.showPremiumDialog();
                        projectSpinner.setSelection(0);
                        return;
                    }
                    activity.levelMode = "levelInterval";
                    if (AppSettings3.elevationMetric) {
                        labelView.setText(activity.getString(R.string.contour_interval) + " (meter)");
                    }
                    else {
                        labelView.setText(activity.getString(R.string.contour_interval) + " (feet)");
                    }
                    descriptionField.setText("50");
                    descriptionField.setHint(activity.getString(R.string.contour_interval));
                    hintView.setText(activity.getString(R.string.interval_contour_hints));
                    return;
                }
                default: {}
            }
            break;
        }
        case 1: {
            // The spinner's current item, not the position argument, names the project, and its
            // string form is the key for all three queries below.
            final String projectName = projectSpinner.getSelectedItem().toString();
            try {
                // The placeholder entry gets the default description text instead of a database
                // lookup, but its row counts are still queried under the same name.
                if (projectName.equalsIgnoreCase("no_project")) {
                    descriptionField.setText(activity.getString(R.string.default_project_desc));
                }
                else {
                    final Cursor projectCursor = activity.projectDb.queryProjectByName(projectName);
                    if (projectCursor.getCount() != 0) {
                        // If several rows match the name, each one overwrites the field, so the
                        // last row's description stays shown; column 2 holds it, and null maps to
                        // the no-description text.
                        while (projectCursor.moveToNext()) {
                            final String description = projectCursor.getString(2);
                            if (description == null) {
                                descriptionField.setText(activity.getString(R.string.no_description));
                            }
                            else {
                                descriptionField.setText(description);
                            }
                        }
                    }
                    projectCursor.close();
                }
                final Cursor recordCursor = activity.projectDb.queryCoordinatesByProjectId(projectName);
                // Rows are counted by stepping through the cursor; with no rows the count stays 0,
                // and five coordinate rows give 5 in the label view.
                int count = 0;
                if (recordCursor.getCount() != 0) {
                    while (recordCursor.moveToNext()) {
                        ++count;
                    }
                }
                recordCursor.close();
                // Features come from the contour database rather than the project database, and
                // their count goes to the hint view.
                final Cursor featureCursor = activity.contourDb.queryRoute3dByProjectId(projectName);
                int count2 = 0;
                if (featureCursor.getCount() != 0) {
                    while (featureCursor.moveToNext()) {
                        ++count2;
                    }
                }
                featureCursor.close();
                labelView.setText(String.valueOf(count));
                hintView.setText(String.valueOf(count2));
            }
            catch (Exception e) {
                // Any failure in the lookups is shown as a short toast; views already set before
                // the failure keep their new text.
                Toast.makeText(activity, "Error: " + e, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        }
    }
}
