/*
 * Samples uniformly random points in the bounding envelope of the activity's TIN surface. It keeps
 * only points not exterior to the union of the triangles that also have a finite interpolated
 * elevation, and streams them as CSV rows to a content URI when one is given. The activity's
 * shared cancelled flag is polled once per attempt, and ProgressUpdate is posted to the UI thread
 * on each whole-percent change. On success, cancellation and failure alike, one ExportResult is
 * handed to ExportCompletion through runOnUiThread at the end.
 */
package unnamed;
import org.locationtech.jts.algorithm.locate.IndexedPointInAreaLocator;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Location;

import android.net.Uri;
import android.provider.DocumentsContract;

import info.evdeza.utmgeomap.TINActivity;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

// Generates random points within the surface bounds, writes a CSV row per
// accepted point, and reports the result (with the collected points when
// requested) back to the UI thread (see ExportCompletion).
public final class PointExportTask implements Runnable {
    public final TINActivity activity;
    public final int pointCount;
    public final Uri outputUri; // no file is written when null
    public final boolean collectPoints;

    public PointExportTask(TINActivity activity, int pointCount, Uri outputUri, boolean collectPoints) {
        this.activity = activity;
        this.pointCount = pointCount;
        this.outputUri = outputUri;
        this.collectPoints = collectPoints;
    }

    @Override
    public void run() {
        TINActivity outer = this.activity;
        int count = this.pointCount;
        Uri uri = this.outputUri;
        boolean collect = this.collectPoints;
        var _r = new ExportResult();
        // set when the partially written file has to be removed
        boolean _delete = false;

        // fill _r then post to UI
        try {
            Geometry s = outer.tinSurface.getTriangles(outer.surfaceBuilder);
            Envelope b = s.getEnvelopeInternal();
            // The negated comparisons also reject a NaN width or height. Only a message is set
            // here; status is left as ExportResult holds it, and nothing is marked for deletion
            // because no file was opened yet.
            if (s.isEmpty() || !(b.getWidth() > 0) || !(b.getHeight() > 0)) {
                _r.message = "invalid surface extent";
            } else {
                // Locating against the union treats the triangles as one area, and the indexed
                // locator suits the many locate calls made in the loop.
                var _surfSnap = new IndexedPointInAreaLocator(s.union());
                var _rand = new Random();
                BufferedWriter _w = null;
                boolean _abort = false;
                try {
                    // open output (null uri = no file)
                    if (uri != null) {
                        OutputStream os = outer.getContentResolver().openOutputStream(uri, "w");
                        // When no stream comes back, only the message is set; _delete stays false,
                        // so the URI is not deleted.
                        if (os == null) {
                            _r.message = "cannot open file";
                            _abort = true;
                        } else {
                            // The writer uses a 64 KiB buffer (1 << 16 = 65536 chars) over UTF-8.
                            // The header names eight columns, and every row below keeps that
                            // count.
                            _w = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8), 1 << 16);
                            _w.write("no,latitude,longitude,utm_zone,utm_hemisphere,utm_easting,utm_northing,elevation_m\n");
                        }
                    }

                    if (!_abort) {
                        if (collect) {
                            _r.points = new ArrayList<>();
                            _r.elevations = new ArrayList<>();
                        }
                        var _row = new StringBuilder(128);
                        int _attempts = 0;
                        // The product is computed in long so that large counts cannot overflow
                        // int. For example, count 5 allows 5000 attempts, and count 0 still yields
                        // 1000, though the loop ends at once.
                        long _attMax = Math.max(1000L, (long) count * 1000L);
                        int _placed = 0, _lastPct = -1;
                        double _minX = b.getMinX(), _minY = b.getMinY(), _wB = b.getWidth(), _hB = b.getHeight();

                        // loop until placed == count, cancelled or out of attempts
                        while (true) {
                            // This test comes first, so a count of zero or less completes
                            // immediately with only the header written.
                            if (_placed >= count) {
                                if (_w != null) _w.flush();
                                _r.status = 0; // completed
                                break;
                            }
                            if (outer.cancelled.get()) {
                                _r.status = 1; // cancelled
                                _delete = true;
                                break;
                            }
                            // Every draw counts as an attempt, including draws rejected as
                            // exterior or non-finite.
                            if (++_attempts > _attMax) {
                                _r.message = "could not place points inside the surface";
                                _delete = true;
                                break;
                            }
                            // nextDouble lies in [0, 1), so px falls in [minX, minX + width), and
                            // likewise for py.
                            double px = _minX + _rand.nextDouble() * _wB;
                            double py = _minY + _rand.nextDouble() * _hB;
                            var _pt = new Coordinate(px, py);
                            // Only EXTERIOR is rejected, so points on the surface boundary are
                            // kept.
                            if (_surfSnap.locate(_pt) == Location.EXTERIOR) continue;
                            double _elev = CoordinateFormatter.interpolateElevation(outer.tinSurface, _pt);
                            if (Double.isNaN(_elev) || Double.isInfinite(_elev)) continue;
                            // The kept coordinate carries the elevation as its z value, and the
                            // elevations list runs parallel to points.
                            if (collect) {
                                ((ArrayList) _r.points).add(new Coordinate(px, py, _elev));
                                ((ArrayList) _r.elevations).add(_elev);
                            }
                            if (_w != null) {
                                // One builder is reused for every row, cleared before each.
                                _row.setLength(0);
                                _row.append(_placed + 1).append(',');
                                // Locale.US forces '.' as the decimal mark, so decimals never add
                                // commas to the CSV. The x ordinate goes in the latitude column,
                                // consistent with the hemisphere test on px below.
                                _row.append(String.format(Locale.US, "%.8f,%.8f,", px, py));
                                try {
                                    int _zone = CoordinateFormatter.utmZone(px, py);
                                    double[] _utm = CoordinateFormatter.toUtmMeters(px, py, _zone);
                                    _row.append(_zone).append(',');
                                    _row.append(px >= 0 ? "N" : "S").append(',');
                                    _row.append(String.format(Locale.US, "%.3f,%.3f,",
                                            _utm[0], _utm[1]));
                                } catch (Exception _e) {
                                    // On any conversion error, four empty fields stand in for
                                    // zone, hemisphere, easting and northing, so elevation stays
                                    // in the eighth column.
                                    _row.append(",,,,");
                                }
                                _row.append(String.format(Locale.US, "%.3f", _elev)).append('\n');
                                _w.write(_row.toString());
                            }
                            _placed++;
                            // Long arithmetic keeps placed * 100 from overflowing. For count 3,
                            // the percentages go 33, 66, 100; for count 1000, a new post is made
                            // only every tenth point.
                            int _pct = (int) ((long) _placed * 100L / (long) count);
                            if (_pct != _lastPct) {
                                outer.runOnUiThread(new ProgressUpdate(outer, _pct, (byte) 1));
                                _lastPct = _pct;
                            }
                        }
                    }
                } catch (Throwable _t) {
                    // This catch covers write errors and failures in locating or interpolation,
                    // and it marks any partial file for removal.
                    _r.status = 2; // failed
                    _r.message = _t.toString();
                    _delete = true;
                } finally {
                    // Closing flushes and releases the stream on every path, and errors from close
                    // are ignored.
                    if (_w != null) try { _w.close(); } catch (IOException _ex) {}
                }
            }
        } catch (Throwable _t) {
            // This catch covers failures while building the surface or its envelope, before any
            // file is opened.
            _r.status = 2; // failed
            _r.message = _t.toString();
            _delete = true;
        }

        // on cancel, failure or too many attempts, remove the partial file (best effort)
        if (_delete && uri != null) {
            try {
                DocumentsContract.deleteDocument(outer.getContentResolver(), uri);
            } catch (Exception _ex) {}
        }

        // The count, URI and collect flag are passed along with the result, so the completion can
        // interpret it.
        outer.runOnUiThread(new ExportCompletion(outer, _r, count, uri, collect));
    }
}
