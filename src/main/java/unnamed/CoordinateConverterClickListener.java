/*
 * Handles taps on the coordinate-conversion screen, choosing one of six behaviours by the byte
 * code given at construction. Codes 0, 2 and 3 open item-list dialogs whose choices go to
 * ShareDialogListener. Code 1 copies the activity's result text, and code 4 saves the current
 * coordinates to the survey database. Any other code parses the input field and shows the
 * converted latitude and longitude. All state read or written lives on the owning activity and in
 * AppSettings3.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.CRSToLatlongKt;
import info.evdeza.utmgeomap.R;


public final class CoordinateConverterClickListener implements View.OnClickListener {
    /**
     * Read on every click: values 0 to 4 pick a specific action, and any other value falls through
     * to the conversion in the default branch.
     */
    public final byte action;

    public final CRSToLatlongKt activity;

    public CoordinateConverterClickListener(CRSToLatlongKt activity, byte b) {
        this.action = b;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        CRSToLatlongKt activity2 = this.activity;
        switch (b) {
            case 0:
                // No dialog is built while the activity is finishing, so the click then does
                // nothing.
                if (!activity2.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
                    String[] stringArray = activity2.getResources().getStringArray(R.array.menu_array_onclick_coordinate_converter_maps);
                    builder.setItems(stringArray, new ShareDialogListener(activity2, (byte) 2));
                    builder.create().show();
                    return;
                }
                return;
            case 1:
                // Uses the older android.text.ClipboardManager, so the service object is cast to
                // that type and given plain text; resultText is copied as it stands.
                Object systemService = activity2.getSystemService("clipboard");
                ((ClipboardManager) systemService).setText(activity2.resultText);
                Toast.makeText(activity2.getApplicationContext(), activity2.getString(R.string.data_clipped_paste_somewhere), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity2);
                String[] stringArray2 = activity2.getResources().getStringArray(R.array.menu_array_share_options);
                builder2.setTitle(activity2.getString(R.string.share));
                builder2.setItems(stringArray2, new ShareDialogListener(activity2, (byte) 0));
                builder2.create().show();
                return;
            case 3:
                if (!activity2.isFinishing()) {
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(activity2);
                    String[] stringArray3 = activity2.getResources().getStringArray(R.array.menu_array_onclick_coordinate_converter_compass);
                    builder3.setItems(stringArray3, new ShareDialogListener(activity2, (byte) 7));
                    builder3.create().show();
                    return;
                }
                return;
            case 4:
                // With askDataName set, naming goes to a dialog whose field starts with namePrefix
                // and whose Save button is handled by ClickDispatcher; the direct insert below
                // runs only when this setting is off.
                if (AppSettings3.askDataName) {
                    if (!activity2.isFinishing()) {
                        AlertDialog.Builder builder4 = new AlertDialog.Builder(activity2);
                        View inflate = activity2.getLayoutInflater().inflate(R.layout.update_name, null);
                        builder4.setView(inflate);
                        EditText editText = inflate.findViewById(R.id.editTextPointName);
                        editText.setText(AppSettings3.namePrefix);
                        builder4.setTitle(activity2.getString(R.string.enter_point_name));
                        builder4.setPositiveButton(activity2.getString(R.string.save), new ClickDispatcher(editText, activity2, (byte) 2));
                        builder4.setNegativeButton(activity2.getString(R.string.cancel), new DismissDialogClickListener((byte) 15));
                        builder4.setNeutralButton(activity2.getString(R.string.options), new ShareDialogListener(activity2, (byte) 1));
                        builder4.create().show();
                        return;
                    }
                    return;
                }
                // Without auto-increment, every point is saved under the fixed name POINT.
                int incrementNumber = 0;
                String pointName = "POINT";
                if (AppSettings3.autoIncrement) {
                    SharedPreferences sharedPreferences = activity2.prefs;
                    // Net effect: the stored counter plus one becomes the new number. For a stored
                    // value of 7 and prefix "P", currentIncrementNumber becomes 8 and the name is
                    // P8; with no stored value the first name is the prefix plus 1.
                    incrementNumber = sharedPreferences.getInt("currentIncrementNumberValue", incrementNumber);
                    AppSettings3.currentIncrementNumber = incrementNumber;
                    AppSettings3.currentIncrementNumber = incrementNumber + 1;
                    StringBuilder sb = new StringBuilder();
                    sb.append(AppSettings3.namePrefix);
                    sb.append(AppSettings3.currentIncrementNumber);
                    pointName = sb.toString();
                }
                SurveyDatabaseHelper surveyDatabaseHelper = activity2.coordinateHelper;
                // A false return means the row was not written, and the failure toast is shown
                // instead.
                if (!surveyDatabaseHelper.insertCoordinateDefault(activity2.latLongString, activity2.dmsString, activity2.utmString, activity2.mgrsString, null, activity2.address, activity2.utmFormat, null, pointName, null)) {
                    Toast.makeText(activity2.getApplicationContext(), activity2.getString(R.string.data_not_inserted), Toast.LENGTH_SHORT).show();
                } else if (!AppSettings3.autoIncrement) {
                    Toast.makeText(activity2.getApplicationContext(), activity2.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                } else {
                    // The counter is written back only after a successful insert, so a failed save
                    // does not use up a number; apply() stores it asynchronously.
                    SharedPreferences sharedPreferences2 = activity2.prefs;
                    SharedPreferences.Editor edit = sharedPreferences2.edit();
                    edit.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                    edit.apply();
                    Toast.makeText(activity2.getApplicationContext(), activity2.getString(R.string.saved_as_) + pointName, Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                EditText editText2 = activity2.addressInput;
                // Empty input is rejected before hideResults runs, so any earlier results stay on
                // screen.
                if (editText2.getText().length() == 0) {
                    Toast.makeText(activity2.getApplicationContext(), "Coordinates is empty..", Toast.LENGTH_SHORT).show();
                    return;
                }
                activity2.hideResults();
                EditText editText3 = activity2.addressInput;
                String input = editText3.getText().toString();
                // utmFormat takes the raw input before parsing, so it holds the new text even when
                // the conversion then fails.
                activity2.utmFormat = input;
                try {
                    // Split on single spaces; empty pieces between spaces are kept and trailing
                    // empty pieces dropped, so "1 2 " becomes "1" and "2".
                    String[] strArr = input.split(" ");
                    // Only the first two tokens are parsed. Fewer than two tokens or non-numeric
                    // text throw, and the catch below reports wrong_crs_coordinates; extra tokens
                    // are ignored.
                    String convertToLatlong = CoordinateFormatter.transformToWgs84(Double.parseDouble(strArr[0]), Double.parseDouble(strArr[1]));
                    // transformToWgs84 reports failure through the result strings "NaN NaN" and
                    // "Error", which are checked before splitting.
                    if (convertToLatlong.equals("NaN NaN")) {
                        Toast.makeText(activity2.getApplicationContext(), activity2.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (convertToLatlong.equals("Error")) {
                        Toast.makeText(activity2.getApplicationContext(), activity2.getString(R.string.error), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        String[] strArr2 = convertToLatlong.split(" ");
                        // The result string lists longitude first, then latitude.
                        activity2.longitude = Double.parseDouble(strArr2[0]);
                        activity2.latitude = Double.parseDouble(strArr2[1]);
                        // Bounds are strict, so a latitude of exactly 90 or a longitude of exactly
                        // -180 is rejected. NaN fails every comparison and is rejected as well,
                        // while 45.2 and 7.6 pass.
                        if (!(activity2.latitude > -90.0d) || !(activity2.latitude < 90.0d) || !(activity2.longitude > -180.0d) || !(activity2.longitude < 180.0d)) {
                            Toast.makeText(activity2.getApplicationContext(), activity2.getString(R.string.coordinate_transformation_failed_out_of_range), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        activity2.latitudeText = String.valueOf(activity2.latitude);
                        activity2.longitudeText = String.valueOf(activity2.longitude);
                        // Only coordinates that passed the range check are shown.
                        activity2.showResults();
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(activity2.getApplicationContext(), activity2.getString(R.string.wrong_crs_coordinates), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
