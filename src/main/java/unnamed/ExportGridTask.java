/*
 * Samples a triangulated surface on a regular rows-by-cols grid of north/east positions and
 * interpolates an elevation at each node. It can write the grid as an ASCII grid file, collect the
 * sampled points, or both. It reports progress to the UI thread and stops when the activity's
 * cancelled flag is set. Every exit, whether success, early exit, cancellation or failure, posts
 * one ExportCompletion carrying the shared ExportResult.
 */
package unnamed;
import org.locationtech.jts.algorithm.locate.IndexedPointInAreaLocator;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.DocumentsContract;

import info.evdeza.utmgeomap.TINActivity;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class ExportGridTask implements Runnable {

    public final TINActivity activity;
    public final int cols;
    public final int rows;
    public final Uri outputUri;
    /**
     * When true, the result also gathers each sampled point that has a non-NaN elevation, with
     * that elevation as its z value.
     */
    public final boolean collectPoints;

    public ExportGridTask(TINActivity activity, int cols, int rows, Uri outputUri, boolean collectPoints) {
        this.activity = activity;
        this.cols = cols;
        this.rows = rows;
        this.outputUri = outputUri;
        this.collectPoints = collectPoints;
    }

    public final void run() {
        TINActivity activity = this.activity;
        int cols = this.cols;
        int rows = this.rows;
        Uri uri = this.outputUri;
        boolean collect = this.collectPoints;
        // status: 0 = finished, 1 = cancelled, 2 = failed
        ExportResult result = new ExportResult();
        BufferedWriter writer = null;
        StringBuilder sb = null;

        try {
            // The labeled block lets every early exit skip the remaining steps and fall through to
            // the single completion post at the end.
            export: {
                Geometry surface = activity.tinSurface.getTriangles(activity.surfaceBuilder);
                Envelope extent = surface.getEnvelopeInternal();
                double minNorth = extent.getMinX();
                double maxNorth = extent.getMaxX();
                double minEast = extent.getMinY();
                double maxEast = extent.getMaxY();
                // The grid spacing spans the extent in rows-1 and cols-1 steps, so the first and
                // last nodes lie on the edges; for an X range of 0 to 100 with 11 rows, xStep is
                // 10.
                double xStep = (maxNorth - minNorth) / (double) (rows - 1);
                double yStep = (maxEast - minEast) / (double) (cols - 1);
                // The negated comparisons also reject NaN, so a flat extent is refused here and
                // never reaches the file or the loop, for example 0/0 when the range is zero and
                // rows is 1.
                if (!(xStep > 0.0D) || !(yStep > 0.0D)) {
                    result.message = "invalid surface extent";
                    break export;
                }
                // The locator is built only when a file is being written, and it is only read
                // inside the writer branch, which needs a non-null uri.
                IndexedPointInAreaLocator locator = uri != null ? new IndexedPointInAreaLocator(surface.convexHull()) : null;
                if (uri != null) {
                    ContentResolver resolver = activity.getContentResolver();
                    OutputStream outStream = resolver.openOutputStream(uri, "w");
                    if (outStream == null) {
                        result.message = "cannot open file";
                        break export;
                    }
                    writer = new BufferedWriter(new OutputStreamWriter(outStream, StandardCharsets.US_ASCII), 65536);
                    // ASCII grid header
                    writer.write("ncols " + cols + "\n");
                    writer.write("nrows " + rows + "\n");
                    writer.write("xllcenter " + TINActivity.formatPlainNumber(minEast) + "\n");
                    writer.write("yllcenter " + TINActivity.formatPlainNumber(minNorth) + "\n");
                    // A single cellsize is written only when both steps agree within a relative
                    // 1e-12; otherwise dx takes the east step and dy the north step.
                    if (Math.abs(xStep - yStep) <= Math.max(xStep, yStep) * 1.0E-12) {
                        writer.write("cellsize " + TINActivity.formatPlainNumber(yStep) + "\n");
                    } else {
                        writer.write("dx " + TINActivity.formatPlainNumber(yStep) + "\n");
                        writer.write("dy " + TINActivity.formatPlainNumber(xStep) + "\n");
                    }

                    writer.write("NODATA_value -9999\n");
                }
                if (collect) {
                    result.points = new ArrayList();
                    result.elevations = new ArrayList();
                }

                // The buffer is sized at about ten characters per cell and is reused for each row.
                sb = new StringBuilder(Math.max(16, cols * 10));
                int lastPercent = -1;
                int r = 0;
                while (r < rows) {
                    double north;
                    // Rows run from north to south; with maxNorth 100 and xStep 10, row 3 sits at
                    // 70, and the last row is pinned to minNorth so accumulated rounding cannot
                    // move it off the extent.
                    if (r == 0) north = maxNorth;
                    else north = maxNorth - r * xStep;
                    if (r == rows - 1) {
                        north = minNorth;
                    }

                    sb.setLength(0);
                    int c = 0;
                    while (c < cols) {
                        // The flag is checked before each cell, so cancelling takes effect within
                        // one interpolation.
                        if (activity.cancelled.get()) {
                            result.status = 1;
                            if (writer != null) try {
                                writer.close();
                            } catch (IOException ignored) {
                            }
                            if (uri != null) try {
                                // Cancelling removes the partly written document, so no truncated
                                // grid is left behind.
                                DocumentsContract.deleteDocument(activity.getContentResolver(), uri);
                            } catch (Exception ignored) {
                            }
                            break export;
                        }
                        double east;
                        // The last column is pinned to maxEast for the same reason the last row is
                        // pinned to minNorth.
                        if (c == cols - 1) east = maxEast;
                        else east = minEast + c * yStep;

                        // North is stored as the x ordinate to match the envelope's axes, which
                        // are read with getMinX for north.
                        Coordinate point = new Coordinate(north, east);
                        double elevation = CoordinateFormatter.interpolateElevation(activity.tinSurface, point);
                        if (collect && !Double.isNaN(elevation)) {
                            ((ArrayList)result.points).add(new Coordinate(north, east, elevation));
                            ((ArrayList)result.elevations).add(elevation);
                        }

                        if (writer != null) {
                            if (c > 0) {
                                sb.append(' ');
                            }

                            // Elevations are rounded to three decimals, so 12.34567 becomes
                            // round(12345.67) = 12346 and is written as 12.346.
                            if (!Double.isNaN(elevation) && !Double.isInfinite(elevation)) {
                                long scaled = Math.round(elevation * 1000.0D);
                                double rounded = (double)scaled / 1000.0D;
                                // cells outside the surface are written as no-data
                                if (locator.locate(point) == 2) {
                                    sb.append("-9999");
                                } else {
                                    sb.append(rounded);
                                }
                            } else {
                                sb.append("-9999");
                            }
                        }
                        c++;
                    }
                    if (writer != null) {
                        sb.append('\n');
                        writer.write(sb.toString());
                    }
                    r++;
                    // The long arithmetic keeps r*100 from overflowing; with 300 rows the value
                    // first changes to 1 at r = 3, and a UI update is posted only when the value
                    // changes.
                    int percent = (int) (((long) r * 100L) / rows);
                    if (percent != lastPercent) {
                        activity.runOnUiThread(new ProgressUpdate(activity, percent, (byte) 0));
                        lastPercent = percent;
                    }
                }
                if (writer != null) writer.flush();
                result.status = 0;
                if (writer != null) try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable t) {
            // Any throwable marks the export failed, stores its text as the message, and deletes
            // the partial file just as cancellation does.
            result.status = 2;
            result.message = t.toString();
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }

            if (uri != null) {
                try {
                    DocumentsContract.deleteDocument(activity.getContentResolver(), uri);
                } catch (Exception ignored) {
                }
            }
        }

        activity.runOnUiThread(new ExportCompletion(activity, result, cols, rows, uri, collect));
    }
}
