/*
 * Handles every button of the single-point converter screens by switching on the kind byte given
 * at construction, and uses the host's runtime class to pick which screen's fields, helpers and
 * dialog listeners apply. The Go branch reads and checks the typed input, converts it to a decimal
 * latitude and longitude, and writes those values plus each derived text form back into the host
 * before asking the host to show them. The save branch reads those same host fields, so it stores
 * whatever the last conversion left there. The auto-increment counter is kept both in AppSettings3
 * and in the host's preferences, and it is written to the preferences only after an insert
 * succeeds.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.openlocationcode.OpenLocationCode;

import info.evdeza.utmgeomap.BatchLatlongActivityKt;
import info.evdeza.utmgeomap.BatchMgrsActivityKt;
import info.evdeza.utmgeomap.BatchUtmActivityKt;
import info.evdeza.utmgeomap.DmsToUtmKt;
import info.evdeza.utmgeomap.LatlongToUtmKt;
import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.UtmToLatlong;

import java.util.Locale;

/**
 * Buttons of the single-point converters LatlongToUtmKt, DmsToUtmKt, UtmToLatlong and MgrsActivity,
 * which use the same kinds: 0 map, 1 copy, 2 share (text or screenshot), 3 compass (compass map or
 * target compass), 4 save the point, 5 open the batch converter of the same input (not DmsToUtmKt),
 * 6 Go (convert the typed input). The map, share and compass choices are handled by each screen's
 * dialog listener (MapDialogClickListener5, DialogClickHandler5, DialogClickListener2 with this
 * listener's host, DialogActionListener7). Kinds 14 and 15 are the open button and the use-surface
 * box of TINActivity's cut-and-fill dialog.
 */
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick; any value without its own case, 6 among them, runs the Go
     * conversion.
     */
    public final byte kind;
    /**
     * The screen that dialogs attach to and whose fields are read and written; where a branch does
     * not test for MgrsActivity, any host that is not LatlongToUtmKt, DmsToUtmKt or UtmToLatlong
     * is cast to MgrsActivity.
     */
    public final BaseActivity host;

    public ButtonClickListener(BaseActivity host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity host = this.host;
        // Kinds 0 to 5, 14 and 15 return from their own case; every other value reaches the
        // default Go branch.
        switch (this.kind) {
            case 0: {
                // Show on the map screen or in Google Maps.
                if (host instanceof LatlongToUtmKt) {
                    // The byte given to each screen's listener selects the action inside that
                    // listener, so the same menu array pairs with a different code for each
                    // screen.
                    showItems(R.array.menu_array_onclick_coordinate_converter_maps, new MapDialogClickListener5((LatlongToUtmKt) host, (byte) 1));
                } else if (host instanceof DmsToUtmKt) {
                    showItems(R.array.menu_array_onclick_coordinate_converter_maps, new DialogClickHandler5((DmsToUtmKt) host, (byte) 3));
                } else if (host instanceof MgrsActivity) {
                    // DialogClickListener2 receives this listener rather than the screen and
                    // reaches the screen through it; MgrsActivity gets code 7 and the remaining
                    // host gets code 29.
                    showItems(R.array.menu_array_onclick_coordinate_converter_maps, new DialogClickListener2(this, (byte) 7));
                } else {
                    showItems(R.array.menu_array_onclick_coordinate_converter_maps, new DialogClickListener2(this, (byte) 29));
                }
                return;
            }
            case 1: {
                // "clipboard" is the system clipboard service name, and the android.text
                // ClipboardManager it returns takes plain text through setText.
                ClipboardManager clipboard = (ClipboardManager) host.getSystemService("clipboard");
                // Copies the same text that sharing uses; for MgrsActivity this comes from its
                // resultText field.
                clipboard.setText(shareText());
                Toast.makeText(host, host.getString(R.string.data_clipped_paste_somewhere), Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                // Share as text or as a screenshot.
                if (host instanceof LatlongToUtmKt) {
                    showItems(R.array.menu_array_share_options, new MapDialogClickListener5((LatlongToUtmKt) host, (byte) 2));
                } else if (host instanceof DmsToUtmKt) {
                    showItems(R.array.menu_array_share_options, new DialogClickHandler5((DmsToUtmKt) host, (byte) 2));
                } else if (host instanceof MgrsActivity) {
                    showItems(R.array.menu_array_share_options, new DialogClickListener2(this, (byte) 8));
                } else {
                    // The host here is none of the three screens tested above, so its share
                    // choices go to DialogActionListener7 built around this listener.
                    showItems(R.array.menu_array_share_options, new DialogActionListener7(this, (byte) 0));
                }
                return;
            }
            case 3: {
                // The compass map or the target compass (feature code "2") at the result.
                if (host instanceof LatlongToUtmKt) {
                    showItems(R.array.menu_array_onclick_coordinate_converter_compass, new MapDialogClickListener5((LatlongToUtmKt) host, (byte) 3));
                } else if (host instanceof DmsToUtmKt) {
                    showItems(R.array.menu_array_onclick_coordinate_converter_compass, new DialogClickHandler5((DmsToUtmKt) host, (byte) 1));
                } else if (host instanceof MgrsActivity) {
                    showItems(R.array.menu_array_onclick_coordinate_converter_compass, new DialogClickListener2(this, (byte) 9));
                } else {
                    showItems(R.array.menu_array_onclick_coordinate_converter_compass, new DialogActionListener7(this, (byte) 1));
                }
                return;
            }
            case 4: {
                savePoint();
                return;
            }
            case 5: {
                // LatlongToUtmKt opens BatchLatlongActivityKt and UtmToLatlong opens
                // BatchUtmActivityKt; every other host opens BatchMgrsActivityKt.
                Class<?> batch = host instanceof LatlongToUtmKt ? BatchLatlongActivityKt.class
                        : host instanceof UtmToLatlong ? BatchUtmActivityKt.class : BatchMgrsActivityKt.class;
                host.startActivity(new Intent(host, batch));
                return;
            }
            case 14: {
                // Open button of the TIN cut-and-fill dialog: the comparison surface file comes
                // back to TINActivity.onActivityResult, which keeps its Uri in importUri.
                ((TINActivity) host).startOpenDocument(95);
                return;
            }
            case 15: {
                // The use-surface box of the same dialog: ticked, the cut and fill is computed
                // against the file picked with the open button instead of one elevation.
                TINActivity tinActivity = (TINActivity) host;
                // The choice is stored on the activity, so the later cut-and-fill step reads it
                // rather than the box's state.
                tinActivity.useComparisonSurface = ((CheckBox) view).isChecked();
                // GONE hides the open button and the chosen-file text and also frees their layout
                // space, so an unticked box leaves only the elevation input in view.
                int visibility = tinActivity.useComparisonSurface ? View.VISIBLE : View.GONE;
                tinActivity.contentView.findViewById(R.id.button_open_txt).setVisibility(visibility);
                tinActivity.comparisonText.setVisibility(visibility);
                return;
            }
            default: {
                // The keyboard is hidden first so that it does not cover the results or an error
                // toast.
                CoordinateFormatter.hideKeyboard(host);
                if (host instanceof LatlongToUtmKt) {
                    convertLatLong((LatlongToUtmKt) host);
                } else if (host instanceof UtmToLatlong) {
                    convertUtm((UtmToLatlong) host);
                } else if (host instanceof DmsToUtmKt) {
                    convertDms((DmsToUtmKt) host);
                } else {
                    convertMgrs((MgrsActivity) host);
                }
                return;
            }
        }
    }

    /** Go of LatlongToUtmKt: decimal latitude and longitude to every format. */
    private void convertLatLong(LatlongToUtmKt activity) {
        String latText = activity.latitudeEditText.getText().toString().trim();
        String lngText = activity.longitudeEditText.getText().toString().trim();
        // Latitude is checked before longitude, so only one error toast shows per click.
        if (latText.length() == 0) {
            toast(R.string.latitude_is_empty);
            return;
        }
        if (lngText.length() == 0) {
            toast(R.string.longitude_is_empty);
            return;
        }
        double latitude;
        double longitude;
        try {
            // Replacing a comma lets decimal-comma input parse, so "12,5" becomes 12.5; anything
            // else unparsable ends up in the invalid-coordinate toast.
            latitude = Double.parseDouble(latText.replace(',', '.'));
            longitude = Double.parseDouble(lngText.replace(',', '.'));
        } catch (NumberFormatException e) {
            toast(R.string.error_invalid_coordinate);
            return;
        }
        // The bounds are inclusive: 90 and -180 are accepted, while 90.0001 is rejected.
        if (latitude < -90 || latitude > 90) {
            toast(R.string.latitude_out_of_range);
            return;
        }
        if (longitude < -180 || longitude > 180) {
            toast(R.string.longitude_out_of_range);
            return;
        }
        activity.latitude = latitude;
        activity.longitude = longitude;
        // The trimmed text as typed is kept, not the parsed number.
        activity.previousLatitudeText = latText;
        activity.previousLongitudeText = lngText;
        activity.latLongText = latitude + "," + longitude;
        activity.dmsText = CoordinateFormatter.toDms(latitude, longitude);
        activity.utmText = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
        activity.mgrsText = CoordinateFormatter.toMgrs(latitude, longitude);
        activity.wktText = CoordinateFormatter.convertToCrs(latitude, longitude);
        activity.plusCodeText = OpenLocationCode.encode(latitude, longitude);
        // The address is cleared so that the previous point's address is not shown or saved with
        // the new result.
        activity.addressText = "";
        activity.showResults();
    }

    /**
     * Go of DmsToUtmKt: degrees, minutes and (in the DMS mode) seconds of latitude and longitude,
     * with the hemisphere spinners, to every format.
     */
    private void convertDms(DmsToUtmKt activity) {
        double latitude;
        double longitude;
        try {
            // pendingFlag decides whether the seconds fields are read at all; when it is false,
            // minutes may carry the fraction, so "30.5" adds 0.508333 degrees.
            latitude = dmsValue(activity.editTextDD_lat, activity.editTextMM_lat, activity.editTextSS_lat, activity.pendingFlag);
            longitude = dmsValue(activity.editTextDD_lng, activity.editTextMM_lng, activity.editTextSS_lng, activity.pendingFlag);
        } catch (NumberFormatException e) {
            toast(R.string.error_invalid_coordinate);
            return;
        }
        // dmsValue always returns a non-negative value, so spinner position 1 alone supplies the
        // sign for south or west.
        if (activity.spinner.getSelectedItemPosition() == 1) latitude = -latitude;
        if (activity.spinner2.getSelectedItemPosition() == 1) longitude = -longitude;
        // The range checks come after the sign is applied, so a value of 91 degrees is rejected in
        // either hemisphere.
        if (latitude < -90 || latitude > 90) {
            toast(R.string.latitude_out_of_range);
            return;
        }
        if (longitude < -180 || longitude > 180) {
            toast(R.string.longitude_out_of_range);
            return;
        }
        activity.latitude = latitude;
        activity.longitude = longitude;
        // The buffers receive the decimal result, not the typed degrees and minutes.
        activity.latInputBuffer = String.valueOf(latitude);
        activity.lngInputBuffer = String.valueOf(longitude);
        activity.latLngText = latitude + "," + longitude;
        activity.dmsText = CoordinateFormatter.toDms(latitude, longitude);
        activity.utmText = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
        activity.mgrsText = CoordinateFormatter.toMgrs(latitude, longitude);
        activity.wktText = CoordinateFormatter.convertToCrs(latitude, longitude);
        activity.formatPlus = OpenLocationCode.encode(latitude, longitude);
        activity.addressText = "";
        activity.showResults();
    }

    /** Degrees, minutes and seconds fields to decimal degrees; an empty field counts as 0. */
    private static double dmsValue(EditText degrees, EditText minutes, EditText seconds, boolean withSeconds) {
        String d = degrees.getText().toString().trim();
        // Only degrees is required; an empty degrees field throws here and reaches the
        // invalid-coordinate toast, while empty minutes or seconds count as 0.
        if (d.length() == 0) {
            throw new NumberFormatException("degrees");
        }
        String m = minutes.getText().toString().trim().replace(',', '.');
        String s = withSeconds ? seconds.getText().toString().trim().replace(',', '.') : "";
        double mm = m.length() == 0 ? 0 : Double.parseDouble(m);
        double ss = s.length() == 0 ? 0 : Double.parseDouble(s);
        // Minutes and seconds must lie in [0, 60), so "60" minutes is rejected instead of carrying
        // over into the degrees.
        if (mm < 0 || mm >= 60 || ss < 0 || ss >= 60) {
            throw new NumberFormatException(m + " " + s);
        }
        // Worked example: degrees "12", minutes "30" and seconds "36" give 12 + 30/60 + 36/3600 =
        // 12.51; degrees "-12" gives the same 12.51 because of abs.
        return Math.abs(Double.parseDouble(d.replace(',', '.'))) + mm / 60 + ss / 3600;
    }

    /** Go of UtmToLatlong: zone with its band or hemisphere letter, easting and northing. */
    private void convertUtm(UtmToLatlong activity) {
        // All whitespace is removed and the text is uppercased, so " 33 t" becomes "33T".
        String zoneText = activity.zoneInput.getText().toString().replaceAll("\\s+", "").toUpperCase(Locale.US);
        String eastingText = activity.eastingInput.getText().toString().trim();
        String northingText = activity.northingInput.getText().toString().trim();
        if (zoneText.length() == 0) {
            toast(R.string.utm_zone_is_empty);
            return;
        }
        if (eastingText.length() == 0) {
            toast(R.string.utm_easting_is_empty);
            return;
        }
        if (northingText.length() == 0) {
            toast(R.string.utm_northing_is_empty);
            return;
        }
        double[] latLon = new double[2];
        try {
            // Letters and digits are split wherever they sit, so "33T" and "3T3" both give zone 33
            // and letter T; a zone with no digits, or any other character, fails the parse or the
            // single-letter check.
            int zone = Integer.parseInt(zoneText.replaceAll("[A-Z]", ""));
            String letters = zoneText.replaceAll("[0-9]", "");
            if (zone < 1 || zone > 60 || letters.length() != 1) {
                throw new NumberFormatException(zoneText);
            }
            char letter = letters.charAt(0);
            // With the band letter setting the letter is the latitude band (C to M south of the
            // equator); otherwise it is the hemisphere, N or S.
            boolean southern;
            if (activity.isUtmLetterValue) {
                if ("CDEFGHJKLMNPQRSTUVWX".indexOf(letter) < 0) {
                    throw new NumberFormatException(zoneText);
                }
                // Bands C to M lie south of the equator: 'M' sets southern, while 'N' and every
                // later band do not.
                southern = letter < 'N';
            } else {
                if (letter != 'N' && letter != 'S') {
                    throw new NumberFormatException(zoneText);
                }
                southern = letter == 'S';
            }
            double easting = Double.parseDouble(eastingText.replace(',', '.'));
            double northing = Double.parseDouble(northingText.replace(',', '.'));
            // utmToLatLon writes latitude and longitude into latLon, which the checks below then
            // read.
            CoordinateFormatter.utmToLatLon(easting, northing, zone, southern, latLon);
        } catch (NumberFormatException e) {
            toast(R.string.error_invalid_coordinate);
            return;
        }
        // Only the latitude is checked for NaN or range; the longitude is passed on unchecked.
        if (Double.isNaN(latLon[0]) || latLon[0] < -90 || latLon[0] > 90) {
            toast(R.string.error_invalid_coordinate);
            return;
        }
        double latitude = latLon[0];
        double longitude = latLon[1];
        activity.latitude = latitude;
        activity.longitude = longitude;
        // The map menu (DialogClickListener2's default) reads these two as latitude and longitude.
        activity.latitudeText = String.valueOf(latitude);
        activity.longitudeText = String.valueOf(longitude);
        activity.coordinatePair = latitude + "," + longitude;
        activity.dmsText = CoordinateFormatter.toDms(latitude, longitude);
        activity.utmText = activity.isUtmLetterValue ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
        activity.mgrsText = CoordinateFormatter.toMgrs(latitude, longitude);
        activity.convertedValue = CoordinateFormatter.convertToCrs(latitude, longitude);
        activity.plusCodes = OpenLocationCode.encode(latitude, longitude);
        activity.addressText = "";
        // The address needs the geocoding purchase; without it the results show at once.
        activity.fetchAddress();
    }

    /** Go of MgrsActivity: an MGRS reference to every format. */
    private void convertMgrs(MgrsActivity activity) {
        String mgrs = activity.mgrsInput.getText().toString().trim();
        if (mgrs.length() == 0) {
            toast(R.string.mgrs_coordinates_is_empty);
            return;
        }
        double[] latLon;
        try {
            // Any exception thrown while parsing the MGRS text is reported as the same
            // invalid-coordinate toast.
            latLon = CoordinateFormatter.mgrsToLatLon(mgrs);
        } catch (Exception e) {
            toast(R.string.error_invalid_coordinate);
            return;
        }
        double latitude = latLon[0];
        double longitude = latLon[1];
        activity.latitude = latitude;
        activity.longitude = longitude;
        activity.lastLatitudeText = String.valueOf(latitude);
        activity.lastLongitudeText = String.valueOf(longitude);
        // The reference is stored uppercased, so "33tww" is saved and shown as "33TWW".
        activity.mgrsText = mgrs.toUpperCase(Locale.US);
        activity.latLngText = latitude + "," + longitude;
        activity.dmsText = CoordinateFormatter.toDms(latitude, longitude);
        activity.utmText = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
        activity.wktText = CoordinateFormatter.convertToCrs(latitude, longitude);
        activity.plusCodes = OpenLocationCode.encode(latitude, longitude);
        activity.addressText = "";
        // The address needs the geocoding purchase; without it the results show at once.
        activity.lookupAddress();
    }

    /**
     * Save: without ask-name the point is saved at once, named by the prefix and counter when
     * auto-increment is on, else "POINT"; with ask-name a name dialog comes first.
     */
    private void savePoint() {
        BaseActivity host = this.host;
        // The counter is stored in the preferences of whichever converter screen is the host.
        SharedPreferences prefs = host instanceof LatlongToUtmKt ? ((LatlongToUtmKt) host).prefs
                : host instanceof DmsToUtmKt ? ((DmsToUtmKt) host).prefs
                : host instanceof UtmToLatlong ? ((UtmToLatlong) host).prefs : ((MgrsActivity) host).prefs;
        if (!AppSettings3.askDataName) {
            String name = "POINT";
            if (AppSettings3.autoIncrement) {
                // The next number is the stored value plus one; with 4 stored and prefix "P" the
                // point is named "P5", and with nothing stored the first point is "P1".
                AppSettings3.currentIncrementNumber = prefs.getInt("currentIncrementNumberValue", 0) + 1;
                name = AppSettings3.namePrefix + AppSettings3.currentIncrementNumber;
            }
            // The counter is persisted only when the insert succeeds; after a failure 4 stays
            // stored, so the next save tries "P5" again.
            if (insert(name) && AppSettings3.autoIncrement) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                editor.apply();
            }
            return;
        }
        if (!host.isFinishing()) {
            View dialogView = host.getLayoutInflater().inflate(R.layout.update_name, null);
            EditText editText = dialogView.findViewById(R.id.editTextPointName);
            // The name field is prefilled with the prefix so the user only has to append to it.
            editText.setText(AppSettings3.namePrefix);
            AlertDialog.Builder builder = new AlertDialog.Builder(host);
            builder.setView(dialogView);
            builder.setTitle(host.getString(R.string.enter_point_name));
            builder.setPositiveButton(host.getString(R.string.save), (dialog, which) -> {
                dialog.dismiss();
                // On this path the insert result is ignored and the counter is never advanced or
                // persisted.
                insert(editText.getText().toString());
            });
            builder.setNegativeButton(host.getString(R.string.cancel), new DismissDialogClickListener((byte) 1));
            builder.create().show();
        }
    }

    /** Inserts the shown result into coordinate_table as a point named name. */
    private boolean insert(String name) {
        BaseActivity host = this.host;
        boolean inserted;
        // Each screen keeps its results in differently named fields and helpers, so each branch
        // maps its own fields onto the same insertCoordinateDefault argument order; UtmToLatlong's
        // coordinatePair and convertedValue take the places that the other screens fill with their
        // lat-long and WKT texts.
        if (host instanceof LatlongToUtmKt) {
            LatlongToUtmKt a = (LatlongToUtmKt) host;
            inserted = a.helper.insertCoordinateDefault(a.latLongText, a.dmsText, a.utmText, a.mgrsText, null, a.addressText, a.wktText, null, name, null);
        } else if (host instanceof DmsToUtmKt) {
            DmsToUtmKt a = (DmsToUtmKt) host;
            inserted = a.resultsHelper.insertCoordinateDefault(a.latLngText, a.dmsText, a.utmText, a.mgrsText, null, a.addressText, a.wktText, null, name, null);
        } else if (host instanceof UtmToLatlong) {
            UtmToLatlong a = (UtmToLatlong) host;
            inserted = a.dbHelper.insertCoordinateDefault(a.coordinatePair, a.dmsText, a.utmText, a.mgrsText, null, a.addressText, a.convertedValue, null, name, null);
        } else {
            MgrsActivity a = (MgrsActivity) host;
            inserted = a.dbHelper.insertCoordinateDefault(a.latLngText, a.dmsText, a.utmText, a.mgrsText, null, a.addressText, a.wktText, null, name, null);
        }
        // The "saved as" toast, which includes the generated name, appears only on the auto-named
        // path; a named or unnumbered save gets the generic message.
        if (!inserted) {
            toast(R.string.data_not_inserted);
        } else if (AppSettings3.autoIncrement && !AppSettings3.askDataName) {
            Toast.makeText(host, host.getString(R.string.saved_as_) + name, Toast.LENGTH_SHORT).show();
        } else {
            toast(R.string.data_inserted);
        }
        return inserted;
    }

    /**
     * The text that the copy button puts on the clipboard, taken from the host's own field for
     * that text.
     */
    private String shareText() {
        BaseActivity host = this.host;
        if (host instanceof LatlongToUtmKt) {
            return ((LatlongToUtmKt) host).shareText;
        } else if (host instanceof DmsToUtmKt) {
            return ((DmsToUtmKt) host).shareText;
        } else if (host instanceof UtmToLatlong) {
            return ((UtmToLatlong) host).shareText;
        }
        return ((MgrsActivity) host).resultText;
    }

    /**
     * Shows the string array as a tappable list whose item index goes to listener; the list is
     * skipped when the host is finishing, so that no dialog opens on a closing screen.
     */
    private void showItems(int items, DialogInterface.OnClickListener listener) {
        if (!this.host.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.host);
            builder.setItems(this.host.getResources().getStringArray(items), listener);
            builder.create().show();
        }
    }

    /**
     * A short toast of a string resource, shown on the host.
     */
    private void toast(int message) {
        Toast.makeText(this.host, this.host.getString(message), Toast.LENGTH_SHORT).show();
    }
}
