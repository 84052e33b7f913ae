/*
 * Routes the callbacks of several map screens, with kind choosing which screen target is cast to
 * and target being the screen it acts on. A native ad that has loaded is stored on its screen. A
 * camera that stops on the gridding screen updates that screen's centre and its two coordinate
 * labels. The elevation profile's search box filters its lists while text is typed and moves the
 * camera over the matches when the text is submitted. onCameraIdle and refreshOverlay cast target
 * without looking at kind, so each listener must be built with the screen that matches the
 * callbacks it is registered for.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;


import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import androidx.appcompat.widget.SearchView;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenEventListener implements NativeAd.OnNativeAdLoadedListener, SearchView.OnQueryTextListener, GoogleMap.OnCameraIdleListener {
    /**
     * Set once by the constructor; each callback reads it to pick the cast and the branch to run.
     */
    public final byte kind;
    /**
     * Not final, so it can be set again after construction; every callback reads it again when it
     * runs.
     */
    public Object target;

    public ScreenEventListener(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // Only kind 7 goes to CompassMap; every other kind casts to ListActivity, so a listener of
        // any other kind must hold a ListActivity or the cast throws ClassCastException.
        switch (this.kind) {
            case 7 -> ((CompassMap) this.target).nativeAd = nativeAd;
            default -> ((ListActivity) this.target).nativeAd = nativeAd;
        }
    }

    /** The overlay screen's map has loaded: its saved features are drawn. */
    public final void refreshOverlay() {
        // kind is not checked, so this works only when target is an OverlayActivity.
        OverlayActivity overlayActivity = (OverlayActivity) this.target;
        overlayActivity.reloadOverlays();
    }

    /** The gridding screen's camera has stopped: its centre is kept and shown in the coordinate format of the settings. */
    @Override
    public final void onCameraIdle() {
        GriddingActivity griddingActivity = (GriddingActivity) this.target;
        // The centre is stored before the showCoordinates check, so it stays current even when the
        // labels are hidden.
        griddingActivity.centerLatitude = griddingActivity.map.getCameraPosition().target.latitude;
        griddingActivity.centerLongitude = griddingActivity.map.getCameraPosition().target.longitude;
        if (AppSettings3.showCoordinates) {
            double latitude = griddingActivity.centerLatitude;
            double longitude = griddingActivity.centerLongitude;
            int format = AppSettings3.coordinatesType;
            // Format 0 writes the rounded decimal values and returns before the try block, since
            // it needs no string splitting. Format values outside 0–5 leave both labels as they
            // were.
            if (format == 0) {
                griddingActivity.latitudeText.setText(String.valueOf(CoordinateFormatter.roundCoordinate(latitude)));
                griddingActivity.longitudeText.setText(String.valueOf(CoordinateFormatter.roundCoordinate(longitude)));
                return;
            }
            try {
                if (format == 1) {
                    // split takes a regex, so the pipe is escaped; "a | b" gives ["a", "b"]. A
                    // result that has no separator leaves split[1] out of range, and that
                    // exception is caught below.
                    String[] split = CoordinateFormatter.toDms(latitude, longitude).split(" \\| ");
                    griddingActivity.latitudeText.setText(split[0]);
                    griddingActivity.longitudeText.setText(split[1]);
                } else if (format == 2) {
                    String[] split2 = CoordinateFormatter.toDdm(latitude, longitude).split(" \\| ");
                    griddingActivity.latitudeText.setText(split2[0]);
                    griddingActivity.longitudeText.setText(split2[1]);
                } else if (format == 3) {
                    // The UTM string is split on single spaces. Its third and first tokens share
                    // the first label and its second token fills the other. A string with fewer
                    // than three tokens throws and is caught below.
                    String[] split3 = CoordinateFormatter.formatUtm(latitude, longitude).split(" ");
                    griddingActivity.latitudeText.setText(split3[2] + " " + split3[0]);
                    griddingActivity.longitudeText.setText(split3[1]);
                } else if (format == 4) {
                    String[] split4 = CoordinateFormatter.formatMgrs(latitude, longitude).split(" ");
                    // The first two tokens are joined with no space between them.
                    griddingActivity.latitudeText.setText(split4[0] + split4[1] + " " + split4[2]);
                    griddingActivity.longitudeText.setText(split4[3]);
                } else if (format == 5) {
                    String[] split5 = griddingActivity.formatCustom(latitude, longitude).split(" ");
                    griddingActivity.latitudeText.setText(split5[0]);
                    griddingActivity.longitudeText.setText(split5[1]);
                }
            } catch (Exception unused) {
                // a position that cannot be formatted leaves the labels as they are
            }
        }
    }

    /** Kind 14: the elevation profile's search box filters the saved points (viewState 0) or lines (1). */
    public final void filterSearch(String str) {
        switch (this.kind) {
            case 14 -> {
                // The text is lowercased once with the default locale and passed on unchanged to
                // both filters.
                String lowerCase = str.toLowerCase(Locale.getDefault());
                ElevationProfileActivity activity = (ElevationProfileActivity) this.target;
                int mode = activity.viewState;
                // Mode 1 filters the lines. Mode 0 filters the points, but only while their count
                // does not exceed markerClusterThreshold. Any other mode, including 2, does
                // nothing while typing and is handled only on submit.
                if (mode != 0) {
                    if (mode == 1) {
                        activity.filterLineList(lowerCase);
                    }
                } else if (CoordinateFormatter.countPoints(activity) <= AppSettings3.markerClusterThreshold) {
                    activity.filterPointList(lowerCase);
                }
            }
        }
    }

    /** The search box: typing filters (filterSearch), submitting zooms to the matches (searchLocations). */
    @Override
    public final boolean onQueryTextChange(String newText) {
        // Returning true marks the event as handled for every kind, even kinds that filterSearch
        // ignores.
        filterSearch(newText);
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        searchLocations(query);
        return true;
    }

    /** Kind 14: the elevation profile's search submit zooms to the saved points (viewState 0), lines (1) or polygons (2) whose name (or note, searchMode) contains the text. */
    public final void searchLocations(String str) {
        // Kinds other than 14 fall out of the switch and do nothing, with no toast.
        switch (this.kind) {
            case 14:
                String lowerCase = str.toLowerCase(Locale.getDefault());
                ElevationProfileActivity activity = (ElevationProfileActivity) this.target;
                int mode = activity.viewState;
                // Mode 2 delegates fully to searchPolygons. A mode other than 0, 1 or 2 returns
                // silently.
                if (mode != 0) {
                    if (mode != 1) {
                        if (mode == 2) {
                            activity.searchPolygons(lowerCase);
                        }
                        return;
                    }
                    LatLngBounds.Builder lineBounds = new LatLngBounds.Builder();
                    Cursor lineCursor;
                    // With the filter on, the search is by note or by name depending on
                    // searchMode. If that query throws, every line is used instead and the error
                    // is shown. With the filter off, every line is used.
                    if (activity.filterActive) {
                        try {
                            lineCursor = activity.searchMode ? activity.lineDatabase.searchRoute3dByNote(lowerCase) : activity.lineDatabase.searchRoute3dByName(lowerCase);
                        } catch (Exception e) {
                            lineCursor = activity.lineDatabase.queryRoute3dFeatures();
                            activity.showSearchError();
                        }
                    } else {
                        lineCursor = activity.lineDatabase.queryRoute3dFeatures();
                    }
                    int lineCount = 0;
                    // The cursor starts before its first row, so moveToNext visits each row
                    // exactly once.
                    if (lineCursor.getCount() != 0) {
                        while (lineCursor.moveToNext()) {
                            // Column 2 holds the shape text that shapeReader parses. A row that
                            // fails to parse is skipped whole. Otherwise every vertex is added to
                            // the bounds and counted.
                            String string = lineCursor.getString(2);
                            try {
                                for (Coordinate point : activity.shapeReader.read(string).getCoordinates()) {
                                    // The coordinate's x is used as latitude and its y as
                                    // longitude.
                                    lineBounds.include(new LatLng(point.x, point.y));
                                    lineCount++;
                                }
                            } catch (Exception unused) {
                            }
                        }
                    }
                    // With no map the method returns before the camera move and without the
                    // no-data toast.
                    if (activity.map == null) {
                        return;
                    }
                    // The count guard is needed because LatLngBounds.Builder.build throws
                    // IllegalStateException when no point was included.
                    if (lineCount > 0) {
                        LatLngBounds bounds = lineBounds.build();
                        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                        // The padding is 12% of the screen width, truncated; a width of 1080 px
                        // gives (int) 129.6 = 129 px.
                        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, widthPixels, activity.getResources().getDisplayMetrics().heightPixels, (int) (widthPixels * 0.12d));
                        activity.map.moveCamera(update);
                        return;
                    }
                } else {
                    LatLngBounds.Builder pointBounds = new LatLngBounds.Builder();
                    Cursor pointCursor;
                    if (activity.filterActive) {
                        try {
                            pointCursor = activity.searchMode ? activity.pointDatabase.searchCoordinatesByNote(lowerCase) : activity.pointDatabase.searchCoordinatesByName(lowerCase);
                        } catch (Exception e) {
                            pointCursor = activity.pointDatabase.queryCoordinates();
                            activity.showSearchError();
                        }
                    } else {
                        pointCursor = activity.pointDatabase.queryCoordinates();
                    }
                    int pointCount = 0;
                    if (pointCursor.getCount() != 0) {
                        while (pointCursor.moveToNext()) {
                            // Column 1 holds "lat,lon". A null value is skipped and not counted.
                            if (pointCursor.getString(1) != null) {
                                String[] split = pointCursor.getString(1).split(",");
                                try {
                                    pointBounds.include(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1])));
                                } catch (NumberFormatException | ArrayIndexOutOfBoundsException unused) {
                                    try {
                                        // A value that fails to parse is tried once more after
                                        // normalizeNumber. If it still fails, continue skips the
                                        // increment, so only points actually added to the bounds
                                        // are counted.
                                        pointBounds.include(new LatLng(Double.parseDouble(CoordinateFormatter.normalizeNumber(split[0])), Double.parseDouble(CoordinateFormatter.normalizeNumber(split[1]))));
                                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException unused2) {
                                        continue;
                                    }
                                }
                                pointCount++;
                            }
                        }
                    }
                    if (activity.map == null) {
                        return;
                    }
                    if (pointCount > 0) {
                        LatLngBounds bounds = pointBounds.build();
                        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, widthPixels, activity.getResources().getDisplayMetrics().heightPixels, (int) (widthPixels * 0.12d));
                        activity.map.moveCamera(update);
                        return;
                    }
                }
                // Reached when the point or line branch included nothing, meaning the count stayed
                // zero.
                ToastUtils.showToast(activity, R.string.no_data, activity, Toast.LENGTH_SHORT);
                return;
        }
    }
}
