/*
 * Shows one saved item on a map: either a marker at coordinates passed in the intent, or shapes
 * loaded from the database by id, each labelled and zoomed to. onCreate loads the layout,
 * preferences, database helper and optional banner ad, then asks for the map asynchronously. When
 * the map arrives, onMapReady hands it to configureMap, which reads the intent extras, builds a
 * coordinate summary (lat/lon, UTM, MGRS, active CRS), draws, and fills the info view. The drawing
 * methods overwrite the shared lat, lon and infoText fields, and the compass button and info view
 * read those fields afterwards.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.ui.IconGenerator;

import java.util.List;
import unnamed.AppSettings3;
import unnamed.CoordinateFormatter;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Null until onMapReady. Every drawing and dialog method dereferences it, so they may only run
     * after configureMap has started.
     */
    private GoogleMap map;

    /**
     * Half-transparent yellow (alpha 128 of 255) for buffer polygons drawn by drawPolygons.
     */
    private static final int FILL_COLOR = Color.argb(128, 255, 255, 0);

    DatabaseHelper2 dbHelper;

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 14 dp at density 2.625
     * gives 36.75 + 0.5 = 37.25, so 37 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Draws text in bold blue, centred, onto a mutable ARGB_8888 copy of a drawable. The copy is
     * needed because a decoded resource bitmap cannot be drawn on directly.
     */
    private Bitmap createLabelBitmap(int resourceImg, String text) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), resourceImg);
        Bitmap b_copy = b.copy(Bitmap.Config.ARGB_8888, true);
        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLUE);
        textPaint.setTypeface(tf);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(MapsActivity.this, 14));
        Rect textRect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        Canvas canvasText = new Canvas(b_copy);
        // The text is measured at 14 dp. If it would leave less than 2 px of margin on each side,
        // it drops to 7 dp once, with no second check, so very long text can still overflow.
        if (textRect.width() >= (canvasText.getWidth() - 4))
            textPaint.setTextSize(dpToPx(MapsActivity.this, 7));
        int xPos = (canvasText.getWidth() / 2);
        // Subtracting the average of ascent (negative) and descent centres the glyphs vertically,
        // then 2 px lifts them. Example: height 40, ascent -30, descent 8 gives 20 - 2 + 11 =
        // baseline 29.
        int yPos = (int) ((canvasText.getHeight() / 2) - 2 - ((textPaint.descent() + textPaint.ascent()) / 2));
        canvasText.drawText(text, xPos, yPos, textPaint);
        return b_copy;
    }

    /**
     * Used only for the "Marker" item type. The camera is moved separately by moveCamera.
     */
    private void addMarker(Double lat, Double lon) {
        LatLng pos = new LatLng(lat, lon);
        MarkerOptions mo = new MarkerOptions().position(pos).title("Coordinates");
        map.addMarker(mo);
    }

    /**
     * Draws each buffer row for the id as an unstroked yellow polygon with a name label, and zooms
     * to it. Columns used: 2 encoded polyline path, 3 area text, 4 display name (falls back to the
     * id).
     */
    private void drawPolygons(String id) {
        Cursor cursor_ar = dbHelper.getBufferData(id);
        try {
        if (cursor_ar.getCount() != 0) {
            while (cursor_ar.moveToNext()) {
                String name = cursor_ar.getString(4);
                if (name == null || name.isEmpty())
                    name = id;
                PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions.addAll(PolyUtil.decode(cursor_ar.getString(2)));
                polygonOptions.strokeWidth(0.0f);
                polygonOptions.fillColor(FILL_COLOR);
                map.addPolygon(polygonOptions);
                double[] ctr;
                // Any exception from getCenter falls back to getCentroid on the same encoded path,
                // so a label position is always attempted.
                try {
                    ctr = CoordinateFormatter.getCenter(cursor_ar.getString(2), "Area");
                } catch (Exception e) {
                    ctr = CoordinateFormatter.getCentroid(cursor_ar.getString(2));
                }
                // Overwrites the coordinate summary built in configureMap. With several rows, the
                // last row's area is what the info view shows.
                infoText = "Area: " + cursor_ar.getString(3);
                double latitude = ctr[0];
                double longitude = ctr[1];
                LatLng pos = new LatLng(latitude, longitude);

                //Draw Text
                try {
                    // The styled icon shows the row name. The fallback bitmap below shows the id
                    // instead, anchored at its centre.
                    IconGenerator iconFactory = new IconGenerator(MapsActivity.this);
                    iconFactory.setStyle(IconGenerator.STYLE_BLUE);
                    Marker mark = map.addMarker(new MarkerOptions().position(pos));
                    mark.setIcon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(name)));
                    mark.setTitle(id);
                } catch (Exception e) {
                    // Fall back to a plain label bitmap
                    map.addMarker(new MarkerOptions().position(pos).title(id).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(createLabelBitmap(R.drawable.marker_transp, id))));
                }
                // The compass button later reads these fields, so for shapes it opens at the last
                // drawn label centre, not at the intent coordinates.
                lat = Double.toString(latitude);
                lon = Double.toString(longitude);

                //ZOOM
                try {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    List<LatLng> points = PolyUtil.decode(cursor_ar.getString(2));
                    int po = points.size();
                    for (int i = 0; i < po; i++) {
                        builder.include(new LatLng(points.get(i).latitude, points.get(i).longitude));
                    }
                    points.clear();
                    // Throws IllegalStateException when the path decodes to no points. The catch
                    // below turns that into a toast.
                    LatLngBounds bounds = builder.build();
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    // Padding is 12% of screen width, e.g. 1080 px gives 129.6, truncated to 129
                    // px on every side.
                    double widthd = (double) width * 0.12;
                    int padding = (int) widthd;
                    // Passing explicit screen dimensions lets the bounds update work even if the
                    // map view has not been laid out yet. Each row animates again, so the last
                    // row's bounds win.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    map.animateCamera(cu);
                } catch (Exception e) {
                    Toast.makeText(MapsActivity.this, "Zoom failed", Toast.LENGTH_LONG).show();
                }
            }
        }
        } finally {
            // Closed in finally so the cursor is released even when a row throws outside the inner
            // catches, such as a malformed path.
            cursor_ar.close();
        }
    }

    /**
     * Animates to a fixed zoom of 17, centred on the point.
     */
    private void moveCamera(Double lat, Double lon) {
        LatLng pos = new LatLng(lat, lon);
        CameraPosition.Builder mCam = new CameraPosition.Builder();
        mCam.zoom(17.0f);
        mCam.target(pos);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(mCam.build()));
    }

    /**
     * Draws each row for the id as either a filled polygon (kind "Area") or a 5 px polyline,
     * coloured from the row, labelled and zoomed to. Columns: 1 kind, 2 encoded path, 3 measured
     * value, 4 name, 5 colour.
     */
    private void drawPolylines(String id) {
        Cursor cursor_ar = dbHelper.getData(id);
        try {
        if (cursor_ar.getCount() != 0) {
            while (cursor_ar.moveToNext()) {
                String idm = cursor_ar.getString(1);
                String name = cursor_ar.getString(4);
                if (name == null || name.isEmpty())
                    name = id;
                // With no stored colour, the shape is drawn half-transparent red (alpha 128, red
                // 255).
                int red = 0, green = 0, blue = 0, alpha = 128;
                if (cursor_ar.getString(5) != null) {
                    String value = cursor_ar.getString(5);
                    String[] vals = value.split(",");
                    // The colour is stored as "alpha,red,green,blue", e.g. "200,0,128,255" gives
                    // argb(200, 0, 128, 255). Fewer than four parts or non-numeric parts throw
                    // here, and nothing in this method catches it.
                    alpha = Integer.valueOf(vals[0]);
                    red = Integer.valueOf(vals[1]);
                    green = Integer.valueOf(vals[2]);
                    blue = Integer.valueOf(vals[3]);
                } else {
                    red = 255;
                }
                int COLOR = Color.argb(alpha, red, green, blue);
                double[] ctr;
                // Any kind other than "Area" is treated as a line. Its centre and info text use
                // "Distance" and "Length".
                if (idm.equals("Area")) {
                    //Draw Polygon
                    PolygonOptions polygonOptions = new PolygonOptions();
                    polygonOptions.addAll(PolyUtil.decode(cursor_ar.getString(2)));
                    polygonOptions.strokeWidth(0.0f);
                    polygonOptions.fillColor(COLOR);
                    polygonOptions.clickable(false);
                    map.addPolygon(polygonOptions);
                    //Get Center
                    try {
                        ctr = CoordinateFormatter.getCenter(cursor_ar.getString(2), "Area");
                    } catch (Exception e) {
                        ctr = CoordinateFormatter.getCentroid(cursor_ar.getString(2));
                    }
                    infoText = "Area: " + cursor_ar.getString(3);
                } else {
                    //Draw Polyline
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color(COLOR);
                    polylineOptions.width(5.0f);
                    polylineOptions.addAll(PolyUtil.decode(cursor_ar.getString(2)));
                    polylineOptions.clickable(false);
                    map.addPolyline(polylineOptions);
                    //Get Center
                    try {
                        ctr = CoordinateFormatter.getCenter(cursor_ar.getString(2), "Distance");
                    } catch (Exception e) {
                        ctr = CoordinateFormatter.getCentroid(cursor_ar.getString(2));
                    }
                    infoText = "Length: " + cursor_ar.getString(3);
                }

                double latitude = ctr[0];
                double longitude = ctr[1];
                LatLng pos = new LatLng(latitude, longitude);

                //Draw Text
                try {
                    IconGenerator iconFactory = new IconGenerator(MapsActivity.this);
                    iconFactory.setStyle(IconGenerator.STYLE_BLUE);
                    Marker mark = map.addMarker(new MarkerOptions().position(pos));
                    mark.setIcon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(name)));
                    mark.setTitle(id);
                } catch (Exception e) {
                    // Fall back to a plain label bitmap
                    map.addMarker(new MarkerOptions().position(pos).title(id).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(createLabelBitmap(R.drawable.marker_transp, id))));
                }
                lat = Double.toString(latitude);
                lon = Double.toString(longitude);

                //ZOOM
                try {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    List<LatLng> points = PolyUtil.decode(cursor_ar.getString(2));
                    int po = points.size();
                    for (int i = 0; i < po; i++) {
                        builder.include(new LatLng(points.get(i).latitude, points.get(i).longitude));
                    }
                    points.clear();
                    LatLngBounds bounds = builder.build();
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    double widthd = (double) width * 0.12;
                    int padding = (int) widthd;
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    map.animateCamera(cu);
                } catch (Exception e) {
                    Toast.makeText(MapsActivity.this, "Zoom failed", Toast.LENGTH_LONG).show();
                }
            }
        }
        } finally {
            cursor_ar.close();
        }
    }

    SharedPreferences prefs;
    /**
     * Order must match the stored "mapTypeValue" (0 road, 1 satellite, 2 terrain, 3 hybrid) and
     * the dialog's getMapType() - 1 index.
     */
    private static final CharSequence[] MAP_TYPE_NAMES = {"Road Map", "Satellite", "Terrain", "Hybrid"};

    /**
     * Runs once the map exists. It applies UI settings and the saved map type, reads the intent,
     * builds the coordinate summary, draws the item, and wires the compass and map-type buttons.
     */
    private void configureMap() {
        com.google.android.gms.maps.UiSettings UiSettings = map.getUiSettings();
        UiSettings.setZoomControlsEnabled(true);
        // My-location is enabled only below API 23 or when fine location is already granted.
        // Otherwise the call would throw a SecurityException. No permission request is made here.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            map.setMyLocationEnabled(true);

        // This local int shadows the String field type, which is why the intent value below is
        // assigned through this.type.
        int type = prefs.getInt("mapTypeValue", 0);
        if (type == 1)
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        else if (type == 2)
            map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        else if (type == 3)
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        else map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        Button compassButton = findViewById(R.id.button_compass);
        Button maptype = findViewById(R.id.button_maptype);
        // The intent must carry an "ida" extra, because the equals calls below dereference it.
        this.type = getIntent().getStringExtra("ida");
        id = getIntent().getStringExtra("id");
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        Double lats, lons;
        // Coordinates that fail to parse are retried after normalizeNumber. A second failure
        // propagates out of onMapReady.
        try {
            lats = Double.parseDouble(lat);
            lons = Double.parseDouble(lon);
        } catch (NumberFormatException e) {
            lats = Double.parseDouble(CoordinateFormatter.normalizeNumber(lat));
            lons = Double.parseDouble(CoordinateFormatter.normalizeNumber(lon));
        }
        // The UTM format follows the "isUTMLetterValue" preference read in onCreate.
        utmCoordinate = isUtmLetter ? CoordinateFormatter.toUtmWithLetter(lats, lons) : CoordinateFormatter.toUtm(lats, lons);
        mgrsCoordinate = CoordinateFormatter.toMgrs(lats, lons);
        utmZone = CoordinateFormatter.convertToCrs(lats, lons);

        infoText = "Latitude: " + lats
                + "\nLongitude: " + lons
                + "\nUTM: " + utmCoordinate
                + "\nMGRS: " + mgrsCoordinate
                + "\n" + AppSettings3.activeCrsCode + ": " + utmZone;

        // "Polygon" routes to drawPolylines, which itself splits rows into polygons and polylines.
        // Any other value draws buffer data through drawPolygons.
        if (this.type.equals("Marker")) {
            addMarker(lats, lons);
            moveCamera(lats, lons);
        } else if (this.type.equals("Polygon")) {
            drawPolylines(id);
        } else {
            drawPolygons(id);
        }
        // Set after drawing, so for shape items the view shows the drawing method's area or length
        // text rather than the coordinate summary.
        infoView.setText(infoText);
        // lat and lon are read when clicked, so they reflect whatever the drawing step last
        // stored.
        compassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapsActivity.this, CompassMap.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
                startActivity(intent);
            }
        });

        maptype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMapTypeDialog();
            }
        });
    }

    /**
     * Offers the four map types and, on choice, applies and persists the index under
     * "mapTypeValue", then closes.
     */
    private void showMapTypeDialog() {
        String title = getString(R.string.select_map_type);
        AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
        builder.setTitle(title);
        final SharedPreferences.Editor editor = prefs.edit();
        // GoogleMap constants run NORMAL=1 to HYBRID=4, so subtracting 1 gives the list index.
        // MAP_TYPE_NONE would give -1, which leaves no item checked.
        int current = map.getMapType() - 1;
        builder.setSingleChoiceItems(MAP_TYPE_NAMES, current, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the list position. Case 0 shares the default branch, so any unexpected
                // index falls back to road map.
                switch (which) {
                    case 1:
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        editor.putInt("mapTypeValue", 1);
                        editor.apply();
                        break;
                    case 2:
                        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        editor.putInt("mapTypeValue", 2);
                        editor.apply();
                        break;
                    case 3:
                        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        editor.putInt("mapTypeValue", 3);
                        editor.apply();
                        break;
                    case 0:
                    default:
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        editor.putInt("mapTypeValue", 0);
                        editor.apply();
                        break;
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Dismissing by touching outside leaves the map type and saved preference unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Replaced in onCreate by the saved preference, before configureMap reads it.
     */
    boolean isUtmLetter = true;
    String id, type;
    String lat, lon;
    String infoText;
    String utmCoordinate, mgrsCoordinate, utmZone;
    TextView infoView;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map before configureMap, since everything it calls goes through the map
        // field.
        this.map = googleMap;
        configureMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // configureMap later depends on prefs, infoView and dbHelper, which are assigned in the
        // lines that follow.
        mapFragment.getMapAsync(this);
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        isUtmLetter = prefs.getBoolean("isUTMLetterValue", true);
        infoView = findViewById(R.id.text_value);
        dbHelper = new DatabaseHelper2(MapsActivity.this);
        // The banner container is shown and sized only when the remove-ads purchase flag is off.
        // The listener hides it on load failure and shows it again on success.
        if (!AppSettings3.removeAdsPurchased) {
            findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
            LinearLayout container = findViewById(R.id.banner_container);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // Reserves the smart-banner height in pixels up front so the layout does not jump when
            // the ad arrives.
            params.height = com.google.android.gms.ads.AdSize.SMART_BANNER.getHeightInPixels(MapsActivity.this);
            container.setLayoutParams(params);
            AdView adView = findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    findViewById(R.id.banner_container).setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_conversion, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two handled items; anything else goes to the superclass.
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.action_settings) {
            // Opens the app-store listing for the package containing MainActivity.
            Uri uri = Uri.parse("market://details?id=" + MainActivity.class.getPackage().getName());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (id == R.id.action_list) {
            intent = new Intent(MapsActivity.this, ListActivity.class);
            startActivity(intent);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
