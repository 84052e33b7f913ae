package info.evdeza.utmgeomap;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolylineManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;

import unnamed.BaseActivity;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppSettings3;
import unnamed.AreaCalculator;
import unnamed.CancelListener;
import unnamed.CapabilitiesClickListener;
import unnamed.CompassMapDialogListener;
import unnamed.CompassSeekListener;
import unnamed.ColorUtils;
import unnamed.ContextHolder;
import unnamed.SurveyDatabaseHelper;
import unnamed.CoordinateFormatter;
import unnamed.DialogClickHandler2;
import unnamed.FileNameUtils;
import unnamed.LineWidthClickListener;
import unnamed.LineWidthSeekListener;
import unnamed.MapDialogClickListener4;
import unnamed.PolylineDecoder;
import unnamed.SpinnerTextListener;
import unnamed.WmsLayerSelectedListener;
import unnamed.geometryFactory;

public class CompassMap extends BaseActivity implements OnMapReadyCallback {
	public static double magneticDeclination;
	public String bearingText;
	public String pendingTitle;
	public int fillRed;
	public int fillGreen;
	public int lineWidth;
	public int fillAlpha;
	public int fillBlue;
	public TextView statusLabel;
	public TextView azimuthLabel;
	public TextView areaLabel;
	public TextView declinationLabel;
	public PolylineManager.Collection bearingLineSet;
	public MarkerManager.Collection contourLabelLayer;
	public ArrayList<String> routeList;
	public ArrayList<String> contourPoints;
	public ArrayAdapter<String> layerAdapter;
	public ArrayAdapter<String> formatAdapter;
	public Spinner layerSpinner;
	public Spinner formatSpinner;
	public View dialogView;
	public SharedPreferences preferences;
	public SurveyDatabaseHelper dbHelper;
	public SurveyDatabaseHelper pointDatabase;

	public String wmsLayerName;
	public String wmsStyleName;
	public double lastReading;
	public float markerAlpha;
	public GoogleMap googleMap;
	public geometryFactory geometryParser;
	public CRSFactory crsFactory;
	public final ArrayList<String> historyList;
	public TextView lastDistance;

	// ---- WMS Dialogs ----
	public final void showWmsLayerDialog() {
		// No dialog is built once the activity is finishing.
		if (isFinishing()) {
			return;
		}

		pendingTitle = preferences.getString("wmsURLValue", null);

		AlertDialogBuilder adb = new AlertDialogBuilder(this,
				R.style.NormalButtonDialogTheme);
		LayoutInflater adbInflater = getLayoutInflater();
		View wmsLayout = adbInflater.inflate(R.layout.custom_dialog_wms, null);
		dialogView = wmsLayout;
		((AlertParams) adb.params).view = wmsLayout;
		(wmsLayout.findViewById(R.id.textWMSExample)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.spinner_WMS)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.button_getCapabilities)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.textCRS)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.spinner_WMSCRS)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.textWMSAlert)).setVisibility(View.GONE);

		TextView header = dialogView.findViewById(R.id.textHeader);
		header.setText(getString(R.string.change_wms_layer));

		// The URL is shown for reference only and cannot be edited here
		EditText editText = dialogView.findViewById(R.id.editText_WMSUrlMain);
		editText.setText(pendingTitle);
		editText.setEnabled(false);

		// This works on a copy so the extra "Show Multiple Layer" entry, the last item, never
		// enters contourPoints.
		ArrayList<String> layerNames = new ArrayList<>(contourPoints);
		layerNames.add("Show Multiple Layer");
		layerAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, layerNames);
		layerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		layerSpinner = dialogView.findViewById(R.id.spinner_WMSLayers);
		layerSpinner.setAdapter(layerAdapter);
		// ArrayAdapter.getPosition returns -1 when the saved layer name is not in the list.
		int layerPosition = layerAdapter.getPosition(wmsLayerName);
		layerSpinner.setSelection(layerPosition);
		layerSpinner.setOnItemSelectedListener(new WmsLayerSelectedListener(this, (byte) 1));

		formatAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, routeList);
		formatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		formatSpinner = dialogView.findViewById(R.id.spinner_WMSStyle);
		formatSpinner.setAdapter(formatAdapter);
		int stylePosition = formatAdapter.getPosition(wmsStyleName);
		formatSpinner.setSelection(stylePosition);

		SeekBar seek = dialogView.findViewById(R.id.simpleSeekBarWMS_Dialog);
		seek.setMax(100);
		// Alpha from 0..1 becomes progress 0..100, truncated: 0.355 gives 35.
		seek.setProgress((int) (markerAlpha * 100.0f));
		seek.setOnSeekBarChangeListener(new CompassSeekListener(this, (byte) 1));

		adb.setPositiveButton(getString(R.string.run), new CompassMapDialogListener(this, editText, (byte) 0));
		adb.setNegativeButton(getString(R.string.cancel), new CancelListener((byte) 14));
		adb.setNeutralButton(getString(R.string.help), new MapDialogClickListener4(this, (byte) 9));

		adb.show();
	}

	public final void showWmsUrlDialog() {
		if (isFinishing()) {
			return;
		}

		// The editor is handed to the positive-button handler; nothing is written here.
		SharedPreferences.Editor edit = preferences.edit();
		pendingTitle = preferences.getString("wmsURLValue", null);
		// Cleared on each opening so the example URLs are not appended again.
		historyList.clear();

		AlertDialogBuilder adb = new AlertDialogBuilder(this,
				R.style.NormalButtonDialogTheme);
		LayoutInflater adbInflater = getLayoutInflater();
		View eulaLayout = adbInflater.inflate(R.layout.custom_dialog_wms, null);
		dialogView = eulaLayout;
		((AlertParams) adb.params).view = eulaLayout;
		(eulaLayout.findViewById(R.id.spinner_WMSLayers)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.spinner_WMSCRS)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.textWMSAlert)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.textLayers)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.textCRS)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.textTransparency)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.simpleSeekBarWMS_Dialog)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.textWMSStyle)).setVisibility(View.GONE);
		(dialogView.findViewById(R.id.spinner_WMSStyle)).setVisibility(View.GONE);

		Resources wmsUrlResources = getResources();
		String[] wmsUrl = wmsUrlResources.getStringArray(R.array.wms_url_example_list);
		Collections.addAll(historyList, wmsUrl);
		if (pendingTitle != null) {
			// The saved URL goes in front of the examples, at index 0.
			historyList.add(0, pendingTitle);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, historyList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = dialogView.findViewById(R.id.spinner_WMS);
		spinner.setAdapter(adapter);

		EditText editText = dialogView.findViewById(R.id.editText_WMSUrlMain);
		spinner.setOnItemSelectedListener(new SpinnerTextListener(editText, spinner, (byte) 0));

		Button button = dialogView.findViewById(R.id.button_getCapabilities);
		button.setOnClickListener(new CapabilitiesClickListener(this, editText, (byte) 1));

		String[] wmsCRSList = wmsUrlResources.getStringArray(R.array.string_array_wms_crs);
		ArrayAdapter<String> wmsCrsAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, wmsCRSList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner wmsCrsSpinner = dialogView.findViewById(R.id.spinner_WMSCRS);
		wmsCrsSpinner.setAdapter(wmsCrsAdapter);

		SeekBar seek = dialogView.findViewById(R.id.simpleSeekBarWMS_Dialog);
		seek.setOnSeekBarChangeListener(new CompassSeekListener(this, (byte) 0));

		adb.setPositiveButton(getString(R.string.run), new DialogClickHandler2(this, editText, wmsCrsSpinner, edit, (byte) 1));
		adb.setNegativeButton(getString(R.string.cancel), new CancelListener((byte) 13));
		adb.setNeutralButton(getString(R.string.help), new MapDialogClickListener4(this, (byte) 8));

		adb.show();
	}

	public final void showLayerSelectDialog() {
		if (isFinishing()) {
			return;
		}
		AlertDialogBuilder adb = new AlertDialogBuilder(this,
				R.style.NormalButtonDialogTheme);
		AlertParams params = (AlertParams) adb.params;
		LayoutInflater adbInflater = getLayoutInflater();
		params.view = dialogView = adbInflater.inflate(R.layout.custom_dialog_wms_layer, null);
		params.title = getString(R.string.select_layers);

		LinearLayout checkboxContainer = dialogView.findViewById(R.id.checkbox_container);

		// Add checkboxes dynamically
		for (int i = 0; i < contourPoints.size(); i++) {
			CheckBox checkBox = new CheckBox(this);
			checkBox.setText(contourPoints.get(i));
			// Each checkbox id equals the index of its layer name in contourPoints, 0 to n-1.
			checkBox.setId(i);  // Set unique IDs for each checkbox
			checkboxContainer.addView(checkBox);
		}

		adb.setPositiveButton(getString(R.string.ok), new MapDialogClickListener4(this, (byte) 10));

		adb.show();
	}

	// ---- Map auto-zoom to data ----
	public final void zoomToAllData() {
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		int pointCount = 0;

		// ---- Routes always included ----
		Cursor routeCursor = dbHelper.queryRoutes();
		if (routeCursor.getCount() != 0) {
			while (routeCursor.moveToNext()) {
				// Column 2 holds the encoded polyline for the route.
				ArrayList<LatLng> decoded = PolylineDecoder.decodePolyline(routeCursor.getString(2));
				int length = decoded.size();
				for (int j = 0; j < length; j++) {
					double lat = decoded.get(j).latitude;
					double lng = decoded.get(j).longitude;
					boundsBuilder.include(new LatLng(lat, lng));
					pointCount++;
				}
			}
		}

		// ---- Polygons ----
		if (AppSettings3.showMeasure) {
			Cursor polyCursor = dbHelper.queryRoute3dFeatures();
			if (polyCursor.getCount() != 0) {
				while (polyCursor.moveToNext()) {
					String wkt = polyCursor.getString(2);
					try {
						for (ContextHolder cs : geometryParser.readWkt(wkt).getCoordinates()) {
							double lat = cs.lat;
							double lng = cs.lng;
							boundsBuilder.include(new LatLng(lat, lng));
							pointCount++;
						}
					} catch (Exception ignored) {
					}
				}
			}
		}

		// ---- Points ----
		if (AppSettings3.showPoint) {
			Cursor pointCursor = pointDatabase.queryCoordinates();
			if (pointCursor.getCount() != 0) {
				while (pointCursor.moveToNext()) {
					// Column 1 holds "lat,lng" text; rows where it is null are skipped.
					String value = pointCursor.getString(1);
					if (value != null) {
						String[] coordString = pointCursor.getString(1).split(",");
						try {
							double lat = Double.parseDouble(coordString[0]);
							double lng = Double.parseDouble(coordString[1]);
							boundsBuilder.include(new LatLng(lat, lng));
							pointCount++;
						} catch (NumberFormatException nfe) {
							try {
								double lat = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordString[0]));
								double lng = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordString[1]));
								boundsBuilder.include(new LatLng(lat, lng));
								pointCount++;
							} catch (NumberFormatException ignored) {
							}
						}
					}
				}
			}
		}

		// ---- Contours ----
		if (AppSettings3.showContour) {
			Cursor cursor = dbHelper.queryContourSavesByProject();
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					String wkt = cursor.getString(2);
					try {
						for (LatLng cs : toLatLngArray(geometryParser.readWkt(wkt).getCoordinates())) {
							boundsBuilder.include(new LatLng(cs.latitude, cs.longitude));
							pointCount++;
						}
					} catch (Exception e) {
						System.out.println("YYYY C: " + e.toString());
					}
				}
			}
		}

		// ---- Routes ----
		if (AppSettings3.showRoute) {
			Cursor routeCursor2 = dbHelper.queryRoutes();
			if (routeCursor2.getCount() != 0) {
				while (routeCursor2.moveToNext()) {
					ArrayList<LatLng> decoded = PolylineDecoder.decodePolyline(routeCursor2.getString(2));
					int length = decoded.size();
					for (int j = 0; j < length; j++) {
						double lat = decoded.get(j).latitude;
						double lng = decoded.get(j).longitude;
						boundsBuilder.include(new LatLng(lat, lng));
						pointCount++;
					}
				}
			}
		}

		// ---- Move camera ----
		if (pointCount > 0) {
			LatLngBounds bounds = boundsBuilder.build();

			int width = getResources().getDisplayMetrics().widthPixels;
			int height = getResources().getDisplayMetrics().heightPixels;
			// The padding is 12% of the screen width, truncated: 1080 px gives 129.
			int padding = (int) (width * 0.12);

			CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
			googleMap.moveCamera(update);
		} else {
			FileNameUtils.showMessage(this, R.string.no_data, this, 0);
		}
	}

	/**
	 * The boxed arguments are unboxed here, so a null latitude or longitude throws a
	 * NullPointerException.
	 */
	public final void moveToLocation(Double latitude, Double longitude) {
		LatLng latLong = new LatLng(latitude, longitude);

		float zoom;
		if (googleMap != null) {
			zoom = googleMap.getCameraPosition().zoom;
		} else {
			FileNameUtils.showMessage(this, R.string.map_not_ready, this, 0);
			return;
		}

		// The zoom is only raised to 16, never lowered: a closer current zoom is kept.
		if (zoom < 16) {
			zoom = 16;
		}

		googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition(latLong, zoom, 0, 0)
		));
	}

	public final void animateToLocation(Double latitude, Double longitude) {
		LatLng latLong = new LatLng(latitude, longitude);

		if (googleMap != null) {
			float zoom = googleMap.getCameraPosition().zoom;
			// Same rule as moveToLocation but with a floor of 15, and the move is animated.
			if (zoom < 15) {
				zoom = 15;
			}

			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
					new CameraPosition(latLong, zoom, 0, 0)
			));
		} else {
			FileNameUtils.showMessage(this, R.string.map_not_ready, this, 0);
		}
	}

	// ---- General error dialog ----
	public final void showErrorDialog(String errorMsg) {
		if (!isFinishing()) {
			AlertDialogBuilder alertDb = new AlertDialogBuilder(this,
					R.style.NormalButtonDialogTheme);
			((AlertParams) alertDb.params).message = errorMsg;
			ColorUtils.showOkButton(alertDb, "OK", null);
		}
	}

	/**
	 * Draws a polyline from the specified source to the specified target,
	 * calculates the azimuth (bearing), distance and magnetic declination between the two points
	 * and displays them in the labels on the map.
	 *
	 * @param sourceLatitude Latitude of the source point
	 * @param sourceLongitude Longitude of the source point
	 * @param targetLatitude Latitude of the target point
	 * @param targetLongitude Longitude of the target point
	 */
	public final void updateBearingLine(double sourceLatitude, double sourceLongitude, double targetLatitude, double targetLongitude) {
		try {
			// Set the default color of the polyline.
			int color = Color.argb(fillAlpha, fillRed, fillGreen, fillBlue);
			// The clamp is written back to the field, so later lines also use at least width 1.
			if (lineWidth < 1) {
				lineWidth = 1;
			}

			// If a previous bearing line exists, remove it before drawing a new one
			if (bearingLineSet != null) {
				bearingLineSet.clear();
			}

			// Draw a new polyline between the target and the source point
			// on the map using the default color and the specified line width.
			PolylineOptions lineOptions = new PolylineOptions();
			lineOptions.add(
					new LatLng(targetLatitude, targetLongitude),
					new LatLng(sourceLatitude, sourceLongitude));
			lineOptions.width(lineWidth);
			lineOptions.clickable(true);
			lineOptions.color(color);
			lineOptions.geodesic(true);
			bearingLineSet.addPolyline(lineOptions);

			// These Location objects only serve as calculators; the provider name is left empty.
			Location locationA = new Location("");
			locationA.setLatitude(sourceLatitude);
			locationA.setLongitude(sourceLongitude);

			Location locationB = new Location("");
			locationB.setLatitude(targetLatitude);
			locationB.setLongitude(targetLongitude);

			float bearing = locationA.bearingTo(locationB);
			// bearingTo gives -180..180 degrees; adding 360 and taking the remainder maps that
			// onto 0..360, so -90 becomes 270 and 45 becomes 405 % 360 = 45.
			double normalizedBearing = (bearing + 360.0f) % 360.0f;

			if (AppSettings3.bearingFormat == 0) {
				bearingText = CoordinateFormatter.formatNumber(normalizedBearing) + "\u00b0";
			} else if (AppSettings3.bearingFormat == 1) {
				bearingText = CoordinateFormatter.formatAngleDm(normalizedBearing);
			} else {
				bearingText = CoordinateFormatter.formatAngleDms(normalizedBearing);
			}

			// Calculate distance between the two points
			LatLng ptA = new LatLng(sourceLatitude, sourceLongitude);
			LatLng ptB = new LatLng(targetLatitude, targetLongitude);

			String lengthString = formatDistance(AreaCalculator.distanceBetween(ptA, ptB));

			// Update the calculations
			GeomagneticField gmf = new GeomagneticField(
					(float) sourceLatitude,
					(float) sourceLongitude,
					0,
					System.currentTimeMillis()
			);
			// This field is static, so the value is shared by every instance of this class.
			magneticDeclination = gmf.getDeclination();

			statusLabel.setText(getString(R.string.target_2)
					+ Math.round(targetLatitude * 10000.0) / 10000.0
					+ " "
					+ Math.round(targetLongitude * 10000.0) / 10000.0);

			// Display the azimuth on the bottom of the map.
			azimuthLabel.setText(getString(R.string.azimuth_) + bearingText);

			// Display the distance calculated above
			lastDistance.setText(getString(R.string.distance_2) + lengthString);

			// Display the magnetic declination at source location
			declinationLabel.setText(getString(R.string.declination_2) + CoordinateFormatter.formatNumber(magneticDeclination) + "\u00b0");

			// Update area label
			areaLabel.setText(bearingText);

			addRouteLabel(ptA, ptB);

		} catch (Exception ex) {
			Toast.makeText(CompassMap.this, "Failed to calculate bearing.." + ex, Toast.LENGTH_SHORT).show();
		}
	}

	public final String transformCoordinates(double tmpN, double tmpE) {
		double[] ptsrc;

		// The point is passed x-first, so the E value comes before the N value.
		ptsrc = new double[]{tmpE, tmpN};

		// This is returned unchanged when no operation exists or any step throws, so callers get
		// "NaN NaN" instead of an exception.
		String formattedTmpRaster = "NaN NaN";

		try {
			CoordinateReferenceSystem crsSource;
			CoordinateReferenceSystem crsTarget;

			if (AppSettings3.useCustomPrj) {
				crsSource = crsFactory.getCRS("EPSG:4326");
				crsTarget = crsFactory.createFromPrj(AppSettings3.customPrjText);
			} else {
				crsSource = crsFactory.getCRS("EPSG:4326");
				crsTarget = crsFactory.getCRS(AppSettings3.activeCrsCode);
			}

			// Both CRS are cast to GeodeticCRS; a ClassCastException lands in the catch below and
			// yields "NaN NaN".
			Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crsSource, (GeodeticCRS) crsTarget);
			if (!ops.isEmpty()) {
				Iterator<CoordinateOperation> it = ops.iterator();
				if (it.hasNext()) {
					// Only the first operation the iterator yields is applied.
					CoordinateOperation op = it.next();
					double[] coord = op.transform(ptsrc);
					// Every pass builds the same string from coord[0] and coord[1], so only the
					// first two ordinates reach the result.
					for (int i = 0; i < coord.length; ++i) {
						if (!AppSettings3.useCustomPrj) {
							// formatDecimalDegrees is used only for the EPSG:4326 code; other codes and
							// PRJ targets use formatProjected.
							if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
								formattedTmpRaster = CoordinateFormatter.formatDecimalDegrees(coord[0]) + " " + CoordinateFormatter.formatDecimalDegrees(coord[1]);
							} else {
								formattedTmpRaster = CoordinateFormatter.formatProjected(coord[0]) + " " + CoordinateFormatter.formatProjected(coord[1]);
							}
						} else {
							formattedTmpRaster = CoordinateFormatter.formatProjected(coord[0]) + " " + CoordinateFormatter.formatProjected(coord[1]);
						}
					}
				}
			}
		} catch (Exception ignored) {
		}
		return formattedTmpRaster;
	}

	public final void showLineWidthDialog(final int toolType, String textWidth) {
		if (isFinishing()) {
			return;
		}
		final AlertDialogBuilder adb = new AlertDialogBuilder(this,
				R.style.NormalButtonDialogTheme);
		final AlertParams params = (AlertParams) adb.params;
		final LayoutInflater adbInflater = getLayoutInflater();
		final View configLayout = params.view = adbInflater.inflate(R.layout.custom_dialog_linewidth, null);
		params.title = getString(R.string.change_line_width);

		final SeekBar seekLineWidth = configLayout.findViewById(R.id.simpleSeekBar_line_width_dialog);
		seekLineWidth.setProgress(toolType);
		seekLineWidth.setOnSeekBarChangeListener(new LineWidthSeekListener(this, (byte) 1));

		adb.setPositiveButton(getString(R.string.ok), new LineWidthClickListener(this, textWidth, (byte) 1));
		adb.setNegativeButton(getString(R.string.cancel), new CancelListener((byte) 20));

		adb.show();
	}

	/*	Checks all contours in case there is one or more without project name.
	 *	If so, it adds a label 'no_project' to the database entry.
	 */
	public final void fillMissingProjects() {
		try {
			Cursor cursor = dbHelper.queryContourSaves();
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					String idItem = cursor.getString(0);
					// Column 7 is the project name and column 0 the row id. Only null names are
					// replaced; empty strings are left as they are.
					if (cursor.getString(7) == null) {
						dbHelper.updateContourSaveProject(idItem, "no_project");
					}
				}
			}
		} catch (Exception ex) {
			// A failure part-way leaves the rows already updated in place.
			showErrorDialog("Error 2 converting no_data project, please report to developer.");
		}
	}

	// ---- Target marker modification ----
	public final void setTargetMarker(double targetLatitude, double targetLongitude) {
		if (contourLabelLayer != null) {
			contourLabelLayer.clear();
		}

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(targetLatitude, targetLongitude));
		markerOptions.draggable(true);
		markerOptions.title("Target");
		// Only the last target marker is kept; the previous layer is removed first.
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_icon));
		contourLabelLayer.addMarker(markerOptions);
	}

	public final BitmapDescriptor createLabelIcon(String text) {
		Paint paint = new Paint();
		Typeface typeface = Typeface.create("Helvetica", Typeface.BOLD);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.CENTER);

		paint.setTextSize(CoordinateFormatter.toPixels(this, 14));

		// Map types 1, 3, 4 and 6 get white text; 2, 5 and any other value get black.
		int mapType = preferences.getInt("mapTypeValue", 0);
		if (mapType == 1) {
			paint.setColor(Color.WHITE);
		} else if (mapType == 2) {
			paint.setColor(Color.BLACK);
		} else if (mapType == 3) {
			paint.setColor(Color.WHITE);
		} else if (mapType == 4) {
			paint.setColor(Color.WHITE);
		} else if (mapType == 5) {
			paint.setColor(Color.BLACK);
		} else if (mapType == 6) {
			paint.setColor(Color.WHITE);
		} else {
			paint.setColor(Color.BLACK);
		}

		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);

		// The bitmap is exactly as wide as the measured text and as tall as the text size in
		// pixels. Empty text gives zero width, which createBitmap rejects with an
		// IllegalArgumentException.
		Bitmap textAsBitmap = Bitmap.createBitmap((int) paint.measureText(text), (int) paint.getTextSize(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(textAsBitmap);

		// Integer division before the float assignment: a width of 101 gives x = 50.
		float x = canvas.getWidth() / 2;
		// The extra 2 pixels lift the text slightly above the true centre.
		float y = (canvas.getHeight() / 2) - 2;

		// The ascent is negative, so subtracting half of descent plus ascent pushes the baseline
		// down to centre the glyphs on y. With y = 20, ascent -15 and descent 4, the baseline is
		// 20 + 5.5 = 25.5, truncated to 25.
		float baseline = (int) (y - ((paint.descent() + paint.ascent()) / 2));
		canvas.drawText(text, x, baseline, paint);

		return BitmapDescriptorFactory.fromBitmap(textAsBitmap);
	}
}
