/*
 * Updates an activity's title, input and hint views when a spinner item is selected, branching on
 * the mode set by the constructor used. In mode 0 the position chooses among an automatic contour
 * count, a chosen elevation and a contour interval; the choice is recorded in the activity's
 * lastQuery and defaults are filled in metres or feet. In mode 1 the position chooses which bounds
 * the gridding activity works on. Those bounds are copied into its origin and extent fields, and
 * the views are filled from GeoUtils formatting of them.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.R;

/**
 * Spinner listener that fills the title, input and hint views of its activity
 * according to the selected mode.
 */
public final class ModeSelectionListener implements AdapterView.OnItemSelectedListener {

    // mode 0 = ElevationProfileActivity contour level spinner
    // mode 1 = GriddingActivity spinner
    public final byte   mode;
    /**
     * Held as BaseActivity and cast back in onItemSelected, so mode must match the activity type
     * given to the constructor or the cast fails.
     */
    public final BaseActivity activity;
    public final TextView       titleView;
    public final EditText       intervalInput;
    public final TextView       hintView;

    /** ElevationProfileActivity spinner — different parameter order (EditText/TextView swapped). */
    public ModeSelectionListener(ElevationProfileActivity activity,
            TextView titleView, EditText intervalInput, TextView hintView) {
        this.mode          = 0;
        this.activity      = activity;
        this.titleView     = titleView;
        this.intervalInput = intervalInput;
        this.hintView      = hintView;
    }

    /** GriddingActivity spinner. */
    public ModeSelectionListener(GriddingActivity activity,
            EditText intervalInput, TextView titleView, TextView hintView) {
        this.mode          = 1;
        this.activity      = activity;
        this.intervalInput = intervalInput;
        this.titleView     = titleView;
        this.hintView      = hintView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                ElevationProfileActivity epa = (ElevationProfileActivity) activity;
                // Only positions 0 to 2 are handled; any other position leaves the views
                // unchanged.
                switch (position) {
                    case 0:
                        // lastQuery records which level mode the user picked, as a fixed key
                        // string.
                        epa.lastQuery = "levelModeAuto";
                        titleView.setText(epa.getString(R.string.number_of_contour_to_generated));
                        // The automatic mode starts with 10 contours.
                        intervalInput.setText("10");
                        intervalInput.setHint(epa.getString(R.string.number_of_contour));
                        hintView.setText(epa.getString(R.string.auto_contour_hints));
                        break;
                    case 1:
                        epa.lastQuery = "levelModeCustom";
                        // elevationMetric chooses both the unit label and the default elevation:
                        // 2624 feet is 800 metres times 3.28084, truncated.
                        if (AppSettings3.elevationMetric) {
                            titleView.setText(epa.getString(R.string.desired_contour_elevation) + " (meter)");
                            intervalInput.setText("800");
                        } else {
                            titleView.setText(epa.getString(R.string.desired_contour_elevation) + " (feet)");
                            intervalInput.setText("2624");
                        }
                        intervalInput.setHint(epa.getString(R.string.contour_elevation));
                        hintView.setText(epa.getString(R.string.desired_contour_hints));
                        break;
                    case 2:
                        epa.lastQuery = "levelInterval";
                        if (AppSettings3.elevationMetric) {
                            titleView.setText(epa.getString(R.string.contour_interval) + " (meter)");
                        } else {
                            titleView.setText(epa.getString(R.string.contour_interval) + " (feet)");
                        }
                        // The interval default is 50 in either unit; only the label changes.
                        intervalInput.setText("50");
                        intervalInput.setHint(epa.getString(R.string.contour_interval));
                        hintView.setText(epa.getString(R.string.interval_contour_hints));
                        break;
                }
                break;
            default: // 1
                GriddingActivity ga = (GriddingActivity) activity;
                // Position 0 takes latitude and longitude bounds and marks the grid ready;
                // position 1 clears that flag and takes bounds that depend on pointMode; other
                // positions do nothing.
                if (position != 0) {
                    if (position == 1) {
                        ga.isGridReady = false;
                        if (ga.pointMode.equalsIgnoreCase("points")) {
                            ga.originX       = ga.pointMinX;
                            ga.originY       = ga.pointMinY;
                            ga.extentEastX   = ga.pointMaxX;
                            ga.extentNorthY  = ga.pointMaxY;
                            // Half the width along the top edge, truncated to an int; for example,
                            // 1234.9 gives 617. The text is replaced by defaultGridSpacing at the
                            // end of the same branch.
                            double dist = GeoUtils.distance(ga.pointMinX, ga.pointMaxY, ga.pointMaxX, ga.pointMaxY);
                            intervalInput.setText(String.valueOf((int) (dist / 2.0)));
                        } else if (ga.pointMode.equalsIgnoreCase("contours")) {
                            ga.originX       = ga.contourMinX;
                            ga.originY       = ga.contourMinY;
                            ga.extentEastX   = ga.contourMaxX;
                            ga.extentNorthY  = ga.contourMaxY;
                            double dist = GeoUtils.distance(ga.contourMinX, ga.contourMaxY, ga.contourMaxX, ga.contourMaxY);
                            intervalInput.setText(String.valueOf((int) (dist / 2.0)));
                        } else if (ga.pointMode.equalsIgnoreCase("combo")) {
                            ga.originX       = ga.allMinX;
                            ga.originY       = ga.allMinY;
                            ga.extentEastX   = ga.allMaxX;
                            ga.extentNorthY  = ga.allMaxY;
                            double dist = GeoUtils.distance(ga.allMinX, ga.allMaxY, ga.allMaxX, ga.allMaxY);
                            intervalInput.setText(String.valueOf((int) (dist / 2.0)));
                        } else {
                            ga.showMessage("Not available right now, for future developments");
                            break;
                        }
                        // formatBounds returns the title text at index 0 and the hint text at
                        // index 1, built from the bounds and the grid's column and row counts.
                        String[] s1 = GeoUtils.formatBounds(ga.originX, ga.originY, ga.extentEastX, ga.extentNorthY, ga.gridColumns, ga.gridRows);
                        titleView.setText(s1[0]);
                        hintView.setText(s1[1]);
                        intervalInput.setText(GeoUtils.defaultGridSpacing(ga.originX, ga.originY, ga.extentEastX, ga.extentNorthY));
                    }
                    // other positions are ignored
                } else {
                    // Unlike position 1, this choice marks the grid ready at once.
                    ga.isGridReady = true;
                    ga.originX       = ga.minLatitude;
                    ga.originY       = ga.minLongitude;
                    ga.extentEastX   = ga.maxLatitude;
                    ga.extentNorthY  = ga.maxLongitude;
                    double dist = GeoUtils.distance(ga.minLongitude, ga.maxLatitude, ga.maxLongitude, ga.maxLatitude);
                    intervalInput.setText(String.valueOf((int) (dist / 2.0)));
                    String[] s2 = GeoUtils.formatBounds(ga.originX, ga.originY, ga.extentEastX, ga.extentNorthY, ga.gridColumns, ga.gridRows);
                    titleView.setText(s2[0]);
                    hintView.setText(s2[1]);
                    // This overwrites the half-width text set a few lines above, so the spacing
                    // from GeoUtils is what the user sees.
                    intervalInput.setText(GeoUtils.defaultGridSpacing(ga.originX, ga.originY, ga.extentEastX, ga.extentNorthY));
                }
                break;
        }
    }

    /**
     * Leaves the views and the activity state as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }
}
