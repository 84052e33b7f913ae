package info.evdeza.utmgeomap;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolylineManager;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.maps.android.clustering.ClusterManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.maps.android.collections.PolygonManager;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.ExecutorService;

import org.cts.CRSFactory;
import unnamed.NativeAdFileDialog;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.GeometryFactory;
import unnamed.LocationServiceConnection;
import unnamed.DispatchReceiver;
import org.locationtech.jts.geom.LineString;
import unnamed.CompassListener;
import org.locationtech.jts.io.WKTReader;
import unnamed.WmsLayerSource;
import unnamed.DismissClickListener;
import unnamed.CoordinateFormatter;
import unnamed.CoordinateFormatListener;
import unnamed.CoordinateDialogListener2;
import unnamed.ProjectSelectionListener;
import unnamed.CreateProjectClickListener;
import com.google.maps.android.PolyUtil;
import unnamed.LocationTask;
import unnamed.OffsetConfirmListener;
import unnamed.SurveyDatabaseHelper;
import unnamed.BaseActivity;
import unnamed.DialogUtils;
import unnamed.MapDialogClickListener4;
import unnamed.CompassSpinnerListener;
import org.locationtech.jts.triangulate.VoronoiDiagramBuilder;
import unnamed.BillingManager;
import unnamed.MultiRoleHandler2;
import android.content.ActivityNotFoundException;
import androidx.core.content.ContextCompat;
import unnamed.EdgeToEdgeHelper;
import unnamed.MarginInsetsApplier;
import unnamed.ToastUtils;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import unnamed.DismissDialogClickListener;
import unnamed.AppSettings3;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.locationtech.jts.algorithm.ConvexHull;
import org.locationtech.jts.geom.CoordinateArrays;
import org.locationtech.jts.geom.CoordinateList;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.geom.util.PolygonExtracter;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import org.locationtech.jts.triangulate.IncrementalDelaunayTriangulator;
import org.locationtech.jts.triangulate.quadedge.QuadEdgeSubdivision;
import unnamed.ActionHandler;
import unnamed.ScreenBackCallback;
import unnamed.AddressLookupTask;
import unnamed.AskNameCheckListener;
import unnamed.BannerRetryListener;
import unnamed.CapabilitiesClickListener;
import unnamed.CheckBoxClickListener2;
import unnamed.AutoIncrementBoxListener;
import unnamed.ColorUtils;
import unnamed.CompassDialogClickListener;
import unnamed.CompassMapDialogListener2;
import unnamed.CompassMapDialogListener;
import unnamed.CompassMapHandler;
import unnamed.CompassMapListener;
import unnamed.CompassMenuClickListener;
import unnamed.CompassSeekListener;
import unnamed.LabelClusterRenderer;
import unnamed.ReverseGeocodingTask;
import unnamed.CoordinateExporter;
import unnamed.DeleteByNameListener;
import unnamed.DialogClickHandler2;
import unnamed.FileNameUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.GpxParsing;
import unnamed.InterstitialCallback;
import unnamed.ListenerBinder;
import unnamed.KmlUtils;
import unnamed.LineWidthClickListener;
import unnamed.LineWidthSeekListener;
import unnamed.Lists;
import unnamed.MapTask;
import unnamed.MarkerData;
import unnamed.MultiHandler;
import unnamed.MultiRoleHandler;
import unnamed.PointDialogClickListener;
import unnamed.PreferenceChoiceListener;
import unnamed.ScaleDialogOkListener;
import unnamed.SearchFocusListener;
import unnamed.SpinnerTextListener;
import unnamed.StringFormatter2;
import unnamed.UnitSelectListener;
import unnamed.CompassMapExportTask;
import unnamed.ScreenEventListener;
import unnamed.WmsLayerSelectedListener;
import unnamed.WmsMapUtils;

/**
 * Map screen with a live compass, a bearing line from position to target, saved contours and
 * dynamic TIN, Voronoi and convex hull overlays that follow the current position.
 * It draws the stored survey points as map markers and keeps the visible ones in cursorPath.
 */
@SuppressWarnings({"deprecation", "ExtractMethodRecommender"})

public class CompassMap extends BaseActivity implements OnMapReadyCallback {
    // Set by updateBearingLine from a GeomagneticField taken at the source point, at zero altitude
    // and the current time, and shown in degrees on declinationLabel. Because it is static, the
    // last computed value outlives this activity instance and is shared with any other code that
    // reads it.
    public static double magneticDeclination;
    public static boolean applyDeclination;
    // Default marker icon, created from R.drawable.marker the first time loadMarkers runs and
    // reused on every later call. Every label style in loadMarkers falls back to it when building
    // a label icon throws, so a point is still drawn even when its text icon cannot be made.
    public static BitmapDescriptor activeOverlay;
    // Byte offset of the geoid grid cell that updateElevation read last, with -1 meaning nothing
    // is cached yet. Together with geoidCacheHeight it lets repeated fixes inside the same grid
    // cell skip opening and skipping through the asset again.
    public static int geoidCacheIndex = -1;
    // Raw signed 16-bit grid value read at geoidCacheIndex; updateElevation divides it by 100
    // before subtracting, so it is held in hundredths of a metre.
    public static int geoidCacheHeight;
    public BillingManager billingManager;
    public WmsLayerSource wmsLayerSource;
    // SharedPreferences file "myPref", assigned in onCreate and assigned again in initMap. It
    // holds the map type, marker label mode, speed unit, target line colour and width, the WMS URL
    // and the point name counter read by the methods below.
    public SharedPreferences preferences;
    // The BroadcastReceiver used to listen from broadcasts from the service.
    public DispatchReceiver broadcastReceiver;
    // Created with an EPSG registry only when AppSettings3.showCoordinates is set.
    // transformCoordinates reads it inside a try block, so when it was never created the failure
    // is caught there and the result stays "NaN NaN".
    public CRSFactory crsFactory;
    // Written with a saved point as the last value of insertCoordinateDefault when
    // includeLocationDetails is set; without location details null is stored in its place.
    public String altitudeText;
    public TextView speedText;
    public double speedValue;
    // Accuracy text written with a saved point only when includeLocationDetails is set; otherwise
    // savePoint passes null in this position.
    public String accuracyValue;
    public TextView azimuthLabel;
    public String lastQuery;
    public TextView statusLabel;
    // Assigned in onMapReady and null before that; moveToLocation, animateToLocation,
    // toggleTracking and onResume check it before use, while the drawing methods assume initMap
    // has already run.
    public GoogleMap googleMap;
    //region Compass
    public CompassListener compassHelper;
    //endregion
    public Button actionButton;
    // One WKTReader shared by every method that reads stored geometry. All of them map a
    // coordinate's x to latitude and y to longitude, so stored WKT is read as latitude-first
    // throughout this class.
    public WKTReader geometryParser;
    public Button traceButton;
    // Holds only the dialog from the latest showProgress call; dismissLoadingDialog closes this
    // referenced dialog and nothing else.
    public AlertDialog progressDialog;
    public Button plotButton;
    // use one thread background
    public ExecutorService executor;
    public Button clearButton;
    // Its isWithinLimit result decides in fetchAddress whether an elevation look-up is queued or
    // the point is saved straight away with a limit dialog.
    public MultiRoleHandler2 elevationChecker;
    public Button redoButton;
    public FrameLayout adContainer;
    public Button undoButton;
    public AdView adBanner;
    public Button addPointButton;
    public NativeAd nativeAd;
    public Button measureButton;
    public NativeAdFileDialog fileDialog;
    // UTM zone written by drawCursorVoronoi on every point it converts, so it ends up describing
    // the last point; pushUtmPolygons reads it to turn cell vertices back into latitude and
    // longitude.
    public int utmZone;
    public Button layerButton;
    // Hemisphere flag written alongside utmZone by drawCursorVoronoi, true when the converted
    // text's hemisphere part is "S"; read by pushUtmPolygons for the inverse projection.
    public boolean isSouthHemisphere;
    public TextView addressLabel;
    public TextView accuracyLabel;
    public ClusterManager<MarkerData> clusterManager;
    public TextView coordinateLabel;
    public TextView elevationLabel;
    public TextView longitudeLabel;
    public TextView latitudeLabel;
    public TextView areaLabel;
    public TextView declinationLabel;
    public String geoidModelMsg;
    // When set, loadMapData draws the outline of the triangulated height points as a red geodesic
    // line in circleCollection; when clear, loadMapData only empties that collection.
    public boolean showSurfaceBoundary;
    public MarkerManager markerManager2;
    public PolygonManager polygonManager2;
    public PolylineManager polylineManager2;
    public double currentLatitude;
    public MarkerManager.Collection measureCollection;
    // Delaunay builder replaced by loadMapData each time it finds enough height data;
    // refreshPosition interpolates the surface elevation at the position from it while
    // showSurfaceElevation is set.
    public DelaunayTriangulationBuilder elevationGrid;
    public double currentLongitude;
    public MarkerManager.Collection polyMarkerCollection;
    public String lngText;
    public MarkerManager.Collection bearCollection;
    public String elevText;
    public MarkerManager.Collection cursorCollection;
    public String addressText;
    public MarkerManager.Collection arrowCollection;
    public String utmText;
    public MarkerManager.Collection distanceCollection;
    public String savedWmsUrl;
    public String altitudeInfo;
    // Polylines of saved contours drawn by loadContourLayers; both reloadMap and loadContourLayers
    // clear it before drawing.
    public PolylineManager.Collection contourRenderer;
    public int coordinateInputType;
    public String sourceText;
    // Route polylines from dbHelper.queryRoutes drawn by loadPolygonsFromDb, each with its route
    // id as z-index; reloadMap clears it before loadPolygonsFromDb runs.
    public PolylineManager.Collection measureRenderer;
    public String exportRouteId;
    // Line features drawn by loadContours; the polygon rows of the same query go into
    // polygonRenderer instead.
    public PolylineManager.Collection contourGroupRenderer;
    public String pendingFileName;
    public PolylineManager.Collection routeRenderer;
    public String routeName;
    public PolygonManager.Collection overlayLayer;
    // Point store built in onCreate with kind 1; every query for saved points, their coordinates
    // and the project list goes through it.
    public SurveyDatabaseHelper pointDatabase;
    public PolylineManager.Collection gridRenderer;
    public int drawMode;
    // Second store built in onCreate with kind 0; routes, 3D features and contour saves are read
    // and updated through it.
    public SurveyDatabaseHelper dbHelper;
    public MarkerManager.Collection originCollection;
    public boolean autoIncrementEnabled;
    public View panelView;
    public Spinner layerSpinner;
    public InterstitialAd interstitialAd;
    public Spinner typeSpinner;
    // A plain GeometryFactory like geometryFactory; it is used for the Voronoi diagram of UTM
    // points and for the segment midpoints in drawRouteArrows.
    public GeometryFactory mapProjection;
    public ArrayAdapter layerAdapter;
    public SharedPreferences defaultPreferences;
    public ArrayAdapter typeAdapter;
    public double lastBearing;
    // A reference to the service used to get location updates.
    public LocationUpdatesService locationService = null;
    // Tracks the bound state of the service.
    public boolean isBound = false;
    // Service connection
    // Monitors the state of the connection to the service.
    public final LocationServiceConnection serviceConnection = new LocationServiceConnection(this, (byte) 1);
    // Current position, boxed and set to 0.0 in the constructor so refreshPosition and
    // onSaveInstanceState never meet null before a fix; onSaveInstanceState stores it and onCreate
    // restores it.
    public Double posLat;
    public Double posLng;
    // Target end of the bearing line. initMap takes it from the "lat" and "lon" intent extras,
    // else from the last known location, else 0,0; a restored instance keeps the saved value.
    public Double targetLat;
    public Double targetLng;
    // Default-locale NumberFormat handed to the distance formatters, so grouping and decimal
    // separators follow the device locale at the time this activity was constructed.
    public final NumberFormat numberFormat;
    public String positionKey;
    // Marker label style read from "markerTypeValue". loadMarkers compares it ignoring case:
    // "normal" draws the plain activeOverlay icon, "name" labels with column 12, "bubble" with
    // column 5 and any other value with column 7.
    public String labelMode;
    // Each of these three flags makes refreshPosition rebuild its overlay from cursorPath plus the
    // current position on every position update; all three survive recreation through the saved
    // state.
    public boolean isDynamicCursorVoronoi;
    public boolean isDynamicCursorTIN;
    public boolean isDynamicCursorConvexHull;
    // True while location tracking is on; toggleTracking flips it and onPause, onStop and
    // onDestroy use it to unregister the receiver and unbind the service.
    public boolean isRecording;
    // Set to true only when onCreate restores saved state. initMap then skips the layer-off
    // toasts, the start-up camera and target placement and the zoom to all data, and calls
    // refreshPosition with the restored position instead.
    public boolean isLabelsVisible;
    // When set, refreshPosition shows accuracyLabel with whether the position lies inside
    // currentPolygon; when clear, the label is hidden.
    public boolean isGeofenceEnabled;
    // Geometry used for the geofence test, with x as latitude and y as longitude like every stored
    // geometry; null makes refreshPosition show the geofence error text.
    public Geometry currentPolygon;
    public int strokeAlpha;
    public int strokeRed;
    public int strokeGreen;
    public int strokeBlue;
    // ARGB components of the bearing line colour. onCreate replaces the constructor values by
    // parsing "targetLineLineColorValue", and updateBearingLine combines them with Color.argb on
    // each redraw.
    public int targetLineAlpha;
    public int strokeWidth;
    public ArrayList vertexRefs;
    public ArrayList selectedFeatures;
    public boolean isElevationGrid;
    public boolean isLineGradientRoute;
    public float markerAnchor;
    public final ArrayList polygonPoints;
    public String recallPolygonLabel;
    public final ArrayList routePoints;
    public final ArrayList markerList;
    public final Stack routeStack;
    public final Stack pointStack;
    public final Stack cursorStack;
    public final ArrayList measureMarkers;
    public final ArrayList measureLines;
    public final ArrayList areaMarkers;
    public final ArrayList areaPolygons;
    // True when reloadMap chose the clustered point layer because the stored point count exceeded
    // AppSettings3.markerClusterThreshold; the next reload then empties pointLayer before anything
    // is redrawn.
    public boolean hasPointLayer;
    // For dialog message
    public boolean errorShown;
    // When set, refreshPosition moves the target to the nearest point of encodedSnapPoly on every
    // position update; isTargetLinePolyRoute instead moves the position itself onto
    // encodedSnapPolyPos.
    public boolean isTargetLinePoly;
    // Decides whether loadContours gives polygons a fill colour; it defaults to true and is saved
    // and restored with the instance state.
    public boolean isFillPolygon;
    public boolean isRouteLabelShown;
    public String routeLabelId;
    public boolean isBearingLabelShown;
    public String bearingRouteId;
    public boolean isDistanceLabelShown;
    public String distanceRouteId;
    public boolean isShowDirectionPoints3D;
    public boolean isTargetLinePolyRoute;
    // When set, reloadMap draws the segment distance labels of routeTableName through
    // drawRouteArrows.
    public boolean isEditing;
    public boolean isLineGradient;
    public boolean isLineDashArrow;
    public boolean isDemTin;
    public boolean isDemVoronoi;
    public boolean isDialogOpen;
    public byte angleMode;
    public String rId;
    public String rId3D;
    public String polyList;
    public int selectedLayerIndex;
    // Selects the note search over the name search in loadMarkers, loadContours and the clustered
    // branch of reloadMap; showSearchOptionDialog checks item 1 when it is set and item 0
    // otherwise.
    public boolean isSearchByAddress;
    public boolean isFollowingLocation;
    public byte positionMode;
    public MarkerManager markerManager;
    // Marker collection for saved points when clustering is off; loadMarkers and reloadMap clear
    // it before points are drawn again.
    public MarkerManager.Collection pointMarkers;
    public String lastQuery1;
    // Rotated contour interval labels added by addContourLabel through drawContourLabels.
    public MarkerManager.Collection contourLabels;
    public Double posAlt;
    // Latitude/longitude coordinates of the visible saved points, refilled either by loadMarkers
    // or by the clustered branch of reloadMap. refreshPosition appends the current position for
    // one redraw and removes the last element afterwards, so the list must not change in between.
    public final ArrayList cursorPath;
    public boolean colorProblem;
    public boolean proximityStopped;
    public boolean documentStale;
    // Index of the speed unit: 0, 1 and 2 preselect the first three entries of the speed unit
    // dialog and any other value the fourth.
    public int speedUnit;
    // When set, loadMarkers and loadContours read through the name or note search instead of
    // loading every row; reloadMap passes them an empty query.
    public boolean isAutoCenter;
    // Clustered point layer, replaced by a new ClusterManager on every clustered reload and then
    // set as the camera idle listener, which takes over from the MultiRoleHandler that initMap
    // registers.
    public ClusterManager<MarkerData> pointLayer;
    public double lastDistance;
    public MarkerManager.Collection bearingCollection;
    public String latLongText;
    public String elevationLookupText;
    public String dmsText;
    public String crsText;
    public PolygonManager.Collection polygonRenderer;
    // Marker collection for the segment direction markers of the 3D feature in currentArrowID3D;
    // reloadMap clears it before drawLayerFromDb runs.
    public MarkerManager.Collection circleStore;
    // Decides in savePoint whether accuracyValue and altitudeText are written with the new point.
    public boolean includeLocationDetails;
    // When set, reloadMap shows actionButton and replaces every WMS tile overlay with one new
    // overlay backed by wmsLayerSource.
    public boolean isLocked;
    // Transparency of the WMS tile overlay in the range 0 to 1; showWmsLayerDialog maps it onto a
    // 0 to 100 seek bar, so 0.35 appears as 35.
    public float markerAlpha;
    /**
     * Tile overlays here have their tile caches cleared in order on every reload.
     */
    public final ArrayList wmsTileOverlays;
    // When set, reloadMap redraws the direction markers of the route in currentRouteArrowID after
    // clearing bearingCollection.
    public boolean isShowRouteDirectionPoints;
    public boolean isLoadingMore;
    // Checked at the end of savePoint; performAfterSaveAction clears it again.
    public boolean afterSaveAction;
    public String bearingText;
    public int targetLineRed;
    public int targetLineGreen;
    // Bearing line width from "targetLineLineWidthValue" with default 4; updateBearingLine raises
    // any value below 1 to 1 and writes that back here.
    public int lineWidth;
    public int fillBlue;
    // Holds only the current bearing line, because updateBearingLine clears the collection before
    // adding the new line.
    public PolylineManager.Collection bearingLineSet;
    // Holds only the draggable target marker; setTargetMarker clears the collection before adding
    // it, and initMap gives it the marker drag listener.
    public MarkerManager.Collection contourLabelLayer;
    // Style names offered by the style spinner of showWmsLayerDialog, where wmsStyleName is
    // preselected.
    public ArrayList<String> routeList;
    // Layer names for the WMS dialogs: showWmsLayerDialog lists a copy plus a multiple-layer
    // entry, and showLayerSelectDialog builds one checkbox per name with the checkbox id equal to
    // its index.
    public ArrayList<String> contourPoints;
    public ArrayAdapter<String> formatAdapter;
    public Spinner formatSpinner;
    public View dialogView;
    // Preselected in the layer spinner of showWmsLayerDialog through the adapter's getPosition.
    public String wmsLayerName;
    public String wmsStyleName;
    public String wmsCrs;
    public boolean isWmsRetrieved;
    public final ArrayList selectedLayers;
    public double lastReading;
    // URL choices for showWmsUrlDialog, rebuilt on each opening: the saved URL first when there is
    // one, then the bundled examples.
    public final ArrayList<String> historyList;
    // Holds the surface boundary line drawn by loadMapData; it is cleared on every loadMapData run
    // that builds a grid.
    public PolylineManager.Collection circleCollection;
    public NativeAdFileDialog activeDialog;
    // Set by loadMapData when any contour rows exist or more than two points have a readable
    // height; it decides whether elevationGrid is rebuilt or an error dialog is shown.
    public boolean hasContourData;
    // Holds the single distance label of the bearing line; addRouteLabel clears it before adding
    // the new label.
    public MarkerManager.Collection areaCollection;
    public boolean showSurfaceElevation;
    // Keeps the address failure toast in fetchAddress to one appearance per activity instance.
    public boolean addressFailureShown;
    // GeometryFactory used for label midpoints, convex hulls, TIN triangles, the surface boundary
    // and the geofence test point.
    public GeometryFactory geometryFactory;
    public TextView elevationText;
    public MarkerOptions markerOptionsHolder;
    // BillingManager connected in onStart and disconnected in onDestroy; the premium menu item
    // opens its product list.
    public BillingManager mapController;
    public SharedPreferences directionDemoPrefs;
    public Button button1;
    public Button button4;
    public Button button6;
    public Button button2;
    public TextView distanceLabel2;
    public TextView surfaceElevationText;
    // Encoded polyline onto which refreshPosition snaps the target while isTargetLinePoly is set;
    // showTargetOnRouteDialog fills it and the saved state keeps it.
    public String encodedSnapPoly;
    // Encoded polyline onto which refreshPosition snaps the position while isTargetLinePolyRoute
    // is set; showRouteGotoDialog fills it and the saved state keeps it.
    public String encodedSnapPolyPos;
    // Passed to snapPointToPolyline with either encoded line and kept in the saved state.
    public boolean isFeaturePolygon;
    public int targetLineBlue;
    // Map polylines of the last dynamic TIN; refreshPosition removes each from the map and empties
    // the list before drawing new ones.
    public final ArrayList cursorTinLines;
    // Map polygons of the last Voronoi cells drawn by addVoronoiCell; refreshPosition removes and
    // empties them before a new dynamic Voronoi redraw.
    public final ArrayList voronoiCells;
    // Map polygons of the last dynamic convex hull; refreshPosition removes and empties them
    // before addPolygon draws a new one.
    public final ArrayList cursorHullPolygons;
    // Id of the 3D feature whose segment direction markers drawLayerFromDb draws; saved and
    // restored with the instance state.
    public String currentArrowID3D;
    // Id of the route whose segment direction markers drawBearingLabels draws; saved and restored
    // with the instance state.
    public String currentRouteArrowID;
    public int currentRouteId;
    public PolygonManager polygonManager;
    public PolylineManager polylineManager;
    public double heading;
    // Scratch stack filled and emptied within addPolylines for each triangle, so it is empty
    // between calls.
    public final Stack polylinePoints;
    // Scratch stack filled and emptied within addPolygon, so it is empty between calls.
    public final Stack pathStack;
    public boolean comboDataFailedFlag;
    public static boolean isActive;
    public int coordFormat;
    public String searchTerm;
    // Route id that drawRouteArrows queries for its segment distance labels.
    public String routeTableName;

    // Gives defaults to the fields that are not set again later; position and target start at 0.0
    // so refreshPosition, updateBearingLine and onSaveInstanceState can read them before any fix
    // arrives.
    public CompassMap() {
        // One boxed 0.0 is shared by all four coordinates; Double is immutable, so later
        // assignments replace the reference rather than change the shared value.
        Double zero = 0.0;
        posLat = zero;
        posLng = zero;
        targetLat = zero;
        targetLng = zero;
        // Captured once at construction, so a locale change while this activity lives does not
        // change the distance formatting.
        numberFormat = NumberFormat.getInstance(Locale.getDefault());
        positionKey = "pos";
        labelMode = "name";
        isDynamicCursorVoronoi = false;
        isDynamicCursorTIN = false;
        isDynamicCursorConvexHull = false;
        isRecording = false;
        isLabelsVisible = false;
        isGeofenceEnabled = false;
        currentPolygon = null;
        strokeAlpha = 255;
        strokeRed = 0;
        strokeGreen = 0;
        strokeBlue = 255;
        targetLineAlpha = 0;
        strokeWidth = 4;
        vertexRefs = new ArrayList<>();
        selectedFeatures = new ArrayList<>();
        isElevationGrid = false;
        isLineGradientRoute = false;
        markerAnchor = 0.5F;
        polygonPoints = new ArrayList<>();
        recallPolygonLabel = null;
        routePoints = new ArrayList<>();
        markerList = new ArrayList<>();
        routeStack = new Stack<>();
        pointStack = new Stack<>();
        cursorStack = new Stack<>();
        measureMarkers = new ArrayList<>();
        measureLines = new ArrayList<>();
        areaMarkers = new ArrayList<>();
        areaPolygons = new ArrayList<>();
        hasPointLayer = false;
        errorShown = false;
        isTargetLinePoly = false;
        // Polygons are filled by default until the saved state or the user turns filling off.
        isFillPolygon = true;
        isRouteLabelShown = false;
        routeLabelId = "0";
        isBearingLabelShown = false;
        bearingRouteId = "0";
        isDistanceLabelShown = false;
        distanceRouteId = "0";
        isShowDirectionPoints3D = false;
        isTargetLinePolyRoute = false;
        isEditing = false;
        isLineGradient = false;
        isLineDashArrow = false;
        isDemTin = false;
        isDemVoronoi = false;
        isDialogOpen = false;
        angleMode = 0;
        rId = null;
        rId3D = null;
        polyList = null;
        selectedLayerIndex = 0;
        isSearchByAddress = false;
        isFollowingLocation = false;
        positionMode = 0;
        cursorPath = new ArrayList<>();
        wmsTileOverlays = new ArrayList<>();
        historyList = new ArrayList<>();
        cursorTinLines = new ArrayList<>();
        voronoiCells = new ArrayList<>();
        cursorHullPolygons = new ArrayList<>();
        polylinePoints = new Stack<>();
        pathStack = new Stack<>();
        selectedLayers = new ArrayList<>();
    }

    /**
     * Stack order is insertion order, bottom first, so the path runs from the first point pushed
     * to the last. The array is sized exactly, so toArray fills it in place, and a non-Coordinate
     * element throws ArrayStoreException.
     */
    public static CoordinateSequence stackToPath(Stack st) {
        Coordinate[] points = new Coordinate[st.size()];
        points = (Coordinate[]) st.toArray(points);
        return new CoordinateArraySequence(points);
    }

    // Maps each Coordinate to a LatLng in the same order, with x as latitude and y as longitude,
    // matching how every stored geometry is read; an empty array gives an empty result. Example:
    // Coordinate(-6.2, 106.8) becomes LatLng(-6.2, 106.8).
    public static LatLng[] toLatLngArray(Coordinate[] points) {
        ArrayList<LatLng> routePoints = new ArrayList<>();
        for (Coordinate cd : points) {
            LatLng point = new LatLng(cd.x, cd.y);
            routePoints.add(point);
        }
        return routePoints.toArray(new LatLng[routePoints.size()]);
    }

    // Builds the geometries for the given items and draws each one after converting its UTM coordinates to lat/lng
    public final void pushUtmPolygons(ArrayList items) {

        // The sites are UTM eastings and northings in metres collected by drawCursorVoronoi, so
        // the cells are computed in the projected plane rather than in degrees.
        VoronoiDiagramBuilder model = new VoronoiDiagramBuilder();
        model.setSites(items);
        // Retrieve the built geometry objects
        Geometry[] shapeFeatures = GeometryFactory.toGeometryArray(PolygonExtracter.getPolygons(model.getDiagram(mapProjection)));

        Geometry[] features = new Geometry[shapeFeatures.length];
        for (int i = 0; i < shapeFeatures.length; i++) {
            features[i] = shapeFeatures[i];
        }

        for (int i = 0; i < features.length; i++) {
            Coordinate[] coords = features[i].getCoordinates();

            ArrayList<LatLng> polyData = new ArrayList<>();

            for (Coordinate cd : coords) {
                double[] result = new double[2];
                // utmToLatLon writes latitude into result[0] and longitude into result[1], using
                // the zone and hemisphere that drawCursorVoronoi left from its last point, so
                // every cell is converted as if it lay in that one zone.
                CoordinateFormatter.utmToLatLon(cd.x, cd.y, utmZone, isSouthHemisphere, result);
                double latitude = CoordinateFormatter.roundCoordinate(result[0]);
                double longitude = CoordinateFormatter.roundCoordinate(result[1]);

                polyData.add(new LatLng(latitude, longitude));
            }

            LatLng[] sArea = polyData.toArray(new LatLng[polyData.size()]);
            for (int index = 0; index < sArea.length; index++) {
                // The cell's vertices are pushed onto the shared pointStack, which addVoronoiCell
                // reads as the polygon outline.
                pointStack.push(sArea[index]);
            }
            addVoronoiCell();
            // Clearing after each addVoronoiCell keeps one feature's vertices out of the next feature's
            // shape. On return the stack is always empty.
            pointStack.clear();

        }
    }

    // Opens the offset point dialog for the given point; the azimuth type spinner and the OK
    // listener both receive the inflated view so they work on the same inputs.
    public final void showOffsetPointDialog(final double varOutX, final double varOutY) {

        if (!isFinishing()) {
            MaterialAlertDialogBuilder dialog;
            LayoutInflater li;
            View promptsView;
            Spinner angleModeSpinner;

            // The dialog-open flag is reset as this dialog is built.
            isDialogOpen = false;

            // The two values swap roles here: varOutX is handed on as inY and varOutY as inX, so
            // OffsetConfirmListener receives varOutY in its x slot and varOutX in its y slot.
            final double inY = varOutX;
            final double inX = varOutY;
            dialog = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            li = getLayoutInflater();
            promptsView = li.inflate(R.layout.custom_dialog_offset_point, null);
            dialog.setView(promptsView);
            dialog.setTitle(getString(R.string.offset_point));

            List<String> angleModeValue = new ArrayList<>();
            // The azimuth type choices come from a string array resource and are shown in a
            // spinner with radio-style dropdown rows.
            Collections.addAll(angleModeValue, getResources().getStringArray(R.array.menu_array_azimuth_type_find_point));

            angleModeSpinner = promptsView.findViewById(R.id.spinner_azimuth_type_custom_dialog);

            ArrayAdapter<String> angleModeAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, angleModeValue);

            // Drop down layout style - list view with radio button
            angleModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            angleModeSpinner.setAdapter(angleModeAdapter);
            angleModeSpinner.setOnItemSelectedListener(new CompassSpinnerListener(this, promptsView, (byte) 2));

            dialog.setPositiveButton(getString(R.string.ok), new OffsetConfirmListener(this, promptsView, inX, inY, (byte) 0));
            dialog.setNegativeButton(getString(R.string.cancel), new DismissClickListener((byte) 24));
            dialog.show();
        }
    }

    // Shows the progress dialog before queuing LocationTask code 4 on the single executor; latLong
    // is the "lat,lng" text that fetchAddress builds from posLat and posLng.
    public final void fetchElevation(String latLong) {
        // Obtains elevation information in the background
        showProgress(getString(R.string.getting_elevation));
        executor.execute(new LocationTask(this, latLong, (byte) 4));
    }

    public final void drawBearingLabels() {
        // Reads the route whose id is in currentRouteArrowID. Column 2 holds the encoded point list
        // that PolyUtil decodes into LatLngs.
        Cursor dataFromRoute = dbHelper.queryRouteById(currentRouteArrowID);
        // Routes with no rows add nothing; the cursor is still closed after this block.
        if (dataFromRoute.getCount() != 0) { // Check if there's any data in the route
            String aRoute;
            ArrayList<LatLng> aPolylineData;
            while (dataFromRoute.moveToNext()) {
                aRoute = dataFromRoute.getString(2);
                aPolylineData = new ArrayList<>(PolyUtil.decode(aRoute));
                // A route of n decoded points yields n-1 markers, one per segment placed at its
                // start vertex; a route with fewer than two points yields none.
                for (int z = 0; z < aPolylineData.size() - 1; z++) {
                    Location startLoc = new Location("");
                    startLoc.setLatitude(aPolylineData.get(z).latitude);
                    startLoc.setLongitude(aPolylineData.get(z).longitude);

                    Location endLoc = new Location("");
                    endLoc.setLatitude(aPolylineData.get(z + 1).latitude);
                    endLoc.setLongitude(aPolylineData.get(z + 1).longitude);
                    // bearingTo returns -180 to 180 degrees; adding 360 and taking the remainder
                    // maps it to 0 to 360, so -45 becomes 315 and 30 stays 30.
                    float bearing = startLoc.bearingTo(endLoc);
                    bearing = (bearing + 360) % 360;
                    String prepareMsg;
                    int angleFormat = AppSettings3.bearingFormat;
                    // An bearingFormat of 0 shows decimal degrees with a degree sign, and 1 shows
                    // the formatAngleDms form. Any other value falls through to formatAngleDm.
                    if (angleFormat == 0)
                        prepareMsg = CoordinateFormatter.formatNumber(bearing) + "\u00B0";
                    else
                        prepareMsg = angleFormat == 1 ? CoordinateFormatter.formatAngleDms(bearing) : CoordinateFormatter.formatAngleDm(bearing);

                    MarkerOptions marker = new MarkerOptions();
                    marker.position(aPolylineData.get(z));
                    marker.title(prepareMsg);
                    marker.zIndex(2f);
                    // The icon is rotated by the same bearing, so the dashed vertex graphic points
                    // along its segment.
                    marker.rotation(bearing);
                    marker.anchor(0.5F, 0.5F);
                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.line_measure_dashed_vertex));
                    // Markers are appended to bearingCollection, and this method does not clear the
                    // collection.
                    bearingCollection.addMarker(marker);
                }
            }
        }
        dataFromRoute.close();
    }

    // Queues LocationTask code 0 with the raw query behind a progress dialog; the catch sees only
    // a failure to queue the task, not errors raised while the task runs.
    public final void searchLocation(String query) {
        try {
            showProgress(getString(R.string.searching_location));
            executor.execute(new LocationTask(this, query, (byte) 0));
        } catch (Exception e) {
            showErrorDialog("Error: " + e);
        }
    }

    // Draws one distance label per segment of the route routeTableName, placed at the segment
    // midpoint and turned to lie along it.
    public final void drawRouteArrows() {
        double eLat, eLong, sLat, sLong;
        // Cleared first, so labels from a previous route or an earlier reload do not remain on the
        // map.
        distanceCollection.clear();
        Cursor dataFromRoute = dbHelper.queryRouteById(routeTableName);

        if (dataFromRoute.getCount() != 0) { // Check if there's any data in the route
            String aRoute;
            ArrayList<LatLng> aPolylineData;
            while (dataFromRoute.moveToNext()) {
                try {
                    aRoute = dataFromRoute.getString(2);
                    aPolylineData = new ArrayList<>(PolyUtil.decode(aRoute));
                    for (int z = 0; z < aPolylineData.size() - 1; z++) {
                        Location startLoc = new Location("");
                        startLoc.setLatitude(aPolylineData.get(z).latitude);
                        startLoc.setLongitude(aPolylineData.get(z).longitude);

                        Location endLoc = new Location("");
                        endLoc.setLatitude(aPolylineData.get(z + 1).latitude);
                        endLoc.setLongitude(aPolylineData.get(z + 1).longitude);
                        // Adding 270, which is turning by -90 degrees, makes the text run along
                        // the segment instead of across it. Trace for bearing 120: 390 % 360 is
                        // 30, below 270 so 210, between 180 and 270 so 30; bearing 30 gives 300
                        // and stays 300.
                        double bearing = (startLoc.bearingTo(endLoc) + 270.0F) % 360.0F;

                        if (bearing < 270) // redirect bearing value (1st lap): 90-270 degree to 270-90 degree
                            bearing = ((bearing + 180) % 360);

                        if (bearing > 180 && bearing < 270) // redirect bearing value (2nd lap): 270-90 degree to 90-180 degree
                            bearing = ((bearing - 180) % 360);

                        sLat = startLoc.getLatitude();
                        sLong = startLoc.getLongitude();
                        LatLng sPoint = new LatLng(sLat, sLong);

                        eLat = endLoc.getLatitude();
                        eLong = endLoc.getLongitude();
                        LatLng ePoint = new LatLng(eLat, eLong);

                        Stack<Coordinate> r1 = new Stack<>();
                        // 1. Converts slat and slong to start Coordinate
                        Coordinate start = new Coordinate(sPoint.latitude, sPoint.longitude);

                        // 2. Converts elat and elong to end Coordinate
                        Coordinate end = new Coordinate(ePoint.latitude, ePoint.longitude);

                        // 3. Pushes start Coordinate into r1 stack
                        r1.add(start);

                        // 4. Pushes end Coordinate into r1 stack
                        r1.add(end);

                        // 5. Computes the middle point of the segment
                        LineString zCG = new LineString(stackToPath(r1), mapProjection);

                        // The centroid of a two-point LineString is the plain midpoint of its
                        // coordinates, here latitude and longitude averaged: (-6.0, 106.0) and
                        // (-6.2, 106.4) give (-6.1, 106.2).
                        Point centroid = zCG.getCentroid();

                        double oX, oY;
                        LatLng oLatLong;
                        oX = centroid.getX();
                        oY = centroid.getY();
                        oLatLong = new LatLng(oX, oY);

                        double routeDist;

                        // The distance is the great-circle length in metres from SphericalUtil,
                        // then turned into the chosen unit text by formatDistance.
                        routeDist = SphericalUtil.computeDistanceBetween(sPoint, ePoint);

                        String displayMsg = formatDistance(routeDist);

                        MarkerOptions marker = new MarkerOptions();
                        marker.position(oLatLong);
                        marker.draggable(true);
                        marker.rotation((float) bearing);
                        // Each label is a text bitmap from createLabelIcon, whose colour follows
                        // the stored map type.
                        marker.icon(createLabelIcon(displayMsg));
                        distanceCollection.addMarker(marker);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Error: " + e, Toast.LENGTH_SHORT).show();
                }
            }
        }
        dataFromRoute.close();
    }

    // Draws every route row from dbHelper.queryRoutes into measureRenderer. Column 0 is the id
    // used as z-index, column 2 the encoded path, column 5 an "a,r,g,b" colour text and column 8
    // the width.
    public final void loadPolygonsFromDb() {
        String routeId;
        Cursor allPolygons = dbHelper.queryRoutes();
        int borderA, borderR, borderG, borderB, lineWidth;
        if (allPolygons.getCount() != 0) {
            while (allPolygons.moveToNext()) {
                routeId = allPolygons.getString(0);
                String strokeRGBA = allPolygons.getString(5);
                // Defaults are half-transparent black: alpha 128 with all colour parts 0.
                borderA = 128;
                borderR = borderG = borderB = 0;

                if (strokeRGBA != null) {
                    try {
                        String[] rgbaValues = allPolygons.getString(5).split(",");
                        // The parsed parts are assigned only after all four parse, so a bad text
                        // such as "200,10,20" throws on the fourth part and leaves alpha at 128
                        // with black.
                        int parsedA = Integer.parseInt(rgbaValues[0]);
                        int parsedR = Integer.parseInt(rgbaValues[1]);
                        int parsedG = Integer.parseInt(rgbaValues[2]);
                        int parsedB = Integer.parseInt(rgbaValues[3]);
                        borderA = parsedA;
                        borderR = parsedR;
                        borderG = parsedG;
                        borderB = parsedB;
                    } catch (Exception e) {
                        borderR = borderG = borderB = 0;
                    }
                }

                int strokeColorARGB = Color.argb(borderA, borderR, borderG, borderB);
                String sWidth = allPolygons.getString(8);
                // Width defaults to 7 when column 8 is null; otherwise the column must hold an
                // integer text.
                lineWidth = sWidth != null ? Integer.parseInt(sWidth) : 7;

                PolylineOptions style = new PolylineOptions();
                style.color(strokeColorARGB);
                style.width(lineWidth);
                style.addAll(PolyUtil.decode(allPolygons.getString(2)));
                style.clickable(true);
                // The route id is parsed as a float for the z-index, so id "12" gives z-index 12.
                style.zIndex(Float.parseFloat(routeId));
                measureRenderer.addPolyline(style);
            }
        }
        allPolygons.close();
    }

    // Preselects item 1 when isSearchByAddress is set and item 0 otherwise; the chosen item goes
    // to MapDialogClickListener4 with code 5.
    public final void showSearchOptionDialog() {
        if (!isFinishing()) {
            String[] searchOptions = getResources().getStringArray(R.array.menu_array_search_option);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.search_option));
            int checkedItem = isSearchByAddress ? 1 : 0; // Cek opsi awal yang ditandai
            builder.setSingleChoiceItems(searchOptions, checkedItem, new MapDialogClickListener4(this, (byte) 5));
            DialogUtils.showDialog(builder, true);
        }
    }


    // Rebuilds the point markers and cursorPath from pointDatabase. Without isAutoCenter every row
    // is read; otherwise the name or note search runs with searchQuery, and a failing search falls
    // back to all rows plus an error dialog. Under low memory only an error dialog shows and
    // nothing is cleared.
    public final void loadMarkers(String searchQuery) {
        if (isLowMemory()) {
            showErrorDialog(getString(R.string.memory_low_caption_point));
            return;
        }
        // Reset so the colour toast after the loop reflects this call only.
        colorProblem = false;
        cursorPath.clear();
        pointMarkers.clear();

        try {
            // One IconGenerator is reused for every marker, so each branch sets a style or a
            // colour before calling makeIcon.
            IconGenerator g = new IconGenerator(this);

            if (activeOverlay == null)
                activeOverlay = BitmapDescriptorFactory.fromResource(R.drawable.marker);

            Cursor c;
            if (!isAutoCenter)
                c = pointDatabase.queryCoordinates();
            else {
                if (!isSearchByAddress) {
                    try {
                        c = pointDatabase.searchCoordinatesByName(searchQuery);
                    } catch (Exception ex) {
                        c = pointDatabase.queryCoordinates();
                        showSearchError();
                    }
                } else {
                    try {
                        c = pointDatabase.searchCoordinatesByNote(searchQuery);
                    } catch (Exception ex) {
                        c = pointDatabase.queryCoordinates();
                        showSearchError();
                    }
                }
            }

            if (c.getCount() != 0) {
                while (c.moveToNext()) {
                    // Mengambil data koordinat dari database
                    String ptName = c.getString(0);
                    String ptPos = c.getString(1);
                    int ptColor;
                    // Column 16 holds the colour as integer text; null, empty or the text "null"
                    // means no colour, which is 0. An unparsable value also gives 0 and sets
                    // colorProblem, which ends in a single toast after the loop.
                    String tmpColor = c.getString(16);
                    if (tmpColor != null && !tmpColor.isEmpty() && !tmpColor.equals("null")) {
                        try {
                            ptColor = Integer.parseInt(tmpColor);
                        } catch (Exception ex) {
                            ptColor = 0;
                            // Aplikasi tidak berhenti meskipun terjadi kesalahan saat konversi tipe data
                            colorProblem = true;
                        }
                    } else {
                        ptColor = 0;
                    }
                    String ptIconBase64 = c.getString(5);
                    String ptBubbleBase64 = c.getString(7);
                    // Missing label texts fall back: column 7 to "no data", and columns 5 and 12
                    // to the point name.
                    if (ptBubbleBase64 == null || ptBubbleBase64.isEmpty())
                        ptBubbleBase64 = "no data";
                    if (ptIconBase64 == null || ptIconBase64.isEmpty() || ptIconBase64.equals("null"))
                        ptIconBase64 = ptName;
                    String ptLineBase64 = c.getString(12);
                    if (ptLineBase64 == null || ptLineBase64.isEmpty() || ptLineBase64.equals("null"))
                        ptLineBase64 = ptName;
                    // Column 13 is the visibility flag, where null or "1" counts as visible;
                    // hidden points get IconGenerator style 2 and stay out of cursorPath.
                    String ptVisible = c.getString(13);

                    // Menggambar titik dari koordinat
                    if (ptPos != null) {
                        // Column 1 holds "lat,lng"; the first part is latitude and the second
                        // longitude.
                        String[] parts = ptPos.split(",");
                        try {
                            double lat = Double.parseDouble(parts[0]);
                            double lng = Double.parseDouble(parts[1]);
                            LatLng position = new LatLng(lat, lng);
                            // labelMode picks the text for the icon: "name" uses column 12 with
                            // default style 3, "bubble" column 5 with style 4, and any other mode
                            // column 7 with style 4. A stored colour replaces the default style,
                            // and a hidden point always gets style 2.
                            if (labelMode.equalsIgnoreCase("normal")) {
                                MarkerOptions options = new MarkerOptions();
                                options.position(position);
                                options.title(ptName);
                                options.zIndex(2f);
                                options.icon(activeOverlay);
                                pointMarkers.addMarker(options);
                            } else if (labelMode.equalsIgnoreCase("name")) {
                                try {
                                    if (ptVisible != null && !ptVisible.equals("1"))
                                        g.setStyle(2);
                                    else if (ptColor == 0)
                                        g.setStyle(3);
                                    else
                                        g.setColor(ptColor);
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(position);
                                    options.icon(BitmapDescriptorFactory.fromBitmap(g.makeIcon(ptLineBase64)));
                                    options.zIndex(2f);
                                    options.title(ptName);
                                    pointMarkers.addMarker(options);
                                } catch (Exception ex) {
                                    // Ikon bawaan jika label gagal dibuat
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(position);
                                    options.title(ptName);
                                    options.zIndex(2f);
                                    options.icon(activeOverlay);
                                    pointMarkers.addMarker(options);
                                }
                            } else if (labelMode.equalsIgnoreCase("bubble")) {
                                try {
                                    if (ptVisible != null && !ptVisible.equals("1"))
                                        g.setStyle(2);
                                    else if (ptColor == 0)
                                        g.setStyle(4);
                                    else
                                        g.setColor(ptColor);
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(position);
                                    options.icon(BitmapDescriptorFactory.fromBitmap(g.makeIcon(ptIconBase64)));
                                    options.zIndex(2f);
                                    options.title(ptName);
                                    pointMarkers.addMarker(options);
                                } catch (Exception ex) {
                                    // Ikon bawaan jika label gagal dibuat
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(position);
                                    options.title(ptName);
                                    options.zIndex(2f);
                                    options.icon(activeOverlay);
                                    pointMarkers.addMarker(options);
                                }
                            } else {
                                try {
                                    if (ptVisible != null && !ptVisible.equals("1"))
                                        g.setStyle(2);
                                    else if (ptColor == 0)
                                        g.setStyle(4);
                                    else
                                        g.setColor(ptColor);
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(position);
                                    options.icon(BitmapDescriptorFactory.fromBitmap(g.makeIcon(ptBubbleBase64)));
                                    options.zIndex(2f);
                                    options.title(ptName);
                                    pointMarkers.addMarker(options);
                                } catch (Exception ex) {
                                    // Ikon bawaan jika label gagal dibuat
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(position);
                                    options.title(ptName);
                                    options.zIndex(2f);
                                    options.icon(activeOverlay);
                                    pointMarkers.addMarker(options);
                                }
                            }
                            // Only visible points join cursorPath, so the dynamic TIN, Voronoi and
                            // hull leave hidden points out.
                            if (ptVisible == null || ptVisible.equals("1"))
                                cursorPath.add(new Coordinate(lat, lng));
                        } catch (NumberFormatException ex) {
                            try {
                                // Retry after Double.parseDouble rejected a part: both parts go
                                // through normalizeNumber first, and the drawing steps repeat
                                // unchanged; a second NumberFormatException skips the point.
                                double lat = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[0]));
                                double lng = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[1]));
                                LatLng position = new LatLng(lat, lng);
                                if (labelMode.equalsIgnoreCase("normal")) {
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(position);
                                    options.title(ptName);
                                    options.zIndex(2f);
                                    options.icon(activeOverlay);
                                    pointMarkers.addMarker(options);
                                } else if (labelMode.equalsIgnoreCase("name")) {
                                    try {
                                        if (ptVisible != null && !ptVisible.equals("1"))
                                            g.setStyle(2);
                                        else if (ptColor == 0)
                                            g.setStyle(3);
                                        else
                                            g.setColor(ptColor);
                                        MarkerOptions options = new MarkerOptions();
                                        options.position(position);
                                        options.icon(BitmapDescriptorFactory.fromBitmap(g.makeIcon(ptLineBase64)));
                                        options.zIndex(2f);
                                        options.title(ptName);
                                        pointMarkers.addMarker(options);
                                    } catch (Exception ex3) {
                                        // Ikon bawaan jika label gagal dibuat
                                        MarkerOptions options = new MarkerOptions();
                                        options.position(position);
                                        options.title(ptName);
                                        options.zIndex(2f);
                                        options.icon(activeOverlay);
                                        pointMarkers.addMarker(options);
                                    }
                                } else if (labelMode.equalsIgnoreCase("bubble")) {
                                    try {
                                        if (ptVisible != null && !ptVisible.equals("1"))
                                            g.setStyle(2);
                                        else if (ptColor == 0)
                                            g.setStyle(4);
                                        else
                                            g.setColor(ptColor);
                                        MarkerOptions options = new MarkerOptions();
                                        options.position(position);
                                        options.icon(BitmapDescriptorFactory.fromBitmap(g.makeIcon(ptIconBase64)));
                                        options.zIndex(2f);
                                        options.title(ptName);
                                        pointMarkers.addMarker(options);
                                    } catch (Exception ex3) {
                                        // Ikon bawaan jika label gagal dibuat
                                        MarkerOptions options = new MarkerOptions();
                                        options.position(position);
                                        options.title(ptName);
                                        options.zIndex(2f);
                                        options.icon(activeOverlay);
                                        pointMarkers.addMarker(options);
                                    }
                                } else {
                                    try {
                                        if (ptVisible != null && !ptVisible.equals("1"))
                                            g.setStyle(2);
                                        else if (ptColor == 0)
                                            g.setStyle(4);
                                        else
                                            g.setColor(ptColor);
                                        MarkerOptions options = new MarkerOptions();
                                        options.position(position);
                                        options.icon(BitmapDescriptorFactory.fromBitmap(g.makeIcon(ptBubbleBase64)));
                                        options.zIndex(2f);
                                        options.title(ptName);
                                        pointMarkers.addMarker(options);
                                    } catch (Exception ex3) {
                                        // Ikon bawaan jika label gagal dibuat
                                        MarkerOptions options = new MarkerOptions();
                                        options.position(position);
                                        options.title(ptName);
                                        options.zIndex(2f);
                                        options.icon(activeOverlay);
                                        pointMarkers.addMarker(options);
                                    }
                                }
                                if (ptVisible == null || ptVisible.equals("1"))
                                    cursorPath.add(new Coordinate(lat, lng));
                            } catch (NumberFormatException ex2) {
                                // Koordinat yang tidak dapat dibaca dilewati
                            }
                        }
                    }
                }
            }
            c.close();
        } catch (Exception e) {
            showErrorDialog("Error: " + e);
        }

        // One toast for the whole load, however many rows had a bad colour.
        if (colorProblem)
            Lists.showToast(this,
                    R.string.marker_color_problem_content,
                    this, 0);
    }

    // Shows the speed unit choices with the current unit checked; the editor goes to
    // PreferenceChoiceListener with code 0, which receives the choice.
    public final void showSpeedUnitsDialog() {
        if (isFinishing()) return;
        final String[] items = getResources().getStringArray(R.array.menu_array_speed_units_dialog);
        SharedPreferences.Editor editor = preferences.edit();

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getString(R.string.speed_units));

        int currentSelection = 0;
        switch (speedUnit) {
            case 0 -> currentSelection = 0;
            case 1 -> currentSelection = 1;
            case 2 -> currentSelection = 2;
            default -> currentSelection = 3;
        }

        b.setSingleChoiceItems(items, currentSelection, new PreferenceChoiceListener(this, editor, (byte) 0));
        DialogUtils.showDialog(b, true);
    }

    // Get contour attributes
    public final void loadContours(String query) {

        // Under low memory only an error dialog shows; no layer is cleared or drawn.
        if (isLowMemory()) {
            String message = getString(R.string.memory_low_caption_linear);
            showErrorDialog(message);

        } else {
            // At most 500 features are drawn in either purchase state; reading the 501st row sets
            // isExceeded and stops the loop.
            final int maxPoints = AppSettings3.directionPurchased ? 500 : 500;
            boolean isExceeded = false;
            boolean isUnknownColorException = false;
            // Scratch stack reused for every row and cleared before its parse; when the parse
            // fails it stays empty, so that row draws nothing.
            final Stack<LatLng> latLngStack = new Stack<>();
            Cursor cursor;
            try {
                // Clear layers before draw
                polygonRenderer.clear();
                contourGroupRenderer.clear();
                if (!isAutoCenter) {
                    cursor = dbHelper.queryRoute3dFeatures();
                } else {
                    try {
                        if (isSearchByAddress) {
                            cursor = dbHelper.searchRoute3dByNote(query);
                        } else {
                            cursor = dbHelper.searchRoute3dByName(query);
                        }
                    } catch (Exception e) {
                        cursor = dbHelper.queryRoute3dFeatures();
                        showSearchError();
                    }
                }

                // With no rows the method returns right away; the two layers were already cleared
                // above, so the map shows no features.
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return;
                }
                int count = 0;
                while (cursor.moveToNext()) {
                    count++;
                    // Check if there are more than 500 features
                    if (count > maxPoints) {
                        isExceeded = true; // Set flag if limit is reached
                        break;
                    }
                    // Columns: 0 stroke width, 1 type text, 2 WKT, 5 and 10 "a,r,g,b" colours, 8
                    // z-index and 9 dash code.
                    String strokeWidth = cursor.getString(0);
                    String id2 = cursor.getString(1);
                    String linearWkt = cursor.getString(2);

                    PolygonOptions polygonOptions = new PolygonOptions();
                    PolylineOptions lineStyle = new PolylineOptions();

                    try {
                        latLngStack.clear();
                        Geometry geometry = geometryParser.read(linearWkt);
                        // Polygons with holes use the outer ring as outline and add each interior
                        // ring as a hole; polygons without holes use all their coordinates. Any
                        // other geometry becomes a single polyline through all its coordinates.
                        if (geometry.getGeometryType().equalsIgnoreCase("Polygon")) {
                            org.locationtech.jts.geom.Polygon polygon = (org.locationtech.jts.geom.Polygon) geometry;
                            int holesCount = polygon.getNumInteriorRing();

                            if (holesCount > 0) {
                                for (Coordinate point : polygon.getExteriorRing().getCoordinates()) {
                                    latLngStack.push(new LatLng(point.x, point.y));
                                }

                                if (!latLngStack.isEmpty()) {
                                    polygonOptions.addAll(latLngStack);

                                    for (int i = 0; i < holesCount; i++) {
                                        ArrayList<LatLng> points = new ArrayList<>();
                                        for (Coordinate point : polygon.getInteriorRingN(i).getCoordinates()) {
                                            points.add(new LatLng(point.x, point.y));
                                        }
                                        if (!points.isEmpty()) {
                                            polygonOptions.addHole(points);
                                        }
                                    }
                                }
                            } else {
                                for (Coordinate point : geometry.getCoordinates()) {
                                    latLngStack.push(new LatLng(point.x, point.y));
                                }

                                if (!latLngStack.isEmpty()) {
                                    polygonOptions.addAll(latLngStack);
                                }
                            }
                        } else {
                            for (Coordinate point : geometry.getCoordinates()) {
                                latLngStack.push(new LatLng(point.x, point.y));
                            }

                            if (!latLngStack.isEmpty()) {
                                lineStyle.addAll(latLngStack);
                            }
                        }
                    } catch (Exception error) {
                        Toast.makeText(this, getString(R.string.error_read_linear_data), Toast.LENGTH_SHORT).show();
                    }

                    // The drawing branch below follows the column 1 type text, compared ignoring
                    // case with "POLYGON", not the parsed geometry type.
                    if (!latLngStack.isEmpty()) {
                        // Fill layers
                        if (id2.equalsIgnoreCase("POLYGON")) {
                            String colorString = cursor.getString(5);
                            // Colour defaults are red at alpha 128; a failed parse restores them
                            // and sets isUnknownColorException for the one-time toast.
                            int a = 128, r = 255, g = 0, b = 0;
                            if (colorString != null) {
                                try {
                                    String[] aRGB = cursor.getString(5).split(",");
                                    a = Integer.parseInt(aRGB[0]);
                                    r = Integer.parseInt(aRGB[1]);
                                    g = Integer.parseInt(aRGB[2]);
                                    b = Integer.parseInt(aRGB[3]);
                                } catch (Exception e) {
                                    a = 128;
                                    r = 255;
                                    g = 0;
                                    b = 0;
                                    isUnknownColorException = true;
                                }
                            }

                            int stroke = Color.argb(a, r, g, b);
                            String zIndex = cursor.getString(8);
                            // Polygons default to z-index 4 and lines to 5; a non-numeric column 8
                            // throws into the outer catch, which ends the whole load with a toast.
                            int index = zIndex != null ? Integer.parseInt(zIndex) : 4;
                            String colorTextFill = cursor.getString(10);

                            // The second color starts from the defaults again
                            a = 128;
                            r = 255;
                            g = 0;
                            b = 0;
                            if (colorTextFill != null) {
                                try {
                                    String[] aRGB = colorTextFill.split(",");
                                    a = Integer.parseInt(aRGB[0]);
                                    r = Integer.parseInt(aRGB[1]);
                                    g = Integer.parseInt(aRGB[2]);
                                    b = Integer.parseInt(aRGB[3]);
                                } catch (Exception e) {
                                    a = 128;
                                    r = 255;
                                    g = 0;
                                    b = 0;
                                    isUnknownColorException = true;
                                }
                            }

                            int fill = Color.argb(a, r, g, b);

                            if (isFillPolygon) {

                                polygonOptions.fillColor(stroke);
                            }

                            polygonOptions.zIndex(index);
                            polygonOptions.strokeColor(fill);
                            polygonOptions.clickable(true);
                            // The stroke width comes from column 0 and is parsed as a float; a
                            // null or non-numeric value also ends the load in the outer catch.
                            polygonOptions.strokeWidth(Float.parseFloat(strokeWidth));

                            String dashStyle = cursor.getString(9);
                            // Dash codes: null or "0" means no pattern, "1" dashed, "2" dotted, and
                            // any other value dash-dot.
                            if (dashStyle != null) {
                                if (dashStyle.equals("0")) {
                                    // draw without pattern
                                } else if (dashStyle.equals("1")) {
                                    polygonOptions.strokePattern(AppSettings3.dashPattern);
                                } else if (dashStyle.equals("2")) {
                                    polygonOptions.strokePattern(AppSettings3.dotPattern);
                                } else {
                                    polygonOptions.strokePattern(AppSettings3.dashDotPattern);
                                }
                            }
                            polygonRenderer.addPolygon(polygonOptions);

                        } else {

                            String colorString = cursor.getString(5);
                            int a = 128, r = 255, g = 0, b = 0;
                            if (colorString != null) {
                                try {
                                    String[] aRGB = cursor.getString(5).split(",");
                                    a = Integer.parseInt(aRGB[0]);
                                    r = Integer.parseInt(aRGB[1]);
                                    g = Integer.parseInt(aRGB[2]);
                                    b = Integer.parseInt(aRGB[3]);
                                } catch (Exception e) {
                                    a = 128;
                                    r = 255;
                                    g = 0;
                                    b = 0;
                                    isUnknownColorException = true;
                                }
                            }

                            int stroke = Color.argb(a, r, g, b);
                            String zIndex = cursor.getString(8);
                            int index = zIndex != null ? Integer.parseInt(zIndex) : 5;
                            lineStyle.color(stroke);
                            lineStyle.clickable(true);
                            lineStyle.width(Float.parseFloat(strokeWidth));

                            String dashStyle = cursor.getString(9);
                            // When column 9 is null, no dash style is set and lineStyle.zIndex
                            // is never assigned, so the zIndex value is ignored.
                            if (dashStyle != null) {
                                if (dashStyle.equals("0")) {
                                    // draw without pattern
                                    lineStyle.zIndex(index);
                                } else if (dashStyle.equals("1")) {
                                    lineStyle.pattern(AppSettings3.dashPattern);
                                    lineStyle.zIndex(index);
                                } else if (dashStyle.equals("2")) {
                                    // Dotted lines never sit below priority 4: index 2 becomes 4,
                                    // index 7 stays 7.
                                    int index2 = index > 4 ? index : 4; // set priority value to min. 4
                                    lineStyle.zIndex(index2);
                                    lineStyle.pattern(AppSettings3.dotPattern);
                                } else {
                                    lineStyle.pattern(AppSettings3.dashDotPattern);
                                    lineStyle.zIndex(index);
                                }
                            }

                            contourGroupRenderer.addPolyline(lineStyle);
                        }
                    }
                }
                cursor.close();

                if (isUnknownColorException && !errorShown) {
                    Toast.makeText(CompassMap.this, getString(R.string.something_wrong_with_color_value), Toast.LENGTH_SHORT).show();
                    errorShown = true;
                }

                if (isExceeded) {
                    // message dialog on exceed limit
                    showErrorDialog(getString(R.string.exceed_caption_linear));
                }
            } catch (Exception e) {
                // Any failure that reaches here ends the load; features already added stay on the
                // map.
                Lists.showToast(this, R.string.error_read_linear_data_2, this, Toast.LENGTH_SHORT);
            }
        }
    }

    // Builds a non-cancelable dialog from progress_layout with the given message, so back presses
    // do not close it; it stays until dismissLoadingDialog. Callers show it before queuing work on
    // the executor.
    public final void showProgress(String message) {
        if (!this.isFinishing()) {
            // Inflate layout using LayoutInflater
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.progress_layout, null);

            TextView progressText = (TextView) view.findViewById(R.id.progress_text);

            // Set message
            progressText.setText(message);

            // Build the dialog
            progressDialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .setCancelable(false)
                    .create();

            progressDialog.show();
        }
    }

    // Redraw contours, points and the other overlays
    public final void reloadMap() {
        // Hide action button
        actionButton.setVisibility(View.GONE);

        // Clear overlay polygon layer when on refresh
        polygonRenderer.clear();
        // Clear overlay contour layer when on refresh
        contourGroupRenderer.clear();

        // An empty query means a search-mode load searches with empty text rather than loading
        // every feature.
        if (AppSettings3.showContour) {
            loadContours("");
        }
        // The old cluster items are removed and cluster() runs, so the emptied state reaches the
        // map before the point layer is rebuilt.
        if (hasPointLayer) {
            pointLayer.clearItems();
            pointLayer.cluster();
        }
        // Clear overlay point layer
        pointMarkers.clear();
        if (AppSettings3.showPoint) {

            // More stored points than markerClusterThreshold switches to the clustered layer;
            // otherwise plain markers come from loadMarkers(""). With a threshold of 200, 201
            // points are clustered and 200 are not.
            if (CoordinateFormatter.countPoints(this) > AppSettings3.markerClusterThreshold) {
                hasPointLayer = true;
                // routePoints is cursorPath itself, so the points added below go straight into the
                // field. It is cleared first so a reload does not add the points again.
                ArrayList routePoints = cursorPath;
                routePoints.clear();

                // A new ClusterManager is created and set as the camera-idle listener on every reload.
                pointLayer = new ClusterManager<>(this, googleMap);
                pointLayer.setRenderer(new LabelClusterRenderer(this, googleMap, pointLayer));
                pointLayer.setAnimation(AppSettings3.markerClusterAnimation);
                // Registering the new cluster manager as camera idle listener replaces whatever
                // idle listener was set before, including the one from initMap.
                googleMap.setOnCameraIdleListener(pointLayer);
                pointLayer.setOnClusterItemInfoWindowClickListener(new MultiHandler(this, (byte) 7));
                pointLayer.setOnClusterInfoWindowClickListener(new CompassMapListener(this, (byte) 6));
                Cursor cursor;
                if (isAutoCenter) {
                    try {
                        if (isSearchByAddress) {
                            cursor = pointDatabase.searchCoordinatesByNote("");
                        } else {
                            cursor = pointDatabase.searchCoordinatesByName("");
                        }
                    } catch (Exception e) {
                        cursor = pointDatabase.queryCoordinates();
                        showSearchError();
                    }
                } else {
                    cursor = pointDatabase.queryCoordinates();
                }
                int count = 0;
                boolean isExceeded = false;
                try {
                    if (cursor.getCount() != 0) {
                        // Up to 1000 cluster items are added in either purchase state; later
                        // points are not drawn but still join routePoints, and isExceeded triggers
                        // the limit dialog.
                        final int maxPoints = AppSettings3.directionPurchased ? 1000 : 1000;
                        while (cursor.moveToNext()) {
                            count++;
                            String nameString = cursor.getString(0);
                            String cursorString = cursor.getString(1);
                            // Column 12 is handed to MarkerData as its text and column 13 is the
                            // visibility flag.
                            String icon = cursor.getString(12);
                            String cursorStatus = cursor.getString(13);

                            if (cursorString != null) {

                                String[] datapart = cursor.getString(1).split(",");
                                try {
                                    // Latitude
                                    double latitude = Double.parseDouble(datapart[0]);
                                    // Longitude
                                    double longitude = Double.parseDouble(datapart[1]);

                                    // Markers beyond the limit are skipped, route points are still kept
                                    if (count <= maxPoints) {
                                        MarkerData marker = new MarkerData(latitude, longitude, nameString, icon);
                                        pointLayer.addItem(marker);
                                    } else {
                                        isExceeded = true;
                                    }

                                    // A null or "1" visibility adds the point to routePoints, the
                                    // same rule that loadMarkers applies to cursorPath.
                                    if (cursorStatus == null) {
                                        routePoints.add(new Coordinate(latitude, longitude));
                                    } else {
                                        if (cursorStatus.equals("1")) {
                                            // Use this points for polylines
                                            routePoints.add(new Coordinate(latitude, longitude));
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    try {
                                        final String latString = CoordinateFormatter.normalizeNumber((datapart[0]));
                                        final String lngString = CoordinateFormatter.normalizeNumber((datapart[1]));
                                        // Latitude
                                        double latitude = Double.parseDouble(latString);
                                        // Longitude
                                        double longitude = Double.parseDouble(lngString);

                                        if (count <= maxPoints) {
                                            MarkerData marker = new MarkerData(latitude, longitude, nameString, icon);
                                            pointLayer.addItem(marker);
                                        } else {
                                            isExceeded = true;
                                        }

                                        if (cursorStatus == null) {
                                            routePoints.add(new Coordinate(latitude, longitude));
                                        } else {
                                            if (cursorStatus.equals("1")) {
                                                // Use this points for polylines
                                                routePoints.add(new Coordinate(latitude, longitude));
                                            }
                                        }
                                    } catch (NumberFormatException e2) {
                                        Toast.makeText(this, "Error: Unknown number format.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        // Clustering runs once after all items are added.
                        pointLayer.cluster();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Error: " + e, Toast.LENGTH_SHORT).show();
                } finally {
                    cursor.close();
                }

                if (isExceeded) {
                    // message dialog on exceed limit
                    showErrorDialog(getString(R.string.exceed_caption_point));
                }
            } else {

                // Cleared before loadMarkers, so the next reload does not touch pointLayer.
                hasPointLayer = false;
                loadMarkers("");

            }
        }
        // Clear overlay route layer when on refresh
        contourRenderer.clear();

        // Upgrade all contours if needed
        if (AppSettings3.upgradeContours) {
            // Only the row count is needed, so the cursor is closed right after reading it. With
            // contours present, MapTask code 1 runs on the executor behind a progress dialog; with
            // none, missing project labels are filled and the contour layers drawn directly.
            Cursor contourCursor = dbHelper.queryContours();
            int contourCount = contourCursor.getCount();
            contourCursor.close();
            if (contourCount != 0) {
                try {
                    showProgress(getString(R.string.upgrading_contour));
                    executor.execute(new MapTask(this, (byte) 1));
                } catch (Exception e) {
                    showErrorDialog("Error: " + e);
                }
            } else {
                // Fill Project Data
                fillMissingProjects();
                loadContourLayers();
                // Draw contour label
                if (isLoadingMore) {
                    // Contour labels are drawn only when isLoadingMore is set.
                    drawContourLabels();
                }

            }
        }

        // Clear the tile cache of every WMS overlay in wmsTileOverlays
        ArrayList list = wmsTileOverlays;
        // The size is read once, so anything added to wmsTileOverlays during this pass is not cleared
        // now. The tile overlay appended below is cleared on the next reload, and a locked
        // reload replaces the overlays held here with one new entry.
        int size = list.size();
        int i = 0;
        while (i < size) {
            Object item = list.get(i);
            i++;
            ((TileOverlay) item).clearTileCache();
        }
        // When locked, every overlay is removed from the map and from the list before one new tile
        // overlay backed by wmsLayerSource is added with transparency markerAlpha.
        if (isLocked) {
            actionButton.setVisibility(View.VISIBLE);
            for (Object overlay : list) {
                ((TileOverlay) overlay).remove();
            }
            list.clear();
            MultiHandler handler = new MultiHandler(wmsLayerSource, (byte) 1);
            TileOverlayOptions cameraUpdate = new TileOverlayOptions();
            cameraUpdate.tileProvider(handler);
            cameraUpdate.transparency(markerAlpha);
            list.add(googleMap.addTileOverlay(cameraUpdate));
        }
        // Clear overlay measure distances layer on reload
        measureRenderer.clear();
        loadPolygonsFromDb();
        // Clear overlay circle layer on reload
        circleStore.clear();
        // circleStore was cleared just above, so the 3D direction markers are redrawn only when
        // that flag is set and otherwise stay off the map.
        if (isShowDirectionPoints3D) {
            drawLayerFromDb();
        }

        // Clear overlay direction label layer when on refresh
        bearingCollection.clear();
        if (isShowRouteDirectionPoints) {
            drawBearingLabels();
        }

        // drawRouteArrows clears distanceCollection itself, so it is not cleared in this method.
        if (isEditing) {
            drawRouteArrows();
        }
    }

    // crsText is computed first, so both the prompt path and the direct path use the current
    // position. With askDataName a name prompt opens and saving happens in its listener; otherwise
    // the point is saved at once under an auto-incremented or fixed name.
    public final void savePoint() {
        crsText = CoordinateFormatter.convertToCrs(posLat, posLng);
        if (AppSettings3.askDataName) {
            if (!isFinishing()) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
                View view = getLayoutInflater().inflate(R.layout.update_name, null);
                builder.setView(view);
                EditText nameInput = (EditText) view.findViewById(R.id.editTextPointName);
                nameInput.setText(AppSettings3.namePrefix);
                builder.setTitle(getString(R.string.enter_point_name));
                builder.setPositiveButton(getString(R.string.save), new CompassMapDialogListener(this, nameInput, (byte) 1));
                builder.setNegativeButton(getString(R.string.cancel), new DismissClickListener((byte) 17));
                builder.setNeutralButton(getString(R.string.options), new MapDialogClickListener4(this, (byte) 13));
                builder.show();
            }
        } else {
            String pointName;
            if (AppSettings3.autoIncrement) {
                // The counter is read from preferences, not from currentIncrementNumber, and
                // written back only after a successful insert. With 7 stored and prefix "P" the
                // name is "P8", and 8 is stored after saving.
                AppSettings3.currentIncrementNumber = preferences.getInt("currentIncrementNumberValue", 0) + 1;
                pointName = AppSettings3.namePrefix + AppSettings3.currentIncrementNumber;
            } else {
                // Without auto increment every point saved this way is named "POINT".
                pointName = "POINT";
            }
            boolean saved;
            // The values go in the order of the name prompt's save (CompassMapDialogListener kind
            // 1). Without location details, the accuracy and ellipsoid height are stored as null.
            // With the elevation purchase the looked-up elevation (elevationLookupText) is stored, else the GPS altitude.
            if (AppSettings3.elevationPurchased) {
                saved = includeLocationDetails
                        ? pointDatabase.insertCoordinateDefault(latLongText, dmsText, utmText, addressText, elevationLookupText, lngText, crsText, accuracyValue, pointName, altitudeText)
                        : pointDatabase.insertCoordinateDefault(latLongText, dmsText, utmText, addressText, elevationLookupText, lngText, crsText, null, pointName, null);
            } else {
                saved = includeLocationDetails
                        ? pointDatabase.insertCoordinateDefault(latLongText, dmsText, utmText, addressText, altitudeInfo, lngText, crsText, accuracyValue, pointName, altitudeText)
                        : pointDatabase.insertCoordinateDefault(latLongText, dmsText, utmText, addressText, null, lngText, crsText, null, pointName, null);
            }
            if (saved) {
                if (AppSettings3.autoIncrement) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                    editor.apply();
                    Toast.makeText(this, getString(R.string.saved_as_) + pointName, Toast.LENGTH_SHORT).show();
                } else {
                    Lists.showToast(this, R.string.data_inserted, this, Toast.LENGTH_SHORT);
                }
                // Reloading draws the new point and refreshes every other layer.
                reloadMap();
            } else {
                Lists.showToast(this, R.string.error_saving_data, this, Toast.LENGTH_SHORT);
            }
        }
        // This runs on both paths; on the prompt path it runs as soon as the dialog is shown,
        // since show does not wait for an answer.
        if (afterSaveAction) {
            performAfterSaveAction();
        }
    }

    // ---- WMS Dialogs ----
    public final void showWmsLayerDialog() {
        if (isFinishing()) {
            return;
        }

        // The stored URL is read again on each opening, so savedWmsUrl follows preferences.
        savedWmsUrl = preferences.getString("wmsURLValue", null);

        MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(this,
                R.style.NormalButtonDialogTheme);
        LayoutInflater adbInflater = getLayoutInflater();
        View wmsLayout = adbInflater.inflate(R.layout.custom_dialog_wms, null);
        // dialogView keeps the latest inflated WMS layout; each WMS dialog overwrites it.
        dialogView = wmsLayout;
        adb.setView(wmsLayout);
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
        editText.setText(savedWmsUrl);
        editText.setEnabled(false);

        // A copy of contourPoints gets the extra "Show Multiple Layer" entry at the end, so the
        // field itself is left unchanged.
        ArrayList<String> layerNames = new ArrayList<>(contourPoints);
        layerNames.add("Show Multiple Layer");
        layerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, layerNames);
        layerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        layerSpinner = dialogView.findViewById(R.id.spinner_WMSLayers);
        layerSpinner.setAdapter(layerAdapter);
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
        // markerAlpha in 0 to 1 is scaled to the 0 to 100 bar and truncated, so 0.4 gives 40.
        seek.setProgress((int) (markerAlpha * 100.0f));
        seek.setOnSeekBarChangeListener(new CompassSeekListener(this, (byte) 1));

        // The run button receives the disabled URL field along with this activity.
        adb.setPositiveButton(getString(R.string.run), new CompassMapDialogListener(this, editText, (byte) 0));
        adb.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 14));
        adb.setNeutralButton(getString(R.string.help), new MapDialogClickListener4(this, (byte) 9));

        adb.show();
    }

    public final void showWmsUrlDialog() {
        if (isFinishing()) {
            return;
        }

        SharedPreferences.Editor edit = preferences.edit();
        savedWmsUrl = preferences.getString("wmsURLValue", null);
        // The list is rebuilt from scratch on every opening so entries do not pile up.
        historyList.clear();

        MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(this,
                R.style.NormalButtonDialogTheme);
        LayoutInflater adbInflater = getLayoutInflater();
        View eulaLayout = adbInflater.inflate(R.layout.custom_dialog_wms, null);
        dialogView = eulaLayout;
        adb.setView(eulaLayout);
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
        // The saved URL is inserted at index 0, so the spinner starts on it.
        if (savedWmsUrl != null) {
            historyList.add(0, savedWmsUrl);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, historyList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = dialogView.findViewById(R.id.spinner_WMS);
        spinner.setAdapter(adapter);

        EditText editText = dialogView.findViewById(R.id.editText_WMSUrlMain);
        spinner.setOnItemSelectedListener(new SpinnerTextListener(editText, spinner, (byte) 0));

        Button button = dialogView.findViewById(R.id.button_getCapabilities);
        // The capabilities button reads the URL field when pressed.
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
        adb.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 13));
        adb.setNeutralButton(getString(R.string.help), new MapDialogClickListener4(this, (byte) 8));

        adb.show();
    }

    public final void showLayerSelectDialog() {
        if (isFinishing()) {
            return;
        }
        MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(this,
                R.style.NormalButtonDialogTheme);
        LayoutInflater adbInflater = getLayoutInflater();
        adb.setView(dialogView = adbInflater.inflate(R.layout.custom_dialog_wms_layer, null));
        adb.setTitle(getString(R.string.select_layers));

        // Checkboxes are added in order with ids 0 to n-1, matching the index of each name in
        // contourPoints.
        LinearLayout checkboxContainer = dialogView.findViewById(R.id.checkbox_container);

        // Add checkboxes dynamically
        for (int i = 0; i < contourPoints.size(); i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(contourPoints.get(i));
            checkBox.setId(i);  // Set unique IDs for each checkbox
            checkboxContainer.addView(checkBox);
        }

        adb.setPositiveButton(getString(R.string.ok), new MapDialogClickListener4(this, (byte) 10));

        adb.show();
    }

    // ---- Map auto-zoom to data ----
    public final void zoomToAllData() {
        // Collects every stored coordinate of the enabled layers into one LatLngBounds and moves
        // the camera to it without animation.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        int pointCount = 0;

        // ---- Routes always included ----
        Cursor routeCursor = dbHelper.queryRoutes();
        if (routeCursor.getCount() != 0) {
            while (routeCursor.moveToNext()) {
                ArrayList<LatLng> decoded = new ArrayList<>(PolyUtil.decode(routeCursor.getString(2)));
                int length = decoded.size();
                for (int j = 0; j < length; j++) {
                    double lat = decoded.get(j).latitude;
                    double lng = decoded.get(j).longitude;
                    boundsBuilder.include(new LatLng(lat, lng));
                    pointCount++;
                }
            }
        }
        routeCursor.close();

        // ---- Polygons ----
        if (AppSettings3.showMeasure) {
            Cursor polyCursor = dbHelper.queryRoute3dFeatures();
            if (polyCursor.getCount() != 0) {
                while (polyCursor.moveToNext()) {
                    String wkt = polyCursor.getString(2);
                    try {
                        // x is latitude and y longitude; rows with unreadable WKT are skipped.
                        for (Coordinate cs : geometryParser.read(wkt).getCoordinates()) {
                            double lat = cs.x;
                            double lng = cs.y;
                            boundsBuilder.include(new LatLng(lat, lng));
                            pointCount++;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            polyCursor.close();
        }

        // ---- Points ----
        if (AppSettings3.showPoint) {
            Cursor pointCursor = pointDatabase.queryCoordinates();
            if (pointCursor.getCount() != 0) {
                while (pointCursor.moveToNext()) {
                    String value = pointCursor.getString(1);
                    if (value != null) {
                        String[] coordString = pointCursor.getString(1).split(",");
                        try {
                            double lat = Double.parseDouble(coordString[0]);
                            double lng = Double.parseDouble(coordString[1]);
                            boundsBuilder.include(new LatLng(lat, lng));
                            pointCount++;
                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
                            try {
                                double lat = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordString[0]));
                                double lng = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordString[1]));
                                boundsBuilder.include(new LatLng(lat, lng));
                                pointCount++;
                            } catch (NumberFormatException | ArrayIndexOutOfBoundsException ignored) {
                            }
                        }
                    }
                }
            }
            pointCursor.close();
        }

        // ---- Contours ----
        if (AppSettings3.showContour) {
            Cursor cursor = dbHelper.queryContourSavesByProject();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String wkt = cursor.getString(2);
                    try {
                        for (LatLng cs : toLatLngArray(geometryParser.read(wkt).getCoordinates())) {
                            boundsBuilder.include(new LatLng(cs.latitude, cs.longitude));
                            pointCount++;
                        }
                    } catch (Exception e) {
                        System.out.println("YYYY C: " + e.toString());
                    }
                }
            }
            cursor.close();
        }

        // ---- Routes ----
        if (AppSettings3.showRoute) {
            Cursor routeCursor2 = dbHelper.queryRoutes();
            if (routeCursor2.getCount() != 0) {
                while (routeCursor2.moveToNext()) {
                    ArrayList<LatLng> decoded = new ArrayList<>(PolyUtil.decode(routeCursor2.getString(2)));
                    int length = decoded.size();
                    for (int j = 0; j < length; j++) {
                        double lat = decoded.get(j).latitude;
                        double lng = decoded.get(j).longitude;
                        boundsBuilder.include(new LatLng(lat, lng));
                        pointCount++;
                    }
                }
            }
            routeCursor2.close();
        }

        // ---- Move camera ----
        if (pointCount > 0) {
            LatLngBounds bounds = boundsBuilder.build();

            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // Padding is 12 percent of the screen width, truncated: a 1080 px wide screen gives
            // 129 px.
            int padding = (int) (width * 0.12);

            // This form takes the width and height explicitly, so it does not depend on the map
            // view having been laid out yet.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            googleMap.moveCamera(update);
        } else {
            FileNameUtils.showToast(this, R.string.no_data, this, Toast.LENGTH_SHORT);
        }
    }

    // Jumps without animation and never zooms out: zoom 12 becomes 16 while 18 stays 18. Tilt and
    // bearing are reset to 0.
    public final void moveToLocation(Double latitude, Double longitude) {
        LatLng latLong = new LatLng(latitude, longitude);

        float zoom;
        if (googleMap != null) {
            zoom = googleMap.getCameraPosition().zoom;
        } else {
            FileNameUtils.showToast(this, R.string.map_not_ready, this, Toast.LENGTH_SHORT);
            return;
        }

        if (zoom < 16) {
            zoom = 16;
        }

        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latLong, zoom, 0, 0)
        ));
    }

    // Animated move with a minimum zoom of 15 instead of 16, so zoom 10 becomes 15; tilt and
    // bearing are reset to 0.
    public final void animateToLocation(Double latitude, Double longitude) {
        LatLng latLong = new LatLng(latitude, longitude);

        if (googleMap != null) {
            float zoom = googleMap.getCameraPosition().zoom;
            if (zoom < 15) {
                zoom = 15;
            }

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(latLong, zoom, 0, 0)
            ));
        } else {
            FileNameUtils.showToast(this, R.string.map_not_ready, this, Toast.LENGTH_SHORT);
        }
    }

    // ---- General error dialog ----
    public final void showErrorDialog(String errorMsg) {
        // No dialog is shown once the activity is finishing, since a dialog cannot be shown on a
        // closing window.
        if (!isFinishing()) {
            MaterialAlertDialogBuilder alertDb = new MaterialAlertDialogBuilder(this,
                    R.style.NormalButtonDialogTheme);
            alertDb.setMessage(errorMsg);
            alertDb.setPositiveButton("OK", null);
            alertDb.show();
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
            int color = Color.argb(targetLineAlpha, targetLineRed, targetLineGreen, targetLineBlue);
            // The clamp is written back into the field, so later redraws and dialogs see at least
            // 1.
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
            // Geodesic drawing follows the great circle, the same path along which SphericalUtil
            // measures the distance below.
            lineOptions.geodesic(true);
            bearingLineSet.addPolyline(lineOptions);

            Location locationA = new Location("");
            locationA.setLatitude(sourceLatitude);
            locationA.setLongitude(sourceLongitude);

            Location locationB = new Location("");
            locationB.setLatitude(targetLatitude);
            locationB.setLongitude(targetLongitude);

            float bearing = locationA.bearingTo(locationB);
            // Normalizes -180 to 180 into 0 to 360, so -90 becomes 270.
            double normalizedBearing = (bearing + 360.0f) % 360.0f;

            // Format 0 gives decimal degrees with a degree sign, 1 gives formatAngleDm and any
            // other value formatAngleDms.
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

            String lengthString = formatDistance(SphericalUtil.computeDistanceBetween(ptA, ptB));

            // Update the calculations
            GeomagneticField geomagneticField = new GeomagneticField(
                    (float) sourceLatitude,
                    (float) sourceLongitude,
                    0,
                    System.currentTimeMillis()
            );
            // The declination is taken at the source point, at altitude 0 and the present time in
            // milliseconds since the epoch.
            magneticDeclination = geomagneticField.getDeclination();

            // The target is shown rounded to four decimals: -6.123456 becomes -6.1235.
            statusLabel.setText(getString(R.string.target_2)
                    + Math.round(targetLatitude * 10000.0) / 10000.0
                    + " "
                    + Math.round(targetLongitude * 10000.0) / 10000.0);

            // Display the azimuth on the bottom of the map.
            azimuthLabel.setText(getString(R.string.azimuth_) + bearingText);

            // Display the distance calculated above
            distanceLabel2.setText(getString(R.string.distance_2) + lengthString);

            // Display the magnetic declination at source location
            declinationLabel.setText(getString(R.string.declination_2) + CoordinateFormatter.formatNumber(magneticDeclination) + "\u00b0");

            // Update area label
            areaLabel.setText(bearingText);

            // Replaces the single distance label, placed at the midpoint of the bearing line.
            addRouteLabel(ptA, ptB);

        } catch (Exception ex) {
            Toast.makeText(CompassMap.this, "Failed to calculate bearing.." + ex, Toast.LENGTH_SHORT).show();
        }
    }

    // Transforms a latitude/longitude pair from EPSG:4326 into the active CRS, or into the custom
    // PRJ when useCustomPrj is set, and returns "x y" text. "NaN NaN" comes back when no operation
    // exists or anything fails.
    public final String transformCoordinates(double tmpN, double tmpE) {
        double[] ptsrc;

        // The source point is passed easting first: {tmpE, tmpN}.
        ptsrc = new double[]{tmpE, tmpN};

        String formatted = "NaN NaN";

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

            // Only the first operation returned by the set's iterator is used.
            Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crsSource, (GeodeticCRS) crsTarget);
            if (!ops.isEmpty()) {
                Iterator<CoordinateOperation> it = ops.iterator();
                if (it.hasNext()) {
                    CoordinateOperation op = it.next();
                    double[] coord = op.transform(ptsrc);
                    for (int i = 0; i < coord.length; ++i) {
                        if (!AppSettings3.useCustomPrj) {
                            // formatDecimalDegrees is used only for the EPSG:4326 code; other codes and
                            // PRJ targets use formatProjected.
                            if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                formatted = CoordinateFormatter.formatDecimalDegrees(coord[0]) + " " + CoordinateFormatter.formatDecimalDegrees(coord[1]);
                            } else {
                                formatted = CoordinateFormatter.formatProjected(coord[0]) + " " + CoordinateFormatter.formatProjected(coord[1]);
                            }
                        } else {
                            formatted = CoordinateFormatter.formatProjected(coord[0]) + " " + CoordinateFormatter.formatProjected(coord[1]);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return formatted;
    }

    // toolType sets the seek bar's starting position and textWidth is handed to the OK listener.
    public final void showLineWidthDialog(final int toolType, String textWidth) {
        if (isFinishing()) {
            return;
        }
        final MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(this,
                R.style.NormalButtonDialogTheme);
        final LayoutInflater adbInflater = getLayoutInflater();
        final View configLayout = adbInflater.inflate(R.layout.custom_dialog_linewidth, null);
        adb.setView(configLayout);
        adb.setTitle(getString(R.string.change_line_width));

        final SeekBar seekLineWidth = configLayout.findViewById(R.id.simpleSeekBar_line_width_dialog);
        seekLineWidth.setProgress(toolType);
        seekLineWidth.setOnSeekBarChangeListener(new LineWidthSeekListener(this, (byte) 1));

        adb.setPositiveButton(getString(R.string.ok), new LineWidthClickListener(this, textWidth, (byte) 1));
        adb.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 20));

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
                    // Column 7 holds the project name; only null counts as missing, while an empty
                    // text is left as it is.
                    if (cursor.getString(7) == null) {
                        dbHelper.updateContourSaveProject(idItem, "no_project");
                    }
                }
            }
            cursor.close();
        } catch (Exception ex) {
            showErrorDialog("Error 2 converting no_data project, please report to developer.");
        }
    }

    // ---- Target marker modification ----
    public final void setTargetMarker(double targetLatitude, double targetLongitude) {
        // Clearing first keeps a single target marker; the marker is draggable and its drags go to
        // the listener set on contourLabelLayer in initMap.
        if (contourLabelLayer != null) {
            contourLabelLayer.clear();
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(targetLatitude, targetLongitude));
        markerOptions.draggable(true);
        markerOptions.title("Target");
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_icon));
        contourLabelLayer.addMarker(markerOptions);
    }

    // Renders the text centred into a bitmap exactly as wide as the measured text and as tall as
    // the text size. An empty text gives a zero width, which Bitmap.createBitmap rejects with an
    // exception.
    public final BitmapDescriptor createLabelIcon(String text) {
        Paint paint = new Paint();
        Typeface typeface = Typeface.create("Helvetica", Typeface.BOLD);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setTextSize(CoordinateFormatter.toPixels(this, 14));

        // Map types 1, 3, 4 and 6 get white text; 2, 5 and any other value, including the default
        // 0, get black.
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

        Bitmap textAsBitmap = Bitmap.createBitmap((int) paint.measureText(text), (int) paint.getTextSize(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textAsBitmap);

        // Integer division picks the centre pixel, and the vertical centre is raised by 2 px.
        float x = canvas.getWidth() / 2;
        float y = (canvas.getHeight() / 2) - 2;

        // Subtracting half of descent plus ascent centres the glyphs vertically around y rather
        // than sitting them on it.
        float baseline = (int) (y - ((paint.descent() + paint.ascent()) / 2));
        canvas.drawText(text, x, baseline, paint);

        return BitmapDescriptorFactory.fromBitmap(textAsBitmap);
    }


    // Called once the map from getMapAsync is ready; initMap then builds the collections that
    // every draw method here writes into.
    @Override
    public final void onMapReady(GoogleMap e) {
        googleMap = e;
        initMap();

    }

    // Shows the prefix field, the auto increment box, hidden while askDataName is set, and the
    // ask-name box, with the prefix header visible whenever either option is on.
    public final void showDataNameOptions() {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
            final View view = getLayoutInflater().inflate(info.evdeza.utmgeomap.R.layout.dataname_options, null);
            b.setView(view);

            // The auto increment state is read from preferences on each opening.
            autoIncrementEnabled = preferences.getBoolean("isAutoIncrementValue", false);

            View txtHeader = view.findViewById(info.evdeza.utmgeomap.R.id.editTextPointNamePrefix_header);
            final EditText txtPrefix = (EditText) view.findViewById(info.evdeza.utmgeomap.R.id.editTextPointNamePrefix);
            txtPrefix.setText(AppSettings3.namePrefix);

            final CheckBox autoIncrementCheckBox = (CheckBox) view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_auto_increment);
            autoIncrementCheckBox.setVisibility(View.VISIBLE);
            if (AppSettings3.askDataName) {
                autoIncrementCheckBox.setVisibility(View.GONE);
            }

            if (autoIncrementEnabled) {
                txtHeader.setVisibility(View.VISIBLE);
            }

            if (autoIncrementEnabled) {
                autoIncrementCheckBox.setChecked(true);
            } else {
                autoIncrementCheckBox.setChecked(false);
            }

            autoIncrementCheckBox.setOnCheckedChangeListener(new AutoIncrementBoxListener(this, txtHeader, (byte) 0));

            final CheckBox askNameCheckBox = (CheckBox) view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_ask_name);

            if (AppSettings3.askDataName) {
                askNameCheckBox.setChecked(true);
                txtHeader.setVisibility(View.VISIBLE);
            } else {
                askNameCheckBox.setChecked(false);
                if (!autoIncrementEnabled) {
                    txtHeader.setVisibility(View.GONE);
                }
            }

            askNameCheckBox.setOnCheckedChangeListener(new AskNameCheckListener(this, txtHeader, autoIncrementCheckBox, (byte) 0));

            b.setTitle(getString(info.evdeza.utmgeomap.R.string.data_name_options));
            // The OK listener receives both checkboxes and the prefix field.
            b.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.ok), new DialogClickHandler2(this, askNameCheckBox, txtPrefix, autoIncrementCheckBox, (byte) 3));
            b.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), new DismissDialogClickListener((byte) 2));
            b.show();
        }

    }

    // Does nothing when no dialog is showing; any exception from dismiss is ignored.
    public final void dismissLoadingDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    // Labels at most the first 500 contour rows, one label per contour, at the middle of its line.
    public final void drawContourLabels() {
        Stack<LatLng> latLngs = new Stack<>();
        Cursor contourCursor = dbHelper.queryContourSavesByProject();

        if (contourCursor.getCount() != 0) {
            int rowCount = 0;

            while (contourCursor.moveToNext()) {
                rowCount++;
                // limit for drawing contour labels
                if (rowCount <= 500) {
                    String ctype = contourCursor.getString(1);
                    // Column 3 is "<value> <unit>", and the label is the rounded value followed
                    // directly by the unit with no space between them.
                    String ccinterval = contourCursor.getString(3);

                    try {
                        String[] cinterval = ccinterval.split(" ");

                        double contourInterval = CoordinateFormatter.roundValue(Double.parseDouble(cinterval[0]));

                        if (ctype.equals("Contour")) {
                            LatLng[] points = toLatLngArray(geometryParser.read(contourCursor.getString(2)).getCoordinates());
                            for (LatLng point : points) {
                                latLngs.push(point);

                            }
                            // At least four points are needed; the label sits on the segment from
                            // the middle point to the next one, so 9 points use indices 4 and 5.
                            if (latLngs.size() >= 4) {
                                int middle = latLngs.size() / 2;
                                addContourLabel(latLngs.get(middle), latLngs.get(middle + 1), contourInterval + cinterval[1]);
                            }

                            // Clear latlngs
                            latLngs.clear();
                        }
                    } catch (Exception ignored) {
                    }
                }

            }

        }
        contourCursor.close();

    }

    // Places a flat, centred text marker at the segment midpoint, rotated with the same upright
    // rule as drawRouteArrows.
    public final void addContourLabel(LatLng p1, LatLng p2, String contourInterval) {

        LatLng labelPoint;
        //Location
        Location lc1 = new Location("");
        lc1.setLatitude(p1.latitude);
        lc1.setLongitude(p1.longitude);
        Location lc2 = new Location("");
        lc2.setLatitude(p2.latitude);
        lc2.setLongitude(p2.longitude);
        // Label angle derived from the bearing between both points
        double sudut_azimuth = ((lc1.bearingTo(lc2) + 270) % 360);

        // keep the label upright
        if (sudut_azimuth < 270) {
            // Trace for bearing 150: (150 + 270) % 360 is 60, below 270 so 240, then between 180
            // and 270 so 60. Bearing 10 gives 280 and is kept.
            double added180toAngle = (sudut_azimuth + 180);
            sudut_azimuth = added180toAngle % 360;
        }
        if (sudut_azimuth > 180 && sudut_azimuth < 270) {
            double added180toAngle = (sudut_azimuth - 180);
            sudut_azimuth = (added180toAngle) % 360;
        }

        // label is placed at the center of the segment
        Stack<Coordinate> recCoordinates = new Stack<>();
        Coordinate gpsCoordinate;
        gpsCoordinate = new Coordinate(p1.latitude, p1.longitude);
        recCoordinates.add(gpsCoordinate);
        gpsCoordinate = new Coordinate(p2.latitude, p2.longitude);
        recCoordinates.add(gpsCoordinate);

        CoordinateSequence coordinateSeq = stackToPath(recCoordinates);
        Point centroid = new LineString(coordinateSeq, geometryFactory).getCentroid();

        labelPoint = new LatLng(centroid.getX(), centroid.getY());
        MarkerOptions polytext = new MarkerOptions();
        polytext.position(labelPoint);
        // A flat marker lies on the map and turns with it, so the rotation stays aligned with the
        // segment.
        polytext.flat(true);
        polytext.anchor(0.5f, 0.5f);
        polytext.rotation((float) sudut_azimuth);
        polytext.icon(createLabelIcon(contourInterval));

        contourLabels.addMarker(polytext);

    }

    // Same midpoint and rotation rule as addContourLabel but with the distance text and without
    // the centred anchor, so the icon's bottom centre sits on the midpoint.
    public final void addRouteLabel(LatLng p1, LatLng p2) {
        areaCollection.clear();

        LatLng labelPoint;
        //Location
        Location lc1 = new Location("");
        lc1.setLatitude(p1.latitude);
        lc1.setLongitude(p1.longitude);
        Location lc2 = new Location("");
        lc2.setLatitude(p2.latitude);
        lc2.setLongitude(p2.longitude);
        // Label angle derived from the bearing between both points
        double sudut_azimuth = ((lc1.bearingTo(lc2) + 270) % 360);

        // keep the label upright
        if (sudut_azimuth < 270) {
            double added180toAngle = (sudut_azimuth + 180);
            sudut_azimuth = added180toAngle % 360;
        }
        if (sudut_azimuth > 180 && sudut_azimuth < 270) {
            double added180toAngle = (sudut_azimuth - 180);
            sudut_azimuth = added180toAngle % 360;
        }

        // label is placed at the center of the segment
        Stack<Coordinate> recCoordinates = new Stack<>();
        Coordinate gpsCoordinate;
        gpsCoordinate = new Coordinate(p1.latitude, p1.longitude);
        recCoordinates.add(gpsCoordinate);
        gpsCoordinate = new Coordinate(p2.latitude, p2.longitude);
        recCoordinates.add(gpsCoordinate);

        CoordinateSequence coordinateSeq = stackToPath(recCoordinates);

        Point centroid = new LineString(coordinateSeq, geometryFactory).getCentroid();

        labelPoint = new LatLng(centroid.getX(), centroid.getY());
        String distancelabel;

        distancelabel = formatDistance(SphericalUtil.computeDistanceBetween(p1, p2));

        MarkerOptions polytext = new MarkerOptions();
        polytext.position(labelPoint);
        polytext.flat(true);
        polytext.rotation((float) sudut_azimuth);

        polytext.icon(createLabelIcon(distancelabel));

        areaCollection.addMarker(polytext);

    }

    // Lists the route export formats; the chosen item goes to MapDialogClickListener4 with code 1.
    public final void showExportRouteDialog() {
        if (!isFinishing()) {
            String[] stringArray = getResources().getStringArray(info.evdeza.utmgeomap.R.array.menu_array_export_route_dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(info.evdeza.utmgeomap.R.string.export_route_data));

            builder.setItems(stringArray, new MapDialogClickListener4(this, (byte) 1));
            builder.create().show();
        }

    }

    // Shows the file dialog with the loaded native ad and stretches its window to full width;
    // activeDialog keeps it so onDestroy can dismiss it. Any failure here is ignored.
    public final void showFileDialog() {
        if (!isFinishing()) {
            try {
                NativeAdFileDialog alertDialog = new NativeAdFileDialog(this);
                alertDialog.nativeAd = nativeAd;
                this.activeDialog = alertDialog;
                alertDialog.show();
                Window window = activeDialog.getWindow();
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.file_successfully_created), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Collects 3D points from saved contours, whose height is the interval value, and from saved
     * points, whose height comes from their label. The points are triangulated in elevationGrid and,
     * when showSurfaceBoundary, the outline of the triangulation is drawn as a red geodesic line. Heights given in feet are converted to meters.
     */
    public final void loadMapData() {

        double latValue, lonValue;
        int heightPointCount = 0;
        // Reset so only data found in this call can enable the grid.
        hasContourData = false;
        double featureHeight;
        ArrayList<Coordinate> coords = new ArrayList<Coordinate>();

        //contour db
        Cursor result2 = dbHelper.queryContourSavesByProject();
        int checkLoadCursorSize2 = result2.getCount();
        if (checkLoadCursorSize2 != 0) {

            hasContourData = true;

            while (result2.moveToNext()) {
                String ctype = result2.getString(1);
                String wkt = result2.getString(2);

                // Only rows whose type is exactly "Contour" add points.
                if (ctype.equals("Contour")) {

                    try {
                    String[] cinterval1 = result2.getString(3).split(" ");
                    if (cinterval1[1].equalsIgnoreCase("ft")) {
                        // Feet are converted to metres: "100 ft" gives 30.48.
                        featureHeight = Double.parseDouble(cinterval1[0]) * 0.30480000376701355;
                    } else {

                        featureHeight = Double.parseDouble(cinterval1[0]);
                    }

                        LatLng[] points = toLatLngArray(geometryParser.read(wkt).getCoordinates());
                        for (LatLng point : points) {
                            coords.add(new Coordinate(point.latitude, point.longitude, featureHeight));

                        }

                    } catch (Exception e) {
                        System.out.println("YYYY C: " + e.toString());
                    }
                }

            }
        }//end if contour
        result2.close();

        //point db
        Cursor result = pointDatabase.queryCoordinates();
        int checkLoadCursorSize = result.getCount();
        if (checkLoadCursorSize != 0) {

            while (result.moveToNext()) {
                String coordinate = result.getString(1);
                // Column 7 is "<height> <unit>"; rows with a null label are left out.
                String coordinateLabel = result.getString(7);
                if (coordinateLabel != null) {
                    String[] coordinateHeightString = coordinateLabel.split(" ");

                    // only points with a readable height are counted
                    try {
                        if (coordinateHeightString[1].equalsIgnoreCase("ft")) {
                            featureHeight = Double.parseDouble(coordinateHeightString[0]) * 0.30480000376701355;
                        } else {

                            featureHeight = Double.parseDouble(coordinateHeightString[0]);
                        }
                        heightPointCount++;

                    } catch (Exception e) {
                        try {
                            if (coordinateHeightString[1].equalsIgnoreCase("ft")) {
                                featureHeight = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateHeightString[0])) * 0.30480000376701355;
                            } else {

                                featureHeight = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateHeightString[0]));
                            }
                            heightPointCount++;

                        } catch (Exception e2) {
                            // When the height cannot be read even after normalizeNumber,
                            // featureHeight is 9999 and heightPointCount is not raised; the point
                            // is still added below.
                            featureHeight = 9999;
                        }

                    }

                    if (coordinate != null) {
                        String[] centerCoorStatic = coordinate.split(",");


                        try {
                            latValue = Double.parseDouble(centerCoorStatic[0]);
                            lonValue = Double.parseDouble(centerCoorStatic[1]);

                            coords.add(new Coordinate(latValue, lonValue, featureHeight));


                        } catch (NumberFormatException nfe) {
                            // Retries after CoordinateFormatter.normalizeNumber. If that also
                            // fails, the point is left out without notice.
                            try {
                                String latInStatic = CoordinateFormatter.normalizeNumber(centerCoorStatic[0]);
                                String lonInStatic = CoordinateFormatter.normalizeNumber(centerCoorStatic[1]);
                                latValue = Double.parseDouble(latInStatic);
                                lonValue = Double.parseDouble(lonInStatic);

                                coords.add(new Coordinate(latValue, lonValue, featureHeight));

                            } catch (NumberFormatException inner) {
                            }
                        }


                    }


                }
            }
        }//end if pointdb
        result.close();
        // More than two readable heights, so at least three, are enough to build the grid without
        // any contour rows.
        if (heightPointCount > 2) {
            hasContourData = true;
        }


        if (hasContourData) {
            elevationGrid = new DelaunayTriangulationBuilder();
            elevationGrid.setSites(coords);
            if (showSurfaceBoundary) {
                // The convex hull of all triangles is the outline of the triangulated area.
                Geometry fc = elevationGrid.getTriangles(geometryFactory).convexHull();
                circleCollection.clear();
                Coordinate[] points = fc.getCoordinates();
                Stack<LatLng> latLngs = new Stack<>();
                for (Coordinate point : points) {
                    latLngs.add(new LatLng(point.x, point.y));
                }
                if (!latLngs.isEmpty()) {

                    PolylineOptions polyOptions = new PolylineOptions();
                    polyOptions.color(0xffff0000);
                    polyOptions.geodesic(true);
                    polyOptions.width(7.0f);
                    polyOptions.addAll(latLngs);

                    circleCollection.addPolyline(polyOptions);

                    latLngs.clear();
                }

            } else {
                circleCollection.clear();
            }
        } else {
            // Without data the surface elevation display is switched off.
            showErrorDialog(getString(info.evdeza.utmgeomap.R.string.you_dont_have_combo_data));
            showSurfaceElevation = false;
        }

    }

    // Turns an ellipsoid height h at latitude y and longitude x into a height relative to the
    // geoid grid, formatted in metres or feet into altitudeInfo.
    public final void updateElevation(double y, double x, double h) throws IOException {
        // theta counts quarter degrees from latitude 90: latitude 90 gives row 0 and latitude 0
        // gives row 360.
        double theta = (90.0 - y) * 4.0;
        InputStream geoidStream = null;
        try {
            // byte offset of the grid cell: 4 cells per degree, 1440 cells per row, 2 bytes per cell
            final int geoidCellIndex = (int) Math.floor(theta) * 1440 + (int) Math.floor((x >= 0.0 ? x : x + 360.0) * 4.0) << 1;
            int geoidGridHeight;
            // A hit reuses the cached value and does not open the asset.
            if (geoidCacheIndex >= 0 && geoidCellIndex == geoidCacheIndex) {
                geoidGridHeight = geoidCacheHeight;
            } else {
                // On a miss the asset is opened and skipped afresh; the finally block closes it.
                geoidStream = getAssets().open("WW15MGH.DAC");
                geoidStream.skip(geoidCellIndex);

                final ByteBuffer byteBuffer = ByteBuffer.allocate(2);
                byteBuffer.order(
                        ByteOrder.BIG_ENDIAN
                );
                // The two bytes form a big-endian signed short, so 0x01 0x2C gives 300, which is
                // 3.00 m after the division by 100.
                byteBuffer.put((byte) geoidStream.read());
                byteBuffer.put((byte) geoidStream.read());
                geoidGridHeight = byteBuffer.getShort(0);
                geoidCacheIndex = geoidCellIndex;
                geoidCacheHeight = geoidGridHeight;
            }
            // Subtracting the grid height turns the input height into the displayed one: 50.0
            // minus 12.34 gives 37.66.
            h -= geoidGridHeight / 100.0;
            if (AppSettings3.elevationMetric) {
                // Scaling by 100 before Math.round keeps two decimals: 37.6649 becomes 3766.49,
                // then 3766, then 37.66. Only the sign picks "asl" or "bsl", and the value keeps
                // its minus sign, as in "-3.5 m bsl.".
                h *= 100;
                altitudeInfo = Math.round(h) / 100.0 + " m asl.";
                if (h < 0) {
                    altitudeInfo = Math.round(h) / 100.0 + " m bsl.";
                }
            } else {
                // Feet are computed before rounding: 30.48 m becomes 100.0 ft.
                h /= 0.30480000376701355;
                h *= 100;
                altitudeInfo = Math.round(h) / 100.0 + " ft asl.";
                if (h < 0) {
                    altitudeInfo = Math.round(h) / 100.0 + " ft bsl.";
                }
            }
        } finally {
            if (geoidStream != null) {
                try {
                    geoidStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * distance is in meters. AppSettings3.distanceUnits 0..5 selects m, km, mi, NM, yd or ft, and
     * any other value returns "0". For example, 1500 with unit 1 is scaled by 0.001 to 1.5 km.
     */
    public final String formatDistance(double distance) {
        int scaleUnit = AppSettings3.distanceUnits;
        switch (scaleUnit) {
            case 0:
                return FileNameUtils.formatValue(distance, numberFormat, new StringBuilder(), " m");
            case 1:
                return ToastUtils.concat(new StringBuilder(), FileNameUtils.formatScaled(distance, 0.001, numberFormat), " km");
            case 2:
                return ToastUtils.concat(new StringBuilder(), FileNameUtils.formatScaled(distance, 0.000621371192, numberFormat), " mi");
            case 3:
                return ToastUtils.concat(new StringBuilder(), FileNameUtils.formatScaled(distance, 0.000539956803, numberFormat), " NM");
            case 4:
                return ToastUtils.concat(new StringBuilder(), FileNameUtils.formatScaled(distance, 1.0936133, numberFormat), " yd");
            case 5:
                return ToastUtils.concat(new StringBuilder(), FileNameUtils.formatScaled(distance, 3.280839895, numberFormat), " ft");
            default:
                return "0";
        }
    }

    // When off, starts tracking: checks the GPS provider, registers the broadcast receiver and
    // binds the service when the map exists, and switches the button and speed and elevation
    // texts. With GPS off, showGpsDialog asks instead. When on, the same steps are undone.
    public final void toggleTracking() {
        if (!isRecording) {
            try {
                LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
                boolean isGpsProviderEnabled = locationManager.isProviderEnabled(
                        LocationManager.GPS_PROVIDER);
                if (isGpsProviderEnabled) {
                    if (googleMap != null) {
                        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                                new IntentFilter("info.evdeza.utmgeomap.broadcast"));
                        bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                    }
                    isRecording = true;
                    speedText.setVisibility(View.VISIBLE);
                    speedText.setText(getString(info.evdeza.utmgeomap.R.string.loading_gps_data));
                    elevationText.setVisibility(View.VISIBLE);
                    elevationText.setText(getString(info.evdeza.utmgeomap.R.string.loading_gps_data));

                    traceButton.setText(getString(info.evdeza.utmgeomap.R.string.stop));
                    Drawable img = getResources().getDrawable(info.evdeza.utmgeomap.R.drawable.trace_off_icon);
                    traceButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

                    // getMyLocation returns null until the my-location layer has a fix; in that
                    // case the camera stays where it is.
                    Location lc = googleMap.getMyLocation();
                    if (lc != null) {
                        double lat = lc.getLatitude();
                        double lng = lc.getLongitude();
                        animateToLocation(lat, lng);
                        isRecording = true;
                    }


                } else {
                    showGpsDialog();
                }
            } catch (NullPointerException nl) {
                FileNameUtils.showToast(this, info.evdeza.utmgeomap.R.string.gps_error_please_try_again, this, Toast.LENGTH_SHORT);
            }

        } else {

            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            // Unbinding happens only while isBound, because unbinding a connection that is not
            // bound throws.
            if (isBound) {
                unbindService(serviceConnection);
                locationService.removeLocationUpdates();
                isBound = false;
            }

            isRecording = false;
            speedText.setVisibility(View.GONE);
            elevationText.setVisibility(View.GONE);
            traceButton.setText(getString(info.evdeza.utmgeomap.R.string.trace));
            Drawable img = getResources().getDrawable(info.evdeza.utmgeomap.R.drawable.trace_on_icon);
            traceButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        }

    }

    // Chooses the save path. With the geocoding purchase an address look-up (AddressLookupTask
    // code 5) runs first; otherwise a one-time toast shows, then an elevation look-up runs when
    // purchased and within limit, else savePoint runs at once.
    public final void fetchAddress() {
        if (AppSettings3.geocodingPurchased) {
            // Coordinates are sent as "lat,lng" text from the boxed Doubles, for example
            // "-6.2,106.8".
            String coords = posLat + "," + posLng;


            showProgress(getString(info.evdeza.utmgeomap.R.string.getting_premium_address));

            executor.execute(new AddressLookupTask(this, coords, (byte) 5));

        } else {
            if (!addressFailureShown) {
                FileNameUtils.showToast(this, info.evdeza.utmgeomap.R.string.address_failed, this, Toast.LENGTH_SHORT);
                addressFailureShown = true;
            }

            if (AppSettings3.elevationPurchased) {
                if (elevationChecker.isWithinLimit()) {
                    String coords = posLat + "," + posLng;
                    fetchElevation(coords);
                } else { // if reach elevation limit
                    // Over the limit the point is still saved, then the limit dialog opens.
                    savePoint();
                    showErrorDialog(getString(info.evdeza.utmgeomap.R.string.elevation_limit_caption));
                }
            } else {
                savePoint();
            }

        }

    }


    // Reports the system's lowMemory flag from ActivityManager; the layer loaders check it before
    // drawing.
    public final boolean isLowMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        if (!mi.lowMemory) {
            return false;
        } else {
            return true;
        }
    }

    // Checkboxes start from the stored preferences, each defaulting to true. The route box is
    // hidden but still handed to the OK listener with its stored state, and the 3D feature box is
    // hidden.
    public final void showLayersDialog() {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
            // Get the layout inflater
            View view = getLayoutInflater().inflate(info.evdeza.utmgeomap.R.layout.custom_dialog_layers, null);
            b.setView(view);

            boolean inShowPoint = preferences.getBoolean("isShowPointValue", true);
            boolean inShowDistance = preferences.getBoolean("isShowMeasureNewValue", true);
            boolean inShowContour = preferences.getBoolean("isShowContourValue", true);
            boolean inShowRoute = preferences.getBoolean("isShowRouteValue", true);
            View chkPoint = view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_point);
            if (inShowPoint) {
                ((CheckBox) chkPoint).setChecked(true);
            } else {
                ((CheckBox) chkPoint).setChecked(false);
            }

            View chkMeasure = view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_measure);

            if (inShowDistance) {
                ((CheckBox) chkMeasure).setChecked(true);
            } else {
                ((CheckBox) chkMeasure).setChecked(false);
            }

            View chkContour = view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_contours);

            if (inShowContour) {
                ((CheckBox) chkContour).setChecked(true);
            } else {
                ((CheckBox) chkContour).setChecked(false);
            }

            View chkRoute = view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_routes);
            chkRoute.setVisibility(View.GONE);
            if (inShowRoute) {
                ((CheckBox) chkRoute).setChecked(true);
            } else {
                ((CheckBox) chkRoute).setChecked(false);
            }

            View chk3dFeatures = view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_3d_features);
            chk3dFeatures.setVisibility(View.GONE);

            b.setTitle(getString(info.evdeza.utmgeomap.R.string.layers));
            b.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.ok),
                    new ScaleDialogOkListener(this, ((CheckBox) chkPoint), ((CheckBox) chkMeasure), ((CheckBox) chkContour), ((CheckBox) chkRoute), (byte) 1));
            b.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), new DismissDialogClickListener((byte) 12));
            b.show();
        }


    }

    // Draws saved contour lines into contourRenderer unless memory is low. Rows are counted before
    // the type check, so non-contour rows also count toward the limit of 500.
    public final void loadContourLayers() {

        if (isLowMemory()) {
            showErrorDialog(getString(R.string.memory_low_caption_contour));
        } else {
            Stack stack = new Stack<>();
            boolean hasExceededLimit = false;

            contourRenderer.clear();

            Cursor cursor = dbHelper.queryContourSavesByProject();
            if (cursor.getCount() != 0) {
                int count = 0;
                while (cursor.moveToNext()) {
                    count++;
                    String scaleRenderer = cursor.getString(0);
                    String layerType = cursor.getString(1);
                    String aContourCoords = cursor.getString(2);

                    try {
                        stack.clear();
                        for (Coordinate geoPoint : geometryParser.read(aContourCoords).getCoordinates()) {
                            // x is latitude and y longitude; a row with unreadable WKT is skipped
                            // by the catch below.
                            stack.add(new LatLng(geoPoint.x, geoPoint.y));
                        }

                        if (layerType.equals("Contour")) {

                            // Column 5 is "r,g,b" without alpha, so contour lines are opaque; a
                            // bad text gives black.
                            String lineColorStringRGB = cursor.getString(5);
                            int red = 0;
                            int green = red;
                            int blue = red;
                            if (lineColorStringRGB != null) {
                                try {
                                    String[] rgbValuesString = lineColorStringRGB.split(",");
                                    red = Integer.parseInt(rgbValuesString[0]);
                                    green = Integer.parseInt(rgbValuesString[1]);
                                    blue = Integer.parseInt(rgbValuesString[2]);
                                } catch (Exception e) {
                                    blue = 0;
                                    red = 0;
                                    green = 0;
                                }
                            }
                            int lineColor = Color.rgb(red, green, blue);

                            int lineWidth;
                            String lineWidthString = cursor.getString(6);

                            if (lineWidthString != null) {
                                // Column 6 is the width with default 3; a non-numeric width throws
                                // and that row is skipped.
                                lineWidth = Integer.parseInt(lineWidthString);
                            } else {
                                lineWidth = 3;
                            }


                            //limit the number of geometries to be displayed on map
                            int maximumMapItems = 500;
                            if (count <= maximumMapItems) {
                                PolylineManager.Collection renderer = contourRenderer;
                                PolylineOptions lineStyle = new PolylineOptions();
                                lineStyle.color(lineColor);
                                lineStyle.width(lineWidth);
                                lineStyle.addAll(stack);
                                lineStyle.clickable(true);
                                // Column 0 is parsed as a float and used as z-index.
                                lineStyle.zIndex(Float.parseFloat(scaleRenderer));
                                renderer.addPolyline(lineStyle);
                            } else {
                                hasExceededLimit = true;
                            }
                        }
                    } catch (Exception ex) {
                        // rows that cannot be parsed are skipped
                    }
                }
            }
            cursor.close();

            if (hasExceededLimit) {
                showErrorDialog(getString(R.string.exceed_caption_contour));
            }
        }

    }

    // Takes a GPS fix as the current position: the map moves there and everything tied to the
    // position is recomputed.
    public final void updatePosition(double latitude, double longitude) {
        posLat = latitude;
        posLng = longitude;
        animateToLocation(posLat, posLng);
        refreshPosition();
    }

    // Takes a position typed in by the user: the map moves there and everything tied to the
    // position is recomputed.
    public final void setPosition(double latitude, double longitude) {
        posLat = latitude;
        posLng = longitude;
        moveToLocation(posLat, posLng);
        refreshPosition();
    }

    public final void refreshPosition() {
        // latLongText is built before any snapping below, so it keeps the unsnapped fix.
        latLongText = posLat + "," + posLng;
        // Surface elevation is looked up only while showSurfaceElevation is set. NaN means no value at
        // that point and shows the no-data text.
        if (showSurfaceElevation) {
            // The position is the query point for interpolation, with x as latitude like the
            // grid's sites.
            Coordinate geoPoint = new Coordinate(posLat, posLng);
            double elevation = CoordinateFormatter.interpolateElevation(elevationGrid, geoPoint);

            if (Double.isNaN(elevation)) {
                surfaceElevationText.setText(getString(R.string.no_data));
            } else {
                if (AppSettings3.elevationMetric) {
                    StringFormatter2.setFormattedText(elevation, new StringBuilder("Elevation: "), " m", surfaceElevationText);
                } else {
                    surfaceElevationText.setText("Elevation: " + CoordinateFormatter.formatNumber(CoordinateFormatter.metersToFeet(elevation)) + " ft");
                }
            }
        }

        // The UTM text includes the latitude band letter only when utmLetter is set.
        if (AppSettings3.utmLetter)
            utmText = CoordinateFormatter.toUtmWithLetter(posLat, posLng);
        else
            utmText = CoordinateFormatter.toUtm(posLat, posLng);

        dmsText = CoordinateFormatter.toDms(posLat, posLng);
        // addressText is set to the MGRS text of the position.
        addressText = CoordinateFormatter.toMgrs(posLat, posLng);

        if (isTargetLinePoly) {

            double[] pointNearest;
            // The nearest point of encodedSnapPoly becomes the target, so the target follows the
            // line as the position moves.
            pointNearest = WmsMapUtils.snapPointToPolyline(encodedSnapPoly, posLat, posLng, isFeaturePolygon); //get a nearest snap lat/lng

            // target set to nearest snap lat/lng
            targetLat = pointNearest[0];
            targetLng = pointNearest[1];
            updateBearingLine(posLat, posLng, targetLat, targetLng);
            setTargetMarker(targetLat, targetLng);
        } else if (isTargetLinePolyRoute) {
            double[] pointNearest;
            // The nearest point of encodedSnapPolyPos replaces the position, so the TIN, Voronoi,
            // hull and geofence below use the snapped point and the camera follows it; the target
            // marker is not redrawn in this mode.
            pointNearest = WmsMapUtils.snapPointToPolyline(encodedSnapPolyPos, posLat, posLng, isFeaturePolygon); //get a nearest snap lat/lng

            // current pos (posLat/posLng) set to nearest snap lat/lng
            posLat = pointNearest[0];
            posLng = pointNearest[1];
            updateBearingLine(posLat, posLng, targetLat, targetLng);
            animateToLocation(posLat, posLng);
        } else {
            updateBearingLine(posLat, posLng, targetLat, targetLng);
            setTargetMarker(targetLat, targetLng);
        }

        // TIN with the current position temporarily added
        if (isDynamicCursorTIN) {
            // The current position is appended only for this redraw and removed right after. The
            // removal takes the last element, so nothing may be added to cursorPath between these
            // two steps. A failure in addPolylines is caught, so the removal still runs.
            cursorPath.add(new Coordinate(posLat, posLng));
            for (Object lineCheckpoint : cursorTinLines) {
                ((Polyline) lineCheckpoint).remove();
            }
            cursorTinLines.clear();
            try {
                addPolylines(cursorPath);
            } catch (Exception e) {
                Lists.showToast(this, R.string.failed, this, Toast.LENGTH_SHORT);
            }
            cursorPath.remove(cursorPath.size() - 1);
        }

        // Voronoi with the current position temporarily added
        if (isDynamicCursorVoronoi) {
            cursorPath.add(new Coordinate(posLat, posLng));
            for (Object circle : voronoiCells) {
                ((Polygon) circle).remove();
            }
            voronoiCells.clear();
            drawCursorVoronoi();
            cursorPath.remove(cursorPath.size() - 1);
        }
        // convex hull with the current position temporarily added
        if (isDynamicCursorConvexHull) {

            cursorPath.add(new Coordinate(posLat, posLng));
            for (Object chCursorListener : cursorHullPolygons) {
                ((Polygon) chCursorListener).remove();
            }
            cursorHullPolygons.clear();
            try {
                addPolygon(cursorPath);
            } catch (Exception e) {
                Lists.showToast(this, R.string.failed, this, Toast.LENGTH_SHORT);
            }
            cursorPath.remove(cursorPath.size() - 1);
        }

        // The position is turned into a Point by geometryFactory before the containment
        // test. Without a current polygon, the error text is shown instead.
        if (isGeofenceEnabled) {
            // The label is shown in both the contained and error cases.
            accuracyLabel.setVisibility(View.VISIBLE);
            if (currentPolygon != null) {

                Coordinate geoPoint = new Coordinate(posLat, posLng);
                Point point = geometryFactory.createPoint(geoPoint);

                boolean boolValue = (currentPolygon).contains(point);

                if (boolValue) {
                    accuracyLabel.setText(getString(R.string.geofence_inside));
                } else {
                    accuracyLabel.setText(getString(R.string.geofence_outside));
                }
            } else {
                accuracyLabel.setText(getString(R.string.geofence_error));
            }
        } else {
            accuracyLabel.setVisibility(View.GONE);
        }

    }

    // The title uses the name unless it is null, empty or the text "null", in which case "ID " and
    // the point id are used.
    public final void showPointDialog(String pointID, String layerType, final String name) {

        if (!isFinishing()) {
            final String[] list_options = getResources().
                    getStringArray(R.array.on_click_dialog_item_compass_map);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (name != null && !name.equals("") && !name.equals("null")) {
                builder.setTitle(getString(R.string.point) + name);
            } else {
                builder.setTitle(getString(R.string.point) + "ID " + pointID);
            }
            builder.setItems(list_options, new PointDialogClickListener(this, pointID, name, layerType, (byte) 0));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    // Loads the chosen feature into encodedSnapPolyPos before showing the dialog: a "Route" row is
    // already encoded, and the last such row wins. Other types are parsed from WKT, and the points
    // of all rows are joined into one encoded line.
    @SuppressWarnings("SameParameterValue")
    public final void showRouteGotoDialog(String routeID, String routeDataType, final boolean isForTargetOnly) {

        if (routeDataType.equals("Route")) {
            Cursor cursor = dbHelper.queryRouteById(routeID);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    encodedSnapPolyPos = cursor.getString(2);
                }
            }
            cursor.close();
        } else {
            Cursor cursor = dbHelper.queryRoute3dById(routeID);
            Stack stack = new Stack<>();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String string;
                    try {
                        string = cursor.getString(2);
                        Coordinate[] points = geometryParser.read(string).getCoordinates();
                        // The stack grows over all rows, so each re-encode covers every point read
                        // so far.
                        stack.addAll(Arrays.asList(toLatLngArray(points)));
                        encodedSnapPolyPos = PolyUtil.encode(stack);
                    } catch (Exception ex) {
                        // geometry that cannot be parsed is skipped
                    }
                }

            }
            cursor.close();
        }

        if (!isFinishing()) {

            final String[] list_options = getResources().
                    getStringArray(R.array.menu_array_on_route_click_dialog_goto);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.set_as_pos_on));
            builder.setItems(list_options, new CompassMapDialogListener2(this, isForTargetOnly, (byte) 1));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data1) {
        if (resultCode == RESULT_OK) {
            // Request codes choose the writer: 1178 and 1177 write route DXF with mode 1 and 0,
            // 1179 and 11725 queue CompassMapExportTask, 11726 and 11727 write coloured paths of
            // exportRouteId, 1145 all routes as KML and 11417 the filtered route as KML. Only a
            // non-null Uri leads to writing.
            switch (requestCode) {

                case 1178:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            if (CoordinateExporter.exportRoutesDxf(d, this, 1)) {
                                showFileDialog();
                            } else
                                Lists.showToast(this, R.string.failed, this, Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 1177:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            if (CoordinateExporter.exportRoutesDxf(d, this, 0)) {
                                showFileDialog();
                            } else
                                Lists.showToast(this, R.string.failed, this, Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 1179:

                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            try {
                                showProgress(getString(R.string.transforming_coordinates_and_creating_dxf));
                                executor.execute(new CompassMapExportTask(this, d, (byte) 0));// do stuff in background
                            } catch (Exception e) {
                                showErrorDialog("Error: " + e);
                            }

                        }
                    }
                    break;
                case 11725:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            try {
                                showProgress(getString(R.string.transforming_coordinates_and_creating_dxf));
                                executor.execute(new CompassMapExportTask(this, d, (byte) 1));// do stuff in background
                            } catch (Exception e) {
                                showErrorDialog("Error: " + e);
                            }
                        }
                    }
                    break;
                case 11726:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            // exportRouteId must be set before the picker is launched, since it is
                            // read here when the result comes back.
                            if (CoordinateExporter.writeColoredPathsToUri(1, this, d, exportRouteId)) {
                                showFileDialog();
                            } else
                                Lists.showToast(this, R.string.failed, this, Toast.LENGTH_SHORT);

                        }
                    }
                    break;
                case 11727:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {


                            if (CoordinateExporter.writeColoredPathsToUri(0, this, d, exportRouteId)) {
                                showFileDialog();
                            } else
                                Lists.showToast(this, R.string.failed, this, Toast.LENGTH_SHORT);

                        }
                    }
                    break;
                case 1145:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            if (KmlUtils.exportRoutesKml(this, d)) {
                                showFileDialog();
                            } else
                                Lists.showToast(this, R.string.failed, this, Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 11417:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            if (KmlUtils.exportRoutesFilteredKml(d, this, exportRouteId)) {
                                showFileDialog();
                            } else
                                Lists.showToast(this, R.string.failed, this, Toast.LENGTH_SHORT);
                        }
                    }
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data1);
        }
    }

    // Edge-to-edge is enabled before super.onCreate, and the content view is set before any
    // findViewById below.
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // enable edge-to-edge
        EdgeToEdgeHelper.enable(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass_map);

        View myLayout = findViewById(R.id.myLayoutCompassMapActivity);
        Window window = getWindow();
        getWindow().getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        MarginInsetsApplier insetsListener = new MarginInsetsApplier((byte) 12);
        ViewCompat.setOnApplyWindowInsetsListener(myLayout, insetsListener);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbarCompassMapActivity));
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container_compass_map);

        // Without the remove-ads purchase MapTask code 0 runs on its own new thread, outside the
        // executor.
        if (!AppSettings3.removeAdsPurchased) new Thread(new MapTask(this, (byte) 0)).start();
        // isLabelsVisible set to true marks a restored instance, so initMap redraws from the
        // restored position instead of the start-up location.
        if (savedInstanceState != null) {// restore saved state
            isLabelsVisible = true;
            isDynamicCursorTIN = savedInstanceState.getBoolean("isDynamicCursorTIN");
            isDynamicCursorVoronoi = savedInstanceState.getBoolean("isDynamicCursorVoronoi");
            // The saved key for isDynamicCursorConvexHull is "isDynamicCursorCH", so the save side must use the
            // same key.
            isDynamicCursorConvexHull = savedInstanceState.getBoolean("isDynamicCursorCH");
            targetLat = savedInstanceState.getDouble("Lat_Target");
            targetLng = savedInstanceState.getDouble("Lng_Target");
            posLat = savedInstanceState.getDouble("Lat_Pos");
            posLng = savedInstanceState.getDouble("Lng_Pos");
            encodedSnapPoly = savedInstanceState.getString("encodePolyToSnap");
            encodedSnapPolyPos = savedInstanceState.getString("encodePolyToSnapPos");
            isTargetLinePoly = savedInstanceState.getBoolean("isTargetLinePoly");
            isFeaturePolygon = savedInstanceState.getBoolean("isFeaturePolygon");
            isTargetLinePolyRoute = savedInstanceState.getBoolean("isTargetLinePolyRoute");
            isShowRouteDirectionPoints = savedInstanceState.getBoolean("isShowRouteDirectionPoints");
            isShowDirectionPoints3D = savedInstanceState.getBoolean("isShowDirectionPoints3D");
            currentRouteArrowID = savedInstanceState.getString("currentRouteArrowID");
            currentArrowID3D = savedInstanceState.getString("currentArrowID3D");
            isFillPolygon = savedInstanceState.getBoolean("isFillPolygon");

        }
        mapController = new BillingManager();
        broadcastReceiver = new DispatchReceiver(this, (byte) 3);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_compass_map);
        // Requests the map asynchronously; onMapReady then calls initMap.
        mapFragment.getMapAsync(this);

        // Both stores are created here, before any drawing method reads them.
        pointDatabase = new SurveyDatabaseHelper(this, (byte) 1);
        dbHelper = new SurveyDatabaseHelper(this, (byte) 0);
        geometryFactory = new GeometryFactory();
        mapProjection = new GeometryFactory();
        geometryParser = new WKTReader();
        // A single-thread executor, so every queued look-up and export runs one after another.
        executor = Executors.newSingleThreadExecutor();
        elevationChecker = new MultiRoleHandler2(this);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        if (AppSettings3.showHvGuidance) {//show dot line as guide
            findViewById(R.id.h_guidance_compass_map_activity).setVisibility(View.VISIBLE);
            findViewById(R.id.v_guidance_compass_map_activity).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.h_guidance_compass_map_activity).setVisibility(View.GONE);
            findViewById(R.id.v_guidance_compass_map_activity).setVisibility(View.GONE);
        }

        button1 = findViewById(R.id.button_maptype_compass_map);
        redoButton = findViewById(R.id.button_target_compass_map);
        clearButton = findViewById(R.id.button_pos_compass_map);
        plotButton = findViewById(R.id.button_plot_compass_map);
        button2 = findViewById(R.id.button_layer_compass_map);

        latitudeLabel = findViewById(R.id.latitude_text_compass_map);
        latitudeLabel.setTextColor(Color.MAGENTA);

        longitudeLabel = findViewById(R.id.longitude_text_compass_map);
        longitudeLabel.setTextColor(Color.MAGENTA);
        if (!AppSettings3.showCoordinates) {//hide Label lat lon measurement
            latitudeLabel.setVisibility(View.GONE);
            longitudeLabel.setVisibility(View.GONE);
        } else {//activate measurement overlay only if enabled
            // The CRS factory exists only when coordinates are shown, which is when
            // transformCoordinates has a factory to use.
            crsFactory = new CRSFactory();
            crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());
        }

        areaLabel = findViewById(R.id.text_cursor_hint_compass_map_activity);
        areaLabel.setTextColor(Color.RED);

        statusLabel = findViewById(R.id.text_target_compass_map);
        azimuthLabel = findViewById(R.id.text_bearing_compass_map);
        distanceLabel2 = findViewById(R.id.text_distance_compass_map);
        declinationLabel = findViewById(R.id.text_compass_declination_compass_map);
        speedText = findViewById(R.id.text_speed_compass_map);
        speedText.setOnClickListener(new CompassMenuClickListener(this, (byte) 6));
        elevationText = findViewById(R.id.text_elevation_compass_map);
        surfaceElevationText = findViewById(R.id.text_surface_elevation_compass_map);

        surfaceElevationText.setVisibility(View.GONE);

        accuracyLabel = findViewById(R.id.text_geoFence_compass_map);

        // The listener's fields are set by hand; its two sensors are registered in onStart and
        // onResume and unregistered in onPause, onStop and onDestroy.
        CompassListener compass = new CompassListener();
        compass.gravity = new float[3];
        compass.geomagnetic = new float[3];
        compass.azimuth = 0.0F;
        compass.lastAzimuth = 0.0F;
        compass.compassImage = null;
        compass.degreeText = null;
        compass.numberFormat = NumberFormat.getInstance(Locale.getDefault());
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        compass.sensorManager = sensorManager;
        compass.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        compass.magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        compassHelper = compass;

        compass.compassImage = (ImageView) findViewById(R.id.main_image_hands);
        compassHelper.degreeText = (TextView) findViewById(R.id.text_compass_bearing_compass_map);

        redoButton.setOnClickListener(new CompassMenuClickListener(this, (byte) 7));
        clearButton.setOnClickListener(new CompassMenuClickListener(this, (byte) 8));
        statusLabel.setOnClickListener(new CompassMenuClickListener(this, (byte) 9));
        distanceLabel2.setOnClickListener(new CompassMenuClickListener(this, (byte) 10));
        azimuthLabel.setOnClickListener(new CompassMenuClickListener(this, (byte) 11));
        plotButton.setOnClickListener(new CompassMenuClickListener(this, (byte) 12));

        button4 = findViewById(R.id.button_direction_compass_map);
        traceButton = findViewById(R.id.button_trace_compass_map);
        button6 = findViewById(R.id.button_tools_compass_map);
        actionButton = findViewById(R.id.button_wms_layer_compass_map);
        actionButton.setVisibility(View.GONE);

        // Preferences must be read before the label mode, speed unit and target line settings
        // below.
        preferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);

        labelMode = preferences.getString("markerTypeValue", "name");

        // speedUnit is read from the "isSpeedUnitsValue" key with a default of 1.
        speedUnit = preferences.getInt("isSpeedUnitsValue", 1);
        AppSettings3.latLongFormat = preferences.getInt("isLatLongDisplayFormatValue", 0);

        // The stored value must hold four comma-separated integers, taken in order. The default
        // 255,255,0,0 gives targetLineAlpha 255, targetLineRed 255, targetLineGreen 0 and targetLineBlue 0.
        String fillColorStringRGBA = preferences.getString("targetLineLineColorValue", "255,255,0,0");
        String[] rgbValuesString = fillColorStringRGBA.split(",");
        targetLineAlpha = Integer.parseInt(rgbValuesString[0]);
        targetLineRed = Integer.parseInt(rgbValuesString[1]);
        targetLineGreen = Integer.parseInt(rgbValuesString[2]);
        targetLineBlue = Integer.parseInt(rgbValuesString[3]);
        // The target line width is read with default 4.
        lineWidth = preferences.getInt("targetLineLineWidthValue", 4);

        directionDemoPrefs = getSharedPreferences("direction_demo_version", Context.MODE_PRIVATE);

        CheckBox checkBox4 = findViewById(R.id.checkBox_apply_declination_compass_map);
        checkBox4.setOnClickListener(new CheckBoxClickListener2());

        // Devices without a compass sensor get a caution dialog, and the screen still opens.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS) && !isFinishing()) {

            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            dialogBuilder.setTitle(getString(R.string.caution));
            dialogBuilder.setMessage(getString(R.string.no_compass));
            dialogBuilder.setPositiveButton(getString(R.string.ok), new DismissClickListener((byte) 5));
            dialogBuilder.show();
        }

        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 8));

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_compass_map, menu);

        //SearchBar
        MenuItem item = menu.findItem(R.id.action_search_compass_map);
        // The search field's text and focus changes go to ActionHandler code 9 and
        // SearchFocusListener.
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(new ActionHandler(this, (byte) 9));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this, (byte) 0));

        return true;
    }

    // Releases in order: billing connection, progress dialog, executor, banner, compass listener,
    // receiver and service when tracking, the file dialog, then the map's objects.
    @Override
    public final void onDestroy() {
        mapController.endConnection();
        dismissLoadingDialog();

        // shutdown lets already queued tasks finish but refuses new ones.
        if (executor != null) executor.shutdown();

        if (!AppSettings3.removeAdsPurchased && adBanner != null) {
            adBanner.destroy();
        }
        // Unregister the listener
        compassHelper.sensorManager.unregisterListener(compassHelper);

        if (isRecording) {
            // Unregister the BroadcastReceiver when the activity is not visible.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            // Unbind from the service.
            if (isBound) {
                unbindService(serviceConnection);
                locationService.removeLocationUpdates();
                isBound = false;
            }
        }

        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        if (googleMap != null) {
            googleMap.clear();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home shows the interstitial when one is loaded and ads are not removed, and returns
        // without calling finish on that path; if showing throws, the ad is dropped and the
        // activity finishes.
        if (id == android.R.id.home) {
            if (!AppSettings3.removeAdsPurchased) {
                if (interstitialAd != null) {
                    try {
                        interstitialAd.show(this);
                        return true;
                    } catch (Exception e) {
                        interstitialAd = null;
                    }
                }
            }
            finish();
            return true;
        } else if (id == R.id.action_zoom_compass_map) {
            if (!isFinishing()) {
                String[] menuArray = getResources().getStringArray(R.array.zoom_dialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.select_zoom));
                builder.setItems(menuArray, new MapDialogClickListener4(this, (byte) 11));
                builder.create().show();
            }
            return true;
        } else if (id == R.id.action_select_project_compass_map) {
            if (!isFinishing()) {
                SharedPreferences.Editor editor = preferences.edit();

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = getLayoutInflater().inflate(R.layout.custom_dialog_select_project, null);
                builder.setView(view);
                builder.setTitle(getString(R.string.select_project));

                TextView textView = view.findViewById(R.id.textActiveProject_select_project_dialog);
                textView.setText(getString(R.string.current_active_project_is) + AppSettings3.activeProject);

                TextView textViewNumberOfPoint = view.findViewById(R.id.textNumberOfPointsSelectProject);
                TextView textViewNumberOfLinear = view.findViewById(R.id.textNumberOfLinearSelectProject);
                EditText editTextDescription = view.findViewById(R.id.editText_project_description_select_project);

                Cursor cursor;
                // Maps spinner positions to project names, with 0 being "no_project"; the last
                // entry equal to the active project becomes the selection, defaulting to 0.
                Map<Integer, String> dataMap = new HashMap<>();
                dataMap.put(0, "no_project");

                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("no_project");
                int index = 1;
                cursor = pointDatabase.queryProjects();
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        String projectName = cursor.getString(1);//projectName
                        arrayList.add(projectName);
                        dataMap.put(index, projectName);
                        index++;
                    }
                }

                Spinner spinner = view.findViewById(R.id.spinner_project_select_project_dialog);
                ArrayAdapter adapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, arrayList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);

                //set active selection
                int val = 0;
                for (Map.Entry<Integer, String> entry : dataMap.entrySet()) {
                    if (entry.getValue().equals(AppSettings3.activeProject)) {
                        val = entry.getKey();
                    }
                }
                spinner.setSelection(val);

                //spinner change,check number of points and linear
                spinner.setOnItemSelectedListener(new ProjectSelectionListener(this, spinner, editTextDescription, textViewNumberOfPoint, textViewNumberOfLinear, (byte) 0));
                builder.setPositiveButton(getString(R.string.ok), new DeleteByNameListener(this, spinner, editor, (byte) 0));
                builder.setNegativeButton(R.string.cancel, new DismissDialogClickListener((byte) 7));
                AlertDialog alertDialog = builder.create();

                //createNewProject
                Button button_create_project = view.findViewById(R.id.button_create_project_select_project_dialog);
                button_create_project.setOnClickListener(new CreateProjectClickListener(this, alertDialog, (byte) 0));

                alertDialog.show();
            }

            return true;
        } else if (id == R.id.action_units_compass_map) {
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String[] menuArray = {"Distance Units", "Bearing Units", "Speed Units"};
                builder.setTitle("Units");
                builder.setItems(menuArray, new CompassDialogClickListener(this, (byte) 0));
                builder.create().show();
            }
            return true;
        } else if (id == R.id.action_options_compass_map) {
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String[] menuArray = {"Data Save Options", "Target Line Options"};
                builder.setTitle("Options");
                builder.setItems(menuArray, new CompassDialogClickListener(this, (byte) 1));
                builder.create().show();
            }
            return true;
        } else if (id == R.id.action_export_compass_map) {
            showExportRouteDialog();
            return true;
        } else if (id == R.id.action_layer_compass_map) {
            showLayersDialog();
            return true;
        } else if (id == R.id.action_premium_compass_map) {
            boolean isPro = CoordinateFormatter.isAllPremiumPurchased();
            if (isPro) {
                showErrorDialog(getString(R.string.you_have_purchased_all_premium_item));
            } else {
                if (!isFinishing()) {
                    mapController.showPremiumListDialog();
                }
            }
            return true;
        } else if (id == R.id.action_rate_us_compass_map) {
            try {
                // Opens the store page through an ACTION_VIEW intent; any failure, such as no
                // handling app, ends in a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.compassapp")));
            } catch (Exception m) {
                Toast.makeText(this, getString(R.string.error_) + m, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_help_compass_map) {
            Intent webViewIntent = new Intent(this, WebViewActivity.class);
            webViewIntent.putExtra("url", "https://compassapp.example/compass_map.html");
            startActivity(webViewIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Compass sensors and, while tracking, the receiver and service are released while the screen
    // is not in the foreground.
    @Override
    public final void onPause() {
        if (!AppSettings3.removeAdsPurchased && adBanner != null) {
            adBanner.pause();
        }

        // Unregister the listener
        compassHelper.sensorManager.unregisterListener(compassHelper);

        if (isRecording) {
            // Unregister the BroadcastReceiver when the activity is not visible.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            // Unbind from the service.
            if (isBound) {
                unbindService(serviceConnection);
                locationService.removeLocationUpdates();
                isBound = false;
            }
        }

        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // initMap runs again after the grant, so the my-location layer can be enabled;
                    // it rebuilds every collection and reloads before tracking starts.
                    initMap();
                    toggleTracking();
                } else {
                    // Permission denied.
                    showConfirmDialog(getString(R.string.permission_required_to_access_gps));
                }
                break;
            case 4:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Opens TargetCompass with pendingFileName as its "id" extra once location
                    // permission is granted.
                    Intent i = new Intent(this, TargetCompass.class);
                    i.putExtra("id", this.pendingFileName);
                    startActivity(i);
                } else {
                    // Permission denied.
                    showConfirmDialog(getString(R.string.permission_required_to_access_gps));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resume banner ads for free users; otherwise destroy and hide them.
        if (AppSettings3.removeAdsPurchased) {
            if (adBanner != null) {
                adBanner.destroy();
                adBanner.setVisibility(View.GONE);
            }
        } else {
            if (adBanner != null) adBanner.resume();
        }

        // Compass
        compassHelper.sensorManager.registerListener(compassHelper, compassHelper.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        compassHelper.sensorManager.registerListener(compassHelper, compassHelper.magnetometer, SensorManager.SENSOR_DELAY_GAME);

        // Tracking links released in onPause or onStop are restored here once the map exists.
        if (isRecording && googleMap != null) {
            // Listen for broadcasts from the service.
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("info.evdeza.utmgeomap.broadcast"));
            // Bind to the service.
            bindService(new Intent(this, LocationUpdatesService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }

        // The static request flag is cleared before reloading, so a reload that throws is not
        // retried on the next resume.
        if (googleMap != null && AppSettings3.reloadMapRequested) {
            AppSettings3.reloadMapRequested = false;
            try {
                reloadMap();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isDynamicCursorTIN", isDynamicCursorTIN);
        outState.putBoolean("isDynamicCursorVoronoi", isDynamicCursorVoronoi);
        // The isDynamicCursorConvexHull flag is stored under the key "isDynamicCursorCH"; a restored Bundle is
        // looked up by these exact key strings, so renaming one loses that value.
        outState.putBoolean("isDynamicCursorCH", isDynamicCursorConvexHull);
        outState.putDouble("Lat_Target", targetLat);
        outState.putDouble("Lng_Target", targetLng);
        outState.putDouble("Lat_Pos", posLat);
        outState.putDouble("Lng_Pos", posLng);
        outState.putString("encodePolyToSnap", encodedSnapPoly);
        outState.putString("encodePolyToSnapPos", encodedSnapPolyPos);
        outState.putBoolean("isTargetLinePoly", isTargetLinePoly);
        outState.putBoolean("isFeaturePolygon", isFeaturePolygon);
        outState.putBoolean("isTargetLinePolyRoute", isTargetLinePolyRoute);
        outState.putBoolean("isShowRouteDirectionPoints", isShowRouteDirectionPoints);
        outState.putBoolean("isShowDirectionPoints3D", isShowDirectionPoints3D);
        outState.putString("currentArrowID3D", currentArrowID3D);
        outState.putString("currentRouteArrowID", currentRouteArrowID);
        outState.putBoolean("isFillPolygon", isFillPolygon);

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Starts the billing connection each time the screen becomes visible.
        mapController.startConnection(this, false);
        // Compass
        compassHelper.sensorManager.registerListener(compassHelper, compassHelper.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        compassHelper.sensorManager.registerListener(compassHelper, compassHelper.magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public final void onStop() {
        compassHelper.sensorManager.unregisterListener(compassHelper);

        if (isRecording) {
            // Unregister the BroadcastReceiver when the activity is not visible.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            // Unbind from the service.
            if (isBound) {
                unbindService(serviceConnection);
                locationService.removeLocationUpdates();
                isBound = false;
            }
        }

        super.onStop();
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // At critical trim level all map objects are cleared and both database helpers closed.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (googleMap != null) {
                googleMap.clear();
            }
            pointDatabase.close();
            dbHelper.close();
        }
    }

    // Loads the chosen feature into encodedSnapPoly, the line the target snaps to, then shows the
    // dialog. Route rows are already encoded; other types are parsed from WKT and joined over all
    // rows into one encoded line.
    public final void showTargetOnRouteDialog(String id, String type, boolean b) {
        Cursor cursor;
        if (type.equals("Route")) {
            cursor = dbHelper.queryRouteById(id);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    encodedSnapPoly = cursor.getString(2);//poly
                }
            }
        } else {
            cursor = dbHelper.queryRoute3dById(id);
            // Points are accumulated over all rows of the result.
            Stack markerPoints = new Stack<>();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    try {
                        String wktGeom = cursor.getString(2);//poly
                        markerPoints.addAll(Arrays.asList(toLatLngArray(geometryParser.read(wktGeom).getCoordinates())));
                        encodedSnapPoly = PolyUtil.encode(markerPoints);
                    } catch (Exception ignored) {
                    }

                }
            }
        }
        cursor.close();

        //showTargetOnRouteDialog
        if (!isFinishing()) {
            String[] menuArray = getResources().getStringArray(R.array.menu_array_on_route_click_dialog_goto);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.set_as_target_on));
            builder.setItems(menuArray, new CompassMapDialogListener2(this, b, (byte) 0));
            builder.create().show();
        }
    }

    // Lists the target line options; the chosen item goes to CompassDialogClickListener with code
    // 3.
    public final void showLineWidthDialog() {
        if (!isFinishing()) {
            String[] menuArray = getResources().getStringArray(R.array.menu_array_change_color_linewidth);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.target_line));
            builder.setItems(menuArray, new CompassDialogClickListener(this, (byte) 3));
            builder.create().show();
        }
    }

    public final void showLatLongFormatDialog() {
        if (!isFinishing()) {
            String[] menuArray = {"Decimal Degrees", "DM.m", "DMS"};
            SharedPreferences.Editor editor = preferences.edit();
            int index = 0;
            // latLongFormat 0 and 1 check items 0 and 1; any other value checks "DMS".
            switch (AppSettings3.latLongFormat) {
                case 0:
                    index = 0;
                    break;
                case 1:
                    index = 1;
                    break;
                default:
                    index = 2;
                    break;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.select_latlong_display_format));
            builder.setSingleChoiceItems(menuArray, index, new PreferenceChoiceListener(this, editor, (byte) 4));

            DialogUtils.showDialog(builder, true);
        }
    }

    // Opens the system create-document picker with the suggested file name; the request code
    // returns in onActivityResult and chooses the writer there.
    public final void startExportFile(int code, String name) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, name);
            startActivityForResult(intent, code);
        } catch (ActivityNotFoundException m) {
            Toast.makeText(this, getString(R.string.error_) + m, Toast.LENGTH_SHORT).show();
        }
    }

    // Builds the target coordinate dialog with latitude/longitude, UTM, MGRS, address and CRS
    // inputs; the header names the custom WKT or the active EPSG code and its name.
    public final void showSearchPointDialog() {
        String[] arraySpinner = new String[]{"N", "S"};
        String[] arraySpinnerLng = new String[]{"E", "W"};
        if (!isFinishing()) {
            ArrayList<String> arrayList = new ArrayList<>();
            Collections.addAll(arrayList, getResources().getStringArray(R.array.menu_array_search_point_Location_dialog));

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
            builder.setView(view);

            ArrayAdapter adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, arrayList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinner = view.findViewById(R.id.spinner_search_type_custom_dialog);
            spinner.setAdapter(adapter);

            Spinner spinnerLat = view.findViewById(R.id.spinner_custom_dialog);
            ArrayAdapter adapterLat = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, arraySpinner);
            adapterLat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerLat.setAdapter(adapterLat);

            Spinner spinnerLng = view.findViewById(R.id.spinner2_custom_dialog);
            ArrayAdapter adapterLng = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, arraySpinnerLng);
            adapterLng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerLng.setAdapter(adapterLng);

            TextView textViewHeader = view.findViewById(R.id.textViewCRSHeader_custom_dialog);
            EditText editTextLat = view.findViewById(R.id.editText_lat_custom_dialog);
            EditText editTextLng = view.findViewById(R.id.editText_lng_custom_dialog);
            EditText editTextEasting = view.findViewById(R.id.editText_utm_easting_custom_dialog);
            EditText editTextNorthing = view.findViewById(R.id.editText_utm_northing_custom_dialog);
            EditText editTextZone = view.findViewById(R.id.editText_utm_zone_custom_dialog);
            CheckBox checkBoxCompact = view.findViewById(R.id.checkBox_utm_custom_dialog);
            EditText editTextMgrs = view.findViewById(R.id.editText_mgrs_custom_dialog);
            EditText editTextAddress = view.findViewById(R.id.editText_address_custom_dialog);
            EditText editTextCRS = view.findViewById(R.id.editTextCRS_custom_dialog);
            String CRSTextHeader = "";
            if (AppSettings3.useCustomPrj) {//custom CRS WKT
                CRSTextHeader = "Custom WKT";
            } else {//normal CRS EPSG Code
                try {
                    CRSTextHeader = AppSettings3.activeCrsCode + "\n" + CoordinateFormatter.getCrsName(AppSettings3.activeCrsCode);
                } catch (Exception e) {
                    CRSTextHeader = "Unknown CRS name.";
                }
            }
            textViewHeader.setText(getString(R.string.search_crs_content) + CRSTextHeader);

            ArrayList<String> arrayList1 = new ArrayList<>();
            arrayList1.add(getString(R.string.select_point_name));
            Cursor cursor = pointDatabase.queryCoordinates();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    // Non-empty column 12 names fill the hidden name spinner after a first prompt
                    // entry.
                    String name = cursor.getString(12);
                    if (name != null && !name.isEmpty()) {
                        arrayList1.add(name);
                    }
                }
            }

            ArrayAdapter adapter1 = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, arrayList1);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinner1 = view.findViewById(R.id.spinner_marker_name_custom_dialog);
            spinner1.setAdapter(adapter1);
            spinner1.setVisibility(View.GONE);

            // Changing the search type goes to CoordinateFormatListener, which receives every
            // input of the dialog.
            spinner.setOnItemSelectedListener(new CoordinateFormatListener(this, editTextLat, editTextLng, editTextEasting,
                    editTextNorthing, editTextZone, checkBoxCompact,
                    editTextMgrs, spinner1, editTextAddress, view, (byte) 0));

            builder.setTitle(getString(R.string.change_target_coordinates));

            builder.setPositiveButton(getString(R.string.go), new CoordinateDialogListener2(this, editTextLat, editTextLng, spinnerLat, spinnerLng,
                    view, editTextEasting, editTextNorthing, editTextZone, checkBoxCompact, editTextMgrs, spinner1, editTextAddress, editTextCRS, (byte) 0));

            builder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 28));
            builder.setNeutralButton("GPS", new MapDialogClickListener4(this, (byte) 15));

            builder.show();

        }

    }

    // The yes button goes to CompassDialogClickListener code 2; cancel only closes.
    public final void showConfirmDialog(String content) {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);

            builder.setMessage(content);
            builder.setPositiveButton(getString(R.string.yes), new CompassDialogClickListener(this, (byte) 2));

            builder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 19));
            builder.show();
        }

    }

    // Projects cursorPath to UTM and draws Voronoi cells from the projected points; when the
    // points span more than one zone it draws cells from the latitude/longitude coordinates
    // instead.
    public final void drawCursorVoronoi() {
        ArrayList pointList = new ArrayList<>();
        // 999 only marks that no zone has been seen; zone changes are counted from the second
        // point on.
        int previousZone = 999;
        int zoneChangeCount = 0;
        ArrayList cursorItems = this.cursorPath;

        for (int index = 0; index < cursorItems.size(); ++index) {
            Coordinate coordinate = (Coordinate) cursorItems.get(index);
            // The UTM text is split on spaces into zone, hemisphere letter, easting and northing;
            // everything but digits and dots is removed from the last two before parsing.
            String utmString = CoordinateFormatter.toUtm(coordinate.x, coordinate.y);
            String[] zoneParts = utmString.split(" ");
            int currentZone = Integer.parseInt(zoneParts[0]);
            // Overwritten on every pass, so after the loop utmZone and isSouthHemisphere
            // describe the last point only.
            this.utmZone = currentZone;
            if (index > 0 && previousZone != currentZone) {
                ++zoneChangeCount;
            }

            this.isSouthHemisphere = zoneParts[1].equals("S");
            double easting = Double.parseDouble(zoneParts[2].replaceAll("[^\\d.]", ""));
            double northing = Double.parseDouble(zoneParts[3].replaceAll("[^\\d.]", ""));
            pointList.add(new Coordinate(easting, northing));
            previousZone = currentZone;
        }

        try {
            // Points spread over more than one UTM zone cannot be projected together
            if (zoneChangeCount > 0) {
                // On a zone change the points are drawn from their original coordinates through
                // addVoronoiCells instead, and the toast reports that the projection failed.
                this.addVoronoiCells(cursorItems);
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.failed_to_do_map_projection_voronoi), Toast.LENGTH_SHORT).show();
                return;
            }
            // With all points in one zone, cells are built in metres and converted back to
            // latitude/longitude.
            this.pushUtmPolygons(pointList);
        } catch (Exception ex) {
            Lists.showToast(this, R.string.failed, this, Toast.LENGTH_SHORT);
        }
    }

    public final void showGpsDialog() {
        if (!this.isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            builder.setMessage(this.getString(R.string.gps_is_not_active_activate_now));
            builder.setPositiveButton(this.getString(R.string.yes), new MapDialogClickListener4(this, (byte) 7));
            builder.setNegativeButton(this.getString(R.string.no), new DismissClickListener((byte) 9));
            builder.show();
        }
    }

    public final void showSearchError() {
        if (!this.isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            builder.setTitle(this.getString(R.string.error));
            builder.setMessage(this.getString(R.string.search_error_1));
            builder.setPositiveButton(this.getString(R.string.ok), new DismissClickListener((byte) 6));
            builder.show();
        }
    }

    /**
     * Draws the points currently in pointStack as one filled polygon and keeps it in voronoiCells. An
     * empty stack draws nothing. The caller clears the stack.
     */
    public final void addVoronoiCell() {
        Stack pointStack = this.pointStack;
        if (!pointStack.isEmpty()) {
            Random random = new Random();
            // The fill has alpha 70 of 255 with random colour parts, so cells stay see-through and
            // neighbours usually differ.
            int rgba = Color.argb(70, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            GoogleMap map = this.googleMap;
            PolygonOptions polyOptions = new PolygonOptions().addAll(pointStack);
            polyOptions.strokeWidth(2.0F);
            // Half-transparent red outline of width 2.
            polyOptions.strokeColor(0x80FF0000);
            polyOptions.fillColor(rgba);
            Polygon polygon = map.addPolygon(polyOptions);
            this.voronoiCells.add(polygon);
        }
    }

    // Builds all map collections, the UI settings, the map type and the start camera and target,
    // wires the buttons and camera listeners, then reloads every layer.
    public final void initMap() {
        Double zero = 0.0;
        // The layer-off toasts appear only on a fresh start, not after a restore.
        if (!this.isLabelsVisible) {
            if (!AppSettings3.showPoint) {
                Lists.showToast(this, R.string.point_layer_is_turn_off, this, Toast.LENGTH_SHORT);
            }

            if (!AppSettings3.showMeasure) {
                Lists.showToast(this, R.string.measure_layer_is_turn_off, this, Toast.LENGTH_SHORT);
            }

            if (!AppSettings3.showContour) {
                Lists.showToast(this, R.string.contour_layer_is_turn_off, this, Toast.LENGTH_SHORT);
            }
        }

        // Every overlay and drawing layer created below is built on one of these three managers,
        // so they must exist first.
        this.markerManager = new MarkerManager(this.googleMap);
        // Polygon and polyline managers sit over the same map; each collection below is created
        // from one of them.
        this.polygonManager = new PolygonManager(this.googleMap);
        this.polylineManager = new PolylineManager(this.googleMap);
        this.circleCollection = this.polylineManager.newCollection();
        this.distanceCollection = this.markerManager.newCollection();
        this.distanceCollection.setOnMarkerClickListener(new MarginInsetsApplier((byte) 13));
        this.areaCollection = this.markerManager.newCollection();
        this.areaCollection.setOnMarkerClickListener(new CompassMapHandler(this, (byte) 2));
        this.contourLabels = this.markerManager.newCollection();
        this.contourLabels.setOnMarkerClickListener(new MarginInsetsApplier((byte) 14));
        this.circleStore = this.markerManager.newCollection();
        this.circleStore.setOnMarkerClickListener(new CompassMapHandler(this, (byte) 3));
        this.polygonRenderer = this.polygonManager.newCollection();
        this.polygonRenderer.setOnPolygonClickListener(new CompassMapHandler(this, (byte) 4));
        this.contourGroupRenderer = this.polylineManager.newCollection();
        this.contourGroupRenderer.setOnPolylineClickListener(new CompassMapHandler(this, (byte) 5));
        this.pointMarkers = this.markerManager.newCollection();
        this.pointMarkers.setOnMarkerClickListener(new CompassMapHandler(this, (byte) 6));
        this.bearingCollection = this.markerManager.newCollection();
        this.bearingCollection.setOnMarkerClickListener(new CompassMapHandler(this, (byte) 7));
        this.contourLabelLayer = this.markerManager.newCollection();
        this.contourLabelLayer.setOnMarkerClickListener(new CompassMapHandler(this, (byte) 8));
        this.contourLabelLayer.setOnMarkerDragListener(new MultiRoleHandler2(this, (byte) 7));
        this.contourRenderer = this.polylineManager.newCollection();
        this.contourRenderer.setOnPolylineClickListener(new CompassMapHandler(this, (byte) 9));
        this.measureRenderer = this.polylineManager.newCollection();
        this.measureRenderer.setOnPolylineClickListener(new CompassMapHandler(this, (byte) 0));
        this.bearingLineSet = this.polylineManager.newCollection();
        this.bearingLineSet.setOnPolylineClickListener(new CompassMapHandler(this, (byte) 1));
        // The my-location layer is enabled only when fine location is granted; any failure shows a
        // toast.
        try {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                this.googleMap.setMyLocationEnabled(true);
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Something wrong with GPS permission.", Toast.LENGTH_SHORT).show();
        }

        // Zoom controls and compass on, rotate gestures off.
        GoogleMap map = this.googleMap;
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);

        // Preferences are read again here, so the map type below follows the stored value.
        this.preferences = this.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // Stored values 1 to 3 select the satellite, terrain and hybrid map types. Values 4 to 6
        // apply a raw JSON style instead. Any other value, including the default 0, selects the
        // normal type.
        int mapTypeValue = this.preferences.getInt("mapTypeValue", 0);
        if (mapTypeValue == 1) {
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (mapTypeValue == 2) {
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else if (mapTypeValue == 3) {
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (mapTypeValue == 4) {
            this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_night));
        } else if (mapTypeValue == 5) {
            this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_retro));
        } else if (mapTypeValue == 6) {
            this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_dark));
        } else {
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        if (!this.isLabelsVisible) {
            // On a fresh start the camera moves to the last known location at the current zoom.
            Location location = CoordinateFormatter.getLastKnownLocation(this);
            boolean hadLocation;
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                hadLocation = true;
            } else {
                hadLocation = false;
            }

            String latExtra = this.getIntent().getStringExtra("lat");
            String lonExtra = this.getIntent().getStringExtra("lon");
            // Intent "lat" and "lon" extras take priority; both are parsed with
            // Double.parseDouble.
            if (latExtra != null && !latExtra.isEmpty()) {
                this.targetLat = Double.parseDouble(latExtra);
                this.targetLng = Double.parseDouble(lonExtra);
            } else if (hadLocation) {
                this.targetLat = location.getLatitude();
                this.targetLng = location.getLongitude();
            } else {
                this.targetLat = zero;
                this.targetLng = zero;
            }
        } else {
            this.refreshPosition();
        }

        // The target marker is placed in every case, including a restored instance.
        this.setTargetMarker(this.targetLat, this.targetLng);
        this.button1.setOnClickListener(new CompassMenuClickListener(this, (byte) 0));
        this.button2.setOnClickListener(new CompassMenuClickListener(this, (byte) 1));
        this.actionButton.setOnClickListener(new CompassMenuClickListener(this, (byte) 2));
        this.button4.setOnClickListener(new CompassMenuClickListener(this, (byte) 3));
        this.traceButton.setOnClickListener(new CompassMenuClickListener(this, (byte) 4));
        // Camera moves and camera idle each get their own listener; the clustered reload later
        // replaces the idle one.
        this.googleMap.setOnCameraMoveListener(new CompassMapListener(this, (byte) 7));
        this.button6.setOnClickListener(new CompassMenuClickListener(this, (byte) 5));
        this.googleMap.setOnCameraIdleListener(new MultiRoleHandler(this, (byte) 7));
        // Reloading fills every enabled layer before the zoom below reads the same data.
        this.reloadMap();
        if (!this.isLabelsVisible) {
            try {
                // On a fresh start, zooming to all data replaces the last-location camera; a
                // failure leaves the camera where it is.
                this.zoomToAllData();
            } catch (Exception exception) {
                // zooming to the data is optional
            }
        }
    }

    public final void fetchAddress(double latitude, double longitude) {
        // The progress message is shown before the lookup is queued. ReverseGeocodingTask runs
        // on the executor, not on the UI thread.
        this.showProgress(this.getString(R.string.getting_address));
        this.executor.execute(new ReverseGeocodingTask(this, latitude, longitude, (byte) 0));
    }

    // Replaces any existing banner, sizes an anchored adaptive banner to the container width in
    // dp, then starts the banner, interstitial and native ad loads.
    public final void loadAds() {
        if (this.adBanner != null) {
            this.adBanner.clearFocus();
            this.adContainer.removeAllViews();
            this.adBanner.destroy();
            this.adBanner = null;
        }

        this.adBanner = new AdView(this);
        this.adBanner.setAdUnitId(this.getString(R.string.banner_ad_unit_id));
        this.adBanner.setFocusable(false);
        this.adBanner.setFocusableInTouchMode(false);
        AdSize adSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect windowBounds = this.getWindowManager().getCurrentWindowMetrics().getBounds();
            float containerWidth = (float) this.adContainer.getWidth();
            // Before layout the container width is 0, so the window width is used; 1080 px at
            // density 2.75 gives 392 dp.
            if (containerWidth == 0.0F) {
                containerWidth = (float) windowBounds.width();
            }

            float density = this.getResources().getDisplayMetrics().density;
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (containerWidth / density));
        } else {
            DisplayMetrics metrics = StringFormatter2.getDisplayMetrics(this.getWindowManager().getDefaultDisplay());
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) ((float) metrics.widthPixels / metrics.density));
        }
        this.adBanner.setAdSize(adSize);

        this.adContainer.addView(this.adBanner);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        this.adBanner.loadAd(bannerRequest);
        this.adBanner.setAdListener(new BannerRetryListener(this, (byte) 6));
        InterstitialCallback interstitialCallback = new InterstitialCallback(this, (byte) 8);
        String interstitialUnitId = this.getString(R.string.interstitial_ad_unit_id);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, interstitialUnitId, interstitialRequest,
                new ListenerBinder(this, interstitialCallback, (byte) 8, false));
        AdLoader.Builder nativeLoaderBuilder = new AdLoader.Builder(this, this.getString(R.string.native_ad_unit_id));
        nativeLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        nativeLoaderBuilder.forNativeAd(new ScreenEventListener(this, (byte) 7));
        AdLoader adLoader = nativeLoaderBuilder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest nativeRequest = requestBuilder.build();
        adLoader.loadAd(nativeRequest);
    }

    /**
     * Draws the hull of the given points as one polygon and keeps it in cursorHullPolygons. Every
     * item must be a Coordinate, or the cast throws.
     */
    public final void addPolygon(ArrayList cursorItems) {
        Coordinate[] items = new Coordinate[cursorItems.size()];

        for (int i = 0; i < cursorItems.size(); ++i) {
            items[i] = (Coordinate) cursorItems.get(i);
        }

        // ConvexHull returns a polygon for three or more non-collinear points and a line or point
        // otherwise; its coordinates still form one map polygon.
        ConvexHull utilGeometry = new ConvexHull(items, this.geometryFactory);
        LatLng[] coords = toLatLngArray(utilGeometry.getConvexHull().getCoordinates());

        for (int index = 0; index < coords.length; ++index) {
            this.pathStack.push(coords[index]);
        }

        if (!this.pathStack.isEmpty()) {
            GoogleMap googleMap = this.googleMap;
            PolygonOptions polyOptions = new PolygonOptions().addAll(this.pathStack);
            polyOptions.strokeWidth(2.0F);
            polyOptions.strokeColor(0x80FF0000);
            polyOptions.fillColor(0x804286F4);
            Polygon polygon = googleMap.addPolygon(polyOptions);
            this.cursorHullPolygons.add(polygon);
        }

        // Emptied on every call, so the next hull starts with no leftover points.
        this.pathStack.clear();
    }

    // Adds a direction marker at the start of each segment of the 3D feature currentArrowID3D: for
    // polygons along the outer ring and every hole, for other geometries along all coordinates in
    // order. A closed ring of n coordinates gives n-1 markers.
    public final void drawLayerFromDb() {
        Cursor cursor = this.dbHelper.queryRoute3dById(this.currentArrowID3D);
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String polygonWkt = cursor.getString(2);

                try {
                    Geometry geometry = this.geometryParser.read(polygonWkt);
                    if (geometry.getGeometryType().equalsIgnoreCase("Polygon")) {
                        org.locationtech.jts.geom.Polygon polygon = (org.locationtech.jts.geom.Polygon) geometry;
                        Coordinate[] outerRing = polygon.getExteriorRing().getCoordinates();

                        for (int k = 0; k < outerRing.length - 1; ++k) {
                            Location srcLocation = new Location("");
                            srcLocation.setLatitude(outerRing[k].x);
                            srcLocation.setLongitude(outerRing[k].y);
                            Location destLocation = new Location("");
                            destLocation.setLatitude(outerRing[k + 1].x);
                            destLocation.setLongitude(outerRing[k + 1].y);
                            // bearingTo returns -180 to 180; adding 360 and taking the remainder
                            // gives 0 to 360, so -10 becomes 350.
                            double bearing = (srcLocation.bearingTo(destLocation) + 360.0F) % 360.0F;
                            int bearingFormat = AppSettings3.bearingFormat;
                            String bearingStr = bearingFormat == 0 ? CoordinateFormatter.formatNumber(bearing) + "\u00b0"
                                    : bearingFormat == 1 ? CoordinateFormatter.formatAngleDms(bearing)
                                    : CoordinateFormatter.formatAngleDm(bearing);
                            LatLng position = new LatLng(outerRing[k].x, outerRing[k].y);
                            MarkerManager.Collection markerLayer = this.circleStore;
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(position);
                            markerOptions.title(bearingStr);
                            markerOptions.zIndex(2.0F);
                            markerOptions.rotation((float) bearing);
                            markerOptions.anchor(0.5F, 0.5F);
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.line_alt));
                            markerLayer.addMarker(markerOptions);
                        }

                        int holeCount = polygon.getNumInteriorRing();
                        if (holeCount > 0) {
                            for (int h = 0; h < holeCount; ++h) {
                                Coordinate[] holeRing = polygon.getInteriorRingN(h).getCoordinates();

                                for (int k = 0; k < holeRing.length - 1; ++k) {
                                    Location userLoc = new Location("");
                                    userLoc.setLatitude(holeRing[k].x);
                                    userLoc.setLongitude(holeRing[k].y);
                                    Location nextLoc = new Location("");
                                    nextLoc.setLatitude(holeRing[k + 1].x);
                                    nextLoc.setLongitude(holeRing[k + 1].y);
                                    double bearing = (userLoc.bearingTo(nextLoc) + 360.0F) % 360.0F;
                                    int bearingFormat = AppSettings3.bearingFormat;
                                    String holeBearingStr = bearingFormat == 0 ? CoordinateFormatter.formatNumber(bearing) + "\u00b0"
                                            : bearingFormat == 1 ? CoordinateFormatter.formatAngleDms(bearing)
                                            : CoordinateFormatter.formatAngleDm(bearing);
                                    LatLng position = new LatLng(holeRing[k].x, holeRing[k].y);
                                    MarkerManager.Collection markerLayer = this.circleStore;
                                    MarkerOptions markerOptions = new MarkerOptions();
                                    markerOptions.position(position);
                                    markerOptions.title(holeBearingStr);
                                    markerOptions.zIndex(2.0F);
                                    markerOptions.rotation((float) bearing);
                                    markerOptions.anchor(0.5F, 0.5F);
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.line_alt));
                                    markerLayer.addMarker(markerOptions);
                                }
                            }
                        }
                        // Polygons are done here, so the generic coordinate path below is skipped.
                        continue;
                    }

                    Coordinate[] points = geometry.getCoordinates();
                    for (int k = 0; k < points.length - 1; ++k) {
                        Location srcLocation = new Location("");
                        srcLocation.setLatitude(points[k].x);
                        srcLocation.setLongitude(points[k].y);
                        Location destLocation = new Location("");
                        destLocation.setLatitude(points[k + 1].x);
                        destLocation.setLongitude(points[k + 1].y);
                        double bearing = (srcLocation.bearingTo(destLocation) + 360.0F) % 360.0F;
                        int bearingFormat = AppSettings3.bearingFormat;
                        String bearingStr = bearingFormat == 0 ? CoordinateFormatter.formatNumber(bearing) + "\u00b0"
                                : bearingFormat == 1 ? CoordinateFormatter.formatAngleDms(bearing)
                                : CoordinateFormatter.formatAngleDm(bearing);
                        LatLng position = new LatLng(points[k].x, points[k].y);
                        MarkerManager.Collection markerLayer = this.circleStore;
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(position);
                        markerOptions.title(bearingStr);
                        markerOptions.zIndex(2.0F);
                        markerOptions.rotation((float) bearing);
                        markerOptions.anchor(0.5F, 0.5F);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.line_alt));
                        markerLayer.addMarker(markerOptions);
                    }
                } catch (Exception ex) {
                    Toast.makeText(this, "Error: " + ex, Toast.LENGTH_SHORT).show();
                }
            }
        }
        cursor.close();
    }

    /**
     * Triangulates the points after removing duplicates and draws each triangle as its own
     * polyline in cursorTinLines.
     */
    public final void addPolylines(ArrayList points) {
        // Duplicate coordinates are removed before triangulation.
        CoordinateList uniquePoints = DelaunayTriangulationBuilder.unique(CoordinateArrays.toCoordinateArray(points));
        GeometryFactory projection = this.geometryFactory;
        Envelope envelope = DelaunayTriangulationBuilder.envelope(uniquePoints);
        List vertices = DelaunayTriangulationBuilder.toVertices(uniquePoints);
        // Tolerance 0.0 means vertices are merged only when identical.
        QuadEdgeSubdivision triangulation = new QuadEdgeSubdivision(envelope, 0.0);
        new IncrementalDelaunayTriangulator(triangulation).insertSites(vertices);

        // Each triangle's closed ring gives four coordinates, drawn as its own polyline.
        for (Geometry item : GeometryFactory.toGeometryArray(PolygonExtracter.getPolygons(triangulation.getTriangles(projection)))) {
            LatLng[] coords = toLatLngArray(item.getCoordinates());
            for (int j = 0; j < coords.length; ++j) {
                this.polylinePoints.push(coords[j]);
            }

            if (!this.polylinePoints.isEmpty()) {
                GoogleMap map = this.googleMap;
                PolylineOptions lineOptions = new PolylineOptions();
                // Half-transparent blue lines of width 3.
                lineOptions.color(0x800000FF);
                lineOptions.width(3.0F);
                lineOptions.addAll(this.polylinePoints);
                Polyline polyline = map.addPolyline(lineOptions);
                this.cursorTinLines.add(polyline);
                this.polylinePoints.clear();
            }
        }
    }

    public final void showUnitsDialog() {
        if (!this.isFinishing()) {
            SharedPreferences.Editor editor = this.preferences.edit();
            String[] unit = new String[]{"Meter", "Kilometer", "Miles", "Nautical Miles", "Yard", "Feet"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.select_units));
            int selectedIndex;
            // The array order matches formatDistance's unit codes 0 to 5; values outside 0 to 4
            // check "Feet".
            switch (AppSettings3.distanceUnits) {
                case 0:
                    selectedIndex = 0;
                    break;
                case 1:
                    selectedIndex = 1;
                    break;
                case 2:
                    selectedIndex = 2;
                    break;
                case 3:
                    selectedIndex = 3;
                    break;
                case 4:
                    selectedIndex = 4;
                    break;
                default:
                    selectedIndex = 5;
                    break;
            }

            builder.setSingleChoiceItems(unit, selectedIndex, new UnitSelectListener(this, editor, (byte) 3));
            DialogUtils.showDialog(builder, true);
        }
    }

    /**
     * Draws each geometry built from the points as a separate random-coloured polygon through
     * addVoronoiCell.
     */
    public final void addVoronoiCells(ArrayList cursorItems) {
        VoronoiDiagramBuilder utilGeometry = new VoronoiDiagramBuilder();
        // The sites are latitude/longitude degrees from cursorPath, not projected values.
        utilGeometry.setSites(cursorItems);

        for (Geometry item : GeometryFactory.toGeometryArray(PolygonExtracter.getPolygons(utilGeometry.getDiagram(this.geometryFactory)))) {
            LatLng[] coords = toLatLngArray(item.getCoordinates());
            for (int j = 0; j < coords.length; ++j) {
                this.pointStack.push(coords[j]);
            }
            this.addVoronoiCell();
            this.pointStack.clear();
        }
    }

    // OK runs the given listener and cancel only closes the dialog.
    public final void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        if (!this.isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            builder.setMessage(message);
            builder.setPositiveButton(this.getString(R.string.ok), listener);
            builder.setNegativeButton(this.getString(R.string.cancel), null);
            builder.create().show();
        }
    }

    /**
     * Runs once a save that waited for an address or elevation look-up is done: the flag is
     * cleared and the progress dialog of the look-up closes.
     */
    public final void performAfterSaveAction() {
        afterSaveAction = false;
        dismissLoadingDialog();
    }
}
