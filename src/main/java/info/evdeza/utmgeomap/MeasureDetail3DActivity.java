/*
 * Shows one stored 3D measurement, either a line or a polygon, and lets the user edit its photos,
 * note and drawing style. onCreate finds the views and reads the measure id from the intent. It
 * then calls loadMeasureDetails, which reads the measure row, fills the text views and image
 * slots, and sets the type, elevation, color, width and style fields that the rest of onCreate
 * turns into the elevation profile, seek bar, spinner and color buttons. Photos reach the database
 * by two paths: camera permission results (request 101) open the camera screen with photoTarget,
 * and picked images (request 102) are written into the photoTarget slot. Ads and the interstitial
 * shown on Up run only while AppSettings3.removeAdsPurchased is false, and the static
 * AppSettings3.refreshOnResume flag makes onResume reload the details.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowMetrics;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Stack;

import unnamed.AdInitTask;
import unnamed.ScreenBackCallback;
import androidx.appcompat.app.ActionBar;
import unnamed.AppSettings3;
import unnamed.BannerRetryListener;
import unnamed.BillingManager;
import unnamed.BaseActivity;
import unnamed.CancelListener4;
import unnamed.Checks;
import unnamed.StrokeColorTarget;
import unnamed.EdgeToEdgeHelper;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import unnamed.InsetsListener;
import unnamed.InterstitialCallback;
import unnamed.ItemSelectedListener;
import unnamed.ListenerBinder;
import unnamed.MeasureDetailClickListener;
import unnamed.CoordinateFormatter;
import unnamed.PhotoOptionsListener;
import org.locationtech.jts.geom.Polygon;
import com.bumptech.glide.request.RequestOptions;
import unnamed.StringFormatter2;
import unnamed.SurveyDatabaseHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.maps.android.SphericalUtil;
import org.locationtech.jts.io.WKTReader;
import unnamed.ZoomSeekBarListener;

/**
 * An activity representing a single 3D Measure detail screen.
 */

public class MeasureDetail3DActivity extends BaseActivity {
	public static final int DEFAULT_STATE = 0;

	/**
	 * Id of the measure row, taken from intent extra "1". It is the key for queryRoute3dById and
	 * the photo updates, and is passed to the camera screen; when it is null, loadMeasureDetails
	 * finishes the activity.
	 */
	public String measureId;
	public TextView typeView;
	public TextView valueView;
	public TextView valueHeaderView;
	public TextView perimeterView;
	public TextView numberVertexView;
	public TextView zMinView;
	public TextView zMaxView;
	public TextView noteView;
	public TextView projectNameView;
	public TextView projectDescriptionView;
	/**
	 * Geometry type from column 1, compared case-insensitively with "POLYGON" and "LINESTRING". It
	 * stays null when no row was found, which onCreate treats as a reason to close.
	 */
	public String measureType;
	/**
	 * Preformatted value text from column 3, shown as the length or area and used as the profile
	 * length for linestrings.
	 */
	public String lengthText;
	public String measureNote;
	public String measureTitle;
	/**
	 * Exterior-ring length in meters from SphericalUtil, set only for polygons; it stays 0 for
	 * other types.
	 */
	public double perimeter = 0;

	/**
	 * Photo slot (1, 2 or 3) that the next camera shot or picked image goes to. In
	 * onActivityResult any value other than 1 or 2 is treated as slot 3.
	 */
	public byte photoTarget = 1;

	public FloatingActionButton cameraButton;
	public FloatingActionButton shareButton;
	public ImageView backdropView;
	public ImageView image1View;
	public ImageView image2View;
	public ImageView image3View;
	/**
	 * Stored paths for the three photo slots, read from columns 6, 11 and 12 and replaced when a
	 * new image is picked.
	 */
	public String image1Path;
	public String image2Path;
	public String image3Path;
	public String selectedImagePath;

	public ElevationView elevationView;
	/**
	 * Stroke width from column 8, defaulting to 4; it seeds the seek bar progress.
	 */
	public int lineWidth;
	/**
	 * ARGB colors decoded from "alpha,red,green,blue" strings in columns 10 (line) and 5
	 * (polygon). A missing or malformed string gives half-transparent red.
	 */
	public int lineColor;
	public int polygonColor;
	/**
	 * Style code from column 9. "0", "1" and "2" select the matching spinner position, any other
	 * non-null value selects position 3, and null becomes "0".
	 */
	public String lineStyle;
	/**
	 * Non-NaN z values in vertex order, boxed as Float by loadMeasureDetails and unboxed in
	 * onCreate to build the elevation profile.
	 */
	public final ArrayList elevationValues = new ArrayList();
	/**
	 * Billing connection, created in onCreate, opened in onStart and ended in onDestroy.
	 */
	public BillingManager premiumManager;
	/**
	 * projectDb looks up project descriptions by name; measureDb reads the measure row and stores
	 * photo paths.
	 */
	public SurveyDatabaseHelper projectDb;
	public SurveyDatabaseHelper measureDb;

	/**
	 * Banner view, null until loadBannerAd builds it; pause, resume and destroy are forwarded only
	 * while ads are enabled.
	 */
	public AdView adView;
	public FrameLayout adViewContainer;

	/**
	 * Interstitial shown on Up navigation. Within this class it is only cleared, after a failed
	 * show, so that finish() runs instead.
	 */
	public InterstitialAd interstitialAd;


	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_measure_detail, menu);
		return true;
	}


	/**
	 * Ends the billing connection before releasing the banner. premiumManager is created in
	 * onCreate before the early-finish check, so it is non-null here.
	 */
	@Override
	public final void onDestroy() {

		premiumManager.endConnection();

		if (!AppSettings3.removeAdsPurchased) {
			if (adView != null) {
				adView.destroy();
			}
		}

		super.onDestroy();
	}


	/**
	 * Handles three menu actions and defers anything else to the superclass. On Up with ads
	 * enabled and an interstitial loaded, a successful show does not finish the activity here;
	 * only a failed show, a missing ad or the ad-free state call finish() directly.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == android.R.id.home) {

			if (!AppSettings3.removeAdsPurchased) {
				if(interstitialAd != null) {
					try {
						interstitialAd.show(this);
					}
					catch (Exception e) {
						interstitialAd = null;
						finish();
					}
				}
				else {
					finish();
				}
			}
			else {
				finish();
			}
			return true;
		}
		else if (id == R.id.action_rate_us_measure_detail) {
			// Opens the store page through the market scheme. Without an app able to handle it,
			// startActivity throws, and the error is appended to a toast.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.utmgeomap")));
			} catch (Exception e) {
				Toast.makeText(MeasureDetail3DActivity.this, getString(R.string.error_)+e, Toast.LENGTH_SHORT).show();
			}

			return true;
		}
		else if (id == R.id.action_buy_premium_measure_detail) {

			// Shows the purchase list only while some premium item is unbought; otherwise it tells
			// the user everything is bought. Both dialogs are skipped on a finishing activity, so
			// none is attached to a window that is going away.
			if (!CoordinateFormatter.isAllPremiumPurchased()) {

				if (!isFinishing()) {
					premiumManager.showPremiumListDialog();
				}
			}
			else {
				String message = getString(R.string.you_have_purchased_all_premium_item);

				if (!isFinishing()) {
					MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);

					alertDialog.setMessage(message);

					StringFormatter2.showWithButton(alertDialog, "OK", null);
				}
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public final void onPause() {

		if (!AppSettings3.removeAdsPurchased) {
			if (adView != null) {
				adView.pause();
			}
		}

		super.onPause();
	}


	/**
	 * Returning true keeps the menu shown unchanged on every preparation.
	 */
	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}


	/**
	 * Reloads the details when the shared flag is set, then clears it. Because onCreate sets the
	 * flag after its own load, the first resume after creation loads the details a second time.
	 */
	@Override
	public final void onResume() {
		super.onResume();

		if (AppSettings3.refreshOnResume) {
			loadMeasureDetails();
			AppSettings3.refreshOnResume = false;
		}

		if (!AppSettings3.removeAdsPurchased) {
			if (adView != null) {
				adView.resume();
			}
		}
	}


	/**
	 * Opens the billing connection on every start; only onDestroy ends it.
	 */
	@Override
	public final void onStart() {
		super.onStart();
		premiumManager.startConnection(this, false);

	}


	/**
	 * Order matters here. Edge-to-edge is enabled before super.onCreate, the content view is set
	 * before any findViewById, and measureId is read before loadMeasureDetails. Listener setup
	 * runs only after the type check, so a screen without a valid row closes without wiring its
	 * controls.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		EdgeToEdgeHelper.enable(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure_3d_detail);

		final View parentLayout = findViewById(R.id.myLayoutMeasureDetailActivity);

		Window window = getWindow();
		getWindow().getDecorView();
		int sdkInt = Build.VERSION.SDK_INT;
		// Light status bar icons
		new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
		ViewCompat.setOnApplyWindowInsetsListener(parentLayout, new InsetsListener((byte) 13));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_measure_detail);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();

		// setSupportActionBar was just called with the toolbar, so requireNonNull only guards
		// against a missing toolbar in the layout.
		Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		//Initialize Ad
		adViewContainer = (FrameLayout) findViewById(R.id.ad_view_container_measure_detail);

		// Ad SDK setup runs on a separate thread so it does not block creation, and only while ads
		// have not been removed.
		if (!AppSettings3.removeAdsPurchased) {
			//Initialize Ad
			AdInitTask initializationTask = new AdInitTask(this, (byte) 0);
			Thread initializationThread = new Thread(initializationTask);
			initializationThread.start();
		}

		premiumManager = new BillingManager();


		projectDb = new SurveyDatabaseHelper(MeasureDetail3DActivity.this, (byte) 1);
		measureDb = new SurveyDatabaseHelper(MeasureDetail3DActivity.this, (byte) 0);
		backdropView = (ImageView) findViewById(R.id.backdrop_measure_detail);
		image1View = (ImageView) findViewById(R.id.image_1_measure_detail);
		image2View = (ImageView) findViewById(R.id.image_2_measure_detail);
		image3View = (ImageView) findViewById(R.id.image_3_measure_detail);
		typeView = (TextView) findViewById(R.id.type_measure_detail);
		valueView = (TextView) findViewById(R.id.value_measure_detail);
		valueHeaderView = (TextView) findViewById(R.id.value_header_measure_detail);
		perimeterView = (TextView) findViewById(R.id.perimeter_measure_detail);
		numberVertexView = (TextView) findViewById(R.id.numberVertex_measure_detail);
		zMinView = (TextView) findViewById(R.id.z_min_measure_detail);
		zMaxView = (TextView) findViewById(R.id.z_max_measure_detail);
		noteView = (TextView) findViewById(R.id.note_measure_detail);
		noteView.setPaintFlags(noteView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		cameraButton = (FloatingActionButton) findViewById(R.id.cameraButton_measure_detail);
		shareButton = (FloatingActionButton) findViewById(R.id.shareButton_measure_detail);
		elevationView = (ElevationView) findViewById(R.id.elevationsview_measure_detail);

		projectNameView = (TextView) findViewById(R.id.project_name_measure_detail);
		projectDescriptionView = (TextView) findViewById(R.id.project_description_measure_detail);


		measureId = getIntent().getStringExtra("1");

		CollapsingToolbarLayout appBarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_measure_detail);

		loadMeasureDetails();

		// measureType is still null when no id was passed or no row matched; returning here skips
		// all view setup for a screen that is already closing.
		if (measureType == null) {
			finish();
			return;
		}

		// Get Elevation data
		if (elevationValues.size() >= 2) {
			float[] muEls = new float[elevationValues.size()];
			int i = 0;

			for (Iterator iterator = elevationValues.iterator(); iterator.hasNext(); ++i) {
				// Each element was boxed as a Float by loadMeasureDetails, so the cast unboxes it.
				float f = (float) iterator.next();
				muEls[i] = f;
			}

			// Linestrings reuse the stored length text, while polygons show their computed
			// perimeter formatted by CoordinateFormatter.
			if (measureType.equalsIgnoreCase("LINESTRING")) {
				elevationView.setProfileLength(lengthText);
			} else {
				elevationView.setProfileLength(CoordinateFormatter.formatLength(perimeter));
			}

			elevationView.setElevationData(muEls);

			elevationView.invalidate();
		} else {
			float[] muEls = new float[2];
			muEls[0] = 0;
			muEls[1] = 0;

			if (measureType.equalsIgnoreCase("LINESTRING")) {
				elevationView.setProfileLength(lengthText);
			} else {
				elevationView.setProfileLength(CoordinateFormatter.formatLength(perimeter));
			}

			elevationView.setElevationData(muEls);

			elevationView.invalidate();
		}

		//Set Refresh to True
		AppSettings3.refreshOnResume = true;

		//Hide Line Color setting if measure type is linestring
		if (measureType.equalsIgnoreCase("LINESTRING")) {
			View textLineColorHeader = findViewById(R.id.textLineColorHeader_measure_detail);
			textLineColorHeader.setVisibility(android.view.View.GONE);

			Button buttonLineColor = (Button) findViewById(R.id.button_line_color_measure_detail);
			buttonLineColor.setVisibility(android.view.View.GONE);

			TextView textPolygonColorHeader = (TextView) findViewById(R.id.textPolygonColorHeader_measure_detail);
			textPolygonColorHeader.setText(getString(R.string.line_color));
		}

		final SeekBar simpleSeekbar;

		simpleSeekbar = (SeekBar) findViewById(R.id.simpleSeekBarMeasureDetail_measure_detail); // initiate the Seekbar

		simpleSeekbar.setProgress(lineWidth);

		// perform seek bar change listener event used for getting the progress value
		simpleSeekbar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this, (byte) 7));

		Button buttonLineColor = (Button) findViewById(R.id.button_line_color_measure_detail);
		Button buttonPolygonColor = (Button) findViewById(R.id.button_polygon_color_measure_detail);

		ArrayList<String> lineStyleList = new ArrayList<String>();

		String[] styles = getResources().getStringArray(R.array.menu_array_line_style);

		Collections.addAll(lineStyleList, styles);

		ArrayAdapter<String> dataAdapterToField = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lineStyleList);

		dataAdapterToField.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final Spinner spinnerLineStyle = (Spinner) findViewById(R.id.spinner_line_style_measure_detail);

		spinnerLineStyle.setAdapter(dataAdapterToField);

		// Maps the stored style code onto the spinner position; the fallback position 3 also
		// catches unexpected codes.
		if (Objects.equals(lineStyle, "0")) {
			spinnerLineStyle.setSelection(0);
		} else if (Objects.equals(lineStyle, "1")) {
			spinnerLineStyle.setSelection(1);
		} else if (Objects.equals(lineStyle, "2")) {
			spinnerLineStyle.setSelection(2);
		} else {
			spinnerLineStyle.setSelection(3);
		}

		spinnerLineStyle.setOnItemSelectedListener(new ItemSelectedListener(this, (byte) 4));

		buttonLineColor.setBackgroundColor(lineColor);

		buttonLineColor.setOnClickListener(new StrokeColorTarget(this, buttonLineColor, (byte) 0));

		buttonPolygonColor.setBackgroundColor(polygonColor);

		buttonPolygonColor.setOnClickListener(new StrokeColorTarget(this, buttonPolygonColor, (byte) 1));

		// Falls back to the measure id as title when the stored title is null, empty or the
		// literal text "null", which is how a null can come back once stored as text.
		if (Objects.equals(measureTitle, "") || Objects.equals(measureTitle, "null") || measureTitle == null) {
			appBarLayout.setTitle(getString(R.string.measure_id_2) + measureId);
		} else {
			appBarLayout.setTitle(measureTitle);
		}

		// One listener class serves the camera button, the three thumbnails, the share button and
		// the note; the byte tells them apart.
		cameraButton.setOnClickListener(new MeasureDetailClickListener(this, (byte) 1));

		image1View.setOnClickListener(new MeasureDetailClickListener(this, (byte) 2));


		image2View.setOnClickListener(new MeasureDetailClickListener(this, (byte) 3));

		image3View.setOnClickListener(new MeasureDetailClickListener(this, (byte) 4));

		shareButton.setOnClickListener(new MeasureDetailClickListener(this, (byte) 5));

		noteView.setOnClickListener(new MeasureDetailClickListener(this, (byte) 0));

		getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(MeasureDetail3DActivity.this, (byte) 22));
	}


	/**
	 * Handles only request 101, and checks only the first grant result. On a grant it opens
	 * CameraGeneralActivity with the measure id, featureCode "1" and photoTarget as a string. On a
	 * denial it offers a dialog whose positive button goes to PhotoOptionsListener.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 101) {
			// An empty result array means the permission prompt was interrupted, so nothing is
			// opened.
			if (grantResults.length == 0) {

				// If user interaction was interrupted, the permission request is cancelled and you
				// receive empty arrays.

				Log.i("Permission result", "User interaction was cancelled.");
			} else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				//Open Camera Activity
				Intent i = new Intent(MeasureDetail3DActivity.this, CameraGeneralActivity.class);
				i.putExtra("id", measureId);
				i.putExtra("featureCode", "1");
				i.putExtra("photoNumber", String.valueOf(photoTarget));
				startActivity(i);
			} else {

				if (!isFinishing()) {
					MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);

					String message = getString(R.string.permission_required_to_access_camera);

					alertDialog.setMessage(message);
					alertDialog.setPositiveButton(getString(R.string.yes), new PhotoOptionsListener(this, (byte) 0));
					alertDialog.setNegativeButton(getString(R.string.cancel), new CancelListener4((byte) 10));
					alertDialog.show();
				}

			}
		}
	}

	/**
	 * Lists the add-photo options from the string array and hands the chosen index to
	 * PhotoOptionsListener. Nothing is shown while the activity is finishing.
	 */
	public final void showAddPhotoDialog() {
		if (!isFinishing()) {

			AlertDialog.Builder addPhotoBuilder = new AlertDialog.Builder(MeasureDetail3DActivity.this);

			String[] addPhotoOptions = this.getResources().getStringArray(R.array.menu_array_add_photo);

			addPhotoBuilder.setTitle(getString(R.string.edit_add_photo));
			addPhotoBuilder.setItems(addPhotoOptions, new PhotoOptionsListener(this, (byte) 1));
			AlertDialog addPhotoDialog = addPhotoBuilder.create();
			addPhotoDialog.show();

		}

	}


	/**
	 * Handles only request 102 with non-null data; resultCode is not checked. The picked URI is
	 * resolved to a file path, stored in the column for photoTarget and shown in that thumbnail.
	 * Slot 1 also fills the backdrop. A null path or any exception only shows an error toast.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		if (requestCode == 102 && data != null) {
			try {
				//Get the URI
				Uri selectedImageUri = data.getData();
				//Resolve the path from the Uri
				selectedImagePath = Checks.resolvePath(this, selectedImageUri);

				if (selectedImagePath != null) {

					//Update Field Value
					if (photoTarget == 1) {
						measureDb.updateRoute3dPhoto(measureId, selectedImagePath);
					} else if (photoTarget == 2) {
						measureDb.updateRoute3dPhoto2(measureId, selectedImagePath);
					} else {
						measureDb.updateRoute3dPhoto3(measureId, selectedImagePath);
					}

					//Display Image

					if (photoTarget == 1) {
						Glide.with(MeasureDetail3DActivity.this).load(selectedImagePath).apply(new RequestOptions()).into(backdropView);

						Glide.with(MeasureDetail3DActivity.this).load(selectedImagePath).apply(new RequestOptions()).into(image1View);

						image1Path = selectedImagePath;
					} else if (photoTarget == 2) {
						Glide.with(MeasureDetail3DActivity.this).load(selectedImagePath).apply(new RequestOptions()).into(image2View);

						image2Path = selectedImagePath;
					} else {
						Glide.with(MeasureDetail3DActivity.this).load(selectedImagePath).apply(new RequestOptions()).into(image3View);

						image3Path = selectedImagePath;
					}

					Toast.makeText(MeasureDetail3DActivity.this, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(MeasureDetail3DActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(MeasureDetail3DActivity.this, getString(R.string.error) + e, Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Method to get measure details from database
	public final void loadMeasureDetails() {
		// Placeholder drawables shown when a photo slot is empty: one for the backdrop and one per
		// thumbnail.
		final Integer REDS = R.drawable.no_camera_reds;
		final Integer REDS1 = R.drawable.no_camera_reds1;
		final Integer REDS2 = R.drawable.no_camera_reds2;
		final Integer REDS3 = R.drawable.no_camera_reds3;

		if (measureId != null) {
			WKTReader wktReader;
			wktReader = new WKTReader();
			Cursor checkExistOfMeasure;
			checkExistOfMeasure = null;
			try {
				checkExistOfMeasure = measureDb.queryRoute3dById(measureId);

				// With no matching row this returns without finishing, leaving earlier field
				// values in place; onCreate then closes the screen because measureType is still
				// null.
				if (checkExistOfMeasure.getCount() == 0) {
					return;
				}

				// If several rows match, the last row's values win for every field, while
				// elevationValues collects z values from all of them.
				while (checkExistOfMeasure.moveToNext()) {
					measureType = checkExistOfMeasure.getString(1);

					if (measureType.equalsIgnoreCase("POLYGON")) {
						valueHeaderView.setText(getString(R.string.area));
					}

					else {
						valueHeaderView.setText(getString(R.string.length));
					}

					lengthText = checkExistOfMeasure.getString(3);

					measureNote = checkExistOfMeasure.getString(4);

					measureTitle = checkExistOfMeasure.getString(7);

					typeView.setText(measureType);
					valueView.setText(lengthText);

					if (measureNote == null || Objects.equals(measureNote, "")) {
						noteView.setText(getString(R.string.add_notes));
					} else {
						noteView.setText(measureNote);
					}

					String measureWkt;
					measureWkt = checkExistOfMeasure.getString(2);

					// A WKT parse or cast failure is shown as a toast and skips only the vertex
					// and elevation fields; project, photos and style still load.
					try {
						Polygon polygonObject;

						Geometry geometryObject;

						geometryObject = wktReader.read(measureWkt);

						// Counts every coordinate of the geometry, including a polygon's hole
						// rings and the repeated closing vertex of each ring, so a plain square
						// shows 5.
						Coordinate[] outerPoints = geometryObject.getCoordinates();

						int numberOfPoints;
						numberOfPoints = outerPoints.length;

						// Get the min, max elevation
						double zMin;
						zMin = 0;
						double zMax;
						zMax = 0;

						// Check if the geometry object is polygon
						boolean isPolygon;
						isPolygon = measureType.equalsIgnoreCase("POLYGON");

						if (isPolygon) {
							// If polygon geometry
							polygonObject = (Polygon) geometryObject;

							int numberOfHoles;
							numberOfHoles = polygonObject.getNumInteriorRing();

							Coordinate[] points;
							points = polygonObject.getExteriorRing().getCoordinates();

							Stack<LatLng> mainPerimeterPointsList = new Stack<>();

							for (Coordinate geoPoint : points) {
								// Coordinate x is used as latitude and y as longitude.
								mainPerimeterPointsList.push(new LatLng(geoPoint.x, geoPoint.y));
							}

							findViewById(R.id.perimeter_measure_detail).setVisibility(android.view.View.VISIBLE);

							findViewById(R.id.perimeter_header_measure_detail).setVisibility(android.view.View.VISIBLE);

							// The ring is closed, so its path length already includes the closing
							// segment back to the first vertex.
							perimeter = SphericalUtil.computeLength(mainPerimeterPointsList);

							perimeterView.setText(CoordinateFormatter.formatLength(perimeter));

							// This pass appends each non-NaN z to the profile and seeds zMin and
							// zMax with the last valid value, so the two passes below compare
							// against a real height. For z values 10, NaN, 4 and 7 the seed is 7,
							// giving min 4 and max 10. If every z is NaN, both stay 0.
							for (int i = 0; i < points.length; i++) {

								if (!Double.isNaN(points[i].z)) {
									zMin = points[i].z;

									elevationValues.add((float) zMin);

									zMax = zMin;
								}

							}

							for (int i = 0; i < points.length; i++) {
								double elev = points[i].z;

								if (!Double.isNaN(elev)) {
									if (zMin > points[i].z) {
										zMin = points[i].z;
									}
								}
							}

							for (int i = 0; i < points.length; i++) {
								double elev = points[i].z;

								if (!Double.isNaN(elev)) {
									if (zMax < points[i].z) {
										zMax = points[i].z;
									}
								}
							}

							numberVertexView.setText(String.valueOf(numberOfPoints));

							// Shows the plain double text followed by " m", with no rounding.
							zMinView.setText(zMin + " m");

							zMaxView.setText(zMax + " m");

						}

						else {
							// For non-polygons the same seed, min and max passes run over all
							// coordinates of the geometry.
							for (int i = 0; i < outerPoints.length; i++) {

								if (!Double.isNaN(outerPoints[i].z)) {
									zMax = outerPoints[i].z;

									elevationValues.add((float) zMax);

									zMin = zMax;
								}
							}

							// Loop through again to get Zmin
							for (int i = 0; i < outerPoints.length; i++) {
								double elev = outerPoints[i].z;

								if (!Double.isNaN(elev)) {
									if (zMin > outerPoints[i].z) {
										zMin = outerPoints[i].z;
									}
								}
							}

							// Loop through again to get Zmax
							for (int i = 0; i < outerPoints.length; i++) {
								double elev = outerPoints[i].z;

								if (!Double.isNaN(elev)) {
									if (zMax < outerPoints[i].z) {
										zMax = outerPoints[i].z;
									}
								}
							}

							numberVertexView.setText(String.valueOf(numberOfPoints));

							zMinView.setText(zMin + " m");

							zMaxView.setText(zMax + " m");
						}

					} catch (Exception e) {

						Toast.makeText(MeasureDetail3DActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
					}

					// The project name "no_project" selects the default description without a
					// lookup. A null name throws on equalsIgnoreCase, which the outer catch turns
					// into finish().
					String featureProjectName = checkExistOfMeasure.getString(13);

					projectNameView.setText(featureProjectName);

					if (featureProjectName.equalsIgnoreCase("no_project")) {
						projectDescriptionView.setText(getString(R.string.default_project_desc));
					}

					else {
						Cursor projectData;
						projectData = projectDb.queryProjectByName(featureProjectName);
						// With no matching project the description view keeps its previous text; a
						// null description shows the no-description text.
						if (projectData.getCount() != 0) {
							while (projectData.moveToNext()) {
								String projectDescription = projectData.getString(2);

								if (projectDescription == null) {
									projectDescriptionView.setText(getString(R.string.no_description));
								} else {
									projectDescriptionView.setText(projectDescription);
								}
							}
						}
						projectData.close();
					}

					image1Path = checkExistOfMeasure.getString(6);

					image2Path = checkExistOfMeasure.getString(11);

					image3Path = checkExistOfMeasure.getString(12);

					// The backdrop uses the first non-null photo in slot order 1, 2, 3, else the
					// placeholder. Glide loads asynchronously, so these catches only cover errors
					// raised while the request is set up.
					if (image1Path != null) {
						try {
							Glide.with(MeasureDetail3DActivity.this).load(image1Path).apply(new RequestOptions()).into(backdropView);
						} catch (Exception e) {
							Glide.with(MeasureDetail3DActivity.this).load(REDS).apply(new RequestOptions()).into(backdropView);
						}
					}

					else if (image2Path != null) {
						try {
							Glide.with(MeasureDetail3DActivity.this).load(image2Path).apply(new RequestOptions()).into(backdropView);
						} catch (Exception e) {
							Glide.with(MeasureDetail3DActivity.this).load(REDS).apply(new RequestOptions()).into(backdropView);
						}
					}

					else if (image3Path != null) {
						try {
							Glide.with(MeasureDetail3DActivity.this).load(image3Path).apply(new RequestOptions()).into(backdropView);
						} catch (Exception e) {
							Glide.with(MeasureDetail3DActivity.this).load(REDS).apply(new RequestOptions()).into(backdropView);
						}
					} else {
						Glide.with(MeasureDetail3DActivity.this).load(REDS).apply(new RequestOptions()).into(backdropView);
					}

					if (image1Path != null) {
						try {
							Glide.with(MeasureDetail3DActivity.this).load(image1Path).apply(new RequestOptions()).into(image1View);
						} catch (Exception e) {
							Glide.with(MeasureDetail3DActivity.this).load(REDS1).apply(new RequestOptions()).into(image1View);
						}
					} else {
						Glide.with(MeasureDetail3DActivity.this).load(REDS1).apply(new RequestOptions()).into(image1View);
					}

					if (image2Path != null) {
						try {
							Glide.with(MeasureDetail3DActivity.this).load(image2Path).apply(new RequestOptions()).into(image2View);
						} catch (Exception e) {
							Glide.with(MeasureDetail3DActivity.this).load(REDS2).apply(new RequestOptions()).into(image2View);
						}
					} else {
						Glide.with(MeasureDetail3DActivity.this).load(REDS2).apply(new RequestOptions()).into(image2View);
					}

					if (image3Path != null) {
						try {
							Glide.with(MeasureDetail3DActivity.this).load(image3Path).apply(new RequestOptions()).into(image3View);
						} catch (Exception e) {
							Glide.with(MeasureDetail3DActivity.this).load(REDS3).apply(new RequestOptions()).into(image3View);
						}
					} else {
						Glide.with(MeasureDetail3DActivity.this).load(REDS3).apply(new RequestOptions()).into(image3View);
					}

					String measureLineWidth;
					measureLineWidth = checkExistOfMeasure.getString(8);

					// A non-numeric width makes parseInt throw, which reaches the outer catch and
					// finishes the activity.
					if (measureLineWidth != null) {
						lineWidth = Integer.parseInt(measureLineWidth);
					} else {
						lineWidth = 4;
					}

					String measureLineColor;
					measureLineColor = checkExistOfMeasure.getString(10);

					int LCO = 255;
					int LC2 = 0;
					int LC3 = 0;
					int LC4 = 128;

					// Splits the stored color into alpha, red, green and blue; "255,0,0,255" gives
					// opaque blue. Fewer than four parts or a non-number throws, and the catch
					// resets all four values, because some may already have been overwritten.
					if (measureLineColor != null) {
						String[] LCIN;
						try {
							// This will split it's contents into an array.
							LCIN = measureLineColor.split(",");

							LC4 = Integer.parseInt(LCIN[0]);
							LCO = Integer.parseInt(LCIN[1]);
							LC2 = Integer.parseInt(LCIN[2]);
							LC3 = Integer.parseInt(LCIN[3]);

						} catch (Exception e) {
							// Fall back to the default color
							LCO = 255;
							LC2 = 0;
							LC3 = 0;
							LC4 = 128;
						}

					}

					// Return ARGB INT color values.
					lineColor = Color.argb(LC4, LCO, LC2, LC3);

					lineStyle = checkExistOfMeasure.getString(9);

					if (lineStyle == null) {
						lineStyle = "0";
					}

					String measurePolygonColor;
					measurePolygonColor = checkExistOfMeasure.getString(5);

					int PC4;
					PC4 = 128;
					int PCO;
					PCO = 255;
					int PC2;
					PC2 = 0;
					int PC3;
					PC3 = 0;

					if (measurePolygonColor != null) {
						String[] PCIN;
						try {
							// This will split it's contents into an array.
							PCIN = measurePolygonColor.split(",");

							PC4 = Integer.parseInt(PCIN[0]);
							PCO = Integer.parseInt(PCIN[1]);
							PC2 = Integer.parseInt(PCIN[2]);
							PC3 = Integer.parseInt(PCIN[3]);


						} catch (Exception e) {
							// Fall back to the default color
							PC4 = 128;
							PCO = 255;
							PC2 = 0;
							PC3 = 0;
						}
					}

					// Return ARGB INT color values.
					polygonColor = Color.argb(PC4, PCO, PC2, PC3);

				}

			} catch (Exception e) {
				// Any failure while reading the row closes the screen; the cursor is still null if
				// the query itself threw.
				finish();
			} finally {
				if (checkExistOfMeasure != null) {
					checkExistOfMeasure.close();
				}
			}
		} else {
			finish();
		}
	}

	/**
	 * Replaces any existing banner with a new adaptive one, then starts loading a fresh
	 * interstitial. The old banner is removed from the container and destroyed before the new one
	 * is added.
	 */
	public final void loadBannerAd() {

		if (adView != null) {
			adView.clearFocus();
			adViewContainer.removeAllViews();
			adView.destroy();
			adView = null;
		}

		// Create an AdView with the Ad Unit ID.
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

		// Keep the ad view from taking focus
		adView.setFocusable(false);
		adView.setFocusableInTouchMode(false);

		// Calculate the ad size
		AdSize adSize;
		// Window metrics need API 30 (Build.VERSION_CODES.R). The container may not be laid out
		// yet and report width 0, in which case the full window width is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics currentMetrics = getWindowManager().getCurrentWindowMetrics();
			Rect bounds = currentMetrics.getBounds();

			float density = getResources().getDisplayMetrics().density;

			float currentAdViewWidth = adViewContainer.getWidth();

			if (currentAdViewWidth == 0) {
				currentAdViewWidth = bounds.width();
			}

			// The adaptive size expects dp, so pixels are divided by density: 1080 px at density
			// 2.75 gives 392 dp.
			int adWidth = (int) (currentAdViewWidth / density);
			adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		} else {
			Display display = this.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = StringFormatter2.getDisplayMetrics(display);

			float density = outMetrics.density;

			float adWidthPixels = outMetrics.widthPixels;

			int adWidth = (int) (adWidthPixels / density);
			adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		}
		adView.setAdSize(adSize);

		// Build an ad request
		adViewContainer.addView(adView);
		AdRequest.Builder adRequest = new AdRequest.Builder();

		AdRequest wrapper = adRequest.build();

		adView.loadAd(wrapper);
		// The listener is attached right after loadAd on the same thread, so it is already in
		// place when the asynchronous load reports back.
		BannerRetryListener initializer = new BannerRetryListener(this, (byte) 26);
		adView.setAdListener(initializer);

		// Load the interstitial ad
		InterstitialCallback callback = new InterstitialCallback(this, (byte) 20);
		String interstitialAdUnitId = this.getString(R.string.interstitial_ad_unit_id);

		AdRequest adRequest2 = new AdRequest.Builder().build();
		// The interstitial result is delivered through ListenerBinder wrapping
		// InterstitialCallback, both given this activity.
		ListenerBinder binder = new ListenerBinder(this, callback, (byte) 20, false);

		InterstitialAd.load(this, interstitialAdUnitId, adRequest2, binder);
	}
}
