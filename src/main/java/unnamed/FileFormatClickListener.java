package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.R;

/**
 * Export of the one point exportPointId from its row menu. Kind 0 picks the format (0 KML,
 * request 11410; 1 DXF), kind 1 the DXF coordinates (0 latitude/longitude 11413, 1 UTM 11412,
 * 2 the active CRS 11411).
 */
public final class FileFormatClickListener implements DialogInterface.OnClickListener {
    public final ListActivity activity;
    public final String name;
    public final byte kind;

    public FileFormatClickListener(ListActivity activity, String name, byte kind) {
        this.activity = activity;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The point's name names the file, or a time stamp when it has none
        String base = name == null || name.isEmpty() || name.equals("null") ? CoordinateFormatter.timestampName() : name;
        if (kind == 0) {
            if (which == 0) {
                activity.createFile(11410, base + ".kml");
            } else if (!activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.export_to_dxf));
                builder.setItems(activity.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new),
                        new FileFormatClickListener(activity, name, (byte) 1));
                builder.create().show();
            }
            return;
        }
        activity.createFile(11413 - which, base + ".dxf");
    }
}
