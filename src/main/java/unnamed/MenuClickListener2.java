/*
 * Runs one GpsActivity menu action per click, chosen by the byte code fixed at construction. Codes
 * 0–3, 11 and any unknown code call dialog methods on the activity. The other codes build their
 * dialogs here: display format, distance units, naming a point before a photo or a save, sharing,
 * clipboard copy and coordinate search. Several branches read static AppSettings3 fields and the
 * activity's SharedPreferences, including the "currentIncrementNumberValue" counter used for
 * automatic point names. Dialog answers go to separate listener classes, which receive this
 * listener or the activity plus their own code.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Collections;

public final class MenuClickListener2 implements View.OnClickListener {

    /**
     * Selects the branch taken in onClick. It never changes, so an instance always performs the
     * same menu action.
     */
    public final byte action;
    public final GpsActivity activity;
    public MenuClickListener2(GpsActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        byte action = this.action;
        // Fallback point name for codes 5 and 7 when automatic numbering is off.
        String defaultName = "POINT";
        GpsActivity activity = this.activity;
        switch (action){
            case 0:
                activity.showLatLongFormatDialog();
                return;
            case 1:
                // Skipped while the activity is finishing, so no dialog is attached to a closing
                // window. Codes 4, 5, 6, 7 and 10 make the same check.
                if (!activity.isFinishing()) {
                    CrsDialogs.resolve(activity);
                }
                return;
            case 2:
                activity.showUtmFormatDialog();
                return;
            case 3:
                activity.showSpeedUnitsDialog();
                return;
            case 4:
                if (!activity.isFinishing()) {
                    String[] coordinateFormat = new String[]{"Decimal Degrees", "DM.m", "DMS"};
                    // The editor is left uncommitted here and handed to the choice listener
                    // together with the labels' positions.
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.select_latlong_display_format));
                    // Maps the stored format to the preselected row. Values 0 and 1 map to
                    // themselves, and any other value, e.g. 2 or an out-of-range 7, selects row 2
                    // (DMS), so the list index matches the format code.
                    int j1 = 0;
                    switch (AppSettings3.latLongFormat) {
                        case 0:
                            j1 = 0;
                            break;
                        case 1:
                            j1 = 1;
                            break;
                        default:
                            j1 =2;
                    }
                    // The pending editor goes to the choice listener along with code 4, which
                    // selects that listener's handling for this list.
                    builder.setSingleChoiceItems(coordinateFormat, j1, new PreferenceChoiceListener(activity, editor, (byte) 4));
                    DialogUtils.showDialog(builder, true);
                }
                return;
            case 5:
                // With askDataName set, the user types the name first. Otherwise a name is derived
                // here and the camera starts at once.
                if (AppSettings3.askDataName) {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.update_name, null);
                        builder1.setView(dialogView);
                        EditText editPointName = (EditText) dialogView.findViewById(R.id.editTextPointName);
                        editPointName.setText(AppSettings3.namePrefix);
                        builder1.setTitle(activity.getString(R.string.enter_point_name));
                        // Save, Cancel and Options each get their own listener and code. Save
                        // receives this listener and the text field so the typed name can be read
                        // when it is pressed.
                        builder1.setPositiveButton(activity.getString(R.string.save), new DialogActionListener3(this,editPointName,(byte) 4));
                        builder1.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 16));
                        builder1.setNeutralButton(activity.getString(R.string.options), new DialogActionListener4(this,(byte) 15));
                        builder1.show();
                    }
                } else {
                    int intValue;
                    if (AppSettings3.autoIncrement) {
                        // The stored counter is loaded into AppSettings3.currentIncrementNumber
                        // and then raised by one. For example, a stored 4 with prefix "P" gives
                        // the point name "P5". A missing key reads as 0, so the first name ends in
                        // 1.
                        AppSettings3.currentIncrementNumber = intValue = activity.prefs.getInt("currentIncrementNumberValue", 0);
                        AppSettings3.currentIncrementNumber = intValue + 1;
                        activity.pointName = AppSettings3.namePrefix + AppSettings3.currentIncrementNumber;
                    } else {
                        activity.pointName = defaultName;
                    }

                    // Capture needs a camera of any facing. Devices that report none get a toast
                    // instead, and no capture starts.
                    if (activity.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                        activity.startCameraCapture();
                    } else {
                        StringFormatter.showToast(activity, R.string.cannot_perform_this_task, activity, Toast.LENGTH_SHORT);
                    }
                }
                return;
            case 6:
                if (!activity.isFinishing()) {
                    // The editor goes uncommitted to the choice listener with code 5, as in the
                    // format list above.
                    SharedPreferences.Editor editor1 = activity.prefs.edit();
                    String[] units = new String[]{"Meter", "Kilometer", "Miles", "Nautical Miles", "Yard", "Feet"};
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                    builder2.setTitle(activity.getString(R.string.select_units));
                    int i1 = 0;
                    // The row index is the distance-unit code. Values 0–4 map to themselves, and
                    // any other value, e.g. 9, preselects row 5 (Feet).
                    switch (AppSettings3.distanceUnits) {
                        case 0:
                            i1 = 0;
                            break;
                        case 1:
                            i1 = 1;
                            break;
                        case 2:
                            i1 = 2;
                            break;
                        case 3:
                            i1 = 3;
                            break;
                        case 4:
                            i1 = 4;
                            break;
                        default:
                            i1 = 5;
                            break;
                    }
                    builder2.setSingleChoiceItems(units, i1,new PreferenceChoiceListener(activity, editor1, (byte) 5));
                    DialogUtils.showDialog(builder2, true);
                }

                return;
            case 7:
                // ############################ Save data Menu item click ########################################################
                // The coordinate strings are read once, at click time. The save listener receives
                // these values, so a later position update does not change what gets saved from
                // the dialog.
                final GpsActivity activity1 = this.activity;
                String ddccordinate= activity1.latLongString;
                String dmscoordinate = activity1.dmsString;
                String utmCoordinate = activity1.utmText2;
                String mgrs1= activity1.mgrsString;
                String EGM96string= activity1.elevationMslString;
                String EGM84string = activity1.elevationString;
                String accuracy = activity1.accuracyString;
                String locCoord = activity1.localCoordsString;
                String markerName;
                if (AppSettings3.askDataName) {
                    if (!activity1.isFinishing()) {
                        MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(activity1, R.style.NormalButtonDialogTheme);
                        View dialogView = activity1.getLayoutInflater().inflate(R.layout.update_name, null);
                        builder2.setView(dialogView);
                        EditText nameEdit2 = (EditText) dialogView.findViewById(R.id.editTextPointName);
                        nameEdit2.setText(AppSettings3.namePrefix);
                        builder2.setTitle(activity1.getString(R.string.enter_point_name));
                        // The snapshot strings reach the save listener with code 1, and the name
                        // is taken from the field there. This branch itself writes nothing to the
                        // database. Options goes to the activity's listener with code 0.
                        builder2.setPositiveButton(activity1.getString(R.string.save), new SaveDialogListener( activity1,nameEdit2, ddccordinate, dmscoordinate, utmCoordinate, mgrs1, EGM96string, locCoord, accuracy, EGM84string, (byte) 1));
                        builder2.setNegativeButton(activity1.getString(R.string.cancel), new DismissDialogClickListener((byte) 17));
                        builder2.setNeutralButton(activity1.getString(R.string.options), new GpsDialogClickListener( activity1,(byte) 0));
                        builder2.show();
                    }
                } else {
                    int storedNumber;
                    if (AppSettings3.autoIncrement) {
                        // Same numbering rule as code 5. A stored 0, which is also the default
                        // when the key is missing, gives the prefix followed by 1.
                        AppSettings3.currentIncrementNumber = storedNumber = activity1.prefs.getInt("currentIncrementNumberValue", 0);
                        AppSettings3.currentIncrementNumber = storedNumber + 1;
                        markerName = AppSettings3.namePrefix + AppSettings3.currentIncrementNumber;
                    } else {
                        markerName = defaultName;
                    }
                    // The insert result decides what is persisted. The raised counter is written
                    // back only after a successful insert, so a failed insert leaves the stored
                    // number unchanged and the next save derives the same name again.
                    if (activity1.projectDatabase.insertCoordinateDefault(ddccordinate, dmscoordinate, utmCoordinate, mgrs1, EGM96string, null, locCoord, accuracy, markerName, EGM84string)) {
                        if (AppSettings3.autoIncrement) {
                            SharedPreferences.Editor editor2 = activity1.prefs.edit();
                            editor2.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                            // apply() writes asynchronously, so the toast below does not wait for
                            // the preference to reach storage.
                            editor2.apply();
                            // With numbering on, the toast appends the generated name. Otherwise a
                            // generic inserted message is shown.
                            Toast.makeText(activity1, activity1.getString(R.string.saved_as_) + markerName, Toast.LENGTH_SHORT).show();
                        } else {
                            StringFormatter.showToast(activity1, R.string.data_inserted, activity1, Toast.LENGTH_SHORT);
                        }
                    } else {
                        StringFormatter.showToast(activity1, R.string.data_not_inserted, activity1, Toast.LENGTH_SHORT);
                    }
                }
                return;
            case 8:
                AlertDialog.Builder shareMenu = new AlertDialog.Builder(activity);
                // The share options come from a string array resource. A tap on any item goes to
                // DialogActionListener4 with code 16 and this listener.
                String[] items = activity.getResources()
                        .getStringArray(R.array.menu_array_share_options);
                shareMenu.setTitle(activity.getString(R.string.share));
                shareMenu.setItems(items, new DialogActionListener4(this,(byte) 16));
                AlertDialog alert = shareMenu.create();
                alert.show();
                return;
            case 9:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever shareText holds at click time, not at the time the listener was
                // built.
                clipboard.setText(activity.shareText);
                StringFormatter.showToast(activity, R.string.data_clipped_paste_somewhere, activity, Toast.LENGTH_SHORT);
                return;
            case 10:
                GpsActivity context = this.activity;
                if (!context.isFinishing()) {
                    ArrayList<String> typeList = new ArrayList<>();
                    // The search types come from a resource array. The hemisphere spinners offer
                    // N/S and E/W, and index 0 (N and E) is selected until the user picks another.
                    Collections.addAll(typeList, context.getResources().getStringArray(R.array.menu_array_search_point_Location_dialog));
                    String[] latHemispheres = new String[]{"N", "S"};
                    String[] lngHemispheres = new String[]{"E", "W"};
                    MaterialAlertDialogBuilder builder3 = new MaterialAlertDialogBuilder(context, R.style.NormalButtonDialogTheme);
                    View layout = context.getLayoutInflater().inflate(R.layout.custom_dialog, null);
                    builder3.setView(layout);
                    ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, typeList);
                    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Spinner searchTypeSpinner = layout.findViewById(R.id.spinner_search_type_custom_dialog);
                    searchTypeSpinner.setAdapter(typeAdapter);

                    Spinner latHemisphereSpinner = layout.findViewById(R.id.spinner_custom_dialog);
                    ArrayAdapter<String> latHemisphereAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, latHemispheres);
                    latHemisphereAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    latHemisphereSpinner.setAdapter(latHemisphereAdapter);

                    Spinner lngHemisphereSpinner = layout.findViewById(R.id.spinner2_custom_dialog);
                    ArrayAdapter<String> lngHemisphereAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, lngHemispheres);
                    lngHemisphereAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    lngHemisphereSpinner.setAdapter(lngHemisphereAdapter);

                    EditText latInput = layout.findViewById(R.id.editText_lat_custom_dialog);
                    EditText lngInput = layout.findViewById(R.id.editText_lng_custom_dialog);
                    EditText utmEastingEdit = layout.findViewById(R.id.editText_utm_easting_custom_dialog);
                    EditText utmNorthingEdit = layout.findViewById(R.id.editText_utm_northing_custom_dialog);
                    EditText utmZoneEdit = layout.findViewById(R.id.editText_utm_zone_custom_dialog);
                    CheckBox northCheckbox = layout.findViewById(R.id.checkBox_utm_custom_dialog);
                    EditText mgrsEdit = layout.findViewById(R.id.editText_mgrs_custom_dialog);
                    EditText addrEdit = layout.findViewById(R.id.editText_address_custom_dialog);
                    EditText inputCrs = layout.findViewById(R.id.editTextCRS_custom_dialog);

                    String crsInfo;
                    // A custom WKT setting takes precedence in the CRS header. Otherwise the
                    // active code and its CRS name are looked up. If getCRS or getName throws,
                    // crsInfo keeps "Unknown CRS name." because the assignment only happens once
                    // the whole expression succeeds.
                    if (AppSettings3.useCustomPrj) {
                        crsInfo = "Custom WKT";
                    } else {
                        crsInfo = "Unknown CRS name.";
                        try {
                            crsInfo = AppSettings3.activeCrsCode + "\n" + context.crsFactory.getCRS(AppSettings3.activeCrsCode).getName();
                        } catch (Exception ignored) {
                        }
                    }
                    ((TextView) layout.findViewById(R.id.textViewCRSHeader_custom_dialog)).setText(context.getString(R.string.search_crs_content) + crsInfo);

                    // Builds the marker choices: a prompt at position 0, then each stored name
                    // from column 12, skipping null or empty values. For example, rows named "A",
                    // "" and "B" give prompt, A, B. With no rows, only the prompt remains.
                    Cursor markerCursor = context.projectDatabase.queryCoordinates();
                    ArrayList<String> markerNames = new ArrayList<>();
                    markerNames.add(context.getString(R.string.select_point_name));
                    if (markerCursor.getCount() != 0) {
                        while (markerCursor.moveToNext()) {
                            String pointName;
                            if ((pointName = markerCursor.getString(12)) != null && !pointName.isEmpty()) {
                                markerNames.add(pointName);
                            }
                        }
                    }

                    // The names are already copied into the list, so closing the cursor before the
                    // adapter is built leaves the spinner unaffected.
                    markerCursor.close();
                    Spinner markerSpinner = layout.findViewById(R.id.spinner_marker_name_custom_dialog);
                    ArrayAdapter<String> markerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, markerNames);
                    markerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    markerSpinner.setAdapter(markerAdapter);
                    // The marker spinner starts hidden. Both the search-type listener and the Go
                    // listener receive it along with the other inputs.
                    markerSpinner.setVisibility(View.GONE);

                    // set listeners
                    searchTypeSpinner.setOnItemSelectedListener(new CoordinateFormatListener(context,latInput,lngInput,utmEastingEdit,utmNorthingEdit,utmZoneEdit,northCheckbox,mgrsEdit,markerSpinner,addrEdit,layout,(byte) 0));
                    builder3.setTitle(context.getString(R.string.search_coordinates));
                    // Go receives every input view, including the CRS field and both hemisphere
                    // spinners. Code 0 selects its branch.
                    builder3.setPositiveButton(context.getString(R.string.go), new CoordinateInputListener(context,latInput,lngInput,latHemisphereSpinner,lngHemisphereSpinner,layout,utmEastingEdit,utmNorthingEdit,utmZoneEdit,northCheckbox,mgrsEdit,markerSpinner,addrEdit,inputCrs,(byte) 0));
                    builder3.setNegativeButton(context.getString(R.string.cancel), new DismissDialogClickListener((byte) 23));
                    builder3.show();
                }
                return;
            // Code 11 and any unrecognised code both open the elevation units dialog.
            case 11:
                activity.showElevationUnitsDialog();
                return;
            default:
                activity.showElevationUnitsDialog();
                return;
        }
    }
}
