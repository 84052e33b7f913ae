/*
 * Builds an elevation grid on a background thread from stored survey points, contour vertices or
 * both, then optionally writes it to a file and derives contours from it. The task and the
 * activity share state: the task reads its settings from activity fields and writes back the
 * extents, cell sizes, the geometry factory and the finished grid. Each grid node's value comes
 * from Interpolator2 within the activity's search radius. Progress messages reach the UI as
 * ProgressUpdate2 runnables, and the final outcome arrives as a GridResultRunnable.
 */
package unnamed;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Point;

import android.database.Cursor;
import android.net.Uri;

import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background task that builds the elevation grid and reports progress and
 * completion back through Activity.runOnUiThread().
 */
public final class GridBuilderTask implements Runnable {

    public final GriddingActivity activity;
    /**
     * A null fileUri means no grid file is written.
     */
    public final Uri fileUri;
    /**
     * generateContours requests contour generation after a successful grid. silent and autoClose
     * are only passed through to the result runnable.
     */
    public final boolean generateContours;
    public final boolean silent;
    public final boolean autoClose;

    public GridBuilderTask(GriddingActivity activity, Uri fileUri,
                           boolean generateContours, boolean silent,
                           boolean autoClose) {
        this.activity = activity;
        this.fileUri = fileUri;
        this.generateContours = generateContours;
        this.silent = silent;
        this.autoClose = autoClose;
    }

    /**
     * Runs off the UI thread and touches the UI only through runOnUiThread. Exactly one
     * GridResultRunnable is posted at the end, including after cancellation or an error.
     */
    @Override
    public void run() {
        boolean success = false;
        ArrayList<Point> pointList;
        // The activity's shared cancellation flag, checked once per grid row and again after the
        // build.
        final AtomicBoolean isCancelled = activity.isCancelled;

        try {
            // A new factory is made each run and stored on the activity; it creates every
            // collected point.
            activity.geometryFactory = new GeometryFactory();

            // Determine extent from the active data source
            if (activity.isGridReady) {
                // A ready grid takes its extent from the latitude and longitude bounds, with
                // latitude on X and longitude on Y. A pointMode that matches no branch keeps the
                // previous extent and also collects no points, so the run ends unsuccessful.
                activity.originX = activity.minLatitude;
                activity.originY = activity.minLongitude;
                activity.extentEastX = activity.maxLatitude;
                activity.extentNorthY = activity.maxLongitude;
            } else if (activity.pointMode.equalsIgnoreCase("points")) {
                activity.originX = activity.pointMinX;
                activity.originY = activity.pointMinY;
                activity.extentEastX = activity.pointMaxX;
                activity.extentNorthY = activity.pointMaxY;
            } else if (activity.pointMode.equalsIgnoreCase("contours")) {
                activity.originX = activity.contourMinX;
                activity.originY = activity.contourMinY;
                activity.extentEastX = activity.contourMaxX;
                activity.extentNorthY = activity.contourMaxY;
            } else if (activity.pointMode.equalsIgnoreCase("combo")) {
                activity.originX = activity.allMinX;
                activity.originY = activity.allMinY;
                activity.extentEastX = activity.allMaxX;
                activity.extentNorthY = activity.allMaxY;
            }

            // Width is the Y span and height the X span, because rows step along X and columns
            // along Y. Example: originY 0, extentNorthY 100 and 11 columns give cellWidth 10, so
            // the columns sit at 0, 10, ..., 100.
            activity.extentWidth = activity.extentNorthY - activity.originY;
            activity.extentHeight = activity.extentEastX - activity.originX;
            activity.cellWidth = activity.extentWidth / (activity.gridColumns - 1);
            activity.cellHeight = activity.extentHeight / (activity.gridRows - 1);

            // Build point list
            pointList = new ArrayList<>();

            if (activity.pointMode.equalsIgnoreCase("points")) {
                // Points source
                Cursor c = activity.pointDb.queryCoordinates();
                try {
                if (c.getCount() != 0) {
                    while (c.moveToNext()) {
                        // -9999.0 marks a missing elevation, and rows that keep it are not added.
                        double z = -9999.0;
                        if (c.getString(7) != null) {
                            // Only the first space-separated token is the value, and a second
                            // token of ft scales it. For example, "10 ft" gives 10 *
                            // 0.30480000376701355, about 3.048.
                            String[] t = c.getString(7).split(" ");
                            try {
                                z = Double.parseDouble(t[0]);
                                if (t.length > 1 && t[1].equalsIgnoreCase("ft")) {
                                    z = Double.parseDouble(t[0]) * 0.30480000376701355;
                                }
                            } catch (Exception e) {
                                // Text that fails to parse is retried after
                                // CoordinateFormatter.normalizeNumber. A failure here is not
                                // caught locally, so it ends the whole run through the outer
                                // catch.
                                z = Double.parseDouble(CoordinateFormatter.normalizeNumber(t[0]));
                                if (t.length > 1 && t[1].equalsIgnoreCase("ft")) {
                                    z = Double.parseDouble(CoordinateFormatter.normalizeNumber(t[0])) * 0.30480000376701355;
                                }
                            }
                        }
                        if (z != -9999.0 && c.getString(1) != null) {
                            double x, y;
                            // Coordinates are stored as "x,y". A pair that fails both the direct
                            // and the normalized parse is skipped.
                            String[] xy = c.getString(1).split(",");
                            try {
                                x = Double.parseDouble(xy[0]);
                                y = Double.parseDouble(xy[1]);
                                pointList.add(activity.geometryFactory.createPoint(new Coordinate(x, y, z)));
                            } catch (NumberFormatException nfe) {
                                try {
                                    x = Double.parseDouble(CoordinateFormatter.normalizeNumber(xy[0]));
                                    y = Double.parseDouble(CoordinateFormatter.normalizeNumber(xy[1]));
                                    pointList.add(activity.geometryFactory.createPoint(new Coordinate(x, y, z)));
                                } catch (NumberFormatException nfe2) {
                                    // skip
                                }
                            }
                        }
                    }
                }
                } finally {
                    // Closing in finally releases the cursor even when an exception leaves the
                    // loop.
                    c.close();
                }
            } else if (activity.pointMode.equalsIgnoreCase("contours")) {
                // Contours source
                Cursor c = activity.contourDb.queryContourSavesByProject();
                try {
                if (c.getCount() != 0) {
                    while (c.moveToNext()) {
                        // Get elevation
                        double z = 0;
                        if (c.getString(3) != null) {
                            String[] t = c.getString(3).split(" ");
                            try {
                                z = Double.parseDouble(t[0]);
                                if (t.length > 1 && t[1].equalsIgnoreCase("ft")) {
                                    z = Double.parseDouble(t[0]) * 0.30480000376701355;
                                }
                            } catch (Exception e) {
                                try {
                                    z = Double.parseDouble(CoordinateFormatter.normalizeNumber(t[0]));
                                    if (t.length > 1 && t[1].equalsIgnoreCase("ft")) {
                                        z = Double.parseDouble(CoordinateFormatter.normalizeNumber(t[0])) * 0.30480000376701355;
                                    }
                                } catch (NumberFormatException nfe) {
                                    // A contour whose elevation cannot be parsed even after
                                    // normalizing is skipped entirely.
                                    continue;
                                }
                            }
                        }
                        // Parse geometry
                        String wktstr = c.getString(2);
                        try {
                            // Each vertex of the stored WKT geometry becomes a point at the
                            // contour's elevation. A geometry that fails to read adds nothing.
                            for (Coordinate pt : activity.wktReader.read(wktstr).getCoordinates()) {
                                pointList.add(activity.geometryFactory.createPoint(new Coordinate(pt.x, pt.y, z)));
                            }
                        } catch (Exception e) {
                            // skip invalid geometry
                        }
                    }
                }
                } finally {
                    c.close();
                }
            } else if (activity.pointMode.equalsIgnoreCase("combo")) {
                // Combined source
                // Add points first
                Cursor c = activity.pointDb.queryCoordinates();
                try {
                if (c.getCount() != 0) {
                    while (c.moveToNext()) {
                        double z = -9999.0;
                        if (c.getString(7) != null) {
                            String[] t = c.getString(7).split(" ");
                            try {
                                z = Double.parseDouble(t[0]);
                                if (t.length > 1 && t[1].equalsIgnoreCase("ft")) {
                                    z = Double.parseDouble(t[0]) * 0.30480000376701355;
                                }
                            } catch (Exception e) {
                                z = Double.parseDouble(CoordinateFormatter.normalizeNumber(t[0]));
                                if (t.length > 1 && t[1].equalsIgnoreCase("ft")) {
                                    z = Double.parseDouble(CoordinateFormatter.normalizeNumber(t[0])) * 0.30480000376701355;
                                }
                            }
                        }
                        if (z != -9999.0 && c.getString(1) != null) {
                            double x, y;
                            String[] xy = c.getString(1).split(",");
                            try {
                                x = Double.parseDouble(xy[0]);
                                y = Double.parseDouble(xy[1]);
                                pointList.add(activity.geometryFactory.createPoint(new Coordinate(x, y, z)));
                            } catch (NumberFormatException nfe) {
                                try {
                                    x = Double.parseDouble(CoordinateFormatter.normalizeNumber(xy[0]));
                                    y = Double.parseDouble(CoordinateFormatter.normalizeNumber(xy[1]));
                                    pointList.add(activity.geometryFactory.createPoint(new Coordinate(x, y, z)));
                                } catch (NumberFormatException nfe2) {
                                    // skip
                                }
                            }
                        }
                    }
                }
                } finally {
                    c.close();
                }
                // Add contour vertices
                Cursor c2 = activity.contourDb.queryContourSavesByProject();
                try {
                if (c2.getCount() != 0) {
                    while (c2.moveToNext()) {
                        double z = 0;
                        if (c2.getString(3) != null) {
                            String[] t = c2.getString(3).split(" ");
                            try {
                                z = Double.parseDouble(t[0]);
                                if (t.length > 1 && t[1].equalsIgnoreCase("ft")) {
                                    z = Double.parseDouble(t[0]) * 0.30480000376701355;
                                }
                            } catch (Exception e) {
                                try {
                                    z = Double.parseDouble(CoordinateFormatter.normalizeNumber(t[0]));
                                    if (t.length > 1 && t[1].equalsIgnoreCase("ft")) {
                                        z = Double.parseDouble(CoordinateFormatter.normalizeNumber(t[0])) * 0.30480000376701355;
                                    }
                                } catch (NumberFormatException nfe) {
                                    continue;
                                }
                            }
                        }
                        String wktstr = c2.getString(2);
                        try {
                            for (Coordinate pt : activity.wktReader.read(wktstr).getCoordinates()) {
                                pointList.add(activity.geometryFactory.createPoint(new Coordinate(pt.x, pt.y, z)));
                            }
                        } catch (Exception e) {
                            // skip
                        }
                    }
                }
                } finally {
                    c2.close();
                }
            }

            // Interpolate the grid when points were collected
            gridding:
            if (!pointList.isEmpty()) {
                int n = pointList.size();
                // Coordinates are copied into parallel arrays for Interpolator2, and the point
                // list is then cleared.
                double[] x = new double[n];
                double[] y = new double[n];
                double[] z = new double[n];

                for (int i = 0; i < n; i++) {
                    Coordinate coord = pointList.get(i).getCoordinate();
                    x[i] = coord.x;
                    y[i] = coord.y;
                    z[i] = coord.z;
                }

                // Free point list memory
                pointList.clear();

                // Interpolate
                Interpolator2 idw = new Interpolator2(x, y, z);
                // Row-major layout: node (i, j) is stored at index i * gridColumns + j, filled in
                // order through demCount.
                double[] demArray = new double[activity.gridRows * activity.gridColumns];
                int demCount = 0;
                int lastPct = -1;

                for (int i = 0; i < activity.gridRows; i++) {
                    // Cancelling leaves the grid unset and the task unsuccessful
                    if (isCancelled.get()) break gridding;
                    // The last row and column use the exact extent rather than origin plus steps,
                    // so rounding in the repeated cell size cannot leave the edge short of the
                    // bounds.
                    double dX = (i == activity.gridRows - 1)
                            ? activity.extentEastX
                            : activity.originX + i * activity.cellHeight;
                    for (int j = 0; j < activity.gridColumns; j++) {
                        double dY = (j == activity.gridColumns - 1)
                                ? activity.extentNorthY
                                : activity.originY + j * activity.cellWidth;
                        double zVal = idw.interpolate(
                                dX, dY, activity.searchRadius);
                        demArray[demCount++] = zVal;
                    }
                    // The product is computed in long so that (i + 1) * 100 cannot overflow. A
                    // message is posted only when the percentage changes; with 400 rows, rows 4, 8
                    // and 12 reach 1%, 2% and 3%.
                    int pct = (int) (((long) (i + 1)) * 100 / activity.gridRows);
                    if (pct != lastPct) {
                        lastPct = pct;
                        final String demMsg = activity.getString(R.string.calculating_dem)
                                + " " + pct + "%";
                        activity.runOnUiThread(new ProgressUpdate2(activity, demMsg, true));
                    }
                }

                // Only a full pass that was not cancelled publishes the grid to the activity.
                activity.elevationGrid = demArray;
                success = true;
            }

        } catch (Exception | OutOfMemoryError e) {
            // Errors leave success false
        }

        // Cancellation is read once more here, so a cancel that arrives after the last row still
        // suppresses the file and contour steps.
        final boolean cancelled = isCancelled.get();
        final Uri outUri = fileUri;
        final boolean doContours = generateContours;
        String warningMessage = null;

        if (success && !cancelled) {
            // Write the grid file if a URI was provided
            if (outUri != null) {
                final String writeMsg = activity.getString(R.string.writing_grid_file);
                activity.runOnUiThread(new ProgressUpdate2(activity, writeMsg, false));
                // writeAsciiGrid returns a warning text or null, and that value is carried into
                // the result.
                warningMessage = activity.writeAsciiGrid(outUri);
            }

            // Generate contours if requested
            if (doContours) {
                final String contourMsg = activity.getString(R.string.generating_contours);
                activity.runOnUiThread(new ProgressUpdate2(activity, contourMsg, false));
                try {
                    // A contour failure does not undo success. Its message is appended to any file
                    // warning on a new line.
                    activity.generateContours(activity.elevationGrid);
                } catch (Exception | OutOfMemoryError e) {
                    String prefix = (warningMessage == null) ? "" : warningMessage + "\n";
                    warningMessage = prefix + "Contours: " + e.toString();
                }
            }
        }

        final boolean finalSuccess = success;
        final boolean finalCancelled = cancelled;
        // Carries the final flags, the output URI and any warning text to the UI thread, passing
        // silent and autoClose through unchanged.
        activity.runOnUiThread(new GridResultRunnable(activity,
                finalSuccess, finalCancelled, outUri, silent, autoClose,
                doContours, warningMessage));
    }
}
