/*
 * Computes cut and fill volumes between the activity's TIN and a comparison surface, then posts a
 * CutFillReport to the UI thread. The comparison surface comes from an Esri grid or from imported
 * points. Each TIN triangle is then integrated against it with a band count that grows with its
 * edge length. Cancellation is polled throughout, and progress percentages are posted to the UI
 * thread as triangles finish.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CutFillTask implements Runnable {
    public final TINActivity activity;
    public final Uri uri;
    public final boolean useSurfaceUri;
    public final String pointsFile;
    public final String filePath;
    public final String surfaceName;

    public CutFillTask(TINActivity activity, Uri uri, boolean useSurfaceUri, String pointsFile, String filePath, String surfaceName) {
        this.activity = activity;
        this.uri = uri;
        this.useSurfaceUri = useSurfaceUri;
        this.pointsFile = pointsFile;
        this.filePath = filePath;
        this.surfaceName = surfaceName;
    }

    @Override
    public final void run() {
        String safeFileName2 = pointsFile;
        String safeFileName = filePath;
        final TINActivity tINActivity = activity;
        final AtomicBoolean cancelRequested = tINActivity.cancelled;
        final ArrayList points3d = tINActivity.importedPoints;
        final CutFillReport cutFillReport = new CutFillReport();
        // Status starts at 2, so the import failures below, which only set error, still report as
        // failures; 1 marks cancel or no grid, 0 success.
        cutFillReport.status = 2;
        Uri fileUri = uri;
        try {
            compute:
            {
                final ComparisonSurface comparisonSurface;
                if (useSurfaceUri) {
                    comparisonSurface = tINActivity.readEsriGrid(fileUri, safeFileName2);
                    if (comparisonSurface == null) {
                        cutFillReport.status = 1;
                        break compute;
                    }
                } else if (!tINActivity.importPoints(fileUri, safeFileName)) {
                    cutFillReport.error = "cannot read file";
                    break compute;
                } else if (points3d.size() < 3) {
                    cutFillReport.error = tINActivity.getString(R.string.comparison_surface_no_points);
                    break compute;
                } else {
                    // The points are copied into a new list, so later imports into importedPoints
                    // do not change this surface.
                    comparisonSurface = new PointsSurface(new ArrayList(points3d), tINActivity.surfaceBuilder, "TXT points (" + points3d.size() + " points)");
                }
                if (cancelRequested.get()) {
                    cutFillReport.status = 1;
                    break compute;
                }
                Geometry triangleSet = tINActivity.tinSurface.getTriangles(tINActivity.surfaceBuilder);
                Geometry[] targetTiles = new Geometry[triangleSet.getNumGeometries()];
                for (int i = 0; i < targetTiles.length; i++) {
                    targetTiles[i] = triangleSet.getGeometryN(i);
                }
                // Spacing is floored at 0.01 so the division below never divides by zero or by a
                // tiny value.
                double refExtent = Math.max(0.01d, comparisonSurface.getSpacing());
                double region;
                int targetSize = targetTiles.length;
                int[] bands = new int[targetSize];
                double[] targetAreas = new double[targetSize];
                long totalWorkload = 0L;
                for (int i = 0; i < targetSize; i++) {
                    Coordinate[] triangle = targetTiles[i].getCoordinates();
                    targetAreas[i] = TINActivity.triangleArea(triangle[0], triangle[1], triangle[2]);
                    // Band count is the longest edge in metres over the spacing, rounded up; e.g.
                    // a 25 m edge with 2 m spacing gives ceil(12.5) = 13.
                    int n = (int) Math.ceil(Math.max(SphericalUtil.computeDistanceBetween(new LatLng(triangle[0].x, triangle[0].y), new LatLng(triangle[1].x, triangle[1].y)), Math.max(SphericalUtil.computeDistanceBetween(new LatLng(triangle[1].x, triangle[1].y), new LatLng(triangle[2].x, triangle[2].y)), SphericalUtil.computeDistanceBetween(new LatLng(triangle[2].x, triangle[2].y), new LatLng(triangle[0].x, triangle[0].y)))) / refExtent);
                    // Clamping to 1..64 caps each triangle at 64*64 = 4096 units of work.
                    int bandCount = Math.max(1, Math.min(64, n));
                    bands[i] = bandCount;
                    totalWorkload += bandCount * bandCount;
                }
                // Above 3,000,000, every band count is scaled by the square root of the ratio,
                // since work grows with its square; e.g. a total of 12,000,000 gives scale 0.5,
                // turning 64 into 32.
                if (totalWorkload > 3000000L) {
                    double scale = Math.sqrt(3000000.0d / totalWorkload);
                    for (int i = 0; i < targetSize; i++) {
                        bands[i] = Math.max(1, (int) Math.floor(bands[i] * scale));
                    }
                }
                VolumeAccumulator accumulator = new VolumeAccumulator();
                int reportedPct = -1;
                region = 0.0;
                for (int i = 0; i < targetSize; i++) {
                    // Cancellation is polled once per triangle, so a request takes effect before
                    // the next triangle starts.
                    if (cancelRequested.get()) {
                        cutFillReport.status = 1;
                        break compute;
                    }
                    Coordinate[] triangle = targetTiles[i].getCoordinates();
                    // The return values are summed as area outside the comparison surface, which
                    // the report lists as ignored.
                    region += TINActivity.integrateCutFill(triangle[0], triangle[1], triangle[2], targetAreas[i], bands[i], comparisonSurface, accumulator);
                    // The long multiplication avoids int overflow; e.g. after the third of 8
                    // triangles, 300 / 8 = 37.
                    int current = (int) (((i + 1) * 100L) / targetSize);
                    // Posting only when the percent changes limits progress updates to at most
                    // 101.
                    if (current != reportedPct) {
                        tINActivity.runOnUiThread(new ProgressUpdate(tINActivity, current, (byte) 3));
                        reportedPct = current;
                    }
                }
                double totalCompared = accumulator.area + region;
                // The 1e-12 floor keeps the percentage finite when the compared total is zero.
                String regionText = region > 0.0d ? "\nArea outside comparison surface (ignored): " + tINActivity.formatArea(region) + " (" + CoordinateFormatter.formatNumber(region * 100.0d / Math.max(totalCompared, 1.0E-12d)) + "%)" : "";
                cutFillReport.report = "CUT AND FILL REPORT\n\nEXISTING SURFACE\nMin Elevation: " + CoordinateFormatter.formatNumber(tINActivity.minElevation) + " m\nMax Elevation: " + CoordinateFormatter.formatNumber(tINActivity.maxElevation) + " m\n\n" + "COMPARISON SURFACE\nSurface: " + surfaceName + "\nType: " + comparisonSurface.getName() + regionText + "\n" + tINActivity.buildVolumeReport(accumulator, "VOLUME", "AREA");
                cutFillReport.status = 0;
            }
        } catch (Throwable th) {
            cutFillReport.status = 2;
            cutFillReport.error = th.getMessage() != null ? th.getMessage() : th.toString();
        }
        // The report is posted on every path, including cancellation, early exits and errors.
        tINActivity.runOnUiThread(new ScreenResultTask(tINActivity, cutFillReport, (byte) 18));
    }
}
