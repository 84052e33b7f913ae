/*
 * Handles item selection for three spinners on the gridding screen using one listener type, with
 * behaviour fixed by the constructor used. For a data-source pick it records the point mode on the
 * activity, copies the chosen bounding corners into the activity's grid fields, and refreshes the
 * extent labels and spacing field. For a level-mode pick it records the level mode and fills in a
 * default value, unit label and hints, with two modes gated on a purchase flag. For a project pick
 * it shows the project's description and counts its coordinate and route rows from two databases.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.R;

/**
 * Shared selection listener for the gridding screen's spinners; {@code kind} selects the spinner
 * (0: data source, 1: contour level mode, 2: project).
 */
public final class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * Fixed at construction and read on every selection; 0 and 1 have their own cases, and any
     * other value, including 2, runs the project branch.
     */
    public final byte kind;
    public final GriddingActivity activity;
    /**
     * Receives the default spacing, contour count, elevation or interval for the first two
     * spinners, and the project description for the project spinner.
     */
    public final EditText valueField;
    /**
     * Shows the first extent label or the level-mode prompt, and for the project spinner the
     * number of coordinate rows.
     */
    public final TextView primaryText;
    /**
     * Shows the second extent label or the hint text, and for the project spinner the number of
     * route rows.
     */
    public final TextView secondaryText;
    /**
     * Reset to its first entry when a pick is refused, and read for the selected name in the
     * project branch.
     */
    public final Spinner spinner;

    /**
     * Data-source constructor. The three constructors differ only in parameter order, so the order
     * of the EditText, TextViews and Spinner at the call site decides which kind is built.
     */
    public ModeSpinnerListener(GriddingActivity griddingActivity, EditText editText, TextView textView, TextView textView2, Spinner spinner) {
        this.kind = 0;
        this.activity = griddingActivity;
        this.valueField = editText;
        this.primaryText = textView;
        this.secondaryText = textView2;
        this.spinner = spinner;
    }

    private final void onNothingSelectedSource(AdapterView adapterView) {
    }

    private final void onNothingSelectedLevelMode(AdapterView adapterView) {
    }

    private final void onNothingSelectedProject(AdapterView adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long j) {
        // Dispatch on kind first, then on the selected position; positions with no case change
        // nothing.
        switch (this.kind) {
            case 0:
                switch (position) {
                    case 0:
                        // The mode string is stored before the data check, so it stays set even
                        // when the warning is shown and no bounds are changed.
                        this.activity.pointMode = "contours";
                        if (!this.activity.hasContourData) {
                            this.activity.showMessage(this.activity.getString(R.string.you_dont_have_contour_data));
                        } else if (this.activity.useManualBounds) {
                            this.valueField.setText(String.valueOf((int) (GeoUtils.distance(this.activity.manualX1, this.activity.manualY2, this.activity.manualX2, this.activity.manualY2) / 2.0)));
                            // Manual bounds take priority over the data's own extent. The labels
                            // and spacing below are computed from these grid fields, so the
                            // corners must be copied first.
                            this.activity.gridX1 = this.activity.manualX1;
                            this.activity.gridY1 = this.activity.manualY1;
                            this.activity.gridX2 = this.activity.manualX2;
                            this.activity.gridY2 = this.activity.manualY2;
                            // Indices 0 and 1 are read, so the returned array needs at least two
                            // entries.
                            String[] labels = GeoUtils.describeExtent(this.activity.gridX1, this.activity.gridY1, this.activity.gridX2, this.activity.gridY2, this.activity.utmZone, this.activity.utmHemisphere);
                            this.primaryText.setText(labels[0]);
                            this.secondaryText.setText(labels[1]);
                            // Fills the value field with the default spacing computed from the
                            // four grid bounds.
                            this.valueField.setText(GeoUtils.defaultGridSpacing(this.activity.gridX1, this.activity.gridY1, this.activity.gridX2, this.activity.gridY2));
                        } else {
                            this.valueField.setText(String.valueOf((int) (GeoUtils.distance(this.activity.contourX1, this.activity.contourY2, this.activity.contourX2, this.activity.contourY2) / 2.0)));
                            // Without manual bounds, the contour data's own corners become the
                            // grid extent.
                            this.activity.gridX1 = this.activity.contourX1;
                            this.activity.gridY1 = this.activity.contourY1;
                            this.activity.gridX2 = this.activity.contourX2;
                            this.activity.gridY2 = this.activity.contourY2;
                            String[] labels = GeoUtils.describeExtent(this.activity.gridX1, this.activity.gridY1, this.activity.gridX2, this.activity.gridY2, this.activity.utmZone, this.activity.utmHemisphere);
                            this.primaryText.setText(labels[0]);
                            this.secondaryText.setText(labels[1]);
                            this.valueField.setText(GeoUtils.defaultGridSpacing(this.activity.gridX1, this.activity.gridY1, this.activity.gridX2, this.activity.gridY2));
                        }
                        return;
                    case 1:
                        // Same flow as contours, but gated on point data and using the point
                        // extent when manual bounds are off.
                        this.activity.pointMode = "points";
                        if (!this.activity.hasPointData) {
                            this.activity.showMessage(this.activity.getString(R.string.you_dont_have_point_data));
                        } else if (this.activity.useManualBounds) {
                            this.valueField.setText(String.valueOf((int) (GeoUtils.distance(this.activity.manualX1, this.activity.manualY2, this.activity.manualX2, this.activity.manualY2) / 2.0)));
                            this.activity.gridX1 = this.activity.manualX1;
                            this.activity.gridY1 = this.activity.manualY1;
                            this.activity.gridX2 = this.activity.manualX2;
                            this.activity.gridY2 = this.activity.manualY2;
                            String[] labels = GeoUtils.describeExtent(this.activity.gridX1, this.activity.gridY1, this.activity.gridX2, this.activity.gridY2, this.activity.utmZone, this.activity.utmHemisphere);
                            this.primaryText.setText(labels[0]);
                            this.secondaryText.setText(labels[1]);
                            this.valueField.setText(GeoUtils.defaultGridSpacing(this.activity.gridX1, this.activity.gridY1, this.activity.gridX2, this.activity.gridY2));
                        } else {
                            this.valueField.setText(String.valueOf((int) (GeoUtils.distance(this.activity.pointX1, this.activity.pointY2, this.activity.pointX2, this.activity.pointY2) / 2.0)));
                            this.activity.gridX1 = this.activity.pointX1;
                            this.activity.gridY1 = this.activity.pointY1;
                            this.activity.gridX2 = this.activity.pointX2;
                            this.activity.gridY2 = this.activity.pointY2;
                            String[] labels = GeoUtils.describeExtent(this.activity.gridX1, this.activity.gridY1, this.activity.gridX2, this.activity.gridY2, this.activity.utmZone, this.activity.utmHemisphere);
                            this.primaryText.setText(labels[0]);
                            this.secondaryText.setText(labels[1]);
                            this.valueField.setText(GeoUtils.defaultGridSpacing(this.activity.gridX1, this.activity.gridY1, this.activity.gridX2, this.activity.gridY2));
                        }
                        return;
                    case 2:
                        this.activity.pointMode = "combo";
                        // Combo mode is refused only when both point and contour data are missing;
                        // with either present it uses the manual bounds or the combo extent.
                        if (!this.activity.hasPointData && !this.activity.hasContourData) {
                            this.activity.showMessage(this.activity.getString(R.string.you_dont_have_combo_data));
                        } else if (this.activity.useManualBounds) {
                            this.valueField.setText(String.valueOf((int) (GeoUtils.distance(this.activity.manualX1, this.activity.manualY2, this.activity.manualX2, this.activity.manualY2) / 2.0)));
                            this.activity.gridX1 = this.activity.manualX1;
                            this.activity.gridY1 = this.activity.manualY1;
                            this.activity.gridX2 = this.activity.manualX2;
                            this.activity.gridY2 = this.activity.manualY2;
                            String[] labels = GeoUtils.describeExtent(this.activity.gridX1, this.activity.gridY1, this.activity.gridX2, this.activity.gridY2, this.activity.utmZone, this.activity.utmHemisphere);
                            this.primaryText.setText(labels[0]);
                            this.secondaryText.setText(labels[1]);
                            this.valueField.setText(GeoUtils.defaultGridSpacing(this.activity.gridX1, this.activity.gridY1, this.activity.gridX2, this.activity.gridY2));
                        } else {
                            this.valueField.setText(String.valueOf((int) (GeoUtils.distance(this.activity.comboX1, this.activity.comboY2, this.activity.comboX2, this.activity.comboY2) / 2.0)));
                            this.activity.gridX1 = this.activity.comboX1;
                            this.activity.gridY1 = this.activity.comboY1;
                            this.activity.gridX2 = this.activity.comboX2;
                            this.activity.gridY2 = this.activity.comboY2;
                            String[] labels = GeoUtils.describeExtent(this.activity.gridX1, this.activity.gridY1, this.activity.gridX2, this.activity.gridY2, this.activity.utmZone, this.activity.utmHemisphere);
                            this.primaryText.setText(labels[0]);
                            this.secondaryText.setText(labels[1]);
                            this.valueField.setText(GeoUtils.defaultGridSpacing(this.activity.gridX1, this.activity.gridY1, this.activity.gridX2, this.activity.gridY2));
                        }
                        return;
                    case 3:
                        this.activity.pointMode = "xyz";
                        // This mode is not offered yet, so after the message the spinner is set
                        // back to its first entry.
                        this.activity.showMessage(this.activity.getString(R.string.for_future_development));
                        this.spinner.setSelection(0);
                        return;
                    default:
                        return;
                }
            // Level-mode spinner: each case sets the mode string, the prompt, a starting value and
            // the hint texts.
            case 1:
                switch (position) {
                    case 0:
                        this.activity.levelMode = "levelModeAuto";
                        this.primaryText.setText(this.activity.getString(R.string.number_of_contour_to_generated));
                        // Auto mode starts at ten contours.
                        this.valueField.setText("10");
                        this.valueField.setHint(this.activity.getString(R.string.number_of_contour));
                        this.secondaryText.setText(this.activity.getString(R.string.auto_contour_hints));
                        return;
                    case 1:
                        // Custom elevation and interval modes need the purchase flag. Without it,
                        // levelMode keeps its old value, the premium prompt is shown and the
                        // spinner returns to auto.
                        if (AppSettings3.contourPurchased) {
                            this.activity.levelMode = "levelModeCustom";
                            if (this.activity.isElevationMetric) {
                                this.primaryText.setText(this.activity.getString(R.string.desired_contour_elevation) + " (meter)");
                                this.valueField.setText("800");
                            } else {
                                this.primaryText.setText(this.activity.getString(R.string.desired_contour_elevation) + " (feet)");
                                // 2624 matches 800 metres converted to feet (800 / 0.3048 is about
                                // 2624.7), truncated.
                                this.valueField.setText("2624");
                            }
                            this.valueField.setHint(this.activity.getString(R.string.contour_elevation));
                            this.secondaryText.setText(this.activity.getString(R.string.desired_contour_hints));
                            return;
                        }
                        this.activity.showPremiumRequired();
                        this.spinner.setSelection(0);
                        return;
                    case 2:
                        if (AppSettings3.contourPurchased) {
                            this.activity.levelMode = "levelInterval";
                            if (this.activity.isElevationMetric) {
                                this.primaryText.setText(this.activity.getString(R.string.contour_interval) + " (meter)");
                            } else {
                                this.primaryText.setText(this.activity.getString(R.string.contour_interval) + " (feet)");
                            }
                            // The interval default is 50 in either unit; only the label changes
                            // with isElevationMetric.
                            this.valueField.setText("50");
                            this.valueField.setHint(this.activity.getString(R.string.contour_interval));
                            this.secondaryText.setText(this.activity.getString(R.string.interval_contour_hints));
                            return;
                        }
                        this.activity.showPremiumRequired();
                        this.spinner.setSelection(0);
                        return;
                    default:
                        return;
                }
            default: {
                // This branch reads the spinner's current item text rather than the position
                // argument, and that name is the key for all three queries below.
                String project = this.spinner.getSelectedItem().toString();
                // The placeholder entry, matched without regard to case, skips the project lookup
                // and shows the default description; the two counts below still run with this
                // name.
                if (project.equalsIgnoreCase("no_project")) {
                    this.valueField.setText(this.activity.getString(R.string.default_project_desc));
                } else {
                    Cursor projectCursor = this.activity.projectDatabase.queryProjectByName(project);
                    if (projectCursor.getCount() != 0) {
                        // Each row overwrites the field, so with several matching rows the last
                        // one's column 2 is shown; with no rows the field keeps its earlier text.
                        while (projectCursor.moveToNext()) {
                            String description = projectCursor.getString(2);
                            if (description == null) {
                                this.valueField.setText(this.activity.getString(R.string.no_description));
                            } else {
                                this.valueField.setText(description);
                            }
                        }
                    }
                    // Each cursor is closed once it has been read or counted.
                    projectCursor.close();
                }
                Cursor pointCursor = this.activity.projectDatabase.queryCoordinatesByProjectId(project);
                // Rows are counted by stepping through the cursor; an empty result leaves the
                // count at 0.
                int pointCount = 0;
                if (pointCursor.getCount() != 0) {
                    while (pointCursor.moveToNext()) {
                        pointCount++;
                    }
                }
                pointCursor.close();
                Cursor featureCursor = this.activity.featureDatabase.queryRoute3dByProjectId(project);
                int featureCount = 0;
                if (featureCursor.getCount() != 0) {
                    while (featureCursor.moveToNext()) {
                        featureCount++;
                    }
                }
                featureCursor.close();
                // For example, 12 coordinate rows and 3 route rows show "12" and "3".
                this.primaryText.setText(String.valueOf(pointCount));
                this.secondaryText.setText(String.valueOf(featureCount));
                return;
            }
        }
    }

    /**
     * A cleared selection changes nothing, so the activity keeps its last mode and bounds.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }

    /**
     * Level-mode constructor, distinguished from the others by the TextView coming before the
     * EditText.
     */
    public ModeSpinnerListener(GriddingActivity griddingActivity, TextView textView, EditText editText, TextView textView2, Spinner spinner) {
        this.kind = 1;
        this.activity = griddingActivity;
        this.primaryText = textView;
        this.valueField = editText;
        this.secondaryText = textView2;
        this.spinner = spinner;
    }

    /**
     * Project constructor, distinguished by the Spinner coming right after the activity.
     */
    public ModeSpinnerListener(GriddingActivity griddingActivity, Spinner spinner, EditText editText, TextView textView, TextView textView2) {
        this.kind = 2;
        this.activity = griddingActivity;
        this.spinner = spinner;
        this.valueField = editText;
        this.primaryText = textView;
        this.secondaryText = textView2;
    }
}
