/*
 * Handles clicks for the overlay export dialogs, with kind choosing among four behaviors. Kinds 0
 * and 1 react to a format choice list where item 0 leads to KML and item 1 opens a DXF dialog with
 * a coordinate system spinner. For item 0, kind 0 creates the KML document directly, while kind 1
 * first asks for a 3D altitude mode. The DXF dialog's Save button is a new instance of this class:
 * kind 3 when opened from kind 0, kind 2 when opened from kind 1, each carrying the file name
 * already built. Kinds 2 and 3 read the activity's gridMode to choose the createDocument request
 * code.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Collections;

public final class ExportDialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * 0 and 1 handle the format choice, and 2 and 3 handle DXF saving; any value other than 0, 1
     * or 2 behaves as 3.
     */
    public final byte kind;
    public final OverlayActivity activity;
    /**
     * May be null, in which case a generated name is used. Kinds 2 and 3 receive a name that
     * already carries .dxf and pass it on unchanged.
     */
    public final String baseName;

    public ExportDialogClickListener2(OverlayActivity activity, String baseName, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.baseName = baseName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The fields are copied into locals so each branch can reassign name without changing
        // baseName.
        byte k = this.kind;
        String name = this.baseName;
        OverlayActivity act2 = this.activity;
        switch (k) {
            case 0: {
                // The choice list is dismissed first, so the early returns below still close it.
                dialog.dismiss();
                // Only items 0 and 1 do anything; any other index just closes the dialog. The DXF
                // dialog is also skipped while the activity is finishing.
                if (which != 0) {
                    if (which == 1 && !act2.isFinishing()) {
                        // A null base name gets a generated name from Lists.buildFileName.
                        // Otherwise the name is passed to Lists.sanitizedName together with the
                        // whitespace pattern, an underscore and the extension.
                        if (name == null) {
                            name = Lists.buildFileName(".dxf", new StringBuilder());
                        } else {
                            name = Lists.sanitizedName(name, "\\s+", "_", ".dxf", new StringBuilder());
                        }
                        // The spinner lists the entries of the CRS export string array in resource
                        // order.
                        final ArrayList al = new ArrayList();
                        Collections.addAll(al, act2.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(act2, R.style.NormalButtonDialogTheme);
                        View customLayout = act2.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                        builder.setView(customLayout);
                        builder.setTitle(act2.getString(R.string.export_to_dxf));
                        ArrayAdapter adp = new ArrayAdapter(act2, android.R.layout.simple_spinner_item, al);
                        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner crsSpinner = (Spinner) customLayout.findViewById(R.id.spinner_coordinates);
                        crsSpinner.setAdapter(adp);
                        // This branch pairs spinner listener kind 0 with Save kind 3 and cancel
                        // kind 19; the kind 1 branch uses 3, 2 and 18 instead.
                        crsSpinner.setOnItemSelectedListener(new OverlayDialogSpinnerListener(act2, customLayout, (byte) 0));
                        ((TextView) customLayout.findViewById(R.id.text_header_export_crs_dialog)).setText(act2.getString(R.string.export_to_dxf_content_selected_id));
                        // The warning text is the notes string followed directly by
                        // AppSettings3.activeCrsCode, with no separator between them.
                        String exportCRSHeader = act2.getString(R.string.export_to_dxf_notes);
                        ((TextView) customLayout.findViewById(R.id.text_crsexportwarning)).setText(exportCRSHeader + AppSettings3.activeCrsCode);
                        // Save chains to kind 3, whose branch ignores which and uses only the name
                        // built here.
                        builder.setPositiveButton(act2.getString(R.string.save), new ExportDialogClickListener2(act2, name, (byte) 3));
                        builder.setNegativeButton(act2.getString(R.string.cancel), new CancelListener4((byte) 19));
                        builder.show();
                        return;
                    }
                    return;
                }
                if (name == null) {
                    name = Lists.buildFileName(".kml", new StringBuilder());
                } else {
                    name = Lists.sanitizedName(name, "\\s+", "_", ".kml", new StringBuilder());
                }
                // Unlike the DXF and 3D paths, this direct KML export does not check isFinishing.
                act2.createDocument(11417, name);
                return;
            }
            case 1: {
                dialog.dismiss();
                if (which != 0) {
                    if (which == 1 && !act2.isFinishing()) {
                        if (name == null) {
                            name = Lists.buildFileName(".dxf", new StringBuilder());
                        } else {
                            name = Lists.sanitizedName(name, "\\s+", "_", ".dxf", new StringBuilder());
                        }
                        final ArrayList al2 = new ArrayList();
                        Collections.addAll(al2, act2.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));
                        MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(act2, R.style.NormalButtonDialogTheme);
                        View customLayout2 = act2.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                        builder2.setView(customLayout2);
                        builder2.setTitle(act2.getString(R.string.export_to_dxf));
                        ArrayAdapter adp2 = new ArrayAdapter(act2, android.R.layout.simple_spinner_item, al2);
                        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner crsSpinner2 = (Spinner) customLayout2.findViewById(R.id.spinner_coordinates);
                        crsSpinner2.setAdapter(adp2);
                        crsSpinner2.setOnItemSelectedListener(new OverlayDialogSpinnerListener(act2, customLayout2, (byte) 3));
                        ((TextView) customLayout2.findViewById(R.id.text_header_export_crs_dialog)).setText(act2.getString(R.string.export_to_dxf_content_selected_id));
                        String exportCRSHeader2 = act2.getString(R.string.export_to_dxf_notes);
                        ((TextView) customLayout2.findViewById(R.id.text_crsexportwarning)).setText(exportCRSHeader2 + AppSettings3.activeCrsCode);
                        builder2.setPositiveButton(act2.getString(R.string.save), new ExportDialogClickListener2(act2, name, (byte) 2));
                        builder2.setNegativeButton(act2.getString(R.string.cancel), new CancelListener4((byte) 18));
                        builder2.show();
                        return;
                    }
                    return;
                }
                // For kind 1, item 0 opens a 3D KML dialog whose OK button hands the .kml name to
                // OverlayFeatureDialogListener kind 7.
                if (!act2.isFinishing()) {
                    if (name == null) {
                        name = Lists.buildFileName(".kml", new StringBuilder());
                    } else {
                        name = Lists.sanitizedName(name, "\\s+", "_", ".kml", new StringBuilder());
                    }
                    final ArrayList al3 = new ArrayList();
                    // The altitude mode spinner is filled from its own string array and reports
                    // selections to SeparatorSelectListener kind 1.
                    Collections.addAll(al3, act2.getResources().getStringArray(R.array.menu_array_3d_kml_altitude_mode));
                    MaterialAlertDialogBuilder builder3 = new MaterialAlertDialogBuilder(act2, R.style.NormalButtonDialogTheme);
                    View customLayout3 = act2.getLayoutInflater().inflate(R.layout.custom_dialog_export_kml_3d, null);
                    builder3.setView(customLayout3);
                    ArrayAdapter adp3 = new ArrayAdapter(act2, android.R.layout.simple_spinner_item, al3);
                    adp3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((Spinner) customLayout3.findViewById(R.id.spinner_kml_altitude_mode)).setAdapter(adp3);
                    ((Spinner) customLayout3.findViewById(R.id.spinner_kml_altitude_mode)).setOnItemSelectedListener(new SeparatorSelectListener(act2, (byte) 1));
                    builder3.setTitle(act2.getString(R.string.export_3d_kml));
                    builder3.setPositiveButton(act2.getString(R.string.ok), new OverlayFeatureDialogListener(act2, name, (byte) 7));
                    builder3.setNegativeButton(act2.getString(R.string.cancel), new CancelClickListener6((byte) 27));
                    builder3.show();
                    return;
                }
                return;
            }
            case 2: {
                dialog.dismiss();
                // gridMode values 0, 1 and 2 each map to their own request code; any other value
                // closes the dialog without creating a document.
                byte gridMode = act2.gridMode;
                if (gridMode != 0) {
                    if (gridMode != 1) {
                        if (gridMode == 2) {
                            act2.createDocument(1147, name);
                        }
                    } else {
                        act2.createDocument(1148, name);
                    }
                } else {
                    act2.createDocument(1149, name);
                }
                return;
            }
            // Same gridMode mapping as kind 2, but with a different set of request codes.
            default: {
                dialog.dismiss();
                byte gridMode2 = act2.gridMode;
                if (gridMode2 != 0) {
                    if (gridMode2 != 1) {
                        if (gridMode2 == 2) {
                            act2.createDocument(11725, name);
                        }
                    } else {
                        act2.createDocument(11726, name);
                    }
                } else {
                    act2.createDocument(11727, name);
                }
                return;
            }
        }
    }
}
