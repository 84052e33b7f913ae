package unnamed;

import android.widget.CompoundButton;

import info.evdeza.utmgeomap.MarkerDetailActivity;

/**
 * The point detail's "include in geometry" check box (kind 1): stores "1" or "0" in the point's
 * GEOMETRY column, which decides whether the point takes part in spatial features.
 */
public final class IncludeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MarkerDetailActivity activity;
    public final byte kind;

    public IncludeToggleListener(MarkerDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.includeInGeometry = checked ? "1" : "0";
        activity.databaseHelper.updateCoordinateGeometry(activity.markerId, activity.includeInGeometry);
        AppSettings3.reloadMapRequested = true;
    }
}
