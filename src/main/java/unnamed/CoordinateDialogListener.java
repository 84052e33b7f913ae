/*
 * Turns what the user typed into a coordinate search dialog into a map move or place search on the
 * screen that opened it. showSearchDialog inflates the dialog, fills the form-type and hemisphere
 * spinners, and sets an instance of this listener as the OK handler together with a mode byte that
 * names the kind of host screen. On OK, onClick picks a handler by mode. The handler closes the
 * dialog, casts the shared host to that screen class, and reads the host's inputType to choose one
 * of six forms: decimal degrees, degrees-minutes-seconds, UTM, MGRS, free-text address, or an x y
 * pair in a coordinate reference system. Each form checks its fields, converts through
 * CoordinateFormatter, and calls the host's camera or search method, reporting empty or unparsable
 * input with toasts. This code only reads inputType and never sets it, so the host must hold the
 * wanted form before OK is pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds every input view of one search dialog plus the mode byte, all assigned once in the
 * constructor and never reassigned, so each instance serves exactly one dialog. The mode decides
 * which handler runs and which activity class host is cast to. Every cast sits outside the try
 * blocks, so a host whose real class does not match the mode makes onClick throw
 * ClassCastException instead of showing a message.
 */
public final class CoordinateDialogListener implements DialogInterface.OnClickListener {
    /**
     * Host selector read only by onClick: 0 contour, 1 elevation profile, 2 gridding, 3 KML, 4
     * fullscreen map, 5 GPS map, 6 overlay, 7 TIN, and any other value the measure screen.
     */
    public final byte mode;
    /**
     * The screen that opened the dialog. Each handler casts it to the class named by mode, uses it
     * as the Context for messages and calls its camera or search method. It also supplies
     * inputType, the index of the form to read.
     */
    public final BaseActivity host;
    /**
     * Latitude in decimal degrees, read only by form 0 and only when lonDegreeField is also
     * non-empty; either field being blank makes form 0 do nothing at all.
     */
    public final EditText latDegreeField;
    public final EditText lonDegreeField;
    /**
     * Root of the inflated dialog. The degree, minute and second fields of the DMS form are not
     * kept as fields; form 1 looks all six up by id from this view on every click.
     */
    public final View customDialogView;
    /**
     * Holds N or S. Only the exact string S negates the DMS latitude, so any other selection
     * counts as north.
     */
    public final Spinner latHemisphereSpinner;
    /**
     * Holds E or W. Only the exact string W negates the DMS longitude, so any other selection
     * counts as east.
     */
    public final Spinner lonHemisphereSpinner;
    /**
     * UTM easting, parsed with Double.parseDouble, so decimals such as 500000.5 are accepted; the
     * same holds for northingField below.
     */
    public final EditText eastingField;
    public final EditText northingField;
    /**
     * UTM zone, parsed with Integer.parseInt, so the text must be a bare whole number: 33 works,
     * while 33N or 33.0 throws and ends in the invalid input message.
     */
    public final EditText utmZoneField;
    /**
     * Checked means the UTM point is in the southern hemisphere; the flag goes unchanged into
     * utmToLatLon and is read even when the UTM fields are blank.
     */
    public final CheckBox southernHemisphereBox;
    /**
     * The whole MGRS string, handed unsplit and untrimmed to mgrsToLatLon; only emptiness is
     * checked here.
     */
    public final EditText mgrsField;
    /**
     * Free-text place query. Only emptiness is checked; the text goes unchanged to the host's own
     * search method.
     */
    public final EditText addressField;
    /**
     * Expects two numbers separated by exactly one space, read as x then y in the CRS that
     * transformToWgs84 converts from.
     */
    public final EditText crsField;

    /**
     * Only stores its arguments; no view is read until OK is pressed, so every handler sees the
     * text present at click time, not at construction. The parameter order differs from the field
     * order: the two hemisphere spinners come before customDialogView, and mode comes last.
     */
    public CoordinateDialogListener(
            BaseActivity activity,
            EditText latDegreeField,
            EditText lonDegreeField,
            Spinner latHemisphereSpinner,
            Spinner lonHemisphereSpinner,
            View customDialogView,
            EditText eastingField,
            EditText northingField,
            EditText utmZoneField,
            CheckBox southernHemisphereBox,
            EditText mgrsField,
            EditText addressField,
            EditText crsField,
            byte mode
    ) {
        this.mode = mode;
        this.host = activity;
        this.latDegreeField = latDegreeField;
        this.lonDegreeField = lonDegreeField;
        this.latHemisphereSpinner = latHemisphereSpinner;
        this.lonHemisphereSpinner = lonHemisphereSpinner;
        this.customDialogView = customDialogView;
        this.eastingField = eastingField;
        this.northingField = northingField;
        this.utmZoneField = utmZoneField;
        this.southernHemisphereBox = southernHemisphereBox;
        this.mgrsField = mgrsField;
        this.addressField = addressField;
        this.crsField = crsField;
    }

    /**
     * Entry point for the OK button. Contour (mode 0) and measure (any value outside 0 to 7) are
     * handled inline; modes 1 to 7 each go to one private handler. Every branch ends in return, so
     * exactly one handler runs per click. The which argument is forwarded to the handlers, but
     * none of them branches on it.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The fields are final, so these locals always equal them; the inline contour and measure
        // branches read the locals, while some helpers read the fields directly.
        byte b = mode;
        EditText address = addressField;
        EditText crs = crsField;
        EditText mgrs2 = mgrsField;
        EditText northingField2 = northingField;
        EditText utmZoneField2 = utmZoneField;
        EditText eastingField2 = eastingField;
        EditText $latDegree = latDegreeField;
        EditText $lonDegree = lonDegreeField;
        View $customDialogView = customDialogView;

        switch (b) {
            // Contour host. Its messages go mostly through ToastUtils.showToast, with plain Toasts
            // for the range, MGRS, address and CRS messages.
            case 0:
                // The dialog closes before any input is checked, so an error message appears over
                // the map and the user has to reopen the dialog to correct the input.
                dialog.dismiss();
                // Unchecked cast: mode 0 must be paired with a ContourActivity host, or onClick
                // throws before any message is shown.
                ContourActivity contour = (ContourActivity) host;

                // inputType picks the form. Any value outside 0 to 5 falls to the empty default,
                // so the click only closes the dialog.
                switch (contour.inputType) {
                    case 0:
                        // Both parses share one try, so any NumberFormatException, for example
                        // from 12,5 written with a comma, ends in the single invalid coordinate
                        // message. A throw from moveCamera lands there too.
                        try {
                            // A blank latitude or longitude skips the whole form without any
                            // message, unlike the other forms, which name the empty field.
                            if (!($latDegree.getText().length() == 0) && !($lonDegree.getText().length() == 0)) {
                                // Latitude is parsed and range-tested before longitude is read.
                                // With latitude 95 and longitude abc, the latitude toast shows
                                // first and the longitude parse then throws into the catch, so two
                                // messages appear.
                                double inputLatDegree = Double.parseDouble($latDegree.getText().toString());

                                // These range toasts only inform and never return. With 95 and 10,
                                // the latitude toast shows and execution goes on to the longitude
                                // checks and the move test below.
                                if (inputLatDegree < -90)
                                    Toast.makeText(contour, contour.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                                if (inputLatDegree > 90)
                                    Toast.makeText(contour, contour.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();

                                double inputLonDegree = Double.parseDouble($lonDegree.getText().toString());

                                if (inputLonDegree < -180)
                                    Toast.makeText(contour, contour.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                                if (inputLonDegree > 180)
                                    Toast.makeText(contour, contour.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();

                                // The move needs all four strict inequalities to hold. Example:
                                // 45.5 and -73.6 pass, so the camera moves there; 95 and 10 fail
                                // the first test, so the camera stays where it is after the toast
                                // above.
                                if (inputLatDegree > -90 && inputLatDegree < 90 && inputLonDegree > -180 && inputLonDegree < 180)
                                    contour.moveCamera(inputLatDegree, inputLonDegree);
                            }
                        } catch (Exception e) {
                            // Also covers anything moveCamera itself throws, because that call
                            // sits inside the same try.
                            ToastUtils.showToast(contour, R.string.error_invalid_coordinate, contour, Toast.LENGTH_SHORT);
                        }
                        return;
                    case 1:
                        // The hemisphere spinners are read first. showSearchDialog fills them with
                        // N/S and E/W, and a fresh Spinner selects its first item, so N and E
                        // apply until the user changes them.
                        String latHemisphere = latHemisphereSpinner.getSelectedItem().toString();
                        String lonHemisphere = lonHemisphereSpinner.getSelectedItem().toString();
                        View view = $customDialogView;
                        EditText latDegrees = view.findViewById(R.id.editText4_custom_dialog);
                        // A blank degree field is reported here but does not end the branch; the
                        // combined check further down then skips the conversion.
                        if (latDegrees.getText().length() == 0)
                            ToastUtils.showToast(contour, R.string.latitude_dd_is_empty, contour, Toast.LENGTH_SHORT);


                        EditText latMinutes = view.findViewById(R.id.editText5_custom_dialog);
                        // A blank minutes field is filled with 0 in the view itself, so
                        // Integer.parseInt below always gets text; the 0 stays in the field.
                        if (latMinutes.getText().length() == 0)
                            latMinutes.setText("0");


                        EditText latSeconds = view.findViewById(R.id.editText6_custom_dialog);
                        // Seconds get the same default but are later parsed as double, so 12.5
                        // works here while minutes and degrees must be whole numbers.
                        if (latSeconds.getText().length() == 0)
                            latSeconds.setText("0");


                        EditText lonDegrees = view.findViewById(R.id.editText7_custom_dialog);
                        if (lonDegrees.getText().length() == 0)
                            ToastUtils.showToast(contour, R.string.longitude_dd_is_empty, contour, Toast.LENGTH_SHORT);


                        // The longitude-minutes field uses id editText8, the one id here without
                        // the custom_dialog suffix; the layout has to keep that exact id or
                        // findViewById returns null and getText throws.
                        EditText lonMinutes = view.findViewById(R.id.editText8);
                        if (lonMinutes.getText().length() == 0)
                            lonMinutes.setText("0");


                        EditText lonSeconds = view.findViewById(R.id.editText9_custom_dialog);
                        if (lonSeconds.getText().length() == 0) {
                            lonSeconds.setText("0");
                        }

                        // Conversion runs only when both degree fields have text; the minute and
                        // second fields are known to be non-empty because of the defaults just
                        // written.
                        if (latDegrees.getText().length() != 0 && lonDegrees.getText().length() != 0) {
                            try {
                                // dmsToDecimal takes minutes, then seconds, then degrees. For 48
                                // degrees 51 minutes 24 seconds, the call is dmsToDecimal(51,
                                // 24.0, 48).
                                double latitude = CoordinateFormatter.dmsToDecimal(Integer.parseInt(latMinutes.getText().toString()), Double.parseDouble(latSeconds.getText().toString()), Integer.parseInt(latDegrees.getText().toString()));

                                // The sign comes only from the spinner and is applied after
                                // conversion, so the range checks below see the signed value; a
                                // converted 33.5 with S selected becomes -33.5.
                                if (latHemisphere.equals("S"))
                                    latitude *= -1;
                                if (latitude < -90)
                                    Toast.makeText(contour, contour.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                                if (latitude > 90)
                                    Toast.makeText(contour, contour.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();

                                // Same argument order as the latitude: minutes, seconds, degrees.
                                double longitude = CoordinateFormatter.dmsToDecimal(Integer.parseInt(lonMinutes
                                        .getText().toString()), Double.parseDouble(lonSeconds.getText().toString()), Integer.parseInt(lonDegrees
                                        .getText().toString()));

                                // W negates the converted longitude, so 70 degrees with W selected
                                // is tested and moved to as a negative value.
                                if (lonHemisphere.equals("W"))
                                    longitude *= -1;
                                if (longitude < -180)
                                    Toast.makeText(contour, contour.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                                if (longitude > 180)
                                    Toast.makeText(contour, contour.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();

                                // Same strict gate as the decimal form, applied after both
                                // hemisphere signs have been set.
                                if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180)
                                    contour.moveCamera(latitude, longitude);
                            } catch (Exception e) {
                                // Reached when any of the six fields fails to parse, for example
                                // minutes 30.5, which Integer.parseInt rejects, or when a
                                // conversion or the move throws.
                                ToastUtils.showToast(contour, R.string.error_invalid_input, contour, Toast.LENGTH_SHORT);
                            }
                        }
                        return;
                    case 2:
                        // Each blank UTM field gets its own message, so leaving two of them empty
                        // shows two toasts and then skips the conversion.
                        if (eastingField2.getText().length() == 0)
                            ToastUtils.showToast(contour, R.string.utm_easting_is_empty, contour, Toast.LENGTH_SHORT);

                        if (northingField2.getText().length() == 0)
                            ToastUtils.showToast(contour, R.string.utm_northing_is_empty, contour, Toast.LENGTH_SHORT);

                        if (utmZoneField2.getText().length() == 0)
                            ToastUtils.showToast(contour, R.string.utm_zone_is_empty, contour, Toast.LENGTH_SHORT);

                        // Read unconditionally; it only has an effect when the three-field check
                        // below lets the conversion run.
                        boolean isSouthern = southernHemisphereBox.isChecked();

                        if (eastingField2.getText().length() != 0 && northingField2.getText().length() != 0
                                && utmZoneField2.getText().length() != 0) {
                            try {
                                // All three parses come before the conversion, so a bad value in
                                // any field means utmToLatLon is never called and the camera
                                // stays.
                                double easting = Double.parseDouble(eastingField2.getText().toString());
                                double northing = Double.parseDouble(northingField2.getText().toString());
                                int utmZone = Integer.parseInt(utmZoneField2.getText().toString());
                                // utmToLatLon fills this two-element array in place. Index 0 is
                                // read as latitude and index 1 as longitude, each passed through
                                // roundCoordinate before use.
                                double[] array = new double[2];
                                CoordinateFormatter.utmToLatLon(easting, northing, utmZone, isSouthern, array);
                                double utmLat = CoordinateFormatter.roundCoordinate(array[0]);
                                double utmLon = CoordinateFormatter.roundCoordinate(array[1]);
                                // The rounded pair goes to the camera without the latitude and
                                // longitude range tests that the decimal and DMS forms apply.
                                contour.moveCamera(utmLat, utmLon);
                            } catch (Exception e) {
                                ToastUtils.showToast(contour, R.string.error_invalid_input, contour, Toast.LENGTH_SHORT);
                            }
                        }
                        return;
                    case 3:
                        // The empty test and the non-empty test below are exact complements, so
                        // exactly one of the message or the lookup runs.
                        if (mgrs2.getText().length() == 0)
                            ToastUtils.showToast(contour, R.string.mgrs_coordinates_is_empty, contour, Toast.LENGTH_SHORT);

                        if (mgrs2.getText().length() != 0) {
                            String mgrsString = mgrs2.getText().toString();
                            try {
                                // mgrsToLatLon returns index 0 as latitude and index 1 as
                                // longitude, already in the unit moveCamera takes. There is no
                                // roundCoordinate step and no range check.
                                double[] mgrsLatLon = CoordinateFormatter.mgrsToLatLon(mgrsString);
                                contour.moveCamera(mgrsLatLon[0], mgrsLatLon[1]);
                            } catch (Exception e) {
                                // Shows the exception's own message after an Error: prefix instead
                                // of a string resource, so the wording comes from whatever
                                // mgrsToLatLon or moveCamera throws and may be null.
                                Toast.makeText(contour, "Error: " + e.getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        return;
                    case 4:
                        // Only emptiness is checked; the host's searchAddress gets the text
                        // unchanged and decides what happens next.
                        if (address.getText().length() != 0) {
                            contour.searchAddress(address.getText().toString());
                        } else {
                            // The literal 0 is the value of Toast.LENGTH_SHORT. This message uses
                            // the application context, unlike the decimal and DMS messages, which
                            // use the activity.
                            Toast.makeText(
                                    contour.getApplicationContext(),
                                    contour.getString(R.string.address_is_empty),
                                    0).show();
                        }
                        return;
                    case 5:
                        // A blank CRS field shows its message and returns before any parsing. The
                        // dialog was already closed at the top of the branch, and this dismiss
                        // runs again.
                        if (crs.getText().length() == 0) {
                            Toast.makeText(contour, contour.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            return;
                        }

                        String crsInput = crs.getText().toString();
                        try {
                            // Splits on one space character. 500000 4649776 gives two tokens; a
                            // double space produces an empty middle token that parseDouble
                            // rejects, and a single number leaves no parts[1], so both cases end
                            // in the catch below.
                            String[] parts = crsInput.split(" ");
                            double x = Double.parseDouble(parts[0]);
                            double y = Double.parseDouble(parts[1]);
                            // transformToWgs84 reports through its returned text: the exact string
                            // NaN NaN, the exact string Error, or two space-separated numbers.
                            String wgs84 = CoordinateFormatter.transformToWgs84(x, y);

                            // The sentinels are compared exactly. A result such as NaN 12.3 passes
                            // both tests; parseDouble accepts NaN, and every comparison with NaN
                            // is false, so that case ends in the out-of-range message.
                            if (wgs84.equals("NaN NaN")) {
                                Toast.makeText(contour.getApplicationContext(), contour.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT).show();
                            } else if (wgs84.equals("Error")) {
                                Toast.makeText(contour.getApplicationContext(), contour.getString(R.string.error), Toast.LENGTH_SHORT).show();
                            } else {
                                // The result is split again on one space: the first token goes
                                // into targetLat and the second into targetLon.
                                String[] coordParts = wgs84.split(" ");
                                double targetLat = Double.parseDouble(coordParts[0]);
                                double targetLon = Double.parseDouble(coordParts[1]);

                                // targetLon, the second token, is tested against plus or minus 90
                                // and passed first to moveCamera; targetLat, the first token, is
                                // tested against plus or minus 180 and passed second. For a result
                                // of 13.4 52.5, the call is moveCamera(52.5, 13.4).
                                if (targetLon > -90 && targetLon < 90 && targetLat > -180 && targetLat < 180) {
                                    contour.moveCamera(targetLon, targetLat);
                                } else {
                                    Toast.makeText(contour.getApplicationContext(), contour.getString(R.string.coordinate_transformation_failed_out_of_range), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // Catches every parse failure and any throw from the transformation or
                            // the move, including a CRS input with only one number, and shows a
                            // single wrong CRS coordinates message.
                            Toast.makeText(contour.getApplicationContext(), contour.getString(R.string.wrong_crs_coordinates), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    // An inputType outside 0 to 5 does nothing more than the dismiss already done.
                    default:
                }

                return;
            // Modes 1 to 7 delegate to one handler each. Every handler dismisses the dialog itself
            // before reading any field.
            case 1:
                onElevationProfileConfirm(dialog, which);
                return;
            case 2:
                onGriddingConfirm(dialog, which);
                return;
            case 3:
                onKmlConfirm(dialog, which);
                return;
            case 4:
                onMapFullscreenConfirm(dialog, which);
                return;
            case 5:
                onMapsGpsConfirm(dialog, which);
                return;
            case 6:
                onOverlayConfirm(dialog, which);
                return;
            case 7:
                onTinConfirm(dialog, which);
                return;
            // Every mode outside 0 to 7, including negative byte values, lands here and treats
            // host as a measureActivity.
            default:
                dialog.dismiss();
                // Unchecked cast: any unmapped mode must come from a measureActivity host.
                measureActivity measure = (measureActivity) host;

                // Same six forms and rules as the contour branch, with ToastUtils.showToast
                // for most messages.
                switch (measure.inputType) {
                    // Decimal degrees: nothing happens if either field is blank; otherwise the
                    // value is parsed, range-reported and moved to when strictly inside plus or
                    // minus 90 and plus or minus 180.
                    case 0:
                        try {
                            if (!($latDegree.getText().length() == 0) && !($lonDegree.getText().length() == 0)) {
                                // Latitude is parsed and checked before longitude is read, so a
                                // bad longitude can follow an already shown latitude message.
                                double decimalDegLat = Double.parseDouble($latDegree.getText().toString());
                                if (decimalDegLat < -90)
                                    Toast.makeText(measure, measure.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                                if (decimalDegLat > 90)
                                    Toast.makeText(measure, measure.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();

                                double decimalDegLon = Double.parseDouble($lonDegree.getText().toString());

                                if (decimalDegLon < -180)
                                    Toast.makeText(measure, measure.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                                if (decimalDegLon > 180)
                                    Toast.makeText(measure, measure.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();

                                // Example: 10.5 and 200 pass the latitude bounds, the longitude
                                // toast fires, and this combined test then keeps the camera still.
                                if (decimalDegLat > -90 && decimalDegLat < 90 && decimalDegLon > -180 && decimalDegLon < 180)
                                    measure.moveCamera(decimalDegLat, decimalDegLon);
                            }
                        } catch (Exception e) {
                            // The measure screen itself is the context here, not its application
                            // context.
                            ToastUtils.showToast(measure, R.string.error_invalid_coordinate, measure, Toast.LENGTH_SHORT);
                        }
                        return;
                    case 1:
                        // These spinners are shared with every mode; whatever the user last picked
                        // applies, and only S and W change the sign.
                        String measureLatHemisphere = latHemisphereSpinner.getSelectedItem().toString();
                        String measureLonHemisphere = lonHemisphereSpinner.getSelectedItem().toString();
                        View measureDialogView = $customDialogView;
                        // Uses the same layout ids as the contour branch, so both screens depend
                        // on the same custom_dialog layout.
                        EditText measureLatDeg = measureDialogView.findViewById(R.id.editText4_custom_dialog);
                        if (measureLatDeg.getText().length() == 0)
                            ToastUtils.showToast(measure, R.string.latitude_dd_is_empty, measure, Toast.LENGTH_SHORT);


                        EditText measureLatMin = measureDialogView.findViewById(R.id.editText5_custom_dialog);
                        // An empty minutes field is written back as 0 so that the parse below does
                        // not fail on an empty string.
                        if (measureLatMin.getText().length() == 0)
                            measureLatMin.setText("0");


                        EditText measureLatSec = measureDialogView.findViewById(R.id.editText6_custom_dialog);
                        if (measureLatSec.getText().length() == 0)
                            measureLatSec.setText("0");


                        EditText measureLonDeg = measureDialogView.findViewById(R.id.editText7_custom_dialog);
                        if (measureLonDeg.getText().length() == 0)
                            ToastUtils.showToast(measure, R.string.longitude_dd_is_empty, measure, Toast.LENGTH_SHORT);


                        // editText8 again, the one longitude id without the custom_dialog suffix.
                        EditText measureLonMin = measureDialogView.findViewById(R.id.editText8);
                        if (measureLonMin.getText().length() == 0)
                            measureLonMin.setText("0");


                        EditText measureLonSec = measureDialogView.findViewById(R.id.editText9_custom_dialog);
                        if (measureLonSec.getText().length() == 0) {
                            measureLonSec.setText("0");
                        }

                        // Only the degree fields can block the conversion; minutes and seconds
                        // already hold at least 0.
                        if (measureLatDeg.getText().length() != 0 && measureLonDeg.getText().length() != 0) {
                            try {
                                // Argument order minutes, seconds, degrees: 12 degrees 30 minutes
                                // 0 seconds becomes dmsToDecimal(30, 0.0, 12).
                                double measLatLat = CoordinateFormatter.dmsToDecimal(Integer.parseInt(measureLatMin.getText().toString()), Double.parseDouble(measureLatSec.getText().toString()), Integer.parseInt(measureLatDeg.getText().toString()));
                                if (measureLatHemisphere.equals("S"))
                                    measLatLat *= -1;
                                if (measLatLat < -90)
                                    Toast.makeText(measure, measure.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                                if (measLatLat > 90)
                                    Toast.makeText(measure, measure.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();

                                double measLonLon = CoordinateFormatter.dmsToDecimal(Integer.parseInt(measureLonMin.getText().toString()), Double.parseDouble(measureLonSec.getText().toString()), Integer.parseInt(measureLonDeg.getText().toString()));

                                // The W check runs after the conversion, so the longitude bounds
                                // test the signed value.
                                if (measureLonHemisphere.equals("W"))
                                    measLonLon *= -1;
                                if (measLonLon < -180)
                                    Toast.makeText(measure, measure.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                                if (measLonLon > 180)
                                    Toast.makeText(measure, measure.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();

                                if (measLatLat > -90 && measLatLat < 90 && measLonLon > -180 && measLonLon < 180)
                                    measure.moveCamera(measLatLat, measLonLon);
                            } catch (Exception e) {
                                // Any parse or conversion throw in the DMS form ends here with the
                                // generic invalid input message.
                                ToastUtils.showToast(measure, R.string.error_invalid_input, measure, Toast.LENGTH_SHORT);
                            }
                        }
                        return;
                    case 2:
                        // Each of the three UTM fields is checked separately, so one toast appears
                        // per blank field before the combined check.
                        if (eastingField2.getText().length() == 0)
                            ToastUtils.showToast(measure, R.string.utm_easting_is_empty, measure, Toast.LENGTH_SHORT);

                        if (northingField2.getText().length() == 0)
                            ToastUtils.showToast(measure, R.string.utm_northing_is_empty, measure, Toast.LENGTH_SHORT);

                        if (utmZoneField2.getText().length() == 0)
                            ToastUtils.showToast(measure, R.string.utm_zone_is_empty, measure, Toast.LENGTH_SHORT);

                        // The southern flag is passed straight into the conversion and has no
                        // effect on which messages appear.
                        boolean measIsSouthern = southernHemisphereBox.isChecked();

                        if (eastingField2.getText().length() != 0 && northingField2.getText().length() != 0
                                && utmZoneField2.getText().length() != 0) {
                            try {
                                double measEasting = Double.parseDouble(eastingField2
                                        .getText().toString());
                                double measNorthing = Double.parseDouble(northingField2.getText().toString());
                                int measUtmZone = Integer.parseInt(utmZoneField2.getText().toString());
                                // Filled in place by utmToLatLon and then rounded, as in the
                                // contour branch.
                                double[] measArray = new double[2];
                                CoordinateFormatter.utmToLatLon(measEasting, measNorthing, measUtmZone, measIsSouthern, measArray);
                                double measUtmLat = CoordinateFormatter.roundCoordinate(measArray[0]);
                                double measUtmLon = CoordinateFormatter.roundCoordinate(measArray[1]);
                                // No range check follows the UTM conversion; the rounded values
                                // are used as they are.
                                measure.moveCamera(measUtmLat, measUtmLon);
                            } catch (Exception e) {
                                ToastUtils.showToast(measure, R.string.error_invalid_input, measure, Toast.LENGTH_SHORT);
                            }
                        }
                        return;
                    case 3:
                        if (mgrs2.getText().length() == 0)
                            ToastUtils.showToast(measure, R.string.mgrs_coordinates_is_empty, measure, Toast.LENGTH_SHORT);

                        if (mgrs2.getText().length() != 0) {
                            String measMgrsString = mgrs2.getText().toString();
                            try {
                                // Index 0 goes into the first argument of moveCamera and index 1
                                // into the second, with no rounding and no bounds test.
                                double[] measMgrsLatLon = CoordinateFormatter.mgrsToLatLon(measMgrsString);
                                measure.moveCamera(measMgrsLatLon[0], measMgrsLatLon[1]);
                            } catch (Exception e) {
                                // Prefixes the raw exception message; if the exception carries
                                // none, the text reads Error: null.
                                Toast.makeText(measure, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        return;
                    case 4:
                        if (address.getText().length() != 0) {
                            // The query is sent unchanged; the measure screen's searchAddress
                            // handles the lookup and any camera move.
                            measure.searchAddress(address.getText().toString());
                        } else {
                            // The empty-address message goes through ToastUtils.showToast with the
                            // application context, not through a direct Toast.
                            ToastUtils.showToast(measure, R.string.address_is_empty, measure.getApplicationContext(), Toast.LENGTH_SHORT);
                        }
                        return;
                    case 5:
                        // An empty CRS field stops here, before any split or parse.
                        if (crs.getText().length() == 0) {
                            Toast.makeText(measure, measure.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            return;
                        }

                        String measCrsInput = crs.getText().toString();
                        try {
                            // One-space separation only. Missing, empty or non-numeric tokens fall
                            // to the catch below, which reports through ToastUtils.showToast.
                            String[] measParts = measCrsInput.split(" ");
                            double measCrsX = Double.parseDouble(measParts[0]);
                            double measCrsY = Double.parseDouble(measParts[1]);
                            String measWgs84 = CoordinateFormatter.transformToWgs84(measCrsX, measCrsY);

                            // Same exact sentinel tests as the contour branch: NaN NaN for no
                            // result, Error for a failed transformation.
                            if (measWgs84.equals("NaN NaN")) {
                                Toast.makeText(measure.getApplicationContext(), measure.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT).show();
                            } else if (measWgs84.equals("Error")) {
                                Toast.makeText(measure.getApplicationContext(), measure.getString(R.string.error), Toast.LENGTH_SHORT).show();
                            } else {
                                // Two tokens are expected. A single-token result throws on index 1
                                // and falls to the catch below.
                                String[] measCoordParts = measWgs84.split(" ");
                                double measTargetLat = Double.parseDouble(measCoordParts[0]);
                                double measTargetLon = Double.parseDouble(measCoordParts[1]);

                                // The second token must lie strictly inside plus or minus 90 and
                                // the first strictly inside plus or minus 180; the second token is
                                // then passed first.
                                if (measTargetLon > -90 && measTargetLon < 90 && measTargetLat > -180 && measTargetLat < 180) {
                                    measure.moveCamera(measTargetLon, measTargetLat);
                                } else {
                                    Toast.makeText(measure.getApplicationContext(), measure.getString(R.string.coordinate_transformation_failed_out_of_range), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // Any parse failure of the input or the result ends here.
                            ToastUtils.showToast(measure, R.string.wrong_crs_coordinates, measure.getApplicationContext(), Toast.LENGTH_SHORT);
                        }
                        return;
                    default:
                }

                return;
        }
    }

    /**
     * Handles mode 7. It applies the same six forms and rules as the contour branch, reading the
     * fields directly instead of through local copies. Most messages go through
     * ToastUtils.showToast.
     */
    private final void onTinConfirm(DialogInterface dialog, int which) {
        // Closes the dialog before any field is read, as every handler does.
        dialog.dismiss();
        // Mode 7 must come with a TINActivity host, or this cast throws.
        TINActivity tin = (TINActivity) host;
        switch (tin.inputType) {
            case 0:
                try {
                    // This handler reads the fields through this. instead of local copies; since
                    // they are final, the values are the same.
                    if (!(this.latDegreeField.getText().length() == 0) && !(this.lonDegreeField.getText().length() == 0)) {
                        // Latitude is parsed first and reported alone if out of range; the
                        // longitude parse can still throw afterwards.
                        double latitude = Double.parseDouble(this.latDegreeField.getText().toString());
                        if (latitude < -90)
                            Toast.makeText(tin, tin.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (latitude > 90)
                            Toast.makeText(tin, tin.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        double longitude = Double.parseDouble(this.lonDegreeField.getText().toString());
                        if (longitude < -180)
                            Toast.makeText(tin, tin.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (longitude > 180)
                            Toast.makeText(tin, tin.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // The camera moves only when both values are strictly inside their bounds;
                        // the toasts above never stop this test from running.
                        if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180)
                            tin.moveCamera(latitude, longitude);
                    }
                } catch (Exception e) {
                    // Covers parse failures of either field and anything thrown by moveCamera.
                    ToastUtils.showToast(tin, R.string.error_invalid_coordinate, tin, Toast.LENGTH_SHORT);
                }
                return;
            case 1:
                // The spinner selections decide the signs after conversion: S negates the latitude
                // and W the longitude.
                String latHemisphere = this.latHemisphereSpinner.getSelectedItem().toString();
                String lonHemisphere = this.lonHemisphereSpinner.getSelectedItem().toString();
                EditText latDegrees = this.customDialogView.findViewById(R.id.editText4_custom_dialog);
                // A blank degree field shows its message here; the conversion is skipped further
                // down instead of by an early return.
                if (latDegrees.getText().length() == 0)
                    ToastUtils.showToast(tin, R.string.latitude_dd_is_empty, tin, Toast.LENGTH_SHORT);
                EditText latMinutes = this.customDialogView.findViewById(R.id.editText5_custom_dialog);
                // Blank minutes and seconds are written back as 0, so the only required DMS inputs
                // are the two degree fields.
                if (latMinutes.getText().length() == 0)
                    latMinutes.setText("0");
                EditText latSeconds = this.customDialogView.findViewById(R.id.editText6_custom_dialog);
                if (latSeconds.getText().length() == 0)
                    latSeconds.setText("0");
                EditText lonDegrees = this.customDialogView.findViewById(R.id.editText7_custom_dialog);
                if (lonDegrees.getText().length() == 0)
                    ToastUtils.showToast(tin, R.string.longitude_dd_is_empty, tin, Toast.LENGTH_SHORT);
                // The longitude-minutes id is editText8, unlike the suffixed ids around it.
                EditText lonMinutes = this.customDialogView.findViewById(R.id.editText8);
                if (lonMinutes.getText().length() == 0)
                    lonMinutes.setText("0");
                EditText lonSeconds = this.customDialogView.findViewById(R.id.editText9_custom_dialog);
                if (lonSeconds.getText().length() == 0)
                    lonSeconds.setText("0");
                if (latDegrees.getText().length() != 0 && lonDegrees.getText().length() != 0)
                    try {
                        // Arguments go minutes, seconds, degrees; minutes and degrees must be
                        // integers, seconds may be decimal.
                        double lat = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(latMinutes.getText().toString()),
                                Double.parseDouble(latSeconds.getText().toString()),
                                Integer.parseInt(latDegrees.getText().toString()));
                        // Multiplying by -1.0 flips the sign, so a converted 22.25 with S becomes
                        // -22.25 before the range test.
                        if (latHemisphere.equals("S"))
                            lat *= -1.0D;
                        if (lat < -90)
                            Toast.makeText(tin, tin.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lat > 90)
                            Toast.makeText(tin, tin.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        double lon = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(lonMinutes.getText().toString()),
                                Double.parseDouble(lonSeconds.getText().toString()),
                                Integer.parseInt(lonDegrees.getText().toString()));
                        // W negates after conversion, so the bounds below test the signed
                        // longitude.
                        if (lonHemisphere.equals("W"))
                            lon *= -1.0D;
                        if (lon < -180)
                            Toast.makeText(tin, tin.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lon > 180)
                            Toast.makeText(tin, tin.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // Both signed values must be strictly inside their bounds before
                        // tin.moveCamera runs.
                        if (lat > -90 && lat < 90 && lon > -180 && lon < 180)
                            tin.moveCamera(lat, lon);
                    } catch (Exception e) {
                        // A parse or conversion throw anywhere in the DMS block ends here.
                        ToastUtils.showToast(tin, R.string.error_invalid_input, tin, Toast.LENGTH_SHORT);
                    }
                return;
            case 2:
                // One message per blank UTM field; all three must be filled for the conversion to
                // run.
                if (this.eastingField.getText().length() == 0)
                    ToastUtils.showToast(tin, R.string.utm_easting_is_empty, tin, Toast.LENGTH_SHORT);
                if (this.northingField.getText().length() == 0)
                    ToastUtils.showToast(tin, R.string.utm_northing_is_empty, tin, Toast.LENGTH_SHORT);
                if (this.utmZoneField.getText().length() == 0)
                    ToastUtils.showToast(tin, R.string.utm_zone_is_empty, tin, Toast.LENGTH_SHORT);
                // Read before the fields are parsed; it only reaches utmToLatLon when the
                // conversion runs.
                boolean isSouthern = this.southernHemisphereBox.isChecked();
                if (this.eastingField.getText().length() != 0 && this.northingField.getText().length() != 0 && this.utmZoneField.getText().length() != 0)
                    try {
                        double easting = Double.parseDouble(this.eastingField.getText().toString());
                        double northing = Double.parseDouble(this.northingField.getText().toString());
                        int utmZone = Integer.parseInt(this.utmZoneField.getText().toString());
                        double[] array = new double[2];
                        // utmToLatLon writes the latitude into index 0 and the longitude into
                        // index 1, which are then rounded.
                        CoordinateFormatter.utmToLatLon(easting, northing, utmZone, isSouthern, array);
                        double utmLat = CoordinateFormatter.roundCoordinate(array[0]);
                        double utmLon = CoordinateFormatter.roundCoordinate(array[1]);
                        // The rounded pair goes to the camera without the range tests of forms 0
                        // and 1.
                        tin.moveCamera(utmLat, utmLon);
                    } catch (Exception e) {
                        ToastUtils.showToast(tin, R.string.error_invalid_input, tin, Toast.LENGTH_SHORT);
                    }
                return;
            case 3:
                if (this.mgrsField.getText().length() == 0)
                    ToastUtils.showToast(tin, R.string.mgrs_coordinates_is_empty, tin, Toast.LENGTH_SHORT);
                // Complement of the empty test above, so exactly one of the message or the lookup
                // runs.
                if (this.mgrsField.getText().length() != 0) {
                    String userMgrs = this.mgrsField.getText().toString();
                    try {
                        // Index 0 goes first and index 1 second into moveCamera, unrounded and
                        // without a range test.
                        double[] array = CoordinateFormatter.mgrsToLatLon(userMgrs);
                        tin.moveCamera(array[0], array[1]);
                    } catch (Exception e) {
                        Toast.makeText(tin, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 4:
                // Only non-empty text reaches the TIN screen's searchAddress.
                if (this.addressField.getText().length() != 0) {
                    tin.searchAddress(this.addressField.getText().toString());
                } else {
                    Toast.makeText(tin.getApplicationContext(), tin.getString(R.string.address_is_empty), Toast.LENGTH_SHORT).show();
                }
                return;
            case 5:
                // A blank CRS field shows its message and stops before any parse.
                if (this.crsField.getText().length() == 0) {
                    Toast.makeText(tin, tin.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                String userCrs = this.crsField.getText().toString();
                try {
                    // One space separates the tokens: 350000 5500000 works; a leading space or a
                    // double space leaves an empty token that fails parseDouble.
                    String[] parts = userCrs.split(" ");
                    double x = Double.parseDouble(parts[0]);
                    double y = Double.parseDouble(parts[1]);
                    String wgs84 = CoordinateFormatter.transformToWgs84(x, y);
                    // Exact sentinel tests: only NaN NaN and Error are handled here; any other
                    // text goes on to parsing.
                    if (wgs84.equals("NaN NaN")) {
                        Toast.makeText(tin.getApplicationContext(), tin.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT).show();
                    } else if (wgs84.equals("Error")) {
                        Toast.makeText(tin.getApplicationContext(), tin.getString(R.string.error), Toast.LENGTH_SHORT).show();
                    } else {
                        String[] coordinateParts = wgs84.split(" ");
                        double lat = Double.parseDouble(coordinateParts[0]);
                        double lng = Double.parseDouble(coordinateParts[1]);
                        // lng, the second token, is bounded by plus or minus 90 and passed first;
                        // lat, the first token, is bounded by plus or minus 180 and passed second.
                        if (lng > -90 && lng < 90 && lat > -180 && lat < 180) {
                            tin.moveCamera(lng, lat);
                        } else {
                            Toast.makeText(tin.getApplicationContext(), tin.getString(R.string.coordinate_transformation_failed_out_of_range), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Every parse failure and any throw from the transformation or the move ends
                    // in this one message.
                    Toast.makeText(tin.getApplicationContext(), tin.getString(R.string.wrong_crs_coordinates), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
        }
    }

    /**
     * Handles mode 6, the overlay host. The rules match the contour branch, and messages go
     * through ToastUtils.showToast as the contour code does.
     */
    private final void onOverlayConfirm(DialogInterface dialog, int which) {
        // Declared at method scope but only assigned in form 0, where it holds the parsed
        // longitude.
        double inputCoordinate;
        EditText address = this.addressField;
        EditText crs = this.crsField;
        EditText mgrs = this.mgrsField;
        EditText northingField2 = this.northingField;
        EditText utmZoneField2 = this.utmZoneField;
        EditText eastingField2 = this.eastingField;
        EditText $latDegree = this.latDegreeField;
        EditText $lonDegree = this.lonDegreeField;
        View $customDialogView = this.customDialogView;
        // Dismissal comes after the locals are copied but before any field is read; the locals
        // still refer to the same views.
        dialog.dismiss();
        // Mode 6 must come with an OverlayActivity host.
        OverlayActivity overlayActivity = (OverlayActivity) host;
        switch (overlayActivity.inputType) {
            case 0:
                try {
                    if (!($latDegree.getText().length() == 0) && !($lonDegree.getText().length() == 0)) {
                        double inputLatDegree = Double.parseDouble($latDegree.getText().toString());
                        if (inputLatDegree < -90)
                            Toast.makeText(overlayActivity, overlayActivity.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (inputLatDegree > 90)
                            Toast.makeText(overlayActivity, overlayActivity.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // The longitude is parsed only after the latitude checks, so a longitude
                        // parse error can follow an already shown latitude message.
                        inputCoordinate = Double.parseDouble($lonDegree.getText().toString());
                        if (inputCoordinate < -180)
                            Toast.makeText(overlayActivity, overlayActivity.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (inputCoordinate > 180)
                            Toast.makeText(overlayActivity, overlayActivity.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // Example: 10 and 20 pass all four strict tests and move the overlay
                        // screen's camera there; 10 and 190 only show the longitude toast.
                        if (inputLatDegree > -90 && inputLatDegree < 90 && inputCoordinate > -180 && inputCoordinate < 180)
                            overlayActivity.moveCamera(inputLatDegree, inputCoordinate);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(overlayActivity, R.string.error_invalid_coordinate, overlayActivity, Toast.LENGTH_SHORT);
                }
                return;
            case 1:
                // Only S and W change the sign, so any other spinner text is treated as north or
                // east.
                String latHemisphere = this.latHemisphereSpinner.getSelectedItem().toString();
                String lonHemisphere = this.lonHemisphereSpinner.getSelectedItem().toString();
                View view = $customDialogView;
                EditText latDegrees = view.findViewById(R.id.editText4_custom_dialog);
                if (latDegrees.getText().length() == 0)
                    ToastUtils.showToast(overlayActivity, R.string.latitude_dd_is_empty, overlayActivity, Toast.LENGTH_SHORT);
                EditText latMinutes = view.findViewById(R.id.editText5_custom_dialog);
                if (latMinutes.getText().length() == 0)
                    latMinutes.setText("0");
                EditText latSeconds = view.findViewById(R.id.editText6_custom_dialog);
                if (latSeconds.getText().length() == 0)
                    latSeconds.setText("0");
                EditText lonDegrees = view.findViewById(R.id.editText7_custom_dialog);
                if (lonDegrees.getText().length() == 0)
                    ToastUtils.showToast(overlayActivity, R.string.longitude_dd_is_empty, overlayActivity, Toast.LENGTH_SHORT);
                EditText lonMinutes = view.findViewById(R.id.editText8);
                if (lonMinutes.getText().length() == 0)
                    lonMinutes.setText("0");
                EditText lonSeconds = view.findViewById(R.id.editText9_custom_dialog);
                if (lonSeconds.getText().length() == 0)
                    lonSeconds.setText("0");
                // Runs only when both degree fields are non-empty; minutes and seconds already
                // hold at least 0.
                if (latDegrees.getText().length() != 0 && lonDegrees.getText().length() != 0)
                    try {
                        // Minutes, seconds, degrees: 40 degrees 15 minutes 36 seconds becomes
                        // dmsToDecimal(15, 36.0, 40).
                        double lat = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(latMinutes.getText().toString()),
                                Double.parseDouble(latSeconds.getText().toString()),
                                Integer.parseInt(latDegrees.getText().toString()));
                        if (latHemisphere.equals("S"))
                            lat *= -1.0D;
                        if (lat < -90)
                            Toast.makeText(overlayActivity, overlayActivity.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lat > 90)
                            Toast.makeText(overlayActivity, overlayActivity.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        double lon = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(lonMinutes.getText().toString()),
                                Double.parseDouble(lonSeconds.getText().toString()),
                                Integer.parseInt(lonDegrees.getText().toString()));
                        if (lonHemisphere.equals("W"))
                            lon *= -1.0D;
                        if (lon < -180)
                            Toast.makeText(overlayActivity, overlayActivity.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lon > 180)
                            Toast.makeText(overlayActivity, overlayActivity.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lat > -90 && lat < 90 && lon > -180 && lon < 180)
                            overlayActivity.moveCamera(lat, lon);
                    } catch (Exception e) {
                        ToastUtils.showToast(overlayActivity, R.string.error_invalid_input, overlayActivity, Toast.LENGTH_SHORT);
                    }
                return;
            case 2:
                if (eastingField2.getText().length() == 0)
                    ToastUtils.showToast(overlayActivity, R.string.utm_easting_is_empty, overlayActivity, Toast.LENGTH_SHORT);
                if (northingField2.getText().length() == 0)
                    ToastUtils.showToast(overlayActivity, R.string.utm_northing_is_empty, overlayActivity, Toast.LENGTH_SHORT);
                if (utmZoneField2.getText().length() == 0)
                    ToastUtils.showToast(overlayActivity, R.string.utm_zone_is_empty, overlayActivity, Toast.LENGTH_SHORT);
                // The southern flag is read even when the fields are blank; it only matters once
                // the conversion runs.
                boolean isSouthern = this.southernHemisphereBox.isChecked();
                if (eastingField2.getText().length() != 0 && northingField2.getText().length() != 0 && utmZoneField2.getText().length() != 0)
                    try {
                        double easting = Double.parseDouble(eastingField2.getText().toString());
                        double northing = Double.parseDouble(northingField2.getText().toString());
                        int utmZone = Integer.parseInt(utmZoneField2.getText().toString());
                        double[] array = new double[2];
                        CoordinateFormatter.utmToLatLon(easting, northing, utmZone, isSouthern, array);
                        double utmLat = CoordinateFormatter.roundCoordinate(array[0]);
                        double utmLon = CoordinateFormatter.roundCoordinate(array[1]);
                        // The UTM result is rounded but not range-tested before the move.
                        overlayActivity.moveCamera(utmLat, utmLon);
                    } catch (Exception e) {
                        ToastUtils.showToast(overlayActivity, R.string.error_invalid_input, overlayActivity, Toast.LENGTH_SHORT);
                    }
                return;
            case 3:
                if (mgrs.getText().length() == 0)
                    ToastUtils.showToast(overlayActivity, R.string.mgrs_coordinates_is_empty, overlayActivity, Toast.LENGTH_SHORT);
                if (mgrs.getText().length() != 0) {
                    String mgrsString = mgrs.getText().toString();
                    try {
                        // The MGRS result is used as it is, index 0 first and index 1 second.
                        double[] array = CoordinateFormatter.mgrsToLatLon(mgrsString);
                        overlayActivity.moveCamera(array[0], array[1]);
                    } catch (Exception e) {
                        // Shows the raw exception message, which is null if mgrsToLatLon throws
                        // without one.
                        Toast.makeText(overlayActivity, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 4:
                // The text is passed unchanged; the overlay screen's searchAddress does the
                // lookup.
                if (address.getText().length() != 0) {
                    overlayActivity.searchAddress(address.getText().toString());
                } else {
                    Toast.makeText(overlayActivity.getApplicationContext(), overlayActivity.getString(R.string.address_is_empty), Toast.LENGTH_SHORT).show();
                }
                return;
            case 5:
                if (crs.getText().length() == 0) {
                    Toast.makeText(overlayActivity, overlayActivity.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                String crsCoordinate = crs.getText().toString();
                // The raw CRS text is saved on the host before parsing, so the host keeps it even
                // when the parse or the transformation fails.
                overlayActivity.crsCoordinate = crsCoordinate;
                try {
                    // Splits on one space; a missing second token throws on parts[1] and falls to
                    // the catch.
                    String[] parts = crsCoordinate.split(" ");
                    double x = Double.parseDouble(parts[0]);
                    double y = Double.parseDouble(parts[1]);
                    String wgs84 = CoordinateFormatter.transformToWgs84(x, y);
                    // NaN NaN means no result; Error means the transformation failed. Both stop
                    // before any move.
                    if (wgs84.equals("NaN NaN")) {
                        Toast.makeText(overlayActivity.getApplicationContext(), overlayActivity.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT).show();
                    } else if (wgs84.equals("Error")) {
                        Toast.makeText(overlayActivity.getApplicationContext(), overlayActivity.getString(R.string.error), Toast.LENGTH_SHORT).show();
                    } else {
                        String[] coordinateParts = wgs84.split(" ");
                        double lat = Double.parseDouble(coordinateParts[0]);
                        double lng = Double.parseDouble(coordinateParts[1]);
                        // The second token is bounded by plus or minus 90 and the first by plus or
                        // minus 180; the second is passed first. A result of 8.5 47.3 gives
                        // moveCamera(47.3, 8.5).
                        if (lng > -90 && lng < 90 && lat > -180 && lat < 180) {
                            overlayActivity.moveCamera(lng, lat);
                        } else {
                            Toast.makeText(overlayActivity.getApplicationContext(), overlayActivity.getString(R.string.coordinate_transformation_failed_out_of_range), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception createException) {
                    // Reached on any parse failure, including input with one number, and on any
                    // throw from the transformation or the move.
                    Toast.makeText(overlayActivity.getApplicationContext(), overlayActivity.getString(R.string.wrong_crs_coordinates), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
        }
    }

    /**
     * Handles mode 5, the GPS map host. Its address and CRS-failure messages go through
     * ToastUtils.showToast with the application context.
     */
    private final void onMapsGpsConfirm(DialogInterface dialog, int which) {
        // Only form 0 assigns this; it holds the parsed longitude there.
        double inputCoordinate;
        EditText address = this.addressField;
        EditText crs = this.crsField;
        EditText mgrs = this.mgrsField;
        EditText northingField2 = this.northingField;
        EditText utmZoneField2 = this.utmZoneField;
        EditText eastingField2 = this.eastingField;
        EditText $latDegree = this.latDegreeField;
        EditText $lonDegree = this.lonDegreeField;
        View $customDialogView = this.customDialogView;
        // Closes the dialog first, so errors appear over the map rather than in the dialog.
        dialog.dismiss();

        // Mode 5 must come with a MapsGpsActivity host, or the cast throws before any message.
        MapsGpsActivity gps = (MapsGpsActivity) host;
        switch (gps.inputType) {
            case 0:
                try {
                    if (!($latDegree.getText().length() == 0) && !($lonDegree.getText().length() == 0)) {
                        double inputLatDegree = Double.parseDouble($latDegree.getText().toString());
                        if (inputLatDegree < -90)
                            Toast.makeText(gps, gps.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (inputLatDegree > 90)
                            Toast.makeText(gps, gps.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // Longitude is parsed after the latitude checks; a bad longitude then ends
                        // in the invalid coordinate message.
                        inputCoordinate = Double.parseDouble($lonDegree.getText().toString());
                        if (inputCoordinate < -180)
                            Toast.makeText(gps, gps.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (inputCoordinate > 180)
                            Toast.makeText(gps, gps.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // Only values strictly inside plus or minus 90 and plus or minus 180 move
                        // the GPS map's camera.
                        if (inputLatDegree > -90 && inputLatDegree < 90 && inputCoordinate > -180 && inputCoordinate < 180)
                            gps.moveCamera(inputLatDegree, inputCoordinate);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(gps, R.string.error_invalid_coordinate, gps, Toast.LENGTH_SHORT);
                }
                return;
            case 1:
                // Signs come from these two spinners after conversion, not from a minus typed into
                // the fields.
                String latHemisphere = this.latHemisphereSpinner.getSelectedItem().toString();
                String lonHemisphere = this.lonHemisphereSpinner.getSelectedItem().toString();
                View view = $customDialogView;
                EditText latDegrees = view.findViewById(R.id.editText4_custom_dialog);
                if (latDegrees.getText().length() == 0)
                    ToastUtils.showToast(gps, R.string.latitude_dd_is_empty, gps, Toast.LENGTH_SHORT);
                EditText latMinutes = view.findViewById(R.id.editText5_custom_dialog);
                if (latMinutes.getText().length() == 0)
                    latMinutes.setText("0");
                EditText latSeconds = view.findViewById(R.id.editText6_custom_dialog);
                if (latSeconds.getText().length() == 0)
                    latSeconds.setText("0");
                EditText lonDegrees = view.findViewById(R.id.editText7_custom_dialog);
                if (lonDegrees.getText().length() == 0)
                    ToastUtils.showToast(gps, R.string.longitude_dd_is_empty, gps, Toast.LENGTH_SHORT);
                EditText lonMinutes = view.findViewById(R.id.editText8);
                if (lonMinutes.getText().length() == 0)
                    lonMinutes.setText("0");
                EditText lonSeconds = view.findViewById(R.id.editText9_custom_dialog);
                if (lonSeconds.getText().length() == 0)
                    lonSeconds.setText("0");
                // The two degree fields gate the conversion; blank minutes and seconds were
                // already replaced with 0.
                if (latDegrees.getText().length() != 0 && lonDegrees.getText().length() != 0)
                    try {
                        // Minutes, seconds, degrees; minutes and degrees must parse as integers,
                        // so 30.5 minutes throws into the catch.
                        double lat = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(latMinutes.getText().toString()),
                                Double.parseDouble(latSeconds.getText().toString()),
                                Integer.parseInt(latDegrees.getText().toString()));
                        if (latHemisphere.equals("S"))
                            lat *= -1.0D;
                        if (lat < -90)
                            Toast.makeText(gps, gps.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lat > 90)
                            Toast.makeText(gps, gps.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        double lon = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(lonMinutes.getText().toString()),
                                Double.parseDouble(lonSeconds.getText().toString()),
                                Integer.parseInt(lonDegrees.getText().toString()));
                        if (lonHemisphere.equals("W"))
                            lon *= -1.0D;
                        if (lon < -180)
                            Toast.makeText(gps, gps.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lon > 180)
                            Toast.makeText(gps, gps.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lat > -90 && lat < 90 && lon > -180 && lon < 180)
                            gps.moveCamera(lat, lon);
                    } catch (Exception e) {
                        ToastUtils.showToast(gps, R.string.error_invalid_input, gps, Toast.LENGTH_SHORT);
                    }
                return;
            case 2:
                if (eastingField2.getText().length() == 0)
                    ToastUtils.showToast(gps, R.string.utm_easting_is_empty, gps, Toast.LENGTH_SHORT);
                if (northingField2.getText().length() == 0)
                    ToastUtils.showToast(gps, R.string.utm_northing_is_empty, gps, Toast.LENGTH_SHORT);
                if (utmZoneField2.getText().length() == 0)
                    ToastUtils.showToast(gps, R.string.utm_zone_is_empty, gps, Toast.LENGTH_SHORT);
                // Passed straight into utmToLatLon when the conversion runs.
                boolean isSouthern = this.southernHemisphereBox.isChecked();
                if (eastingField2.getText().length() != 0 && northingField2.getText().length() != 0 && utmZoneField2.getText().length() != 0)
                    try {
                        double easting = Double.parseDouble(eastingField2.getText().toString());
                        double northing = Double.parseDouble(northingField2.getText().toString());
                        int utmZone = Integer.parseInt(utmZoneField2.getText().toString());
                        double[] array = new double[2];
                        // utmToLatLon fills the array in place; its two entries are rounded before
                        // the move, without a range test.
                        CoordinateFormatter.utmToLatLon(easting, northing, utmZone, isSouthern, array);
                        double utmLat = CoordinateFormatter.roundCoordinate(array[0]);
                        double utmLon = CoordinateFormatter.roundCoordinate(array[1]);
                        gps.moveCamera(utmLat, utmLon);
                    } catch (Exception e) {
                        ToastUtils.showToast(gps, R.string.error_invalid_input, gps, Toast.LENGTH_SHORT);
                    }
                return;
            case 3:
                if (mgrs.getText().length() == 0)
                    ToastUtils.showToast(gps, R.string.mgrs_coordinates_is_empty, gps, Toast.LENGTH_SHORT);
                if (mgrs.getText().length() != 0) {
                    String mgrsString = mgrs.getText().toString();
                    try {
                        // Unrounded MGRS result: index 0 first, index 1 second.
                        double[] array = CoordinateFormatter.mgrsToLatLon(mgrsString);
                        gps.moveCamera(array[0], array[1]);
                    } catch (Exception e) {
                        Toast.makeText(gps, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 4:
                // Empty text shows the message through ToastUtils with the application context;
                // otherwise the GPS screen's searchAddress gets the text.
                if (address.getText().length() != 0) {
                    gps.searchAddress(address.getText().toString());
                } else {
                    ToastUtils.showToast(gps, R.string.address_is_empty, gps.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                return;
            case 5:
                if (crs.getText().length() == 0) {
                    Toast.makeText(gps, gps.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                String crsCoordinate = crs.getText().toString();
                // The raw CRS input is stored on the host before it is parsed, so it is kept even
                // if parsing fails.
                gps.crsCoordinate = crsCoordinate;
                try {
                    // Exactly one space between the numbers; other whitespace ends in the catch.
                    String[] parts = crsCoordinate.split(" ");
                    double x = Double.parseDouble(parts[0]);
                    double y = Double.parseDouble(parts[1]);
                    String wgs84 = CoordinateFormatter.transformToWgs84(x, y);
                    // Only the exact strings NaN NaN and Error are handled as failures.
                    if (wgs84.equals("NaN NaN")) {
                        Toast.makeText(gps.getApplicationContext(), gps.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT).show();
                    } else if (wgs84.equals("Error")) {
                        Toast.makeText(gps.getApplicationContext(), gps.getString(R.string.error), Toast.LENGTH_SHORT).show();
                    } else {
                        String[] coordinateParts = wgs84.split(" ");
                        double lat = Double.parseDouble(coordinateParts[0]);
                        double lng = Double.parseDouble(coordinateParts[1]);
                        // The second token is tested against plus or minus 90 and passed first;
                        // the first token is tested against plus or minus 180 and passed second.
                        if (lng > -90 && lng < 90 && lat > -180 && lat < 180) {
                            gps.moveCamera(lng, lat);
                        } else {
                            Toast.makeText(gps.getApplicationContext(), gps.getString(R.string.coordinate_transformation_failed_out_of_range), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception createException) {
                    // The wrong CRS message goes through ToastUtils with the application context,
                    // unlike the other CRS messages here, which are plain Toasts.
                    ToastUtils.showToast(gps, R.string.wrong_crs_coordinates, gps.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                return;
            default:
        }
    }

    /**
     * Handles mode 4, the fullscreen map host. It reads the same six forms with the same rules as
     * the contour branch, but moves through moveCameraTo, and the CRS form stores the raw input in
     * map.coordinateString. The empty-address and wrong CRS messages go through ToastUtils with
     * the application context.
     */
    private final void onMapFullscreenConfirm(DialogInterface dialog, int which) {
        double inputCoordinate;
        EditText address = this.addressField;
        EditText crs = this.crsField;
        EditText mgrs = this.mgrsField;
        EditText northingField2 = this.northingField;
        EditText utmZoneField2 = this.utmZoneField;
        EditText eastingField2 = this.eastingField;
        EditText $latDegree = this.latDegreeField;
        EditText $lonDegree = this.lonDegreeField;
        View $customDialogView = this.customDialogView;
        // Closes the dialog before any field is read.
        dialog.dismiss();
        // Mode 4 must come with a MapFullscreenActivity host.
        MapFullscreenActivity map = (MapFullscreenActivity) host;
        switch (map.inputType) {
            case 0:
                try {
                    if (!($latDegree.getText().length() == 0) && !($lonDegree.getText().length() == 0)) {
                        // Latitude is parsed and reported before longitude is read; a later
                        // longitude parse error still reaches the catch.
                        double inputLatDegree = Double.parseDouble($latDegree.getText().toString());
                        if (inputLatDegree < -90)
                            Toast.makeText(map, map.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (inputLatDegree > 90)
                            Toast.makeText(map, map.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        inputCoordinate = Double.parseDouble($lonDegree.getText().toString());
                        if (inputCoordinate < -180)
                            Toast.makeText(map, map.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (inputCoordinate > 180)
                            Toast.makeText(map, map.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // Moves only when both values are strictly inside their bounds, for
                        // example 0 and 0.
                        if (inputLatDegree > -90 && inputLatDegree < 90 && inputCoordinate > -180 && inputCoordinate < 180)
                            map.moveCameraTo(inputLatDegree, inputCoordinate);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(map, R.string.error_invalid_coordinate, map, Toast.LENGTH_SHORT);
                }
                return;
            case 1:
                // Only the exact strings S and W change the sign.
                String latHemisphere = this.latHemisphereSpinner.getSelectedItem().toString();
                String lonHemisphere = this.lonHemisphereSpinner.getSelectedItem().toString();
                View view = $customDialogView;
                EditText latDegrees = view.findViewById(R.id.editText4_custom_dialog);
                if (latDegrees.getText().length() == 0)
                    ToastUtils.showToast(map, R.string.latitude_dd_is_empty, map, Toast.LENGTH_SHORT);
                EditText latMinutes = view.findViewById(R.id.editText5_custom_dialog);
                if (latMinutes.getText().length() == 0)
                    latMinutes.setText("0");
                EditText latSeconds = view.findViewById(R.id.editText6_custom_dialog);
                if (latSeconds.getText().length() == 0)
                    latSeconds.setText("0");
                EditText lonDegrees = view.findViewById(R.id.editText7_custom_dialog);
                if (lonDegrees.getText().length() == 0)
                    ToastUtils.showToast(map, R.string.longitude_dd_is_empty, map, Toast.LENGTH_SHORT);
                // editText8 is the longitude-minutes id; unlike its neighbours it has no
                // custom_dialog suffix.
                EditText lonMinutes = view.findViewById(R.id.editText8);
                if (lonMinutes.getText().length() == 0)
                    lonMinutes.setText("0");
                EditText lonSeconds = view.findViewById(R.id.editText9_custom_dialog);
                if (lonSeconds.getText().length() == 0)
                    lonSeconds.setText("0");
                // Runs only when both degree fields have text.
                if (latDegrees.getText().length() != 0 && lonDegrees.getText().length() != 0)
                    try {
                        // Minutes, seconds, degrees: 5 degrees 0 minutes 30 seconds becomes
                        // dmsToDecimal(0, 30.0, 5).
                        double lat = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(latMinutes.getText().toString()),
                                Double.parseDouble(latSeconds.getText().toString()),
                                Integer.parseInt(latDegrees.getText().toString()));
                        if (latHemisphere.equals("S"))
                            lat *= -1.0D;
                        if (lat < -90)
                            Toast.makeText(map, map.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lat > 90)
                            Toast.makeText(map, map.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        double lon = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(lonMinutes.getText().toString()),
                                Double.parseDouble(lonSeconds.getText().toString()),
                                Integer.parseInt(lonDegrees.getText().toString()));
                        if (lonHemisphere.equals("W"))
                            lon *= -1.0D;
                        if (lon < -180)
                            Toast.makeText(map, map.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lon > 180)
                            Toast.makeText(map, map.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // Strict bounds on the signed values before moveCameraTo is called.
                        if (lat > -90 && lat < 90 && lon > -180 && lon < 180)
                            map.moveCameraTo(lat, lon);
                    } catch (Exception e) {
                        ToastUtils.showToast(map, R.string.error_invalid_input, map, Toast.LENGTH_SHORT);
                    }
                return;
            case 2:
                if (eastingField2.getText().length() == 0)
                    ToastUtils.showToast(map, R.string.utm_easting_is_empty, map, Toast.LENGTH_SHORT);
                if (northingField2.getText().length() == 0)
                    ToastUtils.showToast(map, R.string.utm_northing_is_empty, map, Toast.LENGTH_SHORT);
                if (utmZoneField2.getText().length() == 0)
                    ToastUtils.showToast(map, R.string.utm_zone_is_empty, map, Toast.LENGTH_SHORT);
                // Read unconditionally and used only if the three UTM fields are all filled.
                boolean isSouthern = this.southernHemisphereBox.isChecked();
                if (eastingField2.getText().length() != 0 && northingField2.getText().length() != 0 && utmZoneField2.getText().length() != 0)
                    try {
                        double easting = Double.parseDouble(eastingField2.getText().toString());
                        double northing = Double.parseDouble(northingField2.getText().toString());
                        int utmZone = Integer.parseInt(utmZoneField2.getText().toString());
                        double[] array = new double[2];
                        CoordinateFormatter.utmToLatLon(easting, northing, utmZone, isSouthern, array);
                        double utmLat = CoordinateFormatter.roundCoordinate(array[0]);
                        double utmLon = CoordinateFormatter.roundCoordinate(array[1]);
                        // The rounded UTM result moves the map without a range test.
                        map.moveCameraTo(utmLat, utmLon);
                    } catch (Exception e) {
                        ToastUtils.showToast(map, R.string.error_invalid_input, map, Toast.LENGTH_SHORT);
                    }
                return;
            case 3:
                if (mgrs.getText().length() == 0)
                    ToastUtils.showToast(map, R.string.mgrs_coordinates_is_empty, map, Toast.LENGTH_SHORT);
                if (mgrs.getText().length() != 0) {
                    String gridMgrsString = mgrs.getText().toString();
                    try {
                        // Index 0 and index 1 go to moveCameraTo in that order, unrounded.
                        double[] array = CoordinateFormatter.mgrsToLatLon(gridMgrsString);
                        map.moveCameraTo(array[0], array[1]);
                    } catch (Exception e) {
                        Toast.makeText(map, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 4:
                // Non-empty text goes to the fullscreen map's searchAddress unchanged.
                if (address.getText().length() != 0) {
                    map.searchAddress(address.getText().toString());
                } else {
                    ToastUtils.showToast(map, R.string.address_is_empty, map.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                return;
            case 5:
                if (crs.getText().length() == 0) {
                    Toast.makeText(map, map.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                // The chained assignment saves the raw CRS text in map.coordinateString before
                // parsing, so it is kept even when the parse or the transformation fails.
                String crsCoordinate = map.coordinateString = crs.getText().toString();
                try {
                    // One space between x and y; a single number throws on parts[1].
                    String[] parts = crsCoordinate.split(" ");
                    double x = Double.parseDouble(parts[0]);
                    double y = Double.parseDouble(parts[1]);
                    String wgs84 = CoordinateFormatter.transformToWgs84(x, y);
                    // Exact sentinel tests: NaN NaN for no result, Error for a failed
                    // transformation.
                    if (wgs84.equals("NaN NaN")) {
                        Toast.makeText(map.getApplicationContext(), map.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT).show();
                    } else if (wgs84.equals("Error")) {
                        Toast.makeText(map.getApplicationContext(), map.getString(R.string.error), Toast.LENGTH_SHORT).show();
                    } else {
                        String[] coordinateParts = wgs84.split(" ");
                        double lat = Double.parseDouble(coordinateParts[0]);
                        double lng = Double.parseDouble(coordinateParts[1]);
                        // The second token must lie strictly inside plus or minus 90 and is passed
                        // first; the first token must lie strictly inside plus or minus 180 and is
                        // passed second.
                        if (lng > -90 && lng < 90 && lat > -180 && lat < 180) {
                            map.moveCameraTo(lng, lat);
                        } else {
                            Toast.makeText(map.getApplicationContext(), map.getString(R.string.coordinate_transformation_failed_out_of_range), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or transformation failure ends in this message, sent through
                    // ToastUtils with the application context.
                    ToastUtils.showToast(map, R.string.wrong_crs_coordinates, map.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                return;
            default:
        }
    }

    /**
     * Handles mode 3, the KML host. It reads the same six forms, but moves through moveToLocation,
     * searches through searchLocation, and shows every message as a plain Toast with the activity
     * as context, except the CRS result messages, which use the application context. Form 0 writes
     * the parsed decimal values into the host's storedLatitude and storedLongitude instead of
     * locals.
     */
    private final void onKmlConfirm(DialogInterface dialog, int which) {
        EditText address = this.addressField;
        EditText crs = this.crsField;
        EditText mgrs = this.mgrsField;
        EditText northingField2 = this.northingField;
        EditText utmZoneField2 = this.utmZoneField;
        EditText eastingField2 = this.eastingField;
        EditText $latDegree = this.latDegreeField;
        EditText $lonDegree = this.lonDegreeField;
        View $customDialogView = this.customDialogView;
        // Closes the dialog before any field is read.
        dialog.dismiss();
        // Mode 3 must come with a KMLActivity host, or the cast throws.
        KMLActivity kml = (KMLActivity) host;
        switch (kml.inputType) {
            case 0:
                try {
                    if (!($latDegree.getText().length() == 0) && !($lonDegree.getText().length() == 0)) {
                        // The latitude is written into the host's storedLatitude before any check,
                        // so the stored value changes even when it is out of range or the
                        // longitude then fails to parse.
                        kml.storedLatitude = Double.parseDouble($latDegree.getText().toString());
                        if (kml.storedLatitude < -90)
                            Toast.makeText(kml, kml.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (kml.storedLatitude > 90)
                            Toast.makeText(kml, kml.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // storedLongitude is likewise overwritten before its range test, so after
                        // an out-of-range entry the host keeps the rejected pair.
                        kml.storedLongitude = Double.parseDouble($lonDegree
                                .getText().toString());
                        if (kml.storedLongitude < -180)
                            Toast.makeText(kml, kml.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (kml.storedLongitude > 180)
                            Toast.makeText(kml, kml.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // The move reads the stored fields back; it runs only when both are
                        // strictly inside their bounds.
                        if (kml.storedLatitude > -90 && kml.storedLatitude < 90 && kml.storedLongitude > -180 && kml.storedLongitude < 180)
                            kml.moveToLocation(kml.storedLatitude, kml.storedLongitude);
                    }
                } catch (Exception e2) {
                    // A plain Toast rather than ToastUtils, as elsewhere in this handler.
                    Toast.makeText(kml, kml.getString(R.string.error_invalid_coordinate), Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                // The spinners decide the signs: S negates the latitude, W the longitude.
                String latHemisphere = this.latHemisphereSpinner.getSelectedItem().toString();
                String lonHemisphere = this.lonHemisphereSpinner.getSelectedItem().toString();
                View view = $customDialogView;
                EditText latDegrees = view.findViewById(R.id.editText4_custom_dialog);
                if (latDegrees.getText().length() == 0)
                    Toast.makeText(kml, kml.getString(R.string.latitude_dd_is_empty), Toast.LENGTH_SHORT).show();
                EditText latMinutes = view.findViewById(R.id.editText5_custom_dialog);
                if (latMinutes.getText().length() == 0)
                    latMinutes.setText("0");
                EditText latSeconds = view.findViewById(R.id.editText6_custom_dialog);
                if (latSeconds.getText().length() == 0)
                    latSeconds.setText("0");
                EditText lonDegrees = view.findViewById(R.id.editText7_custom_dialog);
                if (lonDegrees.getText().length() == 0)
                    Toast.makeText(kml, kml.getString(R.string.longitude_dd_is_empty), Toast.LENGTH_SHORT).show();
                EditText lonMinutes = view.findViewById(R.id.editText8);
                if (lonMinutes.getText().length() == 0)
                    lonMinutes.setText("0");
                EditText lonSeconds = view.findViewById(R.id.editText9_custom_dialog);
                if (lonSeconds.getText().length() == 0)
                    lonSeconds.setText("0");
                // The conversion runs only with both degree fields filled, and it uses locals, so
                // storedLatitude and storedLongitude are not touched by this form.
                if (latDegrees.getText().length() != 0 && lonDegrees.getText().length() != 0)
                    try {
                        // Minutes, seconds, degrees, in that order.
                        double lat = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(latMinutes.getText().toString()),
                                Double.parseDouble(latSeconds.getText().toString()),
                                Integer.parseInt(latDegrees.getText().toString()));
                        if (latHemisphere.equals("S"))
                            lat *= -1.0D;
                        if (lat < -90)
                            Toast.makeText(kml, kml.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lat > 90)
                            Toast.makeText(kml, kml.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        double lon = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(lonMinutes.getText().toString()),
                                Double.parseDouble(lonSeconds.getText().toString()),
                                Integer.parseInt(lonDegrees.getText().toString()));
                        if (lonHemisphere.equals("W"))
                            lon *= -1.0D;
                        if (lon < -180)
                            Toast.makeText(kml, kml.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lon > 180)
                            Toast.makeText(kml, kml.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // Strict bounds on the signed values before moveToLocation runs.
                        if (lat > -90 && lat < 90 && lon > -180 && lon < 180)
                            kml.moveToLocation(lat, lon);
                    } catch (Exception e) {
                        Toast.makeText(kml, kml.getString(R.string.error_invalid_input), Toast.LENGTH_SHORT).show();
                    }
                return;
            case 2:
                if (eastingField2.getText().length() == 0)
                    Toast.makeText(kml, kml.getString(R.string.utm_easting_is_empty), Toast.LENGTH_SHORT).show();
                if (northingField2.getText().length() == 0)
                    Toast.makeText(kml, kml.getString(R.string.utm_northing_is_empty), Toast.LENGTH_SHORT).show();
                if (utmZoneField2.getText().length() == 0)
                    Toast.makeText(kml, kml.getString(R.string.utm_zone_is_empty), Toast.LENGTH_SHORT).show();
                // The southern flag goes unchanged to utmToLatLon.
                boolean isSouthern = this.southernHemisphereBox.isChecked();
                if (eastingField2.getText().length() != 0 && northingField2.getText().length() != 0 && utmZoneField2.getText().length() != 0)
                    try {
                        double easting = Double.parseDouble(eastingField2.getText().toString());
                        double northing = Double.parseDouble(northingField2.getText().toString());
                        int utmZone = Integer.parseInt(utmZoneField2.getText().toString());
                        double[] array = new double[2];
                        CoordinateFormatter.utmToLatLon(easting, northing, utmZone, isSouthern, array);
                        double utmLat = CoordinateFormatter.roundCoordinate(array[0]);
                        double utmLon = CoordinateFormatter.roundCoordinate(array[1]);
                        // The rounded UTM result moves the map without a range test.
                        kml.moveToLocation(utmLat, utmLon);
                    } catch (Exception e) {
                        Toast.makeText(kml, kml.getString(R.string.error_invalid_input), Toast.LENGTH_SHORT).show();
                    }
                return;
            case 3:
                if (mgrs.getText().length() == 0)
                    Toast.makeText(kml, kml.getString(R.string.mgrs_coordinates_is_empty), Toast.LENGTH_SHORT).show();
                if (mgrs.getText().length() != 0) {
                    String mgrsString = mgrs.getText().toString();
                    try {
                        // The MGRS pair is used unrounded: index 0 first, index 1 second.
                        double[] array = CoordinateFormatter.mgrsToLatLon(mgrsString);
                        kml.moveToLocation(array[0], array[1]);
                    } catch (Exception e) {
                        Toast.makeText(kml, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 4:
                if (address.getText().length() != 0) {
                    // The KML screen searches through searchLocation rather than searchAddress.
                    kml.searchLocation(address.getText().toString());
                } else {
                    Toast.makeText(kml, kml.getString(R.string.address_is_empty), Toast.LENGTH_SHORT).show();
                }
                return;
            case 5:
                // An empty CRS field stops before any parse.
                if (crs.getText().length() == 0) {
                    Toast.makeText(kml, kml.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                String crsCoordinate = crs.getText().toString();
                try {
                    // One space between x and y; any other separation ends in the catch.
                    String[] parts = crsCoordinate.split(" ");
                    double x = Double.parseDouble(parts[0]);
                    double y = Double.parseDouble(parts[1]);
                    String wgs84 = CoordinateFormatter.transformToWgs84(x, y);
                    if (wgs84.equals("NaN NaN")) {
                        Toast.makeText(kml.getApplicationContext(), kml.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT).show();
                    } else if (wgs84.equals("Error")) {
                        Toast.makeText(kml.getApplicationContext(), kml.getString(R.string.error), Toast.LENGTH_SHORT).show();
                    } else {
                        String[] coordinateParts = wgs84.split(" ");
                        double lat = Double.parseDouble(coordinateParts[0]);
                        double lng = Double.parseDouble(coordinateParts[1]);
                        // The second token is bounded by plus or minus 90 and passed first; the
                        // first is bounded by plus or minus 180 and passed second.
                        if (lng > -90 && lng < 90 && lat > -180 && lat < 180) {
                            kml.moveToLocation(lng, lat);
                        } else {
                            Toast.makeText(kml.getApplicationContext(), kml.getString(R.string.coordinate_transformation_failed_out_of_range), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception createException) {
                    // Covers every parse failure and any throw from the transformation or the
                    // move.
                    Toast.makeText(kml.getApplicationContext(), kml.getString(R.string.wrong_crs_coordinates), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
        }
    }

    /**
     * Handles mode 2, the gridding host. It applies the same rules as the contour branch for five
     * of the forms, but for the address form it shows a progress message itself and queues a
     * SearchRunnable on the host's executor instead of calling a search method on the host.
     */
    private final void onGriddingConfirm(DialogInterface dialog, int which) {
        EditText address = this.addressField;
        EditText crs = this.crsField;
        EditText mgrs = this.mgrsField;
        EditText northingField2 = this.northingField;
        EditText utmZoneField2 = this.utmZoneField;
        EditText eastingField2 = this.eastingField;
        EditText $latDegree = this.latDegreeField;
        EditText $lonDegree = this.lonDegreeField;
        View $customDialogView = this.customDialogView;
        // Closes the dialog before any field is read.
        dialog.dismiss();
        // Mode 2 must come with a GriddingActivity host.
        GriddingActivity gridding = (GriddingActivity) host;
        switch (gridding.inputType) {
            case 0:
                try {
                    if (!($latDegree.getText().length() == 0) && !($lonDegree.getText().length() == 0)) {
                        // Latitude is parsed and reported before longitude is read.
                        double gridLat = Double.parseDouble($latDegree.getText().toString());
                        if (gridLat < -90)
                            Toast.makeText(gridding, gridding.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (gridLat > 90)
                            Toast.makeText(gridding, gridding.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        double gridLon = Double.parseDouble($lonDegree.getText().toString());
                        if (gridLon < -180)
                            Toast.makeText(gridding, gridding.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (gridLon > 180)
                            Toast.makeText(gridding, gridding.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // Only strictly inside plus or minus 90 and plus or minus 180 moves the
                        // gridding camera.
                        if (gridLat > -90 && gridLat < 90 && gridLon > -180 && gridLon < 180)
                            gridding.moveCamera(gridLat, gridLon);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(gridding, R.string.error_invalid_coordinate, gridding, Toast.LENGTH_SHORT);
                }
                return;
            case 1:
                // Only S and W change the sign of the converted values.
                String latHemisphere = this.latHemisphereSpinner.getSelectedItem().toString();
                String lonHemisphere = this.lonHemisphereSpinner.getSelectedItem().toString();
                View view = $customDialogView;
                EditText latDegrees = view.findViewById(R.id.editText4_custom_dialog);
                if (latDegrees.getText().length() == 0)
                    ToastUtils.showToast(gridding, R.string.latitude_dd_is_empty, gridding, Toast.LENGTH_SHORT);
                EditText latMinutes = view.findViewById(R.id.editText5_custom_dialog);
                if (latMinutes.getText().length() == 0)
                    latMinutes.setText("0");
                EditText latSeconds = view.findViewById(R.id.editText6_custom_dialog);
                if (latSeconds.getText().length() == 0)
                    latSeconds.setText("0");
                EditText lonDegrees = view.findViewById(R.id.editText7_custom_dialog);
                if (lonDegrees.getText().length() == 0)
                    ToastUtils.showToast(gridding, R.string.longitude_dd_is_empty, gridding, Toast.LENGTH_SHORT);
                EditText lonMinutes = view.findViewById(R.id.editText8);
                if (lonMinutes.getText().length() == 0)
                    lonMinutes.setText("0");
                EditText lonSeconds = view.findViewById(R.id.editText9_custom_dialog);
                if (lonSeconds.getText().length() == 0)
                    lonSeconds.setText("0");
                // Conversion needs both degree fields; the minute and second fields already hold
                // at least 0.
                if (latDegrees.getText().length() != 0 && lonDegrees.getText().length() != 0)
                    try {
                        // Minutes, seconds, degrees: 60 degrees 10 minutes 0 seconds becomes
                        // dmsToDecimal(10, 0.0, 60).
                        double lat = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(latMinutes.getText().toString()),
                                Double.parseDouble(latSeconds.getText().toString()),
                                Integer.parseInt(latDegrees.getText().toString()));
                        if (latHemisphere.equals("S"))
                            lat *= -1.0D;
                        if (lat < -90)
                            Toast.makeText(gridding, gridding.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lat > 90)
                            Toast.makeText(gridding, gridding.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        double lon = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(lonMinutes.getText().toString()),
                                Double.parseDouble(lonSeconds.getText().toString()),
                                Integer.parseInt(lonDegrees.getText().toString()));
                        if (lonHemisphere.equals("W"))
                            lon *= -1.0D;
                        if (lon < -180)
                            Toast.makeText(gridding, gridding.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lon > 180)
                            Toast.makeText(gridding, gridding.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lat > -90 && lat < 90 && lon > -180 && lon < 180)
                            gridding.moveCamera(lat, lon);
                    } catch (Exception e) {
                        ToastUtils.showToast(gridding, R.string.error_invalid_input, gridding, Toast.LENGTH_SHORT);
                    }
                return;
            case 2:
                if (eastingField2.getText().length() == 0)
                    ToastUtils.showToast(gridding, R.string.utm_easting_is_empty, gridding, Toast.LENGTH_SHORT);
                if (northingField2.getText().length() == 0)
                    ToastUtils.showToast(gridding, R.string.utm_northing_is_empty, gridding, Toast.LENGTH_SHORT);
                if (utmZoneField2.getText().length() == 0)
                    ToastUtils.showToast(gridding, R.string.utm_zone_is_empty, gridding, Toast.LENGTH_SHORT);
                // Used only when the three UTM fields are all filled.
                boolean isSouthern = this.southernHemisphereBox.isChecked();
                if (eastingField2.getText().length() != 0 && northingField2.getText().length() != 0 && utmZoneField2.getText().length() != 0)
                    try {
                        double easting = Double.parseDouble(eastingField2.getText().toString());
                        double northing = Double.parseDouble(northingField2.getText().toString());
                        int utmZone = Integer.parseInt(utmZoneField2.getText().toString());
                        double[] array = new double[2];
                        CoordinateFormatter.utmToLatLon(easting, northing, utmZone, isSouthern, array);
                        double utmLat = CoordinateFormatter.roundCoordinate(array[0]);
                        double utmLon = CoordinateFormatter.roundCoordinate(array[1]);
                        // The rounded UTM result is used without a range test.
                        gridding.moveCamera(utmLat, utmLon);
                    } catch (Exception e) {
                        ToastUtils.showToast(gridding, R.string.error_invalid_input, gridding, Toast.LENGTH_SHORT);
                    }
                return;
            case 3:
                if (mgrs.getText().length() == 0)
                    ToastUtils.showToast(gridding, R.string.mgrs_coordinates_is_empty, gridding, Toast.LENGTH_SHORT);
                if (mgrs.getText().length() != 0) {
                    String gridMgrsString = mgrs.getText().toString();
                    try {
                        // Index 0 and index 1 are copied to locals and passed in that order,
                        // unrounded.
                        double[] array = CoordinateFormatter.mgrsToLatLon(gridMgrsString);
                        double mgrsLat = array[0];
                        double mgrsLon = array[1];
                        gridding.moveCamera(mgrsLat, mgrsLon);
                    } catch (Exception e) {
                        Toast.makeText(gridding, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 4:
                // Unlike the other handlers, the address form returns right after the empty
                // message.
                if (address.getText().length() == 0) {
                    Toast.makeText(gridding.getApplicationContext(), gridding.getString(R.string.address_is_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The text is taken as it is, without trimming.
                String addressText = address.getText().toString();
                try {
                    // The address lookup runs on the activity's executor.
                    gridding.showProgress(gridding.getString(R.string.searching_location));
                    // The task receives the screen, the query and the byte 1. If showProgress or
                    // execute throws, the catch below reports it.
                    gridding.executor.execute(new SearchRunnable(gridding, addressText, (byte) 1));
                } catch (Exception e) {
                    // Shows the exception's toString, including its class name, through the host's
                    // showMessage rather than a Toast.
                    gridding.showMessage("Error: " + e);
                }
                return;
            case 5:
                if (crs.getText().length() == 0) {
                    Toast.makeText(gridding, gridding.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                // The CRS text is not stored on the gridding host, unlike the overlay, GPS and
                // fullscreen handlers.
                String crsCoordinate = crs.getText().toString();
                try {
                    // One space between x and y; a single number throws on parts[1].
                    String[] parts = crsCoordinate.split(" ");
                    double x = Double.parseDouble(parts[0]);
                    double y = Double.parseDouble(parts[1]);
                    String wgs84 = CoordinateFormatter.transformToWgs84(x, y);
                    if (wgs84.equals("NaN NaN")) {
                        Toast.makeText(gridding.getApplicationContext(), gridding.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT).show();
                    } else if (wgs84.equals("Error")) {
                        Toast.makeText(gridding.getApplicationContext(), gridding.getString(R.string.error), Toast.LENGTH_SHORT).show();
                    } else {
                        String[] coordinateParts = wgs84.split(" ");
                        double lat = Double.parseDouble(coordinateParts[0]);
                        double lng = Double.parseDouble(coordinateParts[1]);
                        // The second token must lie strictly inside plus or minus 90 and is passed
                        // first; the first must lie strictly inside plus or minus 180 and is
                        // passed second.
                        if (lng > -90 && lng < 90 && lat > -180 && lat < 180) {
                            gridding.moveCamera(lng, lat);
                        } else {
                            Toast.makeText(gridding.getApplicationContext(), gridding.getString(R.string.coordinate_transformation_failed_out_of_range), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or transformation failure ends in this message.
                    Toast.makeText(gridding.getApplicationContext(), gridding.getString(R.string.wrong_crs_coordinates), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
        }
    }

    /**
     * Handles mode 1, the elevation profile host. Messages go through
     * ToastUtils.showToast, except for the address and CRS branches, which use
     * plain Toasts.
     */
    private final void onElevationProfileConfirm(DialogInterface dialog, int which) {
        // Assigned only in form 0, where it holds the parsed longitude.
        double inputCoordinate;
        EditText address = this.addressField;
        EditText crs = this.crsField;
        EditText mgrs = this.mgrsField;
        EditText northingField2 = this.northingField;
        EditText utmZoneField2 = this.utmZoneField;
        EditText eastingField2 = this.eastingField;
        EditText $latDegree = this.latDegreeField;
        EditText $lonDegree = this.lonDegreeField;
        View $customDialogView = this.customDialogView;
        // Closes the dialog before any field is read.
        dialog.dismiss();
        // Mode 1 must come with an ElevationProfileActivity host.
        ElevationProfileActivity elevationProfile = (ElevationProfileActivity) host;
        switch (elevationProfile.inputType) {
            case 0:
                try {
                    if (!($latDegree.getText().length() == 0) && !($lonDegree.getText().length() == 0)) {
                        double inputLatDegree = Double.parseDouble($latDegree.getText().toString());
                        if (inputLatDegree < -90)
                            Toast.makeText(elevationProfile, elevationProfile.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (inputLatDegree > 90)
                            Toast.makeText(elevationProfile, elevationProfile.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // Longitude is parsed after the latitude has already been reported, so two
                        // messages can appear for one click.
                        inputCoordinate = Double.parseDouble($lonDegree.getText().toString());
                        if (inputCoordinate < -180)
                            Toast.makeText(elevationProfile, elevationProfile.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (inputCoordinate > 180)
                            Toast.makeText(elevationProfile, elevationProfile.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        // Example: -33.9 and 151.2 pass all four strict tests and move the camera.
                        if (inputLatDegree > -90 && inputLatDegree < 90 && inputCoordinate > -180 && inputCoordinate < 180)
                            elevationProfile.moveCamera(inputLatDegree, inputCoordinate);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(elevationProfile, R.string.error_invalid_coordinate, elevationProfile, Toast.LENGTH_SHORT);
                }
                return;
            case 1:
                // The hemisphere spinners set the sign after conversion; only S and W negate.
                String latHemisphere = this.latHemisphereSpinner.getSelectedItem().toString();
                String lonHemisphere = this.lonHemisphereSpinner.getSelectedItem().toString();
                View view = $customDialogView;
                EditText latDegrees = view.findViewById(R.id.editText4_custom_dialog);
                if (latDegrees.getText().length() == 0)
                    ToastUtils.showToast(elevationProfile, R.string.latitude_dd_is_empty, elevationProfile, Toast.LENGTH_SHORT);
                EditText latMinutes = view.findViewById(R.id.editText5_custom_dialog);
                if (latMinutes.getText().length() == 0)
                    latMinutes.setText("0");
                EditText latSeconds = view.findViewById(R.id.editText6_custom_dialog);
                if (latSeconds.getText().length() == 0)
                    latSeconds.setText("0");
                EditText lonDegrees = view.findViewById(R.id.editText7_custom_dialog);
                if (lonDegrees.getText().length() == 0)
                    ToastUtils.showToast(elevationProfile, R.string.longitude_dd_is_empty, elevationProfile, Toast.LENGTH_SHORT);
                EditText lonMinutes = view.findViewById(R.id.editText8);
                if (lonMinutes.getText().length() == 0)
                    lonMinutes.setText("0");
                EditText lonSeconds = view.findViewById(R.id.editText9_custom_dialog);
                if (lonSeconds.getText().length() == 0)
                    lonSeconds.setText("0");
                // Both degree fields must be non-empty for the conversion to run.
                if (latDegrees.getText().length() != 0 && lonDegrees.getText().length() != 0)
                    try {
                        // Minutes, seconds, degrees; a decimal in the minutes or degrees field
                        // throws into the catch.
                        double lat = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(latMinutes.getText().toString()),
                                Double.parseDouble(latSeconds.getText().toString()),
                                Integer.parseInt(latDegrees.getText().toString()));
                        if (latHemisphere.equals("S"))
                            lat *= -1.0D;
                        if (lat < -90)
                            Toast.makeText(elevationProfile, elevationProfile.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lat > 90)
                            Toast.makeText(elevationProfile, elevationProfile.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
                        double lon = CoordinateFormatter.dmsToDecimal(
                                Integer.parseInt(lonMinutes.getText().toString()),
                                Double.parseDouble(lonSeconds.getText().toString()),
                                Integer.parseInt(lonDegrees.getText().toString()));
                        if (lonHemisphere.equals("W"))
                            lon *= -1.0D;
                        if (lon < -180)
                            Toast.makeText(elevationProfile, elevationProfile.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lon > 180)
                            Toast.makeText(elevationProfile, elevationProfile.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
                        if (lat > -90 && lat < 90 && lon > -180 && lon < 180)
                            elevationProfile.moveCamera(lat, lon);
                    } catch (Exception e) {
                        ToastUtils.showToast(elevationProfile, R.string.error_invalid_input, elevationProfile, Toast.LENGTH_SHORT);
                    }
                return;
            case 2:
                if (eastingField2.getText().length() == 0)
                    ToastUtils.showToast(elevationProfile, R.string.utm_easting_is_empty, elevationProfile, Toast.LENGTH_SHORT);
                if (northingField2.getText().length() == 0)
                    ToastUtils.showToast(elevationProfile, R.string.utm_northing_is_empty, elevationProfile, Toast.LENGTH_SHORT);
                if (utmZoneField2.getText().length() == 0)
                    ToastUtils.showToast(elevationProfile, R.string.utm_zone_is_empty, elevationProfile, Toast.LENGTH_SHORT);
                // Read unconditionally, used only if the conversion runs.
                boolean isSouthern = this.southernHemisphereBox.isChecked();
                if (eastingField2.getText().length() != 0 && northingField2.getText().length() != 0 && utmZoneField2.getText().length() != 0)
                    try {
                        double easting = Double.parseDouble(eastingField2.getText().toString());
                        double northing = Double.parseDouble(northingField2.getText().toString());
                        int utmZone = Integer.parseInt(utmZoneField2.getText().toString());
                        double[] array = new double[2];
                        CoordinateFormatter.utmToLatLon(easting, northing, utmZone, isSouthern, array);
                        double utmLat = CoordinateFormatter.roundCoordinate(array[0]);
                        double utmLon = CoordinateFormatter.roundCoordinate(array[1]);
                        // The rounded UTM values go to the camera without a range test.
                        elevationProfile.moveCamera(utmLat, utmLon);
                    } catch (Exception e) {
                        ToastUtils.showToast(elevationProfile, R.string.error_invalid_input, elevationProfile, Toast.LENGTH_SHORT);
                    }
                return;
            case 3:
                if (mgrs.getText().length() == 0)
                    ToastUtils.showToast(elevationProfile, R.string.mgrs_coordinates_is_empty, elevationProfile, Toast.LENGTH_SHORT);
                if (mgrs.getText().length() != 0) {
                    String mgrsString = mgrs.getText().toString();
                    try {
                        // The MGRS pair is used unrounded: index 0 first, index 1 second.
                        double[] array = CoordinateFormatter.mgrsToLatLon(mgrsString);
                        elevationProfile.moveCamera(array[0], array[1]);
                    } catch (Exception e) {
                        Toast.makeText(elevationProfile, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 4:
                // Non-empty text goes unchanged to the elevation screen's searchAddress.
                if (address.getText().length() != 0) {
                    elevationProfile.searchAddress(address.getText().toString());
                } else {
                    Toast.makeText(elevationProfile.getApplicationContext(), elevationProfile.getString(R.string.address_is_empty), Toast.LENGTH_SHORT).show();
                }
                return;
            case 5:
                if (crs.getText().length() == 0) {
                    Toast.makeText(elevationProfile, elevationProfile.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                // The CRS text is not stored on the host in this handler.
                String crsCoordinate = crs.getText().toString();
                try {
                    String[] parts = crsCoordinate.split(" ");
                    double x = Double.parseDouble(parts[0]);
                    double y = Double.parseDouble(parts[1]);
                    String wgs84 = CoordinateFormatter.transformToWgs84(x, y);
                    if (wgs84.equals("NaN NaN")) {
                        Toast.makeText(elevationProfile.getApplicationContext(), elevationProfile.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT).show();
                    } else if (wgs84.equals("Error")) {
                        Toast.makeText(elevationProfile.getApplicationContext(), elevationProfile.getString(R.string.error), Toast.LENGTH_SHORT).show();
                    } else {
                        String[] coordinateParts = wgs84.split(" ");
                        double lat = Double.parseDouble(coordinateParts[0]);
                        double lng = Double.parseDouble(coordinateParts[1]);
                        // The second token is bounded by plus or minus 90 and passed first; the
                        // first is bounded by plus or minus 180 and passed second.
                        if (lng > -90 && lng < 90 && lat > -180 && lat < 180) {
                            elevationProfile.moveCamera(lng, lat);
                        } else {
                            Toast.makeText(elevationProfile.getApplicationContext(), elevationProfile.getString(R.string.coordinate_transformation_failed_out_of_range), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or transformation failure ends in this message.
                    Toast.makeText(elevationProfile.getApplicationContext(), elevationProfile.getString(R.string.wrong_crs_coordinates), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
        }
    }

    /**
     * The coordinate search dialog of a map screen: the type spinner (CoordinateModeListener) shows the
     * fields of one form, and OK (this listener, the same mode) moves the map there.
     */
    public static void showSearchDialog(BaseActivity activity, byte mode) {
        // Inflated with no parent, so the dialog supplies the container; every field below is
        // found by id in this one view.
        View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog, null);
        // These views are shared by the type spinner's listener and the OK listener, so both act
        // on the same widgets.
        EditText latField = view.findViewById(R.id.editText_lat_custom_dialog);
        EditText lonField = view.findViewById(R.id.editText_lng_custom_dialog);
        EditText eastingField = view.findViewById(R.id.editText_utm_easting_custom_dialog);
        EditText northingField = view.findViewById(R.id.editText_utm_northing_custom_dialog);
        EditText zoneField = view.findViewById(R.id.editText_utm_zone_custom_dialog);
        // The checkbox starts unchecked unless the layout sets it, so UTM input counts as northern
        // by default.
        CheckBox southBox = view.findViewById(R.id.checkBox_utm_custom_dialog);
        EditText mgrsField = view.findViewById(R.id.editText_mgrs_custom_dialog);
        EditText addressField = view.findViewById(R.id.editText_address_custom_dialog);
        // The forms of CoordinateDialogListener: decimal, DMS, UTM, MGRS, address, active CRS (no saved point here).
        ArrayList<String> types = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.menu_array_search_point_Location_dialog)));
        // Because the argument is an int, ArrayList.remove(int) removes by position and shifts
        // later entries down. With seven entries, entry 4 is dropped and entries 5 and 6 become 4
        // and 5.
        types.remove(4);
        Spinner typeSpinner = view.findViewById(R.id.spinner_search_type_custom_dialog);
        // simple_spinner_dropdown_item serves as the layout for both the closed spinner and its
        // dropdown rows.
        typeSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, types));
        Spinner latSpinner = view.findViewById(R.id.spinner_custom_dialog);
        // N comes first, so a fresh dialog counts as north; the DMS form negates only on S, and
        // the longitude spinner below only on W.
        latSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, new String[]{"N", "S"}));
        Spinner lonSpinner = view.findViewById(R.id.spinner2_custom_dialog);
        lonSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, new String[]{"E", "W"}));
        // The type spinner's listener gets every field except the CRS field and the hemisphere
        // spinners, plus the same mode as the OK listener.
        typeSpinner.setOnItemSelectedListener(new CoordinateModeListener(activity, latField, lonField,
                eastingField, northingField, zoneField, southBox, mgrsField, addressField, view, mode));
        // OK gets a new listener bound to the same views, with the CRS field looked up here.
        // Cancel has a null listener, so it only closes the dialog without reading any field.
        new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme).setTitle(activity.getString(R.string.search_coordinates)).setView(view)
                .setPositiveButton(activity.getString(R.string.ok), new CoordinateDialogListener(activity, latField, lonField, latSpinner, lonSpinner, view, eastingField,
                        northingField, zoneField, southBox, mgrsField, addressField, view.findViewById(R.id.editTextCRS_custom_dialog), mode))
                .setNegativeButton(activity.getString(R.string.cancel), null).show();
    }
}
