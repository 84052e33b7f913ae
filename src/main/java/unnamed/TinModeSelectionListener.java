/*
 * Spinner listener for TINActivity that serves one of two spinners, chosen by the constructor
 * used. Mode 0 reacts to a project choice: it shows the project's description in the edit text and
 * the counts of its points and 3D routes in the two text views. Mode 1 reacts to a contour mode
 * choice: it stores the mode string on the activity and fills the edit text, its hint and the
 * labels. Users without the contour purchase are sent to a premium dialog for the custom and
 * interval modes.
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

public final class TinModeSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * 0 from the first constructor, 1 from the second; the two constructors differ only in
     * parameter order and this value.
     */
    public final byte mode;
    public final TINActivity activity;
    public final Spinner spinner;
    public final EditText editText;
    public final TextView primaryText;
    public final TextView secondaryText;

    public TinModeSelectionListener(TINActivity activity, Spinner spinner, EditText editText, TextView primaryText, TextView secondaryText) {
        this.mode = 0;
        this.activity = activity;
        this.spinner = spinner;
        this.editText = editText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public TinModeSelectionListener(TINActivity activity, TextView primaryText, EditText editText, TextView secondaryText, Spinner spinner) {
        this.mode = 1;
        this.activity = activity;
        this.primaryText = primaryText;
        this.editText = editText;
        this.secondaryText = secondaryText;
        this.spinner = spinner;
    }

    private final void ignoreProjectSelection(AdapterView adapterView) {}

    private final void ignoreModeSelection(AdapterView adapterView) {}

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        int pointCount;
        byte b = this.mode;
        TINActivity activity = this.activity;
        EditText editText = this.editText;
        TextView secondaryText = this.secondaryText;
        TextView primaryText = this.primaryText;
        Spinner spinner = this.spinner;
        int lineCount = 0;
        switch(b) {
            case 0: {
                String s = spinner.getSelectedItem().toString();
                // The "no_project" entry, matched ignoring case, gets the default description and
                // skips the project lookup, but its points and routes are still counted below.
                if(s.equalsIgnoreCase("no_project")) {
                    editText.setText(activity.getString(R.string.default_project_desc));
                }
                else {
                    Cursor projectCursor = activity.pointDatabase.queryProjectByName(s);
                    if(projectCursor.getCount() != 0) {
                        // Each matching row overwrites the text, so with several rows the last one
                        // wins; a null in column 2 shows the no-description string.
                        while(projectCursor.moveToNext()) {
                            String description = projectCursor.getString(2);
                            if(description == null) {
                                editText.setText(activity.getString(R.string.no_description));
                            }
                            else {
                                editText.setText(description);
                            }
                        }
                    }
                    projectCursor.close();
                }
                Cursor pointCursor = activity.pointDatabase.queryCoordinatesByProjectId(s);
                if(pointCursor.getCount() == 0) {
                    pointCount = 0;
                }
                else {
                    // Counts rows by stepping the cursor to the end; getCount is used only to skip
                    // empty results.
                    for(pointCount = 0; pointCursor.moveToNext(); ++pointCount) {
                    }
                }
                pointCursor.close();
                Cursor lineCursor = activity.linearDatabase.queryRoute3dByProjectId(s);
                if(lineCursor.getCount() != 0) {
                    while(lineCursor.moveToNext()) {
                        ++lineCount;
                    }
                }
                lineCursor.close();
                primaryText.setText(String.valueOf(pointCount));
                secondaryText.setText(String.valueOf(lineCount));
                return;
            }
            default: {
                // Positions 0, 1 and 2 select automatic, custom and interval contours; any other
                // position does nothing.
                if(position != 0) {
                    if(position != 1) {
                        if(position != 2) {
                            return;
                        }
                        // The interval mode label gets " (meter)" or " (feet)" depending on
                        // elevationMetric, and the edit text shows fixedInterval.
                        if(AppSettings3.contourPurchased) {
                            activity.contourMode = "levelInterval";
                            String label;
                            if(AppSettings3.elevationMetric) {
                                label = activity.getString(R.string.contour_interval) + " (meter)";
                            }
                            else {
                                label = activity.getString(R.string.contour_interval) + " (feet)";
                            }
                            primaryText.setText(label);
                            editText.setText(String.valueOf(activity.fixedInterval));
                            editText.setHint(activity.getString(R.string.contour_interval));
                            secondaryText.setText(activity.getString(R.string.interval_contour_hints));
                            return;
                        }
                        BitmapDescriptor icon = TINActivity.markerIcon;
                        // Without the purchase, the dialog is shown and the spinner is put back on
                        // position 0, the automatic mode.
                        activity.showPremiumContourDialog();
                        spinner.setSelection(0);
                        return;
                    }
                    if(AppSettings3.contourPurchased) {
                        activity.contourMode = "levelModeCustom";
                        double customInterval = activity.customInterval;
                        String value;
                        // 9999.0 is treated as no stored custom value and replaced by 800 or 2624,
                        // depending on elevationMetric. Unlike the other modes, this one leaves
                        // the primary label unchanged.
                        if(customInterval == 9999.0) {
                            value = AppSettings3.elevationMetric ? "800" : "2624";
                            editText.setText(value);
                        }
                        else {
                            value = String.valueOf(customInterval);
                        }
                        editText.setText(value);
                        editText.setHint(activity.getString(R.string.contour_elevation));
                        secondaryText.setText(activity.getString(R.string.desired_contour_hints));
                        return;
                    }
                    BitmapDescriptor icon = TINActivity.markerIcon;
                    activity.showPremiumContourDialog();
                    spinner.setSelection(0);
                    return;
                }
                // Position 0 needs no purchase and shows autoLevelCount.
                activity.contourMode = "levelModeAuto";
                primaryText.setText(activity.getString(R.string.number_of_contour_to_generated));
                editText.setText(String.valueOf(activity.autoLevelCount));
                editText.setHint(activity.getString(R.string.number_of_contour));
                secondaryText.setText(activity.getString(R.string.auto_contour_hints));
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // Clearing the selection changes nothing, in either mode.
        byte b = this.mode;
    }
}
