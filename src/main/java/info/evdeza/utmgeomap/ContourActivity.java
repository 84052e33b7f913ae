package info.evdeza.utmgeomap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.io.WKTWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppSettings3;
import unnamed.BaseActivity;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;

/**
 * The contour screen. The user picks the area of interest on the map (the picked points are kept in
 * selectedPoints), the elevations of a regular grid over it are gathered (from the saved points of
 * the active project), and contour lines are traced through the grid at the chosen levels. The lines
 * go to contour_temp_table and are drawn on the map; saving copies them to contour_save_table.
 */
public class ContourActivity extends BaseActivity {
    public FrameLayout adContainer;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public int alpha;
    public int fillAlpha;
    public int gridCount;
    public int maxAlpha;
    public int zoomLevel;
    public boolean alternateContourMode;
    public ExecutorService backgroundExecutor;
    public Button cancelEditButton;
    public Button saveEditButton;
    public Button exportButton;
    public int colorRed;
    public int colorGreen;
    public int colorBlue;
    public int colorValue;
    public int colorIndex;
    public int selectedRed;
    public int selectedGreen;
    public int selectedBlue;
    public int selectedColor;
    public byte contourAction;
    public double contourArea;
    public double contourPerimeter;
    public int contourColor;
    public SurveyDatabaseHelper contourDb;
    public SurveyDatabaseHelper projectDb;
    public SurveyDatabaseHelper pointDatabase;
    public String contourNote;
    public String contourStyle;
    public String contourProjectName;
    public String colorText;
    public String wmsSrs;
    public String wmsLayerNames;
    public String wmsVersion;
    public String wmsFormat;
    public String wmsLayer;
    public String wmsStyle;
    public String lastSearch;
    public String markerType;
    public String pointColor;
    public String pointLabel;
    public String pointNote;
    public String pointWidth;
    public String levelMode;
    public int contourWidth;
    public int fontScale;
    public double smoothFactor;
    public double minRatio;
    public double defaultElevation;
    public double defaultInterval;
    public double maxElevation;
    public double minElevation;
    public SharedPreferences demoPrefs;
    public SharedPreferences prefs;
    public View dialogView;
    public int elevationMode;
    public double[] elevations;
    public double[] gridValues;
    public boolean exportSelected;
    public boolean exportWhat;
    public boolean generating;
    public boolean hasPendingData;
    public boolean hasSavedContours;
    public boolean isSelectionMode;
    public boolean isSingleLayer;
    public boolean isWmsRetrieved;
    public boolean labelsVisible;
    public boolean insideBoundary;
    public boolean searchOption;
    public boolean show3dFeatures;
    public boolean showMeasureLayer;
    public boolean showPointLayer;
    public boolean showSurfaceElevation;
    public boolean strokeEnabled;
    public boolean useFixedLevels;
    public boolean useProjectLayer;
    public boolean wmsShowing;
    public GeometryFactory geometryFactory;
    public WKTReader wktReader;
    public WKTWriter wktWriter;
    public GoogleMap googleMap;
    public int gridCols;
    public int gridRows;
    public int labelSpacing;
    public int searchType;
    public int inputType;
    public ArrayList<Marker> labelLayer;
    public ArrayAdapter layerAdapter;
    public ArrayAdapter styleAdapter;
    public Spinner layerSpinner;
    public Spinner styleSpinner;
    public double maxLat;
    public double maxLng;
    public double minLat;
    public double minLng;
    public double minX;
    public double minY;
    public ProgressBar progressBar;
    public TextView progressText;
    public ArrayList<String> savedOverlays;
    public ArrayList selectedLayers;
    public ArrayList<String> wmsLayers;
    public ArrayList<String> wmsStyles;
    public Stack<LatLng> selectedPoints;
    public Stack<LatLng> undoStack;
    public Vector vertexList;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void confirmExit() {
        finish();
    }

    public void createDocumentFile(int requestCode, String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, requestCode);
    }

    public void deleteByRange(double minValue, double maxValue) {
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void drawLabels() {
    }

    public void generateGridElevations() {
    }

    public boolean hasMultipleZones(ArrayList coordinates) {
        return false;
    }

    public void loadBannerAd() {
    }

    public void loadContourData() {
    }

    public void loadContours() {
    }

    public void loadLinearFeatures(String query) {
    }

    public void loadPoints(String query) {
    }

    public void loadSavedRecords() {
    }

    public void moveCamera(double latitude, double longitude) {
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    public void moveCameraTo(double latitude, double longitude) {
        moveCamera(latitude, longitude);
    }

    public void onBackRequested() {
        finish();
    }

    public void redrawContours() {
    }

    public void redrawSelection() {
    }

    public void refreshAll() {
    }

    public void refreshOverlays() {
    }

    public void refreshView() {
    }

    public void reloadPoints() {
    }

    public void resetEditor() {
    }

    public void saveContourResults() {
    }

    public void searchAddress(String address) {
    }

    public void searchAreas(String query) {
    }

    public void setElevationByRange(double minValue, double maxValue, double elevation) {
    }

    public void showAreaUnitsDialog() {
    }

    public void showColorPicker() {
    }

    public void showContourSettings() {
    }

    public void showContourSettingsDialog() {
    }

    public void showContours() {
    }

    public void showExportCrsDialog() {
    }

    public void showExportDialog() {
    }

    public void showExportMenu() {
    }

    public void showFileFormatDialog() {
    }

    public void showGenerateDialog() {
    }

    public void showMessage(String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(R.string.ok), null).show();
    }

    public void showPointOptions(String pointId, String remark) {
    }

    public void showPolygonMenu() {
    }

    public void showPremiumDialog() {
    }

    public void showProgress(String message) {
        dismissLoading();
        progressDialog = ProgressDialog.show(this, null, message, true);
    }

    public void showSearchDialog() {
    }

    public void showSearchError() {
    }

    public void showSearchOptions() {
    }

    public void showStyleDialog(int style, String id) {
    }

    public void showUnitsDialog() {
    }

    public void showWmsSource() {
    }

    public void showWmsSourceDialog() {
    }

    public void showWmsUrlDialog() {
    }

    public static CoordinateSequence toPolyline(ArrayList<Coordinate> coordinates) {
        return new GeometryFactory().getCoordinateSequenceFactory().create(coordinates.toArray(new Coordinate[0]));
    }

    public static CoordinateSequence toPolyline(Stack<Coordinate> coordinates) {
        return new GeometryFactory().getCoordinateSequenceFactory().create(coordinates.toArray(new Coordinate[0]));
    }

    public ArrayList toUtmRecords(ArrayList coordinates) {
        return new ArrayList();
    }

    public void updateControls() {
    }

    public void zoomToAllData() {
    }

    public void zoomToContours() {
    }
}
