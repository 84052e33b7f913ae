/*
 * Handles clicks for dialogs shown by the fullscreen map screen, with the byte given at
 * construction choosing the action. Kind 0 acts on a two-item export list, opening a 3D KML
 * altitude dialog, a KML document request or a DXF export dialog. The other kinds open the system
 * settings page or a help page, clear a measuring or buffer flag, or request the location or
 * camera permission.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class MapDialogClickListener2 implements DialogInterface.OnClickListener {
    public final byte action;
    public final MapFullscreenActivity activity;

    public MapDialogClickListener2(MapFullscreenActivity mapFullscreenActivity, byte b) {
        this.action = b;
        this.activity = mapFullscreenActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.action;
        MapFullscreenActivity mapFullscreenActivity = this.activity;
        // Every case dismisses the dialog. The dismissal comes before the action, except in cases
        // 2, 3 and 6, where the flag is cleared first.
        switch (b) {
            case 0:
                dialogInterface.dismiss();
                // i is the chosen list position: 0 leads to KML export, 1 to DXF export, and any
                // other position only dismisses.
                if (i == 0) {
                    // With includeOtherLayers set, the user first picks an altitude mode;
                    // otherwise the KML file is requested directly.
                    if (mapFullscreenActivity.includeOtherLayers) {
                        // No dialog is built once the activity is finishing, since a dialog needs
                        // a live activity window.
                        if (!mapFullscreenActivity.isFinishing()) {
                            ArrayList arrayList = new ArrayList();
                            // The spinner entries come from the altitude-mode string array, in
                            // resource order.
                            Collections.addAll(arrayList, mapFullscreenActivity.getResources().getStringArray(R.array.menu_array_3d_kml_altitude_mode));
                            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(mapFullscreenActivity, R.style.NormalButtonDialogTheme);
                            View inflate = mapFullscreenActivity.getLayoutInflater().inflate(R.layout.custom_dialog_export_kml_3d, null);
                            alertDialogBuilder.setView(inflate);
                            ArrayAdapter arrayAdapter = new ArrayAdapter(mapFullscreenActivity, android.R.layout.simple_spinner_item, arrayList);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinner = (Spinner) inflate.findViewById(R.id.spinner_kml_altitude_mode);
                            spinner.setAdapter(arrayAdapter);
                            // Spinner changes go to SpinnerSelectListener kind 0, OK goes to
                            // MapActionDialogListener kind 8, and Cancel goes to CancelListener4
                            // kind 21.
                            spinner.setOnItemSelectedListener(new SpinnerSelectListener(mapFullscreenActivity, (byte) 0));
                            alertDialogBuilder.setTitle(mapFullscreenActivity.getString(R.string.export_3d_kml));
                            alertDialogBuilder.setPositiveButton(mapFullscreenActivity.getString(R.string.ok), new MapActionDialogListener(mapFullscreenActivity, (byte) 8));
                            alertDialogBuilder.setNegativeButton(mapFullscreenActivity.getString(R.string.cancel), new CancelListener4((byte) 21));
                            alertDialogBuilder.show();
                            return;
                        }
                        return;
                    }
                    // Requests the document under code 11414, naming it from timestampName plus
                    // the .kml suffix.
                    mapFullscreenActivity.createDocument(11414, CoordinateFormatter.timestampName() + ".kml");
                } else if (i == 1 && !mapFullscreenActivity.isFinishing()) {
                    ArrayList arrayList2 = new ArrayList();
                    Collections.addAll(arrayList2, mapFullscreenActivity.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));
                    MaterialAlertDialogBuilder alertDialogBuilder2 = new MaterialAlertDialogBuilder(mapFullscreenActivity, R.style.NormalButtonDialogTheme);
                    View inflate2 = mapFullscreenActivity.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                    alertDialogBuilder2.setView(inflate2);
                    alertDialogBuilder2.setTitle(mapFullscreenActivity.getString(R.string.export_to_dxf));
                    ArrayAdapter arrayAdapter2 = new ArrayAdapter(mapFullscreenActivity, android.R.layout.simple_spinner_item, arrayList2);
                    arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Spinner spinner2 = (Spinner) inflate2.findViewById(R.id.spinner_coordinates);
                    spinner2.setAdapter(arrayAdapter2);
                    // The selection listener is given the inflated dialog view as well as the
                    // activity.
                    spinner2.setOnItemSelectedListener(new SpinnerSelectionListener2(mapFullscreenActivity, inflate2, (byte) 1));
                    ((TextView) inflate2.findViewById(R.id.text_header_export_crs_dialog)).setText(mapFullscreenActivity.getString(R.string.export_marker_to_dxf_content));
                    ((TextView) inflate2.findViewById(R.id.text_crsexportwarning)).setText(mapFullscreenActivity.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);
                    // Save goes to MapActionDialogListener kind 10, and Cancel goes to
                    // CancelListener4 kind 22.
                    alertDialogBuilder2.setPositiveButton(mapFullscreenActivity.getString(R.string.save), new MapActionDialogListener(mapFullscreenActivity, (byte) 10));
                    alertDialogBuilder2.setNegativeButton(mapFullscreenActivity.getString(R.string.cancel), new CancelListener4((byte) 22));
                    alertDialogBuilder2.show();
                }
                return;
            case 1:
                dialogInterface.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The data URI uses the package scheme, which the application details settings
                // action expects.
                intent.setData(Uri.fromParts("package", "com.example.maps", null));
                // The app's system details page opens in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mapFullscreenActivity.startActivity(intent);
                return;
            case 2:
                // Only the isMeasuring flag is cleared; no other state is touched here.
                mapFullscreenActivity.isMeasuring = false;
                dialogInterface.dismiss();
                return;
            case 3:
                // Cases 3 and 6 both switch variable buffers off and dismiss, with no other
                // effect.
                mapFullscreenActivity.showVariableBuffers = false;
                dialogInterface.dismiss();
                return;
            case 4:
                dialogInterface.dismiss();
                try {
                    Intent intent2 = new Intent(mapFullscreenActivity, WebViewActivity.class);
                    intent2.putExtra("url", "https://docs.example/blog/variable_buffer.html");
                    mapFullscreenActivity.startActivity(intent2);
                    return;
                } catch (Exception e) {
                    ToastHelper.showToast(mapFullscreenActivity, R.string.failed_to_open_browser, mapFullscreenActivity, Toast.LENGTH_SHORT);
                    return;
                }
            case 5:
                dialogInterface.dismiss();
                // Fine location is requested with code 3 here and code 4 in the default case, so
                // the permission result callback can tell the two requests apart.
                ActivityCompat.requestPermissions(mapFullscreenActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 3);
                return;
            case 6:
                mapFullscreenActivity.showVariableBuffers = false;
                dialogInterface.dismiss();
                return;
            case 7:
                mapFullscreenActivity.getClass();
                dialogInterface.dismiss();
                // The camera permission uses request code 10.
                ActivityCompat.requestPermissions(mapFullscreenActivity, new String[]{"android.permission.CAMERA"}, 10);
                return;
            default:
                dialogInterface.dismiss();
                ActivityCompat.requestPermissions(mapFullscreenActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                return;
        }
    }
}
