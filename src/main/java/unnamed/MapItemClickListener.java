package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.MapFullscreenActivity;

/**
 * Item list of a map export chooser. Kind 3 is the route format list {"KML", "DXF"}: item 0
 * exports KML under the given name, item 1 exports DXF.
 */
public final class MapItemClickListener implements DialogInterface.OnClickListener {
    public final MapFullscreenActivity activity;
    public final String name;
    public final byte kind;

    public MapItemClickListener(MapFullscreenActivity activity, String name, byte kind) {
        this.activity = activity;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 3:
                dialog.dismiss();
                if (which == 0) {
                    activity.exportGeometryKml(name);
                } else if (which == 1) {
                    activity.exportDxf();
                }
                break;
            default:
                break;
        }
    }
}
