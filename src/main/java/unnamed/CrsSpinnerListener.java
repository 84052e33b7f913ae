/*
 * Copies a spinner's chosen position into a default index on MainActivity, or into the route
 * list's DXF coordinate type, and shows or hides helper views inside view to match. Position 2 is
 * the only one that reveals views: the CRS export warning, or for kind 2 on MainActivity the EPSG
 * caption and code fields. Positions 0 and 1 hide those views. Any other position returns and
 * leaves both the stored index and the views as they were.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.R;

/**
 * kind picks which MainActivity default the chosen position is written to. Kind 1 sets
 * defaultStyleIndex, kind 2 sets defaultUnitIndex, and kind 0, kind 3 and any other kind set
 * defaultLayerIndex. Built with a ListRoute, kind 2 sets the route list's dxfCoordinateType instead.
 */
public final class CrsSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * The value never changes after construction, so a given listener instance always writes the
     * same field.
     */
    public final byte kind;

    /**
     * Set only by the MainActivity constructor; it is null when the listener is built with a
     * ListRoute.
     */
    public final MainActivity activity;
    /**
     * Non-null only from the ListRoute constructor. Its presence, not kind alone, sends kind 2 to
     * dxfCoordinateType.
     */
    public final ListRoute route;
    /**
     * The root that findViewById searches for the warning and EPSG views, so it must contain the
     * ids used by the active branch.
     */
    public final View view;

    /**
     * Leaves route null, so kind 2 goes to the EPSG branch and writes defaultUnitIndex.
     */
    public CrsSpinnerListener(MainActivity activity, View view, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.route = null;
        this.view = view;
    }

    /** The CRS spinner of the route list's DXF export (kind 2): the position goes to dxfCoordinateType. */
    public CrsSpinnerListener(ListRoute route, View view, byte kind) {
        this.kind = kind;
        this.activity = null;
        this.route = route;
        this.view = view;
    }

    private void handleSelectionFive(AdapterView<?> parent) {
    }

    private void handleSelectionFour(AdapterView<?> parent) {
    }

    private void handleSelectionOne(AdapterView<?> parent) {
    }

    private void handleSelectionThree(AdapterView<?> parent) {
    }

    private void handleSelectionTwo(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedView, int pos, long lParam) {
        // Every inner case ends in return, so no outer case falls through into the next.
        switch (this.kind) {
            case 0: {
                // Example: position 2 makes the warning visible and sets defaultLayerIndex to 2,
                // while position 5 changes nothing.
                switch (pos) {
                    default: {
                        return;
                    }
                    case 2: {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                        this.activity.defaultLayerIndex = 2;
                        return;
                    }
                    case 1: {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                        this.activity.defaultLayerIndex = 1;
                        return;
                    }
                    case 0: {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                        this.activity.defaultLayerIndex = 0;
                        return;
                    }
                }
            }
            case 1: {
                switch (pos) {
                    default: {
                        return;
                    }
                    case 2: {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                        this.activity.defaultStyleIndex = 2;
                        return;
                    }
                    case 1: {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                        this.activity.defaultStyleIndex = 1;
                        return;
                    }
                    case 0: {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                        this.activity.defaultStyleIndex = 0;
                        return;
                    }
                }
            }
            case 2: {
                // The route branch must come before the MainActivity switch, since activity is
                // null for a listener built from a ListRoute.
                if (this.route != null) {
                    // Route list: position 2 shows the export warning and 0 and 1 hide it, and the
                    // position is the CRS code that RouteDialogListener reads.
                    if (pos >= 0 && pos <= 2) {
                        // Only positions 0 to 2 reach here, and others keep the last stored type
                        // and warning state. Within this range the cast to byte is exact.
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(pos == 2 ? View.VISIBLE : View.GONE);
                        this.route.dxfCoordinateType = (byte) pos;
                    }
                    return;
                }
                switch (pos) {
                    default: {
                        return;
                    }
                    case 2: {
                        // The EPSG caption and code field appear only for position 2.
                        DialogUtils.setVisibilities(this.view, R.id.editText_shp_EPSG_Caption, View.VISIBLE, R.id.editText_shp_EPSG_code, View.VISIBLE);
                        this.activity.defaultUnitIndex = 2;
                        return;
                    }
                    case 1: {
                        // Positions 0 and 1 hide both EPSG views again, so a code field shown for
                        // position 2 disappears when the user picks another entry.
                        DialogUtils.setVisibilities(this.view, R.id.editText_shp_EPSG_Caption, View.GONE, R.id.editText_shp_EPSG_code, View.GONE);
                        this.activity.defaultUnitIndex = 1;
                        return;
                    }
                    case 0: {
                        DialogUtils.setVisibilities(this.view, R.id.editText_shp_EPSG_Caption, View.GONE, R.id.editText_shp_EPSG_code, View.GONE);
                        this.activity.defaultUnitIndex = 0;
                        return;
                    }
                }
            }
            // Kind 3 repeats kind 0: position 2 shows the warning, and each of positions 0 to 2 is
            // written to defaultLayerIndex.
            case 3: {
                switch (pos) {
                    default: {
                        return;
                    }
                    case 2: {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                        this.activity.defaultLayerIndex = 2;
                        return;
                    }
                    case 1: {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                        this.activity.defaultLayerIndex = 1;
                        return;
                    }
                    case 0: {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                        this.activity.defaultLayerIndex = 0;
                        return;
                    }
                }
            }
            // Any kind other than 0 to 3 also behaves like kind 0.
            default: {
                switch (pos) {
                    default: {
                        return;
                    }
                    case 2: {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                        this.activity.defaultLayerIndex = 2;
                        return;
                    }
                    case 1: {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                        this.activity.defaultLayerIndex = 1;
                        return;
                    }
                    case 0: {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                        this.activity.defaultLayerIndex = 0;
                        return;
                    }
                }
            }
        }
    }

    /**
     * The switch has no cases, so clearing the selection keeps the last stored index and the
     * current view visibility.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        switch (this.kind) {
        }
    }
}
