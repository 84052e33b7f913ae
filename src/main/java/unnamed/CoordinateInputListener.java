/*
 * Turns the fields of a coordinate entry dialog into a target position when a dialog button is
 * pressed. The constructor captures every input widget plus a mode byte, and onClick uses that
 * byte to pick one of two parallel flows: submit for a GpsActivity host, or an inline branch for a
 * TargetCompass host, each casting the shared host field. Both flows switch on an input-form
 * number read from the host and handle decimal degrees, degrees-minutes-seconds, UTM, MGRS, a
 * stored point, an address or a local CRS pair. Most branches write targetName, targetLatitude and
 * targetLongitude back onto the host. Conversions go through CoordinateFormatter, address searches
 * run on a one-off background executor, and problems are reported as toasts.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds references to the dialog's widgets and reads them only when a button is clicked, so each
 * widget must still belong to the dialog's view tree at that point.
 */
public final class CoordinateInputListener implements DialogInterface.OnClickListener {

	/**
	 * Cast to GpsActivity when mode is 0 and to TargetCompass for any other mode, so a host of the
	 * wrong class fails with ClassCastException at click time.
	 */
	public final BaseActivity host;

	/**
	 * Decimal-degree inputs used by form 0; latField is parsed as latitude and lonField as
	 * longitude.
	 */
	public final EditText latField;

	public final EditText lonField;

	/**
	 * Spinners whose selected item text is compared with "S" and "W" to negate the DMS result; any
	 * other text keeps the value positive.
	 */
	public final Spinner latHemisphere;

	public final Spinner lonHemisphere;

	/**
	 * Parent layout searched by id for the six degree, minute and second EditTexts of form 1,
	 * which are not held as fields.
	 */
	public final View dmsView;

	/**
	 * UTM inputs for form 2; easting and northing are parsed as double and the zone as int.
	 */
	public final EditText utmEastingField;

	public final EditText utmNorthingField;

	public final EditText utmZoneField;

	/**
	 * Its checked state is passed straight to utmToLatLon as the hemisphere flag and also picks
	 * the letter in the target name.
	 */
	public final CheckBox utmSouthernCheck;

	public final EditText mgrsField;

	/**
	 * Lists stored point names; the localized select_point_name entry means nothing was chosen.
	 */
	public final Spinner pointSpinner;

	/**
	 * Free-text address; a non-empty value starts a background lookup task.
	 */
	public final EditText addressField;

	/**
	 * Expects two numbers separated by a single space, for example "350000 5600000", which split("
	 * ") turns into x and y.
	 */
	public final EditText crsField;

	/**
	 * Route selector for onClick: 0 sends the click to submit, and every other value uses the
	 * TargetCompass branch.
	 */
	public final byte mode;

	/**
	 * Only stores references; nothing is read or validated until onClick runs.
	 */
	public CoordinateInputListener(BaseActivity baseActivity, EditText latInput, EditText lonInput, Spinner latHem,
			Spinner lonHem, View dmsLayout, EditText easting, EditText northing, EditText zoneNumber, CheckBox izHemisphere,
			EditText mgrsCoords, Spinner pointSpinner, EditText addressQuery, EditText crsCoords, byte pMode) {
		mode = pMode;

		host = baseActivity;

		latField = latInput;
		lonField = lonInput;
		latHemisphere = latHem;
		lonHemisphere = lonHem;

		dmsView = dmsLayout;

		utmEastingField = easting;
		utmNorthingField = northing;
		utmZoneField = zoneNumber;
		utmSouthernCheck = izHemisphere;

		this.mgrsField = mgrsCoords;

		this.pointSpinner = pointSpinner;

		this.addressField = addressQuery;

		this.crsField = crsCoords;

	}

	/**
	 * The index argument is passed on to submit but never used to choose a branch; only mode
	 * decides the route.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int index) {
		// Both paths take the form from a field on the host (coordinateInputType or pendingRequestCode), not
		// from the button index. The same case numbers mean the same input form in both paths.
		switch (mode) {
		// GpsActivity flow; submit dismisses the dialog itself.
		case 0:
			submit(dialog, index);
			break;

		// Closes the dialog before reading any field, so every early break below leaves it
		// dismissed.
		default: {
			dialog.dismiss();
			final TargetCompass compass = (TargetCompass) host;
			// a checked box selects the "S" hemisphere label
			String compassHemisphere = "S";
			// Each case below reads its own widgets. A number outside 0 to 6 falls to the default
			// case and does nothing.
			switch (compass.coordinateInputType) {
			case 0:
				// Both fields must be non-empty. An empty field ends the branch with no toast.
				if (latField.getText().length() == 0 || lonField.getText().length() == 0)
					break;
				// A parse failure in either field is caught below and reported as an invalid
				// coordinate.
				try {
					double latitude = Double.parseDouble(latField.getText().toString());
					// Out-of-range values only raise a toast. They are rejected by the range check
					// that follows.
					if (latitude < -90)
						Toast.makeText(compass, compass.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT)
								.show();
					if (latitude > 90)
						Toast.makeText(compass, compass.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT)
								.show();
					double longitude = Double.parseDouble(lonField.getText().toString());
					if (longitude < -180)
						Toast.makeText(compass, compass.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT)
								.show();
					if (longitude > 180)
						Toast.makeText(compass, compass.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT)
								.show();

					// Open bounds: exactly ±90 latitude or ±180 longitude passes none of the range
					// toasts yet is not applied either.
					if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180) {
						// Set together with useSearchAzimuth before updateDisplay, so the compass
						// reads the new target and not a search bearing.
						compass.changeTargetState = true;
						compass.useSearchAzimuth = false;
						// Name is the two formatted values joined by a comma, for example
						// "12.5,100.25" for 12.5 and 100.25.
						compass.targetName = CoordinateFormatter.formatDecimalDegrees(latitude) + ","
								+ CoordinateFormatter.formatDecimalDegrees(longitude);
						compass.targetLatitude = latitude;
						compass.targetLongitude = longitude;
						compass.updateDisplay();
					}
				} catch (Exception e) {
					Toast.makeText(compass, compass.getString(R.string.error_invalid_coordinate), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 1: {
				// Hemisphere text is read before the empty checks, so the spinners must have a
				// selection or toString fails outside the try block.
				String latitudeHemisphere = latHemisphere.getSelectedItem().toString();
				String longitudeHemisphere = lonHemisphere.getSelectedItem().toString();
				// An empty degree field raises a toast but the branch continues, so the other
				// empty fields still get their defaults before the break below.
				EditText lat_deg_text = (EditText) dmsView.findViewById(R.id.editText4_custom_dialog);
				if (lat_deg_text.getText().length() == 0) {
					Toast.makeText(compass, compass.getString(R.string.latitude_dd_is_empty), Toast.LENGTH_SHORT)
							.show();
				}
				// Blank minute and second fields are filled with "0" on screen, so a degrees-only
				// entry such as 45 N parses as 45, 0 and 0.
				EditText lat_min_edit_text = (EditText) dmsView.findViewById(R.id.editText5_custom_dialog);
				if (lat_min_edit_text.getText().length() == 0) {
					lat_min_edit_text.setText("0");
				}
				EditText lat_sec_text = (EditText) dmsView.findViewById(R.id.editText6_custom_dialog);
				if (lat_sec_text.getText().length() == 0) {
					lat_sec_text.setText("0");
				}
				EditText lon_deg_text = (EditText) dmsView.findViewById(R.id.editText7_custom_dialog);
				if (lon_deg_text.getText().length() == 0) {
					Toast.makeText(compass, compass.getString(R.string.longitude_dd_is_empty), Toast.LENGTH_SHORT)
							.show();
				}
				EditText lon_min_text = (EditText) dmsView.findViewById(R.id.editText8);
				if (lon_min_text.getText().length() == 0) {
					lon_min_text.setText("0");
				}
				EditText lon_sec_text = (EditText) dmsView.findViewById(R.id.editText9_custom_dialog);
				if (lon_sec_text.getText().length() == 0) {
					lon_sec_text.setText("0");
				}
				// Empty degrees in either axis stop here, after the missing-field toasts have been
				// shown.
				if (lat_deg_text.getText().length() == 0 || lon_deg_text.getText().length() == 0)
					break;
				try {
					// Minutes are parsed as int, so "30.5" in a minute field throws and lands in
					// the invalid input toast, while seconds accept decimals.
					int lat_deg = Integer.parseInt(lat_deg_text.getText().toString());
					double target_lat = CoordinateFormatter.dmsToDecimal(
							Integer.parseInt(lat_min_edit_text.getText().toString()),
							Double.parseDouble(lat_sec_text.getText().toString()), lat_deg);
					if (latitudeHemisphere.equals("S"))
						target_lat = target_lat * -1; // North is positive, South is
													// negative

					if (target_lat < -90)
						Toast.makeText(compass, compass.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT)
								.show();
					if (target_lat > 90)
						Toast.makeText(compass, compass.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT)
								.show();

					int lon_deg = Integer.parseInt(lon_deg_text.getText().toString());
					double target_long = CoordinateFormatter.dmsToDecimal(
							Integer.parseInt(lon_min_text.getText().toString()),
							Double.parseDouble(lon_sec_text.getText().toString()), lon_deg);
					if (longitudeHemisphere.equals("W"))
						target_long = target_long * -1; // East is positive, West is
														// negative

					if (target_long < -180)
						Toast.makeText(compass, compass.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT)
								.show();
					if (target_long > 180)
						Toast.makeText(compass, compass.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT)
								.show();

					// Same open-interval check as form 0. A southern 10.5 becomes -10.5 before
					// this test.
					if (target_lat > -90 && target_lat < 90 && target_long > -180 && target_long < 180) {
						compass.changeTargetState = true;
						compass.useSearchAzimuth = false;
						compass.targetName = CoordinateFormatter.formatDecimalDegrees(target_lat) + ","
								+ CoordinateFormatter.formatDecimalDegrees(target_long);
						compass.targetLatitude = target_lat;
						compass.targetLongitude = target_long;
						compass.updateDisplay();
					}
				} catch (Exception e) {
					Toast.makeText(compass, compass.getString(R.string.error_invalid_input), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 2: {
				// Each empty field gets its own toast, so up to three toasts can queue before the
				// combined check breaks out.
				if (utmEastingField.getText().length() == 0) {
					Toast.makeText(compass, compass.getString(R.string.utm_easting_is_empty), Toast.LENGTH_SHORT)
							.show();
				}
				if (utmNorthingField.getText().length() == 0) {
					Toast.makeText(compass, compass.getString(R.string.utm_northing_is_empty), Toast.LENGTH_SHORT)
							.show();
				}
				if (utmZoneField.getText().length() == 0) {
					Toast.makeText(compass, compass.getString(R.string.utm_zone_is_empty), Toast.LENGTH_SHORT).show();
				}
				// Unchecked gives the label "N". Checked keeps "S" and passes true to utmToLatLon.
				boolean isNorthernHemisphere = utmSouthernCheck.isChecked();
				if (!isNorthernHemisphere)
					compassHemisphere = "N";

				// Parsing only starts when all three UTM fields hold text.
				if (utmEastingField.getText().length() == 0 || utmNorthingField.getText().length() == 0
						|| utmZoneField.getText().length() == 0)
					break;
				try {
					// These flags are set before parsing, so they stay set even if parsing throws
					// and the catch shows a toast.
					compass.changeTargetState = true;
					compass.useSearchAzimuth = false;
					double zone_ks = Double.parseDouble(utmEastingField.getText().toString());
					double zone_ketinggian = Double.parseDouble(utmNorthingField.getText().toString());
					int zona = Integer.parseInt(utmZoneField.getText().toString());
					// keluaran is filled in place by utmToLatLon. Index 0 is the latitude value
					// and index 1 the longitude value, each passed through roundCoordinate before use.
					double[] keluaran = new double[2];
					CoordinateFormatter.utmToLatLon(zone_ks, zone_ketinggian, zona, isNorthernHemisphere, keluaran);
					double target_lat = CoordinateFormatter.roundCoordinate(keluaran[0]);
					double target_long = CoordinateFormatter.roundCoordinate(keluaran[1]);
					// Name is built from the raw field text, for example zone "33", unchecked box,
					// easting "500000" and northing "4649776" give "33N 500000E 4649776N".
					compass.targetName = utmZoneField.getText().toString() + compassHemisphere + " "
							+ utmEastingField.getText().toString() + "E " + utmNorthingField.getText().toString() + "N";
					compass.targetLatitude = target_lat;
					compass.targetLongitude = target_long;
					compass.updateDisplay();
				} catch (Exception e) {
					Toast.makeText(compass, compass.getString(R.string.error_invalid_input), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 3: {
				// The toast and the break test check the same condition one after the other. An
				// empty MGRS field only shows the toast.
				if (mgrsField.getText().length() == 0) {
					Toast.makeText(compass, compass.getString(R.string.mgrs_coordinates_is_empty), Toast.LENGTH_SHORT)
							.show();
				}
				if (mgrsField.getText().length() == 0)
					break;
				// The trimmed or untrimmed text is passed as typed, and the same string becomes
				// the target name.
				String mgrsKoordinat = mgrsField.getText().toString();
				try {
					compass.changeTargetState = true;
					compass.useSearchAzimuth = false;
					// Unlike the UTM branch, the returned values are used as they come, with no
					// roundCoordinate step.
					double[] keluarannya = CoordinateFormatter.mgrsToLatLon(mgrsKoordinat);
					double target_lat = keluarannya[0];
					double target_long = keluarannya[1];
					compass.targetName = mgrsKoordinat;
					compass.targetLatitude = target_lat;
					compass.targetLongitude = target_long;
					compass.updateDisplay();
				} catch (Exception pengecualian) {
					// Shows the exception message directly instead of a localized string.
					Toast.makeText(compass, "Error: " + pengecualian.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 4: {
				// Matching the placeholder text exactly, case included, is the only "nothing
				// chosen" test in this flow.
				String point = pointSpinner.getSelectedItem().toString();
				if (point.equals(compass.getString(R.string.select_point_name))) {
					Toast.makeText(compass, compass.getString(R.string.no_point_selected), Toast.LENGTH_SHORT).show();
					break;
				}
				try {
					// Column 1 of each returned row is read as "lat,lon" text. Any failure to get
					// or walk the cursor is caught by the outer handler.
					Cursor data = compass.pointDatabase.queryCoordinatesByName(point);
					try {
					if (data.getCount() != 0) {
						// Every row with a non-null coordinate updates the target, so when several
						// rows match the name the last parsable row wins.
						while (data.moveToNext()) {
							if (data.getString(1) != null) {
								compass.changeTargetState = true;
								compass.useSearchAzimuth = false;
								// For "12.5,100.25" values[0] is "12.5" and values[1] is "100.25".
								// A value without a comma makes values[1] throw
								// ArrayIndexOutOfBoundsException, which only the outer catch
								// handles here.
								String[] values = data.getString(1).split(",");
								try {
									double target_lat = Double.parseDouble(values[0]);
									double target_long = Double.parseDouble(values[1]);
									compass.targetName = point;
									compass.targetLatitude = target_lat;
									compass.targetLongitude = target_long;
									compass.updateDisplay();
								} catch (NumberFormatException exception) {
									// This fallback runs when plain decimal parsing fails. Each
									// half goes through normalizeNumber and is then parsed again.
									try {
										double target_lat = Double.parseDouble(CoordinateFormatter.normalizeNumber(values[0]));
										double target_long = Double.parseDouble(CoordinateFormatter.normalizeNumber(values[1]));
										compass.targetName = point;
										compass.targetLatitude = target_lat;
										compass.targetLongitude = target_long;
										compass.updateDisplay();
									} catch (NumberFormatException error) {
										// unparseable coordinates are skipped
										Toast.makeText(compass, compass.getString(R.string.error_) + error, Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						}
					}
					} finally {
						// Runs whether the loop finishes or throws, so the cursor is released
						// before the outer catch reports anything.
						data.close();
					}
				} catch (Exception e) {
					// Errors here go through the host's showError instead of a toast.
					compass.showError("Error: " + e);
				}
				break;
			}
			case 5: {
				// An empty address shows a toast on the application context and starts nothing.
				if (addressField.getText().length() != 0) {
					// The query is stored on the host before the search starts, so it is already
					// there when the lookup task runs.
					String query = compass.addressQuery = addressField.getText().toString();
					try {
						compass.showProgress(compass.getString(R.string.searching_location));
						// A new single-thread executor per search. Calling shutdown right after
						// execute lets the queued task finish, then ends the thread.
						ExecutorService executor = Executors.newSingleThreadExecutor();
						// The byte 0 passed here is the only difference in call shape from the
						// GpsActivity path, which passes 1.
						executor.execute(new CompassLookupTask(compass, query, (byte) 0));
						executor.shutdown();
					} catch (Exception e) {
						compass.showError("Error: " + e);
					}
				}
				else {
					Toast.makeText(compass.getApplicationContext(), compass.getString(R.string.address_is_empty),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 6: {
				// The extra dismiss repeats the one at the top of this branch before leaving.
				if (crsField.getText().length() == 0) {
					Toast.makeText(compass, compass.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					break;
				}
				// Kept on the host as entered and reused as the target name when the conversion
				// succeeds.
				compass.localCoordsString = crsField.getText().toString();
				try {
					// Splits on a single space, so two spaces between numbers produce an empty
					// token and the wrong-CRS toast.
					String[] crs = compass.localCoordsString.split(" ");
					double x = Double.parseDouble(crs[0]);
					double y = Double.parseDouble(crs[1]);
					String result = CoordinateFormatter.transformToWgs84(x, y);
					// transformToWgs84 signals failure with the strings "NaN NaN" and "Error". Any
					// other result is read as two space-separated numbers.
					if (result.equals("NaN NaN"))
						Toast.makeText(compass.getApplicationContext(),
								compass.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT)
								.show();
					else if (result.equals("Error"))
						Toast.makeText(compass.getApplicationContext(), compass.getString(R.string.error), Toast.LENGTH_SHORT)
								.show();
					else {
						// The result is read as longitude first, then latitude.
						String[] values = result.split(" ");
						double longitude_1 = Double.parseDouble(values[0]);
						double latitude_1 = Double.parseDouble(values[1]);

						// The out-of-range toast covers converted values outside the open latitude
						// and longitude bounds.
						if (latitude_1 > -90 && latitude_1 < 90 && longitude_1 > -180 && longitude_1 < 180) {
							compass.changeTargetState = true;
							compass.useSearchAzimuth = false;
							// This branch sets the target fields and flags but does not call
							// updateDisplay.
							compass.targetName = compass.localCoordsString;
							compass.targetLatitude = latitude_1;
							compass.targetLongitude = longitude_1;
						}

						else
							Toast.makeText(compass.getApplicationContext(),
									compass.getString(R.string.coordinate_transformation_failed_out_of_range),
									Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					// Any parse or index failure on the input or on the converted string lands
					// here.
					Toast.makeText(compass.getApplicationContext(), compass.getString(R.string.wrong_crs_coordinates),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		}
	}

	/**
	 * Handles the GpsActivity flow. It mirrors the compass branch of onClick, branching on
	 * pendingRequestCode, and differs mainly in its toast helper, cursor handling and the absence
	 * of the compass flags.
	 */
	private final void submit(DialogInterface dialog, int index) {
		// These locals are shared by several cases and hold defaults only. Each case assigns what
		// it uses before reading it.
		boolean isNorthernHemisphere = true;
		double latitude = 0;
		double longitude = 0;
		double target_lat = 0;
		double target_long = 0;
		String point = "";
		String[] values;
		String search = "";
		// Dismisses before any validation, so every exit below leaves the dialog closed.
		dialog.dismiss();
		final GpsActivity mActivity = (GpsActivity) host;
		// The case numbers match the compass flow, so 0 to 6 select the same input forms. Any
		// other value does nothing.
		switch (mActivity.pendingRequestCode) {
		case 0:
			try {
				// This empty check sits inside the try, unlike the compass flow; break still
				// leaves the switch.
				if (latField.getText().length() == 0 || lonField.getText().length() == 0)
					break;
				latitude = Double.parseDouble(latField.getText().toString());
				if (latitude < -90)
					Toast.makeText(mActivity, mActivity.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT)
							.show();
				if (latitude > 90)
					Toast.makeText(mActivity, mActivity.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT)
							.show();
				longitude = Double.parseDouble(lonField.getText().toString());
				if (longitude < -180)
					Toast.makeText(mActivity, mActivity.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT)
							.show();
				if (longitude > 180)
					Toast.makeText(mActivity, mActivity.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT)
							.show();

				// Only values strictly inside both ranges reach the host. A boundary such as
				// latitude 90 raises no toast and is not applied.
				if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180) {
					mActivity.targetName = CoordinateFormatter.formatDecimalDegrees(latitude) + ","
							+ CoordinateFormatter.formatDecimalDegrees(longitude);
					mActivity.targetLatitude = latitude;
					mActivity.targetLongitude = longitude;
					mActivity.updateDisplay();
				}
			} catch (Exception e) {
				// Parse failures use the ToastUtils helper instead of Toast.makeText.
				ToastUtils.showToast(mActivity, R.string.error_invalid_coordinate, mActivity, Toast.LENGTH_SHORT);
			}
			break;
		// The degree, minute and second locals start at zero and are assigned only after both
		// degree fields pass the empty check.
		case 1:
			target_lat = 0.0;
			target_long = 0.0;
			int lat_deg = 0;
			int lon_deg = 0;
			int lat_min = 0;
			int lon_min = 0;
			double lonMinutes = 0;
			double latMinutes = 0;
			// As in the compass flow, the spinner text is read outside the try block.
			String latitudeHemisphere = latHemisphere.getSelectedItem().toString();
			String longitudeHemisphere = lonHemisphere.getSelectedItem().toString();
			EditText lat_deg_text = (EditText) dmsView.findViewById(R.id.editText4_custom_dialog);
			if (lat_deg_text.getText().length() == 0) {
				ToastUtils.showToast(mActivity, R.string.latitude_dd_is_empty, mActivity, Toast.LENGTH_SHORT);
			}
			EditText lat_min_edit_text = (EditText) dmsView.findViewById(R.id.editText5_custom_dialog);
			if (lat_min_edit_text.getText().length() == 0) {
				lat_min_edit_text.setText("0");
			}
			EditText lat_sec_text = (EditText) dmsView.findViewById(R.id.editText6_custom_dialog);
			if (lat_sec_text.getText().length() == 0) {
				lat_sec_text.setText("0");
			}
			EditText lon_deg_text = (EditText) dmsView.findViewById(R.id.editText7_custom_dialog);
			if (lon_deg_text.getText().length() == 0) {
				ToastUtils.showToast(mActivity, R.string.longitude_dd_is_empty, mActivity, Toast.LENGTH_SHORT);
			}
			EditText lon_min_text = (EditText) dmsView.findViewById(R.id.editText8);
			if (lon_min_text.getText().length() == 0) {
				lon_min_text.setText("0");
			}
			EditText lon_sec_text = (EditText) dmsView.findViewById(R.id.editText9_custom_dialog);
			if (lon_sec_text.getText().length() == 0) {
				lon_sec_text.setText("0");
			}
			// The minute and second defaults of "0" are already written back to the form by the
			// time this check runs.
			if (lat_deg_text.getText().length() == 0 || lon_deg_text.getText().length() == 0)
				break;
			try {
				lat_deg = Integer.parseInt(lat_deg_text.getText().toString());
				lat_min = Integer.parseInt(lat_min_edit_text.getText().toString());
				latMinutes = Double.parseDouble(lat_sec_text.getText().toString());
				// Argument order is minutes, seconds, degrees. latMinutes actually holds the
				// seconds field.
				target_lat = CoordinateFormatter.dmsToDecimal(lat_min, latMinutes, lat_deg);
				if (latitudeHemisphere.equals("S"))
					target_lat = target_lat * -1; // North is positive, South is
												// negative

				if (target_lat < -90)
					Toast.makeText(mActivity, mActivity.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT)
							.show();
				if (target_lat > 90)
					Toast.makeText(mActivity, mActivity.getString(R.string.latitude_out_of_range), Toast.LENGTH_SHORT)
							.show();

				// Longitude is parsed only after the latitude toasts, so a bad longitude still
				// leaves any latitude warning on screen.
				lon_deg = Integer.parseInt(lon_deg_text.getText().toString());
				lon_min = Integer.parseInt(lon_min_text.getText().toString());
				lonMinutes = Double.parseDouble(lon_sec_text.getText().toString());
				target_long = CoordinateFormatter.dmsToDecimal(lon_min, lonMinutes, lon_deg);
				if (longitudeHemisphere.equals("W"))
					target_long = target_long * -1; // East is positive, West is
													// negative

				if (target_long < -180)
					Toast.makeText(mActivity, mActivity.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT)
							.show();
				if (target_long > 180)
					Toast.makeText(mActivity, mActivity.getString(R.string.longitude_out_of_range), Toast.LENGTH_SHORT)
							.show();

				if (target_lat > -90 && target_lat < 90 && target_long > -180 && target_long < 180) {
					mActivity.targetName = CoordinateFormatter.formatDecimalDegrees(target_lat) + ","
							+ CoordinateFormatter.formatDecimalDegrees(target_long);
					mActivity.targetLatitude = target_lat;
					mActivity.targetLongitude = target_long;
					mActivity.updateDisplay();
				}
			} catch (Exception e) {
				ToastUtils.showToast(mActivity, R.string.error_invalid_input, mActivity, Toast.LENGTH_SHORT);
			}
			break;
		// zone_ks and both targets are reset here. Only the try block gives them real values.
		case 2:
			// a checked box selects the "S" hemisphere label
			String utmHemisphere = "S";
			double zone_ks = 0.0;
			target_lat = 0.0;
			target_long = 0.0;

			if (utmEastingField.getText().length() == 0) {
				ToastUtils.showToast(mActivity, R.string.utm_easting_is_empty, mActivity, Toast.LENGTH_SHORT);
			}
			if (utmNorthingField.getText().length() == 0) {
				ToastUtils.showToast(mActivity, R.string.utm_northing_is_empty, mActivity, Toast.LENGTH_SHORT);
			}
			if (utmZoneField.getText().length() == 0) {
				ToastUtils.showToast(mActivity, R.string.utm_zone_is_empty, mActivity, Toast.LENGTH_SHORT);
			}
			// Overwrites the default true with the checkbox state. That value goes to utmToLatLon
			// and picks the label.
			isNorthernHemisphere = utmSouthernCheck.isChecked();
			if (!isNorthernHemisphere)
				utmHemisphere = "N";

			if (utmEastingField.getText().length() == 0 || utmNorthingField.getText().length() == 0
					|| utmZoneField.getText().length() == 0)
				break;
			try {
				zone_ks = Double.parseDouble(utmEastingField.getText().toString());
				double zone_ketinggian = Double.parseDouble(utmNorthingField.getText().toString());
				int zona = Integer.parseInt(utmZoneField.getText().toString());
				// keluaran is filled in place by utmToLatLon. Both entries pass through roundCoordinate
				// before use.
				double[] keluaran = new double[2];
				CoordinateFormatter.utmToLatLon(zone_ks, zone_ketinggian, zona, isNorthernHemisphere, keluaran);
				target_lat = CoordinateFormatter.roundCoordinate(keluaran[0]);
				target_long = CoordinateFormatter.roundCoordinate(keluaran[1]);
				// Same name format as the compass flow, for example "33N 500000E 4649776N".
				mActivity.targetName = utmZoneField.getText().toString() + utmHemisphere + " "
						+ utmEastingField.getText().toString() + "E " + utmNorthingField.getText().toString() + "N";
				mActivity.targetLatitude = target_lat;
				mActivity.targetLongitude = target_long;
				mActivity.updateDisplay();
			} catch (Exception e) {
				ToastUtils.showToast(mActivity, R.string.error_invalid_input, mActivity, Toast.LENGTH_SHORT);
			}
			break;
		// Only the toast and the break depend on the empty check. Any text at all is handed to
		// mgrsToLatLon.
		case 3:
			if (mgrsField.getText().length() == 0) {
				ToastUtils.showToast(mActivity, R.string.mgrs_coordinates_is_empty, mActivity, Toast.LENGTH_SHORT);
			}
			if (mgrsField.getText().length() == 0)
				break;
			String mgrsKoordinat = mgrsField.getText().toString();
			try {
				// The returned values are used as they come, with no roundCoordinate step.
				double[] keluarannya = CoordinateFormatter.mgrsToLatLon(mgrsKoordinat);
				target_lat = keluarannya[0];
				target_long = keluarannya[1];
				// The raw MGRS text doubles as the target name.
				mActivity.targetName = mgrsKoordinat;
				mActivity.targetLatitude = target_lat;
				mActivity.targetLongitude = target_long;
				mActivity.updateDisplay();
			} catch (Exception pengecualian) {
				Toast.makeText(mActivity, "Error: " + pengecualian.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		// The comparison ignores case here, unlike the exact match in the compass flow.
		case 4:
			point = pointSpinner.getSelectedItem().toString();
			// Uses equalsIgnoreCase, so any case variant of the placeholder text also counts as no
			// selection.
			if (point.equalsIgnoreCase(mActivity.getString(R.string.select_point_name))) {
				ToastUtils.showToast(mActivity, R.string.no_point_selected, mActivity, Toast.LENGTH_SHORT);
				// Returns instead of breaking. Since nothing follows the switch, the effect is the
				// same.
				return;
			}
			// Queries projectDatabase, where the compass flow uses pointDatabase. No catch
			// surrounds this call, so a query failure propagates to the caller.
			Cursor data = mActivity.projectDatabase.queryCoordinatesByName(point);
			try {
			// An empty result returns quietly with no toast. The finally block still closes the
			// cursor.
			if (data.getCount() == 0)
				return;
			while (data.moveToNext()) {
				if (data.getString(1) != null) {
					search = data.getString(1);
					values = search.split(",");
					try {
						target_lat = Double.parseDouble(values[0]);
						target_long = Double.parseDouble(values[1]);
						mActivity.targetName = point;
						mActivity.targetLatitude = target_lat;
						mActivity.targetLongitude = target_long;
						mActivity.updateDisplay();
					} catch (NumberFormatException | ArrayIndexOutOfBoundsException exception) {
						try {
							target_lat = Double.parseDouble(CoordinateFormatter.normalizeNumber(values[0]));
							target_long = Double.parseDouble(CoordinateFormatter.normalizeNumber(values[1]));
							mActivity.targetName = point;
							mActivity.targetLatitude = target_lat;
							mActivity.targetLongitude = target_long;
							mActivity.updateDisplay();
						} catch (NumberFormatException | ArrayIndexOutOfBoundsException error) {
							Toast.makeText(mActivity, mActivity.getString(R.string.error_) + error, Toast.LENGTH_SHORT)
									.show();
						}
					}

				}
			}
			} finally {
				// Closes the cursor on every exit from the try, including the early return for
				// zero rows.
				data.close();
			}
			break;
		// The address text is read twice, once for lastSavedName and once for the task, so both
		// see the same string.
		case 5:
			if (addressField.getText().length() != 0) {
				// Stored before the task is queued.
				mActivity.lastSavedName = addressField.getText().toString();
				try {
					mActivity.showProgressDialog(mActivity.getString(R.string.searching_location));
					ExecutorService executor = Executors.newSingleThreadExecutor();
					// Passes 1 as the byte argument; the compass flow passes 0 to its own task
					// class.
					executor.execute(new GpsLookupTask(mActivity, addressField.getText().toString(), (byte) 1));
					executor.shutdown();
				} catch (Exception e) {
					mActivity.showMessage("Error: " + e);
				}
			}
			else {
				Toast.makeText(mActivity.getApplicationContext(), mActivity.getString(R.string.address_is_empty),
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Same parsing and failure strings as the compass CRS branch, without the flag updates.
		case 6:
			if (crsField.getText().length() == 0) {
				Toast.makeText(mActivity, mActivity.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			}
			mActivity.localCoordsString = crsField.getText().toString();
			try {
				// Expects exactly "x y" with one space. Fewer tokens throw, and the catch shows
				// the wrong-CRS toast.
				String[] crs = mActivity.localCoordsString.split(" ");
				double x = Double.parseDouble(crs[0]);
				double y = Double.parseDouble(crs[1]);
				search = CoordinateFormatter.transformToWgs84(x, y);
				// "NaN NaN" and "Error" are the failure strings from transformToWgs84. Any other
				// result is read as longitude then latitude.
				if (search.equals("NaN NaN"))
					Toast.makeText(mActivity.getApplicationContext(),
							mActivity.getString(R.string.coordinate_transformation_failed_no_results), Toast.LENGTH_SHORT)
							.show();
				else if (search.equals("Error"))
					Toast.makeText(mActivity.getApplicationContext(), mActivity.getString(R.string.error), Toast.LENGTH_SHORT)
							.show();
				else {
					// Token 0 is taken as longitude and token 1 as latitude.
					values = search.split(" ");
					double longitude_1 = Double.parseDouble(values[0]);
					double latitude_1 = Double.parseDouble(values[1]);

					// Sets only the name and coordinates. Unlike the other forms, no updateDisplay
					// call follows.
					if (latitude_1 > -90 && latitude_1 < 90 && longitude_1 > -180 && longitude_1 < 180) {
						mActivity.targetName = mActivity.localCoordsString;
						mActivity.targetLatitude = latitude_1;
						mActivity.targetLongitude = longitude_1;
					}

					else
						Toast.makeText(mActivity.getApplicationContext(),
								mActivity.getString(R.string.coordinate_transformation_failed_out_of_range),
								Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				// Covers bad input numbers, a missing second token and an unparsable converted
				// string alike.
				Toast.makeText(mActivity.getApplicationContext(), mActivity.getString(R.string.wrong_crs_coordinates),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
