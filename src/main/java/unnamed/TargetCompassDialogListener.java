/*
 * A dialog click handler for a target compass screen; mode picks the branch. In mode 0, list item
 * 0 builds a coordinate-entry dialog, and item 1 builds a fixed-azimuth dialog, but only when a
 * location fix exists. In the coordinate dialog, spinners, text fields, a CRS header and saved
 * point names are all taken from one inflated view. That view is handed to
 * CoordinateFormatListener for search-type changes and to CoordinateInputListener for the Go
 * button. Any other mode requests the camera permission instead. Neither dialog is built while the
 * activity is finishing.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;

import java.util.ArrayList;
import java.util.Collections;

public final class TargetCompassDialogListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final TargetCompass compass;

    public TargetCompassDialogListener(TargetCompass targetCompass, byte b) {
        this.mode = b;
        this.compass = targetCompass;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                TargetCompass targetCompass = this.compass;
                // The list dialog is closed before any follow-up dialog is built.
                dialogInterface.dismiss();
                // i is the tapped list index; only items 0 and 1 lead anywhere, and other indexes
                // just dismiss.
                if (i == 0) {
                    // No dialog is built once the activity is finishing, because its window is
                    // being torn down.
                    if (!targetCompass.isFinishing()) {
                        ArrayList arrayList = new ArrayList();
                        // Search types come from a string-array resource and fill the search-type
                        // spinner.
                        Collections.addAll(arrayList, targetCompass.getResources().getStringArray(R.array.menu_array_search_point_Location_dialog));
                        // Two fixed two-entry arrays back the two plain spinners below.
                        String[] strArr = {"", ""};
                        String[] strArr2 = {"", ""};
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(targetCompass, R.style.NormalButtonDialogTheme);
                        View inflate = targetCompass.getLayoutInflater().inflate(R.layout.custom_dialog, null);
                        builder.setView(inflate);
                        // Every spinner in this dialog uses the same pair of item and drop-down
                        // layout ids.
                        ArrayAdapter arrayAdapter = new ArrayAdapter(targetCompass, 17367048, arrayList);
                        arrayAdapter.setDropDownViewResource(17367049);
                        ((Spinner) inflate.findViewById(R.id.spinner_search_type_custom_dialog)).setAdapter(arrayAdapter);
                        ArrayAdapter arrayAdapter2 = new ArrayAdapter(targetCompass, 17367048, strArr);
                        arrayAdapter2.setDropDownViewResource(17367049);
                        ((Spinner) inflate.findViewById(R.id.spinner_custom_dialog)).setAdapter(arrayAdapter2);
                        ArrayAdapter arrayAdapter3 = new ArrayAdapter(targetCompass, 17367048, strArr2);
                        arrayAdapter3.setDropDownViewResource(17367049);
                        ((Spinner) inflate.findViewById(R.id.spinner2_custom_dialog)).setAdapter(arrayAdapter3);
                        // All input fields come from the same inflated view, so both listeners
                        // below see the same widgets.
                        EditText editText = (EditText) inflate.findViewById(R.id.editText_lat_custom_dialog);
                        EditText editText2 = (EditText) inflate.findViewById(R.id.editText_lng_custom_dialog);
                        EditText editText3 = (EditText) inflate.findViewById(R.id.editText_utm_easting_custom_dialog);
                        EditText editText4 = (EditText) inflate.findViewById(R.id.editText_utm_northing_custom_dialog);
                        EditText editText5 = (EditText) inflate.findViewById(R.id.editText_utm_zone_custom_dialog);
                        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBox_utm_custom_dialog);
                        EditText editText6 = (EditText) inflate.findViewById(R.id.editText_mgrs_custom_dialog);
                        EditText editText7 = (EditText) inflate.findViewById(R.id.editText_address_custom_dialog);
                        EditText editText8 = (EditText) inflate.findViewById(R.id.editTextCRS_custom_dialog);
                        // With a custom projection, the CRS header keeps its fixed label.
                        // Otherwise it becomes the active code, a newline and the resolved name,
                        // and if the name lookup throws, the fallback label stays.
                        String str = AppSettings3.useCustomPrj ? "Custom WKT" : "Unknown CRS name.";
                        if (!AppSettings3.useCustomPrj) {
                            try {
                                str = AppSettings3.activeCrsCode + "\n" + CoordinateFormatter.getCrsName(AppSettings3.activeCrsCode);
                            } catch (Exception ignored) {
                            }
                        }
                        ((TextView) inflate.findViewById(R.id.textViewCRSHeader_custom_dialog)).setText(targetCompass.getString(R.string.search_crs_content) + str);
                        // Saved points fill the marker-name spinner after a leading prompt entry.
                        // Rows whose column 12 is null or empty are skipped, so a database with no
                        // named points leaves only the prompt.
                        Cursor cursor = targetCompass.pointDatabase.queryCoordinates();
                        ArrayList<String> arrayList2 = new ArrayList<>();
                        arrayList2.add(targetCompass.getString(R.string.select_point_name));
                        // An empty cursor skips the loop, but it is still closed below.
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                String string = cursor.getString(12);
                                if (!(string == null || string.isEmpty())) {
                                    arrayList2.add(string);
                                }
                            }
                        }
                        // The cursor is closed once all names have been copied into the list,
                        // before the dialog is shown.
                        cursor.close();
                        Spinner spinner = (Spinner) inflate.findViewById(R.id.spinner_marker_name_custom_dialog);
                        ArrayAdapter arrayAdapter4 = new ArrayAdapter(targetCompass, 17367048, arrayList2);
                        arrayAdapter4.setDropDownViewResource(17367049);
                        spinner.setAdapter(arrayAdapter4);
                        // The marker spinner starts hidden. It goes to CoordinateFormatListener,
                        // tag 1, together with the coordinate fields, the checkbox, the address
                        // field and the inflated view.
                        spinner.setVisibility(View.GONE);
                        ((Spinner) inflate.findViewById(R.id.spinner_search_type_custom_dialog)).setOnItemSelectedListener(new CoordinateFormatListener(targetCompass, editText, editText2, editText3, editText4, editText5, checkBox, editText6, spinner, editText7, inflate, (byte) 1));
                        builder.setTitle(targetCompass.getString(R.string.change_target));
                        // Go passes every input, both plain spinners, the CRS field and the
                        // inflated view to CoordinateInputListener with tag 1.
                        builder.setPositiveButton(targetCompass.getString(R.string.go), new CoordinateInputListener(targetCompass, editText, editText2, (Spinner) inflate.findViewById(R.id.spinner_custom_dialog), (Spinner) inflate.findViewById(R.id.spinner2_custom_dialog), inflate, editText3, editText4, editText5, checkBox, editText6, spinner, editText7, editText8, (byte) 1));
                        // Cancel uses DismissDialogClickListener with tag 22.
                        builder.setNegativeButton(targetCompass.getString(R.string.cancel), new DismissDialogClickListener((byte) 22));
                        builder.show();
                        return;
                    }
                    return;
                } else if (i == 1) {
                    // Item 1 needs hasLocationFix; without it, the user only sees an error and no
                    // dialog is built.
                    if (targetCompass.hasLocationFix) {
                        if (!targetCompass.isFinishing()) {
                            // The azimuth format flag is reset to false each time this dialog
                            // opens.
                            targetCompass.azimuthInDms = false;
                            MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(targetCompass, R.style.NormalButtonDialogTheme);
                            View inflate2 = targetCompass.getLayoutInflater().inflate(R.layout.custom_dialog_plot_find_point, null);
                            builder2.setView(inflate2);
                            builder2.setTitle(targetCompass.getString(R.string.fixed_azimuth));
                            ArrayList arrayList3 = new ArrayList();
                            Collections.addAll(arrayList3, targetCompass.getResources().getStringArray(R.array.menu_array_azimuth_type_find_point));
                            ArrayAdapter arrayAdapter5 = new ArrayAdapter(targetCompass, 17367048, arrayList3);
                            arrayAdapter5.setDropDownViewResource(17367049);
                            Spinner spinner2 = (Spinner) inflate2.findViewById(R.id.spinner_azimuth_type_custom_dialog);
                            spinner2.setAdapter(arrayAdapter5);
                            // A change of azimuth type goes to DialogItemSelectedListener, tag 9,
                            // and OK goes to DialogActionListener6, tag 0; both get the same
                            // inflated view.
                            spinner2.setOnItemSelectedListener(new DialogItemSelectedListener(targetCompass, inflate2, (byte) 9));
                            builder2.setPositiveButton(targetCompass.getString(R.string.ok), new DialogActionListener6(targetCompass, inflate2, (byte) 0));
                            // Cancel uses DismissDialogClickListener with tag 21, distinct from
                            // the tag 22 of the coordinate dialog.
                            builder2.setNegativeButton(targetCompass.getString(R.string.cancel), new DismissDialogClickListener((byte) 21));
                            builder2.show();
                        }
                    } else {
                        targetCompass.showError(targetCompass.getString(R.string.gps_not_ready));
                    }
                    return;
                } else {
                    return;
                }
            default:
                // Any mode other than 0 ignores i and requests the camera permission with request
                // code 10, which comes back to the activity's permission-result callback.
                ActivityCompat.requestPermissions(this.compass, new String[]{"android.permission.CAMERA"}, 10);
                return;
        }
    }
}
