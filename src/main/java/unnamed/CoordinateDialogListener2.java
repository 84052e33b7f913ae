/*
 * Applies the coordinates typed or chosen in a coordinate dialog to a CompassMap when a dialog
 * button is pressed. The constructor only keeps the dialog's input views and the map. onClick
 * dismisses the dialog, then picks a parser by the map's coordinateInputType: decimal degrees,
 * degrees-minutes-seconds, UTM, MGRS, a saved point from pointDatabase, an address search, or a
 * CRS pair transformed to WGS84. Each branch that gets a usable pair ends the same way: mode 0
 * writes targetLat/targetLng, redraws the target marker and redraws the bearing line from
 * posLat/posLng, and any other mode calls setPosition. Empty or unparsable input shows a toast or
 * returns without changing the map.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import info.evdeza.utmgeomap.CompassMap;

/**
 * Holds references only and reads the views' contents at click time, so the stored views must be
 * the ones shown in the dialog this listener is attached to.
 */
public final class CoordinateDialogListener2 implements DialogInterface.OnClickListener {
  public final EditText  mgrsText;
  public final EditText  eastingText;
  public final EditText  northingText;
  public final EditText  zoneText;
  public final EditText  crsText;
  public final EditText  addressText;
  public final EditText  latitudeText;
  public final EditText  longitudeText;
  public final View      dialogView;
  public final Spinner   pointSpinner;
  public final Spinner   latitudeHemisphere;
  public final Spinner   longitudeHemisphere;
  /**
   * Its checked state is read only in the UTM branch, where it is passed unchanged as the
   * hemisphere flag of utmToLatLon.
   */
  public final CheckBox  southernHemisphereBox;
  public final byte      mode;
  public final CompassMap map;

  /**
   * The argument order differs from the field order. Each argument is stored as given, and the
   * northernBox argument ends up in southernHemisphereBox.
   */
  public CoordinateDialogListener2(CompassMap map,
                                   EditText latitudeText,
                                   EditText longitudeText,
                                   Spinner latitudeHemisphere,
                                   Spinner longitudeHemisphere,
                                   View dialogView,
                                   EditText eastingText,
                                   EditText northingText,
                                   EditText zoneText,
                                   CheckBox northernBox,
                                   EditText mgrsText,
                                   Spinner pointSpinner,
                                   EditText addressText,
                                   EditText crsText,
                                   byte mode) {
    this.mode = mode;
    this.map = map;
    this.latitudeText = latitudeText;
    this.longitudeText = longitudeText;
    this.latitudeHemisphere = latitudeHemisphere;
    this.longitudeHemisphere = longitudeHemisphere;
    this.dialogView = dialogView;
    this.eastingText = eastingText;
    this.northingText = northingText;
    this.zoneText = zoneText;
    this.southernHemisphereBox = northernBox;
    this.mgrsText = mgrsText;
    this.pointSpinner = pointSpinner;
    this.addressText = addressText;
    this.crsText = crsText;
  }

  @Override
  public final void onClick (DialogInterface dialog, int which) {
    // The dialog is closed before any input is checked, so an error toast appears over the map and
    // the user has to reopen the dialog to correct the entry.
    dialog.dismiss();
    CompassMap map = this.map;
    // Mode 0 sets the target point; any other mode moves the current position.
    switch (map.coordinateInputType) {
      // Decimal degrees. If either field is empty the method returns with no toast, unlike the
      // other branches.
      case 0: {
        if ((this.latitudeText.getText().length()==0) || (this.longitudeText.getText().length()==0)) return;
        try {
          double latDec = Double.parseDouble(this.latitudeText.getText().toString());

          // These warnings do not stop the method; only the
          // combined check below decides whether the value is applied.
          if (latDec < -90.0)
            Toast.makeText(map, map.getString(info.evdeza.utmgeomap.R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
          if (latDec > 90.0)
            Toast.makeText(map, map.getString(info.evdeza.utmgeomap.R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();

          double lngDec = Double.parseDouble(this.longitudeText.getText().toString());

          if (lngDec < -180.0)
            Toast.makeText(map, map.getString(info.evdeza.utmgeomap.R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
          if (lngDec > 180.0)
            Toast.makeText(map, map.getString(info.evdeza.utmgeomap.R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();

          // The bounds are exclusive, so a value exactly on a limit, such as latitude 90.0, gets
          // no warning above and is still not applied, leaving no visible change. Example: 91.0
          // shows the range toast and is skipped, while 45.5 with -120.25 passes.
          if ((latDec > -90.0) && (latDec < 90.0) && (lngDec > -180.0) && (lngDec < 180.0)) {
            if (this.mode == 0) {
              map.targetLat = latDec;
              map.targetLng = lngDec;
              map.setTargetMarker(map.targetLat, map.targetLng);
              map.updateBearingLine(map.posLat, map.posLng, map.targetLat, map.targetLng);
            } else {
              map.setPosition(latDec, lngDec);
            }
          }
        } catch (Exception ex) {
          // Reached by the NumberFormatException from parseDouble, for example on "12,5", and by
          // anything the map calls throw.
          ToastUtils.showToast(map, info.evdeza.utmgeomap.R.string.error_invalid_coordinate, map, Toast.LENGTH_SHORT);
        }
        break;
      }
      // Degrees, minutes and seconds, with hemisphere spinners for latitude and longitude.
      case 1: {
        final String latValue = this.latitudeHemisphere.getSelectedItem().toString();
        final String lngValue = this.longitudeHemisphere.getSelectedItem().toString();
        EditText tv_latDD   = (EditText)this.dialogView.findViewById(info.evdeza.utmgeomap.R.id.editText4_custom_dialog);
        // An empty degree field shows a toast but does not stop the method yet. The combined check
        // further down returns only after every empty-field toast has been shown and the empty
        // minute and second fields have been filled.
        if (tv_latDD.getText().length()==0) ToastUtils.showToast(map, info.evdeza.utmgeomap.R.string.latitude_dd_is_empty, map, Toast.LENGTH_SHORT);
        EditText tv_latMM   = (EditText)this.dialogView.findViewById(info.evdeza.utmgeomap.R.id.editText5_custom_dialog);
        // Empty minutes or seconds are written back into the dialog field as "0", so they parse as
        // zero below.
        if (tv_latMM.getText().length()==0) tv_latMM.setText("0");
        EditText tv_latSS   = (EditText)this.dialogView.findViewById(info.evdeza.utmgeomap.R.id.editText6_custom_dialog);
        if (tv_latSS.getText().length()==0) tv_latSS.setText("0");
        EditText tv_lngDD   = (EditText)this.dialogView.findViewById(info.evdeza.utmgeomap.R.id.editText7_custom_dialog);
        if (tv_lngDD.getText().length()==0) ToastUtils.showToast(map, info.evdeza.utmgeomap.R.string.longitude_dd_is_empty, map, Toast.LENGTH_SHORT);
        EditText tv_lngMM   = (EditText)this.dialogView.findViewById(info.evdeza.utmgeomap.R.id.editText8);
        if (tv_lngMM.getText().length()==0) tv_lngMM.setText("0");
        EditText tv_lngSS   = (EditText)this.dialogView.findViewById(info.evdeza.utmgeomap.R.id.editText9_custom_dialog);
        if (tv_lngSS.getText().length()==0) tv_lngSS.setText("0");
        if ((tv_latDD.getText().length()==0) || (tv_lngDD.getText().length()==0)) return;
        try {
          // Degrees and minutes must be whole numbers, so "10.5" in those fields lands in the
          // catch. Seconds may be fractional.
          int latDD = Integer.parseInt(tv_latDD.getText().toString());
          int latMM = Integer.parseInt(tv_latMM.getText().toString());
          double latSS = Double.parseDouble(tv_latSS.getText().toString());
          double latDec = CoordinateFormatter.dmsToDecimal (latMM, latSS, latDD);

          // Only the exact selection "S" negates latitude. Any other spinner text keeps the value
          // positive.
          if (latValue.equals("S")) latDec =latDec * -1;

          if (latDec < -90.0)
            Toast.makeText(map, map.getString(info.evdeza.utmgeomap.R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();
          if (latDec > 90.0)
            Toast.makeText(map, map.getString(info.evdeza.utmgeomap.R.string.latitude_out_of_range), Toast.LENGTH_SHORT).show();

          int lngDD = Integer.parseInt(tv_lngDD.getText().toString());
          int lngMM = Integer.parseInt(tv_lngMM.getText().toString());
          double lngSS = Double.parseDouble(tv_lngSS.getText().toString());
          double lngDec = CoordinateFormatter.dmsToDecimal (lngMM, lngSS, lngDD);

          // Likewise only "W" makes longitude negative.
          if (lngValue.equals("W")) lngDec = lngDec * -1;

          if (lngDec < -180.0)
            Toast.makeText(map, map.getString(info.evdeza.utmgeomap.R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();
          if (lngDec > 180.0)
            Toast.makeText(map, map.getString(info.evdeza.utmgeomap.R.string.longitude_out_of_range), Toast.LENGTH_SHORT).show();

          // The exclusive bounds here match the decimal-degree branch, so a value of exactly 90 or
          // 180 is dropped without a toast.
          if ((latDec > -90.0) && (latDec < 90.0) && (lngDec > -180.0) && (lngDec < 180.0)) {
            if (this.mode == 0) {
              map.targetLat = latDec;
              map.targetLng = lngDec;
              map.setTargetMarker(map.targetLat, map.targetLng);
              map.updateBearingLine(map.posLat, map.posLng, map.targetLat, map.targetLng);
            } else {
              map.setPosition(latDec, lngDec);
            }
          }
        } catch (Exception ex) {
          ToastUtils.showToast(map, info.evdeza.utmgeomap.R.string.error_invalid_input, map, Toast.LENGTH_SHORT);
        }
        break;
      }
      // UTM. Each empty field gets its own toast, and all of them are shown before the single
      // return.
      case 2: {
        if (this.eastingText.getText().length()==0) ToastUtils.showToast(map, info.evdeza.utmgeomap.R.string.utm_easting_is_empty, map, Toast.LENGTH_SHORT);
        if (this.northingText.getText().length()==0)  ToastUtils.showToast(map, info.evdeza.utmgeomap.R.string.utm_northing_is_empty, map, Toast.LENGTH_SHORT);
        if (this.zoneText.getText().length()==0) ToastUtils.showToast(map, info.evdeza.utmgeomap.R.string.utm_zone_is_empty, map, Toast.LENGTH_SHORT);
        final boolean northern = this.southernHemisphereBox.isChecked();
        if ((this.eastingText.getText().length()==0) || (this.northingText.getText().length()==0) || (this.zoneText.getText().length()==0)) return;
        try {
          double easting = Double.parseDouble(this.eastingText.getText().toString());
          double northing = Double.parseDouble(this.northingText.getText().toString());
          // The zone must parse as an integer. Easting and northing may be fractional.
          int utmZone = Integer.parseInt(this.zoneText.getText().toString());

          // Filled by utmToLatLon. Index 0 is read as latitude and index 1 as longitude.
          double[] latLngVal = new double[2];
          CoordinateFormatter.utmToLatLon(easting, northing, utmZone, northern,latLngVal);
          // Unlike the degree branches, the converted values are rounded by roundCoordinate and
          // applied without a range check.
          double latDec = CoordinateFormatter.roundCoordinate(latLngVal[0]);
          double lngDec = CoordinateFormatter.roundCoordinate(latLngVal[1]);
          if (this.mode == 0) {
            map.targetLat = latDec;
            map.targetLng = lngDec;
            map.setTargetMarker(map.targetLat, map.targetLng);
            map.updateBearingLine(map.posLat, map.posLng, map.targetLat, map.targetLng);
          } else {
            map.setPosition(latDec, lngDec);
          }
        } catch (Exception ex) {
          ToastUtils.showToast(map, info.evdeza.utmgeomap.R.string.error_invalid_input, map, Toast.LENGTH_SHORT);
        }
        break;
      }
      // MGRS. The whole text is handed to mgrsToLatLon. Index 0 of the result is used as latitude
      // and index 1 as longitude, with no range check.
      case 3: {
        if (this.mgrsText.getText().length()==0) ToastUtils.showToast(map, info.evdeza.utmgeomap.R.string.mgrs_coordinates_is_empty, map, Toast.LENGTH_SHORT);
        if (this.mgrsText.getText().length()==0) return;
        String sMGRS;
        sMGRS = this.mgrsText.getText().toString();
        try {
          double[] latLngVal = CoordinateFormatter.mgrsToLatLon(sMGRS);
          if (this.mode == 0) {
            map.targetLat = latLngVal[0];
            map.targetLng = latLngVal[1];
            map.setTargetMarker(map.targetLat, map.targetLng);
            map.updateBearingLine(map.posLat, map.posLng, map.targetLat, map.targetLng);
          } else {
            map.setPosition(latLngVal[0], latLngVal[1]);
          }
        } catch (Exception e) {
          // Shows the exception's own message instead of a string resource. A null message gives
          // the text "Error: null".
          Toast.makeText(map, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        break;
      }
      // Saved point chosen from the spinner. The placeholder entry is recognised by a
      // case-insensitive match against the select_point_name string.
      case 4: {
        final String pointName = this.pointSpinner.getSelectedItem().toString();
        if (pointName.equalsIgnoreCase(map.getString(info.evdeza.utmgeomap.R.string.select_point_name))) {
          ToastUtils.showToast(map, info.evdeza.utmgeomap.R.string.no_point_selected, map, Toast.LENGTH_SHORT);
          return;
        }
        // Column 1 of each returned row is read as "lat,lng" text.
        Cursor res = map.pointDatabase.queryCoordinatesByName(pointName);
        // An empty result closes the cursor and returns without a toast.
        if (res.getCount()==0) { res.close(); return; }
        // Every matching row is applied in turn. If several rows share the name, the last one that
        // parses is what stays on the map.
        while (res.moveToNext()) {

          if (res.getString(1) != null) {
            // Splits on the comma, so "48.1,11.6" gives latitude 48.1 and longitude 11.6.
            final String[] latLngString = res.getString(1).split(",");

            try {
              if (this.mode == 0) {
                map.targetLat = Double.parseDouble(latLngString[0]);
                map.targetLng = Double.parseDouble(latLngString[1]);
                map.setTargetMarker(map.targetLat, map.targetLng);
                map.updateBearingLine(map.posLat, map.posLng, map.targetLat, map.targetLng);
              } else {
                double latDec = Double.parseDouble(latLngString[0]);
                double lngDec = Double.parseDouble(latLngString[1]);
                map.setPosition(latDec, lngDec);
              }
            } catch (NumberFormatException ex) {
              // Retries with the text converted by normalizeNumber. If that fails too, the row is
              // skipped and an invalid coordinate message is shown.
              try {
                if (this.mode == 0) {
                  map.targetLat = Double.parseDouble(CoordinateFormatter.normalizeNumber (latLngString[0]));
                  map.targetLng = Double.parseDouble(CoordinateFormatter.normalizeNumber (latLngString[1]));
                  map.setTargetMarker(map.targetLat, map.targetLng);
                  map.updateBearingLine(map.posLat, map.posLng, map.targetLat, map.targetLng);
                } else {
                  double latDec = Double.parseDouble(CoordinateFormatter.normalizeNumber (latLngString[0]));
                  double lngDec = Double.parseDouble(CoordinateFormatter.normalizeNumber (latLngString[1]));
                  map.setPosition(latDec, lngDec);
                }
              } catch (NumberFormatException ex2) {
                ToastUtils.showToast(map, info.evdeza.utmgeomap.R.string.error_invalid_coordinate, map, Toast.LENGTH_SHORT);
              }
            }
          }
        }
        res.close();
        break;
      }
      case 5: {
        // Address search. This branch passes the mode on only through positionKey, which is set
        // before searchLocation runs: "target" for mode 0, "pos" otherwise.
        if (this.addressText.getText().length() != 0) {
          map.positionKey = (this.mode == 0) ? "target" : "pos";
          map.searchLocation(this.addressText.getText().toString());
        } else {
          // Toasts in this branch and the CRS branch use the application context rather than the
          // map.
          Toast.makeText(map.getApplicationContext(), map.getString(info.evdeza.utmgeomap.R.string.address_is_empty), Toast.LENGTH_SHORT).show();
        }
        break;
      }
      // Coordinates in another CRS, typed as "x y".
      case 6: {
        if (this.crsText.getText().length() == 0) {
          Toast.makeText(map, map.getString(info.evdeza.utmgeomap.R.string.crs_empty), Toast.LENGTH_SHORT).show();
          dialog.dismiss();
          return;
        }
        // The raw text is stored in map.elevText before parsing, so it is kept even when parsing
        // fails.
        map.elevText = this.crsText.getText().toString();
        try {
          String coordinates = map.elevText.toString();
          // Splits on a single space, so "500000 4649776" gives x 500000 and y 4649776. Two spaces
          // leave an empty second token and a single token leaves no second element, and both end
          // in the catch.
          String[] s = coordinates.split(" ");
          double x = Double.parseDouble(s[0]);
          double y = Double.parseDouble(s[1]);
          String transformingLocation = CoordinateFormatter.transformToWgs84(x, y);
          // transformToWgs84 reports failure through the strings "NaN NaN" and "Error". Any other
          // result is read as longitude, then latitude.
          if (transformingLocation.equals("NaN NaN")) {
            Toast.makeText(map.getApplicationContext(), map.getString(info.evdeza.utmgeomap.R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT).show();
          } else if (transformingLocation.equals("Error")) {
            Toast.makeText(map.getApplicationContext(), map.getString(info.evdeza.utmgeomap.R.string.error), Toast.LENGTH_SHORT).show();
          } else {
            String[] s2 = transformingLocation.split(" ");
            final double longTransform = Double.parseDouble(s2[0]);
            final double latTransform = Double.parseDouble(s2[1]);
            // Uses the same exclusive bounds as the degree branches, but a result outside them
            // gets its own out-of-range toast instead of being dropped silently.
            if (latTransform > -90 && latTransform < 90 && longTransform > -180 && longTransform < 180) {
              if (this.mode == 0) {
                map.targetLat = latTransform;
                map.targetLng = longTransform;
                map.setTargetMarker(map.targetLat, map.targetLng);
                map.updateBearingLine(map.posLat, map.posLng, map.targetLat, map.targetLng);
              } else {
                map.setPosition(latTransform, longTransform);
              }
            } else {
              Toast.makeText(map.getApplicationContext(), map.getString(info.evdeza.utmgeomap.R.string.coordinate_transformation_failed_out_of_range), Toast.LENGTH_SHORT).show();
            }
          }
        } catch (Exception ex) {
          Toast.makeText(map.getApplicationContext(), map.getString(info.evdeza.utmgeomap.R.string.wrong_crs_coordinates), Toast.LENGTH_SHORT).show();
        }
        break;
      }
      // Any other input type closes the dialog and does nothing else.
      default: {
        break;
      }
    }
  }
}
