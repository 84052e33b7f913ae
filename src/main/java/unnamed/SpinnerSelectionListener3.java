/*
 * Reacts to spinner selections in several screens, using the mode byte fixed at construction to
 * choose both the activity type the host is cast to and what gets updated. Modes 1, 2, 4, 6 and
 * any value outside 0–8 read the selected project name from a Spinner and write that project's
 * description into an EditText, querying the host's database unless the name is "no_project".
 * Modes 3, 5, 7 and 8 store the chosen position in a host field and switch which input boxes and
 * warning text a dialog shows. Mode 0 sets a ListActivity sort field and a default number.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

public final class SpinnerSelectionListener3 implements AdapterView.OnItemSelectedListener {
    /**
     * Chooses the branch in onItemSelected. The caller must pair it with a matching host type,
     * because each branch casts host to one specific activity and a mismatch throws
     * ClassCastException when the first selection arrives.
     */
    public final byte mode;
    /**
     * Activity whose fields are written, or whose database and strings are read. It is cast per
     * mode, e.g. to MapsGpsActivity for modes 4 and 5 and to OverlayActivity for modes 6 and 7.
     */
    public final BaseActivity host;
    /**
     * In the project-description modes this must be a Spinner, because its selected item is read
     * instead of the position argument. In modes 0, 3, 5, 7 and 8 it is the root view searched by
     * resource id.
     */
    public final View container;
    /**
     * A plain TextView is enough for the selector modes. Mode 0 and the project-description modes
     * cast it to EditText, so callers using those modes must pass an EditText.
     */
    public final TextView warningText;

    /**
     * Only stores the four references; nothing is read or cast until the first selection event.
     */
    public SpinnerSelectionListener3(BaseActivity baseActivity, View view, TextView textView, byte b) {
        this.mode = b;
        this.host = baseActivity;
        this.container = view;
        this.warningText = textView;
    }

    private final void onPointSelected(AdapterView<?> adapterView) {
    }

    private final void onLineSelected(AdapterView<?> adapterView) {
    }

    private final void onAreaSelected(AdapterView<?> adapterView) {
    }

    private final void onTrackSelected(AdapterView<?> adapterView) {
    }

    private final void onRouteSelected(AdapterView<?> adapterView) {
    }

    private final void onMarkerSelected(AdapterView<?> adapterView) {
    }

    private final void onZoneSelected(AdapterView<?> adapterView) {
    }

    private final void onGridSelected(AdapterView<?> adapterView) {
    }

    private final void onDatumSelected(AdapterView<?> adapterView) {
    }

    private final void onUnitSelected(AdapterView<?> adapterView) {
    }

    /**
     * Dispatches on mode first and then, for the list and selector modes, on position. Positions
     * outside a branch's known cases return without changing anything, so earlier field values and
     * texts stay in place.
     */
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The fields are copied into locals once, so every branch works on the same references.
        byte modeVal = this.mode;
        View container = this.container;
        TextView warningText = this.warningText;
        BaseActivity base = this.host;
        Cursor c;
        switch (modeVal) {
            // Mode 0: host is a ListActivity and warningText an EditText. sortOrder is set to the
            // position itself (0, 1 or 2), and the EditText gets a matching default value.
            case 0:
                final EditText editText = (EditText) warningText;
                final ListActivity listActivity = (ListActivity) base;
                // Only positions 0, 1 and 2 are handled; any other position leaves sortOrder and
                // the text untouched.
                switch (position) {
                    case 0:
                        // The export warning stays hidden for positions 0 and 1 and is shown only
                        // for position 2, so switching back from 2 hides it again.
                        container.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                        listActivity.sortOrder = 0;
                        // The defaults are per position: 0 gives "0.001", 1 gives "100" and 2
                        // gives "10", each overwriting whatever the field held.
                        editText.setText("0.001");
                        break;
                    case 1:
                        container.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                        listActivity.sortOrder = 1;
                        editText.setText("100");
                        break;
                    case 2:
                        container.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                        listActivity.sortOrder = 2;
                        editText.setText("10");
                        break;
                }
                return;
            // Mode 1: project description on MainActivity, looked up through coordinateDb. The
            // name comes from the Spinner's current item, not from the position argument.
            case 1:
                final EditText editText2 = (EditText) warningText;
                final MainActivity mainActivity = (MainActivity) base;
                // The name is the selected item's toString, so the spinner's items must render as
                // project names; a null selected item would throw here.
                String projectName = ((Spinner) container).getSelectedItem().toString();
                // The placeholder name is matched ignoring case and short-circuits to the default
                // description without touching the database.
                if (projectName.equalsIgnoreCase("no_project")) {
                    editText2.setText(mainActivity.getString(R.string.default_project_desc));
                    return;
                }
                // queryProjectByName returns a Cursor over the matching rows, and its count is
                // checked before the rows are walked.
                c = mainActivity.coordinateDb.queryProjectByName(projectName);
                // An empty result leaves the EditText unchanged, so a description from an earlier
                // selection remains visible.
                if (c.getCount() != 0) {
                    // Each row overwrites the text, so when several rows match, the last row's
                    // description is what remains. Column index 2 is read by position.
                    while (c.moveToNext()) {
                        String desc = c.getString(2);
                        // This branch alone replaces a null description with the no_description
                        // string. The other description branches pass the column value straight to
                        // setText.
                        if (desc != null) {
                            editText2.setText(desc);
                        } else {
                            editText2.setText(mainActivity.getString(R.string.no_description));
                        }
                    }
                }
                return;
            // Mode 2: the same lookup, on MapFullscreenActivity's pointDatabase. Here it is
            // wrapped in a try, so an exception from the query or the cursor is reported as a
            // short Toast instead of propagating.
            case 2:
                final EditText editText3 = (EditText) warningText;
                final MapFullscreenActivity mapActivity = (MapFullscreenActivity) base;
                String projectName2 = ((Spinner) container).getSelectedItem().toString();
                try {
                    if (projectName2.equalsIgnoreCase("no_project")) {
                        editText3.setText(mapActivity.getString(R.string.default_project_desc));
                        return;
                    }
                    c = mapActivity.pointDatabase.queryProjectByName(projectName2);
                    if (c.getCount() != 0) {
                        while (c.moveToNext()) {
                            editText3.setText(c.getString(2));
                        }
                    }
                    c.close();
                } catch (Exception e) {
                    // The Toast uses the activity as context and shows "Error: " followed by the
                    // exception's toString.
                    Toast.makeText(mapActivity, "Error: " + e, Toast.LENGTH_SHORT).show();
                }
                return;
            // Mode 3: host is MapFullscreenActivity, and drawMode takes the position value 0–6.
            // Each position makes at most one of four boxes visible: 0 the colour box, 1 the name
            // box, 2 the notes box and 6 the project box, while 3, 4 and 5 hide all four.
            case 3:
                final MapFullscreenActivity fullscreenActivity = (MapFullscreenActivity) base;
                // Worked case: position 4 sets drawMode to 4, hides all four boxes and shows the
                // delete warning in red.
                switch (position) {
                    case 0:
                        fullscreenActivity.drawMode = 0;
                        // Each setVisibilities call passes two view ids, each followed by 0 or 8,
                        // the values of View.VISIBLE and View.GONE. Two calls cover the four
                        // "_point" boxes.
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 0, R.id.add_name_box_smart_select_point, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 8, R.id.select_project_box_smart_select_point, 8);
                        warningText.setText(fullscreenActivity.getString(R.string.smart_selector_change_color_warning));
                        // -16776961 is 0xFF0000FF, the same int as Color.BLUE. The red value
                        // -65536 (0xFFFF0000, Color.RED) is used only at positions 1 and 4.
                        warningText.setTextColor(-16776961);
                        return;
                    case 1:
                        fullscreenActivity.drawMode = 1;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 8, R.id.add_name_box_smart_select_point, 0);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 8, R.id.select_project_box_smart_select_point, 8);
                        warningText.setText(fullscreenActivity.getString(R.string.smart_selector_change_name_warning));
                        // Red marks this name-change warning; the only other red warning in this
                        // table is at position 4.
                        warningText.setTextColor(-65536);
                        return;
                    case 2:
                        fullscreenActivity.drawMode = 2;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 8, R.id.add_name_box_smart_select_point, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 0, R.id.select_project_box_smart_select_point, 8);
                        warningText.setText(fullscreenActivity.getString(R.string.smart_selector_change_note_warning));
                        warningText.setTextColor(-16776961);
                        return;
                    case 3:
                        fullscreenActivity.drawMode = 3;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 8, R.id.add_name_box_smart_select_point, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 8, R.id.select_project_box_smart_select_point, 8);
                        warningText.setText(fullscreenActivity.getString(R.string.smart_selector_count_warning));
                        warningText.setTextColor(-16776961);
                        return;
                    case 4:
                        fullscreenActivity.drawMode = 4;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 8, R.id.add_name_box_smart_select_point, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 8, R.id.select_project_box_smart_select_point, 8);
                        warningText.setText(fullscreenActivity.getString(R.string.smart_selector_delete_warning));
                        warningText.setTextColor(-65536);
                        return;
                    case 5:
                        fullscreenActivity.drawMode = 5;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 8, R.id.add_name_box_smart_select_point, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 8, R.id.select_project_box_smart_select_point, 8);
                        warningText.setText(fullscreenActivity.getString(R.string.smart_selector_export));
                        warningText.setTextColor(-16776961);
                        return;
                    case 6:
                        fullscreenActivity.drawMode = 6;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 8, R.id.add_name_box_smart_select_point, 8);
                        // Position 6 reveals only the project box and hides the other three.
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 8, R.id.select_project_box_smart_select_point, 0);
                        warningText.setText(fullscreenActivity.getString(R.string.smart_selector_change_project));
                        warningText.setTextColor(-16776961);
                        return;
                    // Positions beyond 6 leave drawMode and the dialog as they were.
                    default:
                        return;
                }
            // Mode 4: identical to mode 2, but uses MapsGpsActivity's dbHelper, again showing
            // exceptions as a Toast.
            case 4:
                final EditText editText4 = (EditText) warningText;
                final MapsGpsActivity mapsGpsActivity = (MapsGpsActivity) base;
                String projectName3 = ((Spinner) container).getSelectedItem().toString();
                try {
                    if (projectName3.equalsIgnoreCase("no_project")) {
                        editText4.setText(mapsGpsActivity.getString(R.string.default_project_desc));
                        return;
                    }
                    c = mapsGpsActivity.dbHelper.queryProjectByName(projectName3);
                    if (c.getCount() != 0) {
                        while (c.moveToNext()) {
                            editText4.setText(c.getString(2));
                        }
                    }
                    c.close();
                } catch (Exception e2) {
                    Toast.makeText(mapsGpsActivity, "Error: " + e2, Toast.LENGTH_SHORT).show();
                }
                return;
            // Mode 5: the same seven-entry table as mode 3, written to MapsGpsActivity.pointMode
            // and toggling the same "_point" boxes, so one dialog layout with those ids serves
            // both screens.
            case 5:
                final MapsGpsActivity mapsGpsActivity2 = (MapsGpsActivity) base;
                // Positions outside 0–6 return without changing pointMode.
                switch (position) {
                    case 0:
                        mapsGpsActivity2.pointMode = 0;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 0, R.id.add_name_box_smart_select_point, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 8, R.id.select_project_box_smart_select_point, 8);
                        warningText.setText(mapsGpsActivity2.getString(R.string.smart_selector_change_color_warning));
                        warningText.setTextColor(-16776961);
                        return;
                    case 1:
                        mapsGpsActivity2.pointMode = 1;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 8, R.id.add_name_box_smart_select_point, 0);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 8, R.id.select_project_box_smart_select_point, 8);
                        warningText.setText(mapsGpsActivity2.getString(R.string.smart_selector_change_name_warning));
                        warningText.setTextColor(-65536);
                        return;
                    case 2:
                        mapsGpsActivity2.pointMode = 2;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 8, R.id.add_name_box_smart_select_point, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 0, R.id.select_project_box_smart_select_point, 8);
                        warningText.setText(mapsGpsActivity2.getString(R.string.smart_selector_change_note_warning));
                        warningText.setTextColor(-16776961);
                        return;
                    case 3:
                        mapsGpsActivity2.pointMode = 3;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 8, R.id.add_name_box_smart_select_point, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 8, R.id.select_project_box_smart_select_point, 8);
                        warningText.setText(mapsGpsActivity2.getString(R.string.smart_selector_count_warning));
                        warningText.setTextColor(-16776961);
                        return;
                    case 4:
                        mapsGpsActivity2.pointMode = 4;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 8, R.id.add_name_box_smart_select_point, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 8, R.id.select_project_box_smart_select_point, 8);
                        warningText.setText(mapsGpsActivity2.getString(R.string.smart_selector_delete_warning));
                        warningText.setTextColor(-65536);
                        return;
                    case 5:
                        mapsGpsActivity2.pointMode = 5;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 8, R.id.add_name_box_smart_select_point, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 8, R.id.select_project_box_smart_select_point, 8);
                        warningText.setText(mapsGpsActivity2.getString(R.string.smart_selector_export));
                        warningText.setTextColor(-16776961);
                        return;
                    case 6:
                        mapsGpsActivity2.pointMode = 6;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_point, 8, R.id.add_name_box_smart_select_point, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_point, 8, R.id.select_project_box_smart_select_point, 0);
                        warningText.setText(mapsGpsActivity2.getString(R.string.smart_selector_change_project));
                        warningText.setTextColor(-16776961);
                        return;
                    default:
                        return;
                }
            // Mode 6: description lookup on OverlayActivity's projectDatabase with no try block,
            // so a failing query propagates out of the listener.
            case 6:
                final OverlayActivity overlayActivity = (OverlayActivity) base;
                final EditText editText5 = (EditText) warningText;
                String projectName4 = ((Spinner) container).getSelectedItem().toString();
                if (projectName4.equalsIgnoreCase("no_project")) {
                    editText5.setText(overlayActivity.getString(R.string.default_project_desc));
                    return;
                }
                c = overlayActivity.projectDatabase.queryProjectByName(projectName4);
                // As in mode 1, an empty result keeps the old text and the last matching row wins,
                // but a null column is handed directly to setText.
                if (c.getCount() != 0) {
                    while (c.moveToNext()) {
                        editText5.setText(c.getString(2));
                    }
                }
                return;
            // Mode 7: the selector table for OverlayActivity.drawMode, toggling the "_linear"
            // variants of the four boxes instead of the "_point" ones.
            case 7:
                final OverlayActivity overlayActivity2 = (OverlayActivity) base;
                switch (position) {
                    case 0:
                        overlayActivity2.drawMode = 0;
                        // Same pattern as the point tables: position 0 shows only the colour box
                        // among the four "_linear" boxes.
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 0, R.id.add_name_box_smart_select_linear, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 8, R.id.select_project_box_smart_select_linear, 8);
                        warningText.setText(overlayActivity2.getString(R.string.smart_selector_change_color_warning));
                        warningText.setTextColor(-16776961);
                        return;
                    case 1:
                        overlayActivity2.drawMode = 1;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 8, R.id.add_name_box_smart_select_linear, 0);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 8, R.id.select_project_box_smart_select_linear, 8);
                        warningText.setText(overlayActivity2.getString(R.string.smart_selector_change_name_warning));
                        warningText.setTextColor(-65536);
                        return;
                    case 2:
                        overlayActivity2.drawMode = 2;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 8, R.id.add_name_box_smart_select_linear, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 0, R.id.select_project_box_smart_select_linear, 8);
                        warningText.setText(overlayActivity2.getString(R.string.smart_selector_change_note_warning));
                        warningText.setTextColor(-16776961);
                        return;
                    case 3:
                        overlayActivity2.drawMode = 3;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 8, R.id.add_name_box_smart_select_linear, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 8, R.id.select_project_box_smart_select_linear, 8);
                        warningText.setText(overlayActivity2.getString(R.string.smart_selector_count_warning));
                        warningText.setTextColor(-16776961);
                        return;
                    case 4:
                        overlayActivity2.drawMode = 4;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 8, R.id.add_name_box_smart_select_linear, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 8, R.id.select_project_box_smart_select_linear, 8);
                        warningText.setText(overlayActivity2.getString(R.string.smart_selector_delete_warning));
                        warningText.setTextColor(-65536);
                        return;
                    case 5:
                        overlayActivity2.drawMode = 5;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 8, R.id.add_name_box_smart_select_linear, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 8, R.id.select_project_box_smart_select_linear, 8);
                        warningText.setText(overlayActivity2.getString(R.string.smart_selector_export));
                        warningText.setTextColor(-16776961);
                        return;
                    case 6:
                        overlayActivity2.drawMode = 6;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 8, R.id.add_name_box_smart_select_linear, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 8, R.id.select_project_box_smart_select_linear, 0);
                        warningText.setText(overlayActivity2.getString(R.string.smart_selector_change_project));
                        warningText.setTextColor(-16776961);
                        return;
                    default:
                        return;
                }
            // Mode 8: the same "_linear" table as mode 7, stored in measureActivity.selectionMode
            // instead.
            case 8:
                final measureActivity measureActivity = (measureActivity) base;
                switch (position) {
                    case 0:
                        measureActivity.selectionMode = 0;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 0, R.id.add_name_box_smart_select_linear, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 8, R.id.select_project_box_smart_select_linear, 8);
                        warningText.setText(measureActivity.getString(R.string.smart_selector_change_color_warning));
                        warningText.setTextColor(-16776961);
                        return;
                    case 1:
                        measureActivity.selectionMode = 1;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 8, R.id.add_name_box_smart_select_linear, 0);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 8, R.id.select_project_box_smart_select_linear, 8);
                        warningText.setText(measureActivity.getString(R.string.smart_selector_change_name_warning));
                        warningText.setTextColor(-65536);
                        return;
                    case 2:
                        measureActivity.selectionMode = 2;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 8, R.id.add_name_box_smart_select_linear, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 0, R.id.select_project_box_smart_select_linear, 8);
                        warningText.setText(measureActivity.getString(R.string.smart_selector_change_note_warning));
                        warningText.setTextColor(-16776961);
                        return;
                    case 3:
                        measureActivity.selectionMode = 3;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 8, R.id.add_name_box_smart_select_linear, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 8, R.id.select_project_box_smart_select_linear, 8);
                        warningText.setText(measureActivity.getString(R.string.smart_selector_count_warning));
                        warningText.setTextColor(-16776961);
                        return;
                    case 4:
                        measureActivity.selectionMode = 4;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 8, R.id.add_name_box_smart_select_linear, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 8, R.id.select_project_box_smart_select_linear, 8);
                        warningText.setText(measureActivity.getString(R.string.smart_selector_delete_warning));
                        warningText.setTextColor(-65536);
                        return;
                    case 5:
                        measureActivity.selectionMode = 5;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 8, R.id.add_name_box_smart_select_linear, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 8, R.id.select_project_box_smart_select_linear, 8);
                        warningText.setText(measureActivity.getString(R.string.smart_selector_export));
                        warningText.setTextColor(-16776961);
                        return;
                    case 6:
                        measureActivity.selectionMode = 6;
                        DialogUtils.setVisibilities(container, R.id.point_color_box_smart_select_linear, 8, R.id.add_name_box_smart_select_linear, 8);
                        DialogUtils.setVisibilities(container, R.id.add_notes_box_smart_select_linear, 8, R.id.select_project_box_smart_select_linear, 0);
                        warningText.setText(measureActivity.getString(R.string.smart_selector_change_project));
                        warningText.setTextColor(-16776961);
                        return;
                    default:
                        return;
                }
            // Any mode outside 0–8, including negative byte values, lands here: a description
            // lookup on measureActivity's dbHelper without a try block.
            default:
                final measureActivity measureActivity2 = (measureActivity) base;
                final EditText editText6 = (EditText) warningText;
                String projectName5 = ((Spinner) container).getSelectedItem().toString();
                if (projectName5.equalsIgnoreCase("no_project")) {
                    editText6.setText(measureActivity2.getString(R.string.default_project_desc));
                    return;
                }
                c = measureActivity2.dbHelper.queryProjectByName(projectName5);
                // The same rules apply: nothing changes on an empty cursor, and the last row's
                // column 2 is what gets shown.
                if (c.getCount() != 0) {
                    while (c.moveToNext()) {
                        editText6.setText(c.getString(2));
                    }
                }
                return;
        }
    }

    /**
     * Clearing the selection changes nothing in any mode; the host fields and texts keep their
     * last values.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        byte b = this.mode;
    }
}
