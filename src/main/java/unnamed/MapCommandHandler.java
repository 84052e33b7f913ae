/*
 * Drives the fullscreen map's search box and its marker info windows. Text typed into the box is
 * checked against a fixed set of command words that open import, export, analysis and layer
 * actions, and is then used to filter the markers or lines shown. Submitting the text instead
 * searches the database and animates the camera to fit every match. Tapping a marker's info window
 * looks the marker up by its title and opens its menu. The activity's searchType picks points (0),
 * lines (1) or a place search (2), and its query flags pick a name or a note search.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;
import com.google.android.gms.maps.CameraUpdateFactory;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.OSMPointActivity;
import info.evdeza.utmgeomap.R;

import java.util.Locale;

public final class MapCommandHandler implements SearchView.OnQueryTextListener, ClusterManager.OnClusterItemInfoWindowClickListener<MarkerData> {
    /**
     * Activity whose databases, flags, map and dialogs every method here works through.
     */
    public final MapFullscreenActivity activity;

    public MapCommandHandler(MapFullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClusterItemInfoWindowClick(MarkerData markerData) {
        // The marker's title serves as its database id.
        String markerId = markerData.title;
        MapFullscreenActivity activity = this.activity;
        Cursor cursor = activity.pointDatabase.queryCoordinateById(markerId);
        String markerLabel = null;
        String markerTitle = null;
        // If several rows match, the last row's values win. With no rows both values stay null and
        // the menu still opens.
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                markerLabel = cursor.getString(5);
                markerTitle = cursor.getString(12);
            }
        }
        // Closed before the menu opens, so the cursor is not left open.
        cursor.close();
        activity.showMarkerMenu(markerId, markerLabel, markerTitle);
    }

    /** Every change of the command box runs it as a command (or filters the markers); the empty text of an opened or cleared box runs none and only lifts the filter. */
    @Override
    public final boolean onQueryTextChange(String query) {
        // Empty text skips the command words, several of which compare against an empty string and
        // would otherwise fire on an opened or cleared box.
        if (query.isEmpty()) {
            filterData(query);
        } else {
            handleCommand(query);
        }
        // Returning false leaves the SearchView's own handling in place.
        return false;
    }

    /** A submitted query zooms to what it finds. */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        zoomToResults(query);
        return false;
    }

    public final void handleCommand(String command) {
        // Lower-cases with the device locale, although every comparison below ignores case anyway.
        String s = command.toLowerCase(Locale.getDefault());
        MapFullscreenActivity activity = this.activity;
        // Each check is a separate if, so text matching several words runs every matching action,
        // and text matching none only filters.
        if (s.equalsIgnoreCase(activity.getString(R.string.c1))) {
            activity.showMessageDialog(activity.getString(R.string.cOk));
        }
        if (s.equalsIgnoreCase(activity.getString(R.string.c2))) {
            activity.showMessageDialog(activity.getString(R.string.cOk));
        }
        // Matches only empty text. onQueryTextChange sends empty text to filterData instead, so
        // this never runs from there.
        if (s.equalsIgnoreCase("")) {
            activity.startActivity(new Intent(activity, OSMPointActivity.class));
        }
        if (s.equalsIgnoreCase("import")) {
            activity.showImportMenu();
        }
        if (s.equalsIgnoreCase("import gpx")) {
            activity.openDocument(7);
        }
        if (s.equalsIgnoreCase("import kml")) {
            // Sets importRequested before opening the document picker with request code 21.
            activity.importRequested = true;
            activity.openDocument(21);
        }
        if (s.equalsIgnoreCase("import csv")) {
            activity.showImportCsvDialog();
        }
        if (s.equalsIgnoreCase("import txt")) {
            activity.showImportTxtDialog();
        }
        if (s.equalsIgnoreCase("export")) {
            activity.showExportMenu();
        }
        if (s.equalsIgnoreCase("export kml")) {
            // Each export opens a save dialog with its own request code and a timestamp-based file
            // name. Only the CSV and JSON names get an extension added here.
            activity.createDocument(1141, CoordinateFormatter.timestampName() + "");
        }
        if (s.equalsIgnoreCase("export csv")) {
            activity.createDocument(1151, CoordinateFormatter.timestampName() + ".csv");
        }
        if (s.equalsIgnoreCase("export gpx")) {
            activity.createDocument(1161, CoordinateFormatter.timestampName() + "");
        }
        if (s.equalsIgnoreCase("export dxf")) {
            activity.showExportCrsDialog2();
        }
        if (s.equalsIgnoreCase("export txt")) {
            activity.showExportTxtDialog();
        }
        if (s.equalsIgnoreCase("export json")) {
            activity.createDocument(1184, CoordinateFormatter.timestampName() + ".json");
        }
        // Works as a toggle: when the mode is off it asks how to turn it on, and when it is on it
        // clears the mode and its cursor flag and reloads the map data.
        if (s.equalsIgnoreCase("")) {
            if (!activity.showTin) {
                activity.showDynamicModeChooser();
            } else {
                activity.showTin = false;
                activity.tinWithCursor = false;
                activity.resetMapData();
            }
        }
        if (s.equalsIgnoreCase("voronoi")) {
            if (!activity.showVoronoi) {
                activity.showDynamicModeDialog();
            } else {
                activity.showVoronoi = false;
                activity.voronoiWithCursor = false;
                activity.resetMapData();
            }
        }
        if (s.equalsIgnoreCase("buffer")) {
            activity.showBufferDialog();
        }
        if (s.equalsIgnoreCase("")) {
            if (!activity.showConvexHull) {
                activity.showDynamicModeMenu();
            } else {
                activity.showConvexHull = false;
                activity.convexHullWithCursor = false;
                activity.resetMapData();
            }
        }
        if (s.equalsIgnoreCase("layer")) {
            activity.showLayersDialog();
        }
        // Every command text, matched or not, also filters the displayed data.
        filterData(s);
    }

    /** Shows the markers (or, on the lines level, the lines) that match the box's text; all of them for no text. */
    private void filterData(String s) {
        MapFullscreenActivity activity = this.activity;
        // searchType 0 filters markers and 1 loads matching lines; any other type does nothing.
        byte searchType = activity.searchType;
        if (searchType != 0) {
            if (searchType == 1) {
                activity.loadLinearFeatures(s);
                return;
            }
            return;
        }
        // Markers are reloaded only when the point count is at or below the clustering threshold;
        // above it the filter is skipped.
        if (CoordinateFormatter.countPoints(activity) <= AppSettings3.markerClusterThreshold) {
            activity.loadMarkers(s);
        }
    }

    public final void zoomToResults(String query) {
        String s = query.toLowerCase(Locale.getDefault());
        MapFullscreenActivity activity = this.activity;
        byte searchType = activity.searchType;
        // searchType 2 hands the text to a place search. Any type other than 0, 1 or 2 returns
        // without a toast.
        if (searchType != 0) {
            if (searchType != 1) {
                if (searchType == 2) {
                    activity.searchLocation(s);
                    return;
                }
                return;
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Cursor searchRoute3dByNote;
            // With filtering off every line feature is used, so the camera fits all of them.
            if (activity.useFilteredQuery) {
                try {
                    boolean byNote = activity.useAlternateQuery;
                    SurveyDatabaseHelper databaseHelper = activity.database;
                    if (!byNote) {
                        searchRoute3dByNote = databaseHelper.searchRoute3dByName(s);
                    } else {
                        searchRoute3dByNote = databaseHelper.searchRoute3dByNote(s);
                    }
                } catch (Exception e) {
                    searchRoute3dByNote = activity.database.queryRoute3dFeatures();
                    activity.showSearchErrorDialog();
                }
            } else {
                searchRoute3dByNote = activity.database.queryRoute3dFeatures();
            }
            int count = 0;
            if (searchRoute3dByNote.getCount() != 0) {
                while (searchRoute3dByNote.moveToNext()) {
                    // Column 2 holds WKT geometry. Rows that fail to parse are skipped, and each
                    // of their vertices would count toward the bounds.
                    String wkt = searchRoute3dByNote.getString(2);
                    try {
                        Geometry convertURLSF = activity.geometryParser.read(wkt);
                        for (Coordinate geoPoint : convertURLSF.getCoordinates()) {
                            // The coordinate's x goes to latitude and its y to longitude.
                            double latitude = geoPoint.x;
                            double longitude = geoPoint.y;
                            builder.include(new LatLng(latitude, longitude));
                            count++;
                        }
                    } catch (Exception unused) {
                    }
                }
            }
            searchRoute3dByNote.close();
            // Without a map there is nothing to move, and no toast is shown either.
            if (activity.googleMap == null) {
                return;
            }
            // With no coordinates the code falls through to the no-data toast.
            if (count > 0) {
                LatLngBounds bounds = builder.build();
                int width = activity.getResources().getDisplayMetrics().widthPixels;
                int height = activity.getResources().getDisplayMetrics().heightPixels;
                // The padding is 12% of the screen width, so a 1080 px wide screen gives 129 px
                // after truncation.
                int padding = (int) (width * 0.12);
                activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
                return;
            }
        } else {
            LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
            Cursor searchCoordinatesByNote;
            if (activity.useFilteredQuery) {
                try {
                    boolean byNote = activity.useAlternateQuery;
                    SurveyDatabaseHelper databaseHelper2 = activity.pointDatabase;
                    if (!byNote) {
                        searchCoordinatesByNote = databaseHelper2.searchCoordinatesByName(s);
                    } else {
                        searchCoordinatesByNote = databaseHelper2.searchCoordinatesByNote(s);
                    }
                } catch (Exception e2) {
                    searchCoordinatesByNote = activity.pointDatabase.queryCoordinates();
                    activity.showSearchErrorDialog();
                }
            } else {
                searchCoordinatesByNote = activity.pointDatabase.queryCoordinates();
            }
            int count2 = 0;
            if (searchCoordinatesByNote.getCount() != 0) {
                while (searchCoordinatesByNote.moveToNext()) {
                    // Column 1 holds "lat,lng" text, and rows where it is null are skipped.
                    if (searchCoordinatesByNote.getString(1) != null) {
                        String[] split = searchCoordinatesByNote.getString(1).split(",");
                        try {
                            // Plain parsing comes first, so "52.1,4.3" gives 52.1 and 4.3.
                            double parseDouble = Double.parseDouble(split[0]);
                            double parseDouble2 = Double.parseDouble(split[1]);
                            builder2.include(new LatLng(parseDouble, parseDouble2));
                            count2++;
                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException unused2) {
                            try {
                                // On failure each part is retried through normalizeNumber. Rows
                                // that still fail, or have no comma, are skipped.
                                double parseDouble3 = Double.parseDouble(CoordinateFormatter.normalizeNumber(split[0]));
                                double parseDouble4 = Double.parseDouble(CoordinateFormatter.normalizeNumber(split[1]));
                                builder2.include(new LatLng(parseDouble3, parseDouble4));
                                count2++;
                            } catch (NumberFormatException | ArrayIndexOutOfBoundsException unused3) {
                            }
                        }
                    }
                }
            }
            searchCoordinatesByNote.close();
            if (activity.googleMap == null) {
                return;
            }
            if (count2 > 0) {
                LatLngBounds bounds = builder2.build();
                int width = activity.getResources().getDisplayMetrics().widthPixels;
                int height = activity.getResources().getDisplayMetrics().heightPixels;
                int padding = (int) (width * 0.12);
                activity.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
                return;
            }
        }
        // Reached from both the point and the line search when no coordinate was found.
        DialogUtils.showToast(activity, R.string.no_data, activity, Toast.LENGTH_SHORT);
    }
}
