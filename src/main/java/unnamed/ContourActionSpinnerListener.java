/*
 * Each pick runs in a fixed order: the position is stored first for the activity to act on later,
 * then the controls of the dialog held in container are shown or hidden for the kind, and last the
 * note is set. The listener changes only views and contourAction; it carries out no action itself.
 */
package unnamed;

import android.view.View;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.TextView;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

/**
 * The action spinner (menu_array_action_smart_select_contour: 0 change colour, 1 set elevation,
 * 2 delete, 3 export, 4 move to another project) of the contour smart selector (kind 0, by
 * boundary polygon) and of the selection by elevation range (kind 1). Stores the action in
 * contourAction, shows the controls the action needs and its note.
 */
public final class ContourActionSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ContourActivity activity;
    public final View container;
    public final TextView noteText;
    public final byte kind;

    public ContourActionSpinnerListener(ContourActivity activity, View container, TextView noteText, byte kind) {
        this.activity = activity;
        this.container = container;
        this.noteText = noteText;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A position outside 0 to 4 leaves contourAction, the controls and the note as they were.
        if (position < 0 || position > 4) {
            return;
        }
        // This is stored before the kind is checked, so a kind other than 0 or 1 still records the
        // action but leaves the views and the note unchanged.
        activity.contourAction = (byte) position;
        switch (kind) {
            case 0:
                // At most one of the colour button and the elevation box shows. Position 0 shows
                // only the button, position 1 only the box, and positions 2 to 4 hide both.
                DialogUtils.setVisibilities(container, R.id.button_contour_color_smart_select_contour, position == 0 ? View.VISIBLE : View.GONE,
                        R.id.change_elevation_box_smart_select_contour, position == 1 ? View.VISIBLE : View.GONE);
                // Only the boundary dialog has a project spinner, so the elevation range case has
                // no such line.
                container.findViewById(R.id.spinner_action_select_project_smart_select_contour).setVisibility(position == 4 ? View.VISIBLE : View.GONE);
                break;
            case 1:
                DialogUtils.setVisibilities(container, R.id.button_contour_color_smart_select_elevation_range, position == 0 ? View.VISIBLE : View.GONE,
                        R.id.change_elevation_box_smart_select_elevation_range, position == 1 ? View.VISIBLE : View.GONE);
                break;
            default:
                return;
        }
        // Position 1 has no case and reaches the default, which clears the note. Delete is the
        // only note shown in red.
        switch (position) {
            case 0:
                noteText.setText(activity.getString(R.string.smart_selector_change_color_warning));
                noteText.setTextColor(Color.BLUE);
                return;
            case 2:
                noteText.setText(activity.getString(R.string.smart_selector_delete_warning));
                noteText.setTextColor(Color.RED);
                return;
            case 3:
                noteText.setText(activity.getString(R.string.smart_selector_export));
                noteText.setTextColor(Color.BLUE);
                return;
            case 4:
                noteText.setText(activity.getString(R.string.smart_selector_change_project));
                noteText.setTextColor(Color.BLUE);
                return;
            default:
                noteText.setText("");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
