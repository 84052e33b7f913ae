/*
 * Reacts to a spinner choice by storing the chosen position on the owning screen, then switching a
 * fixed set of input widgets between VISIBLE and GONE so that only the widgets for that position
 * stay on screen. The constructor captures the screen, nine input widgets and a parent panel once,
 * and onItemSelected reads them on every selection. setInputType runs first for any position, but
 * only positions 0 to 6 change visibility. Both branches of the mode switch carry out the same
 * steps, so the mode byte does not change the result.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.R;

/**
 * Shows only the input widgets that belong to the selected coordinate format, and hides the rest.
 */
public final class CoordinateFormatListener implements AdapterView.OnItemSelectedListener {
    /**
     * Chooses the branch in onItemSelected; value 0 and every other value lead to identical steps.
     */
    public final byte mode;
    /**
     * CompassMap, GpsActivity or TargetCompass: the screen whose coordinate input type follows the
     * spinner.
     */
    public final BaseActivity screen;
    /**
     * Shown together with secondField only for position 0, and hidden for positions 1 to 6.
     */
    public final EditText firstField;
    /**
     * Paired with firstField, so it is VISIBLE only at position 0.
     */
    public final EditText secondField;
    /**
     * Shown only at position 2, together with fourthField, fifthField and utmCheckBox.
     */
    public final EditText thirdField;
    /**
     * Visible only at position 2.
     */
    public final EditText fourthField;
    public final EditText fifthField;
    /**
     * Visible only at position 2, alongside the third to fifth fields.
     */
    public final CheckBox utmCheckBox;
    /**
     * Visible only at position 3; every other position from 0 to 6 hides it.
     */
    public final EditText mgrsField;
    /**
     * Visible only at position 4.
     */
    public final Spinner pointSpinner;
    /**
     * Never set through setVisibility here; every branch hands it to
     * Lists.setFieldAndPanelVisibility together with the value to apply.
     */
    public final EditText addressField;
    /**
     * Parent that is searched by id for the DMS and CRS panels. The CRS lookup is done here with
     * findViewById, so if no child has that id the lookup gives null and the following
     * setVisibility call throws a NullPointerException.
     */
    public final View panel;

    /**
     * Stores each argument in the field at the same position, and the trailing byte becomes mode.
     * No argument is checked, so a null widget fails only when a selection first reaches it.
     */
    public CoordinateFormatListener(BaseActivity compassMap, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, CheckBox checkBox, EditText editText6, Spinner spinner, EditText editText7, View view, byte b) {
        this.mode = b;
        this.screen = compassMap;
        this.firstField = editText;
        this.secondField = editText2;
        this.thirdField = editText3;
        this.fourthField = editText4;
        this.fifthField = editText5;
        this.utmCheckBox = checkBox;
        this.mgrsField = editText6;
        this.pointSpinner = spinner;
        this.addressField = editText7;
        this.panel = view;
    }

    /**
     * Leaves the stored input type and every widget as the last selection left them.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }

    /**
     * Called by the spinner with the selected position i; view and the id j are not used. Every
     * handled case sets all of its targets: the eight widgets, addressField together with the DMS
     * panel, and the CRS panel. The result therefore depends only on i, not on what was shown
     * before. Example: moving from 2 to 3 hides the third to fifth fields and the checkbox and
     * shows mgrsField.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        BaseActivity compassMap = this.screen;
        // Branches on mode, but case 0 and the default run the same code.
        switch (this.mode) {
            case 0:
                View view2 = this.panel;
                EditText editText = this.firstField;
                EditText editText2 = this.secondField;
                EditText editText3 = this.thirdField;
                EditText editText4 = this.fourthField;
                EditText editText5 = this.fifthField;
                CheckBox checkBox = this.utmCheckBox;
                EditText editText6 = this.mgrsField;
                Spinner spinner = this.pointSpinner;
                EditText editText7 = this.addressField;
                // The position is stored before the visibility switch, so a position outside 0 to
                // 6 is still recorded even though no widget changes.
                setInputType(compassMap, i);
                // Position to widgets: 0 shows the first two fields, 1 the DMS panel, 2 the third
                // to fifth fields and the checkbox, 3 mgrsField, 4 the spinner, 5 addressField, 6 the
                // CRS panel.
                switch (i) {
                    // Position 0 shows the first and second fields and hides all other widgets and
                    // both panels.
                    case 0:
                        editText.setVisibility(View.VISIBLE);
                        editText2.setVisibility(View.VISIBLE);
                        editText3.setVisibility(View.GONE);
                        editText4.setVisibility(View.GONE);
                        editText5.setVisibility(View.GONE);
                        checkBox.setVisibility(View.GONE);
                        editText6.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        // Called with addressField and the DMS panel id, each with its own visibility
                        // value. Only case 5 passes 0 for the field and only case 1 passes 0 for
                        // the panel.
                        Lists.setFieldAndPanelVisibility(editText7, 8, view2, R.id.DMSPanel_custom_dialog, 8);
                        // The CRS panel is looked up on every call instead of being kept in a
                        // field, and it is hidden in every case except 6.
                        view2.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
                        return;
                    // Position 1 hides every field, the checkbox and the spinner, leaving the DMS
                    // panel, shown through the helper's last argument, as the only visible part.
                    case 1:
                        editText.setVisibility(View.GONE);
                        editText2.setVisibility(View.GONE);
                        editText3.setVisibility(View.GONE);
                        editText4.setVisibility(View.GONE);
                        editText5.setVisibility(View.GONE);
                        checkBox.setVisibility(View.GONE);
                        editText6.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        // The trailing 0 (View.VISIBLE) shows the DMS panel, while 8 (View.GONE)
                        // keeps addressField hidden.
                        Lists.setFieldAndPanelVisibility(editText7, 8, view2, R.id.DMSPanel_custom_dialog, 0);
                        view2.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
                        return;
                    // Position 2 is the only one that shows utmCheckBox, together with the third
                    // to fifth fields.
                    case 2:
                        editText.setVisibility(View.GONE);
                        editText2.setVisibility(View.GONE);
                        editText3.setVisibility(View.VISIBLE);
                        editText4.setVisibility(View.VISIBLE);
                        editText5.setVisibility(View.VISIBLE);
                        checkBox.setVisibility(View.VISIBLE);
                        editText6.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        Lists.setFieldAndPanelVisibility(editText7, 8, view2, R.id.DMSPanel_custom_dialog, 8);
                        view2.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
                        return;
                    // Position 3 leaves mgrsField as the single visible input.
                    case 3:
                        editText.setVisibility(View.GONE);
                        editText2.setVisibility(View.GONE);
                        editText3.setVisibility(View.GONE);
                        editText4.setVisibility(View.GONE);
                        editText5.setVisibility(View.GONE);
                        checkBox.setVisibility(View.GONE);
                        editText6.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.GONE);
                        Lists.setFieldAndPanelVisibility(editText7, 8, view2, R.id.DMSPanel_custom_dialog, 8);
                        view2.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
                        return;
                    // Position 4 shows pointSpinner alone.
                    case 4:
                        editText.setVisibility(View.GONE);
                        editText2.setVisibility(View.GONE);
                        editText3.setVisibility(View.GONE);
                        editText4.setVisibility(View.GONE);
                        editText5.setVisibility(View.GONE);
                        checkBox.setVisibility(View.GONE);
                        editText6.setVisibility(View.GONE);
                        spinner.setVisibility(View.VISIBLE);
                        Lists.setFieldAndPanelVisibility(editText7, 8, view2, R.id.DMSPanel_custom_dialog, 8);
                        view2.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
                        return;
                    // Mirrors position 1 with the roles in the helper call swapped: here the field
                    // is visible and the panel hidden.
                    case 5:
                        editText.setVisibility(View.GONE);
                        editText2.setVisibility(View.GONE);
                        editText3.setVisibility(View.GONE);
                        editText4.setVisibility(View.GONE);
                        editText5.setVisibility(View.GONE);
                        checkBox.setVisibility(View.GONE);
                        editText6.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        // Position 5 shows addressField alone. Every other widget, including both
                        // panels, is set to GONE.
                        Lists.setFieldAndPanelVisibility(editText7, 0, view2, R.id.DMSPanel_custom_dialog, 8);
                        view2.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
                        return;
                    // Position 6 shows only the CRS panel, the one widget whose visibility is set
                    // outside both the field list and the helper call.
                    case 6:
                        editText.setVisibility(View.GONE);
                        editText2.setVisibility(View.GONE);
                        editText3.setVisibility(View.GONE);
                        editText4.setVisibility(View.GONE);
                        editText5.setVisibility(View.GONE);
                        checkBox.setVisibility(View.GONE);
                        editText6.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                        Lists.setFieldAndPanelVisibility(editText7, 8, view2, R.id.DMSPanel_custom_dialog, 8);
                        view2.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.VISIBLE);
                        return;
                    // Any other position leaves all widgets as they were; only the stored input
                    // type has changed.
                    default:
                        return;
                }
            // Reached for every mode other than 0. It repeats the case 0 steps with its own
            // locals, so an edit to one branch has to be made in the other as well, or the two
            // modes will show different widgets.
            default:
                View view3 = this.panel;
                EditText editText8 = this.firstField;
                EditText editText9 = this.secondField;
                EditText editText10 = this.thirdField;
                EditText editText11 = this.fourthField;
                EditText editText12 = this.fifthField;
                CheckBox checkBox2 = this.utmCheckBox;
                EditText editText13 = this.mgrsField;
                Spinner spinner2 = this.pointSpinner;
                EditText editText14 = this.addressField;
                // Same order as in the first branch: the position is stored before any widget
                // changes.
                setInputType(compassMap, i);
                // The cases below match those of the first branch one for one, with editText8 to
                // editText14 standing for the same fields as editText to editText7.
                switch (i) {
                    case 0:
                        editText8.setVisibility(View.VISIBLE);
                        editText9.setVisibility(View.VISIBLE);
                        editText10.setVisibility(View.GONE);
                        editText11.setVisibility(View.GONE);
                        editText12.setVisibility(View.GONE);
                        checkBox2.setVisibility(View.GONE);
                        editText13.setVisibility(View.GONE);
                        spinner2.setVisibility(View.GONE);
                        // 8 is View.GONE, here applied to both addressField and the DMS panel.
                        Lists.setFieldAndPanelVisibility(editText14, 8, view3, R.id.DMSPanel_custom_dialog, 8);
                        view3.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
                        return;
                    case 1:
                        editText8.setVisibility(View.GONE);
                        editText9.setVisibility(View.GONE);
                        editText10.setVisibility(View.GONE);
                        editText11.setVisibility(View.GONE);
                        editText12.setVisibility(View.GONE);
                        checkBox2.setVisibility(View.GONE);
                        editText13.setVisibility(View.GONE);
                        spinner2.setVisibility(View.GONE);
                        // As in the first branch, only position 1 shows the DMS panel.
                        Lists.setFieldAndPanelVisibility(editText14, 8, view3, R.id.DMSPanel_custom_dialog, 0);
                        view3.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
                        return;
                    case 2:
                        editText8.setVisibility(View.GONE);
                        editText9.setVisibility(View.GONE);
                        editText10.setVisibility(View.VISIBLE);
                        editText11.setVisibility(View.VISIBLE);
                        editText12.setVisibility(View.VISIBLE);
                        checkBox2.setVisibility(View.VISIBLE);
                        editText13.setVisibility(View.GONE);
                        spinner2.setVisibility(View.GONE);
                        Lists.setFieldAndPanelVisibility(editText14, 8, view3, R.id.DMSPanel_custom_dialog, 8);
                        view3.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
                        return;
                    case 3:
                        editText8.setVisibility(View.GONE);
                        editText9.setVisibility(View.GONE);
                        editText10.setVisibility(View.GONE);
                        editText11.setVisibility(View.GONE);
                        editText12.setVisibility(View.GONE);
                        checkBox2.setVisibility(View.GONE);
                        editText13.setVisibility(View.VISIBLE);
                        spinner2.setVisibility(View.GONE);
                        Lists.setFieldAndPanelVisibility(editText14, 8, view3, R.id.DMSPanel_custom_dialog, 8);
                        view3.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
                        return;
                    case 4:
                        editText8.setVisibility(View.GONE);
                        editText9.setVisibility(View.GONE);
                        editText10.setVisibility(View.GONE);
                        editText11.setVisibility(View.GONE);
                        editText12.setVisibility(View.GONE);
                        checkBox2.setVisibility(View.GONE);
                        editText13.setVisibility(View.GONE);
                        spinner2.setVisibility(View.VISIBLE);
                        Lists.setFieldAndPanelVisibility(editText14, 8, view3, R.id.DMSPanel_custom_dialog, 8);
                        view3.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
                        return;
                    case 5:
                        editText8.setVisibility(View.GONE);
                        editText9.setVisibility(View.GONE);
                        editText10.setVisibility(View.GONE);
                        editText11.setVisibility(View.GONE);
                        editText12.setVisibility(View.GONE);
                        checkBox2.setVisibility(View.GONE);
                        editText13.setVisibility(View.GONE);
                        spinner2.setVisibility(View.GONE);
                        // Position 5 makes addressField visible and keeps the DMS panel hidden.
                        Lists.setFieldAndPanelVisibility(editText14, 0, view3, R.id.DMSPanel_custom_dialog, 8);
                        view3.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.GONE);
                        return;
                    case 6:
                        editText8.setVisibility(View.GONE);
                        editText9.setVisibility(View.GONE);
                        editText10.setVisibility(View.GONE);
                        editText11.setVisibility(View.GONE);
                        editText12.setVisibility(View.GONE);
                        checkBox2.setVisibility(View.GONE);
                        editText13.setVisibility(View.GONE);
                        spinner2.setVisibility(View.GONE);
                        Lists.setFieldAndPanelVisibility(editText14, 8, view3, R.id.DMSPanel_custom_dialog, 8);
                        // Position 6 again shows the CRS panel alone.
                        view3.findViewById(R.id.CRSPanel_custom_dialog).setVisibility(View.VISIBLE);
                        return;
                    // Positions outside 0 to 6 return with the widgets unchanged.
                    default:
                        return;
                }
        }
    }

    /** The chosen input form is kept where the screen's Go button reads it. */
    private static void setInputType(BaseActivity screen, int type) {
        // The screen must be a CompassMap, a TargetCompass or a GpsActivity; any other
        // BaseActivity reaches the cast below and throws ClassCastException. The position is
        // written as is, with no range check.
        if (screen instanceof CompassMap compassMap) {
            compassMap.coordinateInputType = type;
        } else if (screen instanceof TargetCompass compass) {
            compass.coordinateInputType = type;
        } else {
            ((GpsActivity) screen).pendingRequestCode = type;
        }
    }
}
