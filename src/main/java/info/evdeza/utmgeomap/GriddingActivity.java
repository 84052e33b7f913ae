package info.evdeza.utmgeomap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKTReader;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BaseActivity;
import unnamed.SurveyDatabaseHelper;

/**
 * The gridding screen: an interpolated elevation grid (a DEM) over the extent of the saved points,
 * the saved contours or both. The grid is kept in elevationGrid (row by row, gridRows by
 * gridColumns cells from originX/originY with cellHeight/cellWidth steps) and can be written as an
 * ESRI ASCII grid.
 */
public class GriddingActivity extends BaseActivity {
    public FrameLayout adContainer;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public double allMinX;
    public double allMinY;
    public double allMaxX;
    public double allMaxY;
    public double contourMinX;
    public double contourMinY;
    public double contourMaxX;
    public double contourMaxY;
    public double pointMinX;
    public double pointMinY;
    public double pointMaxX;
    public double pointMaxY;
    public double minLatitude;
    public double minLongitude;
    public double maxLatitude;
    public double maxLongitude;
    public double originX;
    public double originY;
    public double extentEastX;
    public double extentNorthY;
    public double extentWidth;
    public double extentHeight;
    public double cellWidth;
    public double cellHeight;
    public double searchRadius;
    public double comboX1;
    public double comboY1;
    public double comboX2;
    public double comboY2;
    public double contourX1;
    public double contourY1;
    public double contourX2;
    public double contourY2;
    public double gridX1;
    public double gridY1;
    public double gridX2;
    public double gridY2;
    public double manualX1;
    public double manualY1;
    public double manualX2;
    public double manualY2;
    public double pointX1;
    public double pointY1;
    public double pointX2;
    public double pointY2;
    public ExecutorService backgroundExecutor;
    public ExecutorService executor;
    public AtomicBoolean cancelRequested = new AtomicBoolean(false);
    public AtomicBoolean isCancelled = new AtomicBoolean(false);
    public double centerLatitude;
    public double centerLongitude;
    public GoogleMap googleMap;
    public GoogleMap map;
    public SurveyDatabaseHelper contourDb;
    public SurveyDatabaseHelper pointDb;
    public SurveyDatabaseHelper featureDatabase;
    public SurveyDatabaseHelper projectDatabase;
    public ArrayList<Polyline> contourLayerAlt = new ArrayList<>();
    public ArrayList<Marker> markerCollection = new ArrayList<>();
    public String coordinateFormat;
    public int dtmState;
    public String dataSource;
    public String levelMode;
    public String pointMode;
    public String markerStyle;
    public double[] elevationGrid;
    public GeometryFactory geometryFactory;
    public WKTReader wktReader;
    public int gridColumns;
    public int gridRows;
    public boolean hasContourData;
    public boolean hasPointData;
    public boolean isElevationMetric;
    public boolean isGridReady;
    public boolean isLargeGrid;
    public boolean isLoadingPoints;
    public boolean useManualBounds;
    public int inputType;
    public TextView latitudeText;
    public TextView longitudeText;
    public TextView progressText;
    public int utmZone;
    public String utmHemisphere;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void confirmExit() {
        finish();
    }

    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void fixNoDataProjects() {
    }

    public String formatCustom(double latitude, double longitude) {
        return latitude + " " + longitude;
    }

    public void importContoursFromDb() {
    }

    public void loadBannerAd() {
    }

    public void loadContoursToMap() {
    }

    public void loadPointMarkers() {
    }

    public void moveCamera(double latitude, double longitude) {
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    public void refreshGrid() {
    }

    public void reloadPoints() {
    }

    public void saveAllContours() {
    }

    public boolean savePointsToDb() {
        return false;
    }

    public void selectDataType(String dataType) {
    }

    public void showMessage(String message) {
        showTitledMessage(null, message);
    }

    public void showPremiumRequired() {
    }

    public void showProgress(String message) {
        showWaitDialog(message);
    }

    public void showTitledMessage(String title, String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(getString(R.string.ok), null).show();
    }

    public void showWaitDialog(String message) {
        dismissLoadingDialog();
        progressDialog = ProgressDialog.show(this, null, message, true);
    }

    public void startCreateDocument(int requestCode, String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, requestCode);
    }

    public void startGriddingByMode() {
    }

    public void startOpenDocument(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, requestCode);
    }

    public String writeAsciiGrid(Uri uri) {
        return null;
    }

    public void zoomToData() {
    }

    public void generateContours(double[] grid) {
    }
}
