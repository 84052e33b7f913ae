package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;

/**
 * The "select file format" list (0 KML, 1 DXF) of one saved record. The screen has stored the
 * record's id before the list opens, and its onActivityResult writes the file by request code.
 * Kind 0 exports a route (KML 11417; DXF 11727, 11726, 11725), kind 1 a line or polygon (KML 1146;
 * DXF 1149, 1148, 1147). A DXF first asks for its coordinates (menu_array_export_crs_spinner_new:
 * 0 latitude/longitude, 1 UTM, 2 the active CRS), handled by kind 2 for a route and kind 3 for a
 * line or polygon.
 */
public final class ExportFormatListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String name;
    public final byte kind;

    public ExportFormatListener(Activity activity, String name, byte kind) {
        this.activity = activity;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0:
            case 1:
                if (which == 0) {
                    createDocument(kind == 0 ? 11417 : 1146, fileName(".kml"));
                } else if (which == 1 && !activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.export_to_dxf));
                    builder.setItems(activity.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new),
                            new ExportFormatListener(activity, name, (byte) (kind + 2)));
                    builder.create().show();
                }
                return;
            case 2:
                if (which >= 0 && which <= 2) {
                    createDocument(11727 - which, fileName(".dxf"));
                }
                return;
            case 3:
                if (which >= 0 && which <= 2) {
                    createDocument(1149 - which, fileName(".dxf"));
                }
                return;
            default:
                return;
        }
    }

    /** The record's name with blanks made "_", or a time stamp when it has none. */
    private String fileName(String extension) {
        if (name == null || name.isEmpty() || name.equals("null")) {
            return Lists.buildFileName(extension, new StringBuilder());
        }
        return Lists.sanitizedName(name, "\\s+", "_", extension, new StringBuilder());
    }

    /** Opens the system save-file picker; the result comes back under requestCode. */
    private void createDocument(int requestCode, String title) {
        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, title);
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
        }
    }
}
