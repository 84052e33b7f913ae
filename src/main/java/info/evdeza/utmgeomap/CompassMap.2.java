package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.ui.IconGenerator;
import java.util.ArrayList;
import unnamed.DialogUtils;
import unnamed.BaseActivity;
import unnamed.CoordinateFormatter;
import unnamed.GeoPoint;
import unnamed.Lists;
import unnamed.PreferenceChoiceListener;
import unnamed.SurveyDatabaseHelper;

/**
 * Activity that draws the stored survey points as map markers and keeps the visible ones in
 * cursorPath.
 */
public class CompassMap extends BaseActivity implements OnMapReadyCallback {

    /**
     * Static, so it is built on the first load and then shared by every instance for the life of
     * the process. It is the fallback icon whenever a label icon cannot be made.
     */
    public static BitmapDescriptor activeOverlay;
    public MarkerManager databaseHelper;
    public MarkerManager.Collection googleMap2;
    public String lastQuery1;
    public MarkerManager.Collection contourLabels;
    public SurveyDatabaseHelper pointDatabase;
    public SharedPreferences preferences;
    public Double posAlt;
    public String labelMode;
    /**
     * Holds only the points drawn as visible in the last loadMarkers call. It is cleared and
     * rebuilt on every call.
     */
    public final ArrayList cursorPath;
    /**
     * Set when any row's color text fails to parse. It is reset at the start of each load.
     */
    public boolean colorProblem;
    public boolean proximityStopped;
    public boolean documentStale;
    public int pointCount;
    public boolean isSearchByAddress;
    public boolean isAutoCenter;

    /**
     * Redraws all markers from the database, optionally filtered by searchQuery. Rows with
     * unreadable coordinates are skipped, and label failures fall back to the shared icon.
     */
    public final void loadMarkers(String searchQuery) {
        // This check runs before anything is cleared, so on low memory the markers already on the
        // map stay.
        if (isLowMemory()) {
            showErrorDialog(getString(R.string.memory_low_caption_point));
            return;
        }
        colorProblem = false;
        cursorPath.clear();
        googleMap2.clear();

        try {
            // One instance is reused for every row, so each icon sets its style or color first
            // instead of relying on the previous row's.
            IconGenerator g = new IconGenerator(this);

            if (activeOverlay == null)
                activeOverlay = BitmapDescriptorFactory.fromResource(R.drawable.marker);

            Cursor c;
            // When isAutoCenter is false the query is ignored and all rows load. Otherwise
            // isSearchByAddress picks a search by note or by name.
            if (!isAutoCenter)
                c = pointDatabase.queryCoordinates();
            else {
                if (!isSearchByAddress) {
                    try {
                        c = pointDatabase.searchCoordinatesByName(searchQuery);
                    } catch (Exception ex) {
                        // A failing search still shows every point, plus an error message, rather
                        // than an empty map.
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
                    // Column 16 is the color. Null, empty or the literal text "null" give 0, which
                    // selects the default style below.
                    String tmpColor = c.getString(16);
                    if (tmpColor != null && !tmpColor.isEmpty() && !tmpColor.equals("null")) {
                        try {
                            ptColor = Integer.parseInt(tmpColor);
                        } catch (Exception ex) {
                            // The row is still drawn with the default style, and one message is
                            // shown after the loop.
                            ptColor = 0;
                            // Aplikasi tidak berhenti meskipun terjadi kesalahan saat konversi tipe data
                            colorProblem = true;
                        }
                    } else {
                        ptColor = 0;
                    }
                    String ptIconBase64 = c.getString(5);
                    String ptBubbleBase64 = c.getString(7);
                    // Unlike columns 5 and 12, the literal text "null" is kept here and not
                    // replaced.
                    if (ptBubbleBase64 == null || ptBubbleBase64.isEmpty())
                        ptBubbleBase64 = "no data";
                    // Columns 5 and 12 fall back to the point name, so a label always has text.
                    if (ptIconBase64 == null || ptIconBase64.isEmpty() || ptIconBase64.equals("null"))
                        ptIconBase64 = ptName;
                    String ptLineBase64 = c.getString(12);
                    if (ptLineBase64 == null || ptLineBase64.isEmpty() || ptLineBase64.equals("null"))
                        ptLineBase64 = ptName;
                    // Column 13: null or "1" counts as visible. Any other value is drawn with
                    // style 2 and kept out of cursorPath.
                    String ptVisible = c.getString(13);

                    // Menggambar titik dari koordinat
                    if (ptPos != null) {
                        // Expects "lat,lng". Fields after the second comma are ignored.
                        String[] parts = ptPos.split(",");
                        try {
                            // The raw text is tried first. On NumberFormatException the catch
                            // below retries with normalized text.
                            double lat = Double.parseDouble(parts[0]);
                            double lng = Double.parseDouble(parts[1]);
                            LatLng position = new LatLng(lat, lng);
                            if (labelMode.equalsIgnoreCase("normal")) {
                                MarkerOptions options = new MarkerOptions();
                                options.position(position);
                                options.title(ptName);
                                options.zIndex(2f);
                                options.icon(activeOverlay);
                                googleMap2.addMarker(options);
                            } else if (labelMode.equalsIgnoreCase("name")) {
                                try {
                                    // The order matters: hidden beats color, so a hidden point
                                    // gets style 2 even when it has a color. A color of 0 means
                                    // the mode's default style.
                                    if (ptVisible != null && !ptVisible.equals("1"))
                                        g.setStyle(2);
                                    else if (ptColor == 0)
                                        g.setStyle(3);
                                    else
                                        g.setColor(ptColor);
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(position);
                                    // In "name" mode the icon text comes from column 12.
                                    options.icon(BitmapDescriptorFactory.fromBitmap(g.makeIcon(ptLineBase64)));
                                    options.zIndex(2f);
                                    options.title(ptName);
                                    googleMap2.addMarker(options);
                                } catch (Exception ex) {
                                    // Ikon bawaan jika label gagal dibuat
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(position);
                                    options.title(ptName);
                                    options.zIndex(2f);
                                    options.icon(activeOverlay);
                                    googleMap2.addMarker(options);
                                }
                            } else if (labelMode.equalsIgnoreCase("bubble")) {
                                // In "bubble" mode the icon text comes from column 5, with style 4
                                // as default.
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
                                    googleMap2.addMarker(options);
                                } catch (Exception ex) {
                                    // Ikon bawaan jika label gagal dibuat
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(position);
                                    options.title(ptName);
                                    options.zIndex(2f);
                                    options.icon(activeOverlay);
                                    googleMap2.addMarker(options);
                                }
                            } else {
                                // Any other labelMode uses column 7 with the same styles as
                                // "bubble".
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
                                    googleMap2.addMarker(options);
                                } catch (Exception ex) {
                                    // Ikon bawaan jika label gagal dibuat
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(position);
                                    options.title(ptName);
                                    options.zIndex(2f);
                                    options.icon(activeOverlay);
                                    googleMap2.addMarker(options);
                                }
                            }
                            // Hidden points still get a marker, but only visible ones enter
                            // cursorPath.
                            if (ptVisible == null || ptVisible.equals("1"))
                                cursorPath.add(new GeoPoint(lat, lng));
                        } catch (NumberFormatException ex) {
                            try {
                                // This mirrors the first pass branch for branch, so a change to
                                // marker styling must be made in both. If this parse also fails,
                                // the row is dropped without a message.
                                double lat = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[0]));
                                double lng = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[1]));
                                LatLng position = new LatLng(lat, lng);
                                if (labelMode.equalsIgnoreCase("normal")) {
                                    MarkerOptions options = new MarkerOptions();
                                    options.position(position);
                                    options.title(ptName);
                                    options.zIndex(2f);
                                    options.icon(activeOverlay);
                                    googleMap2.addMarker(options);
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
                                        googleMap2.addMarker(options);
                                    } catch (Exception ex3) {
                                        // Ikon bawaan jika label gagal dibuat
                                        MarkerOptions options = new MarkerOptions();
                                        options.position(position);
                                        options.title(ptName);
                                        options.zIndex(2f);
                                        options.icon(activeOverlay);
                                        googleMap2.addMarker(options);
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
                                        googleMap2.addMarker(options);
                                    } catch (Exception ex3) {
                                        // Ikon bawaan jika label gagal dibuat
                                        MarkerOptions options = new MarkerOptions();
                                        options.position(position);
                                        options.title(ptName);
                                        options.zIndex(2f);
                                        options.icon(activeOverlay);
                                        googleMap2.addMarker(options);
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
                                        googleMap2.addMarker(options);
                                    } catch (Exception ex3) {
                                        // Ikon bawaan jika label gagal dibuat
                                        MarkerOptions options = new MarkerOptions();
                                        options.position(position);
                                        options.title(ptName);
                                        options.zIndex(2f);
                                        options.icon(activeOverlay);
                                        googleMap2.addMarker(options);
                                    }
                                }
                                if (ptVisible == null || ptVisible.equals("1"))
                                    cursorPath.add(new GeoPoint(lat, lng));
                            } catch (NumberFormatException ex2) {
                                // Koordinat yang tidak dapat dibaca dilewati
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception ends the loop. Markers added so far stay on the map, and
            // cursorPath holds only the rows read before the failure.
            showErrorDialog("Error: " + e);
        }

        // This runs after the try block, so the color message shows even when the load ended with
        // an error dialog.
        if (colorProblem)
            Lists.showMessage(this,
                    R.string.marker_color_problem_content,
                    this, 0);
    }

    /**
     * Shows the speed unit choice with the current setting checked. The listener receives the
     * preference editor.
     */
    public final void showSpeedUnitsDialog() {
        // Avoids showing a dialog from an activity that is closing, which Android rejects.
        if (isFinishing()) return;
        final String[] items = getResources().getStringArray(R.array.menu_array_speed_units_dialog);
        SharedPreferences.Editor editor = preferences.edit();

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(getString(R.string.speed_units));

        int currentSelection = 0;
        // 0, 1 and 2 map to themselves. Any other value, including a negative one, checks the
        // fourth item.
        switch (pointCount) {
            case 0 -> currentSelection = 0;
            case 1 -> currentSelection = 1;
            case 2 -> currentSelection = 2;
            default -> currentSelection = 3;
        }

        b.setSingleChoiceItems(items, currentSelection, new PreferenceChoiceListener(this, editor, (byte) 0));
        DialogUtils.show(b, true);
    }
}
