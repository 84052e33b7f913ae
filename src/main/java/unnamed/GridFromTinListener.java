package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * OK buttons of the TIN screen's refinement and grid dialogs. Kind 0 (TIN refinement): first is
 * the number of passes, second the minimum triangle area in square metres, regenerateBox the regenerate
 * box and fourth the minimum-triangle box; each pass adds the centroid of every triangle (of every
 * triangle larger than the minimum area when that box is ticked), with the elevation of the
 * triangle's plane there. Kind 1 (grid from TIN): first and second are the numbers of columns and
 * rows, regenerateBox the regenerate box and fourth the save-grid box; the grid spans the TIN's extent and
 * takes the TIN elevation at each node, nodes outside the TIN being left out. With the regenerate
 * box ticked the TIN is rebuilt at once (from the old and the added points, or from the grid alone).
 */
public final class GridFromTinListener implements DialogInterface.OnClickListener {
    public final TINActivity activity;
    public final EditText first;
    public final EditText second;
    public final CheckBox regenerateBox;
    public final CheckBox fourth;
    public final byte kind;

    public GridFromTinListener(TINActivity activity, EditText first, EditText second, CheckBox third, CheckBox fourth, byte kind) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.regenerateBox = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TINActivity activity = this.activity;
        dialogInterface.dismiss();
        activity.regenerateTin = this.regenerateBox.isChecked();
        if (this.kind == 1) {
            activity.pointCaptureEnabled = this.fourth.isChecked();
        }
        if (activity.triangles == null || activity.tinSurface == null) {
            activity.showMessage(activity.getString(R.string.you_have_to_generate_surface));
            return;
        }
        if (this.first.getText().length() == 0 || this.second.getText().length() == 0) {
            activity.showMessage(activity.getString(R.string.some_parameters_is_empty));
            return;
        }
        switch (this.kind) {
            case 0: {
                int passes;
                double minArea;
                try {
                    passes = Integer.parseInt(this.first.getText().toString().trim());
                    minArea = Double.parseDouble(this.second.getText().toString().trim().replace(',', '.'));
                } catch (NumberFormatException e) {
                    activity.showMessage(activity.getString(R.string.error));
                    return;
                }
                if (passes < 1) {
                    activity.showMessage(activity.getString(R.string.error));
                    return;
                }
                boolean largerOnly = this.fourth.isChecked();
                ArrayList<Coordinate> points = new ArrayList<>(activity.gridPoints);
                ArrayList<Coordinate> added = new ArrayList<>();
                Geometry triangles = activity.triangles;
                for (int pass = 0; pass < passes; pass++) {
                    ArrayList<Coordinate> centroids = new ArrayList<>();
                    for (int i = 0; i < triangles.getNumGeometries(); i++) {
                        Coordinate[] t = triangles.getGeometryN(i).getCoordinates();
                        if (largerOnly && TINActivity.triangleArea(t[0], t[1], t[2]) <= minArea) {
                            continue;
                        }
                        // The centroid lies on the triangle's plane at the mean of the corner
                        // elevations.
                        centroids.add(new Coordinate((t[0].x + t[1].x + t[2].x) / 3.0, (t[0].y + t[1].y + t[2].y) / 3.0,
                                (t[0].z + t[1].z + t[2].z) / 3.0));
                    }
                    if (centroids.isEmpty()) {
                        break;
                    }
                    added.addAll(centroids);
                    points.addAll(centroids);
                    // The next pass refines the triangles of this pass.
                    DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
                    builder.setSites(points);
                    triangles = builder.getTriangles(activity.geometryFactory);
                }
                if (added.isEmpty()) {
                    activity.showMessage(activity.getString(R.string.no_data));
                    return;
                }
                addPoints(activity, added);
                break;
            }
            case 1: {
                int columns;
                int rows;
                try {
                    columns = Integer.parseInt(this.first.getText().toString().trim());
                    rows = Integer.parseInt(this.second.getText().toString().trim());
                } catch (NumberFormatException e) {
                    activity.showMessage(activity.getString(R.string.error));
                    return;
                }
                if (columns < 2 || rows < 2) {
                    activity.showMessage(activity.getString(R.string.error));
                    return;
                }
                // x is the latitude and y the longitude; columns run along the longitude.
                Envelope extent = activity.triangles.getEnvelopeInternal();
                ArrayList<Coordinate> grid = new ArrayList<>();
                for (int row = 0; row < rows; row++) {
                    double latitude = extent.getMaxX() - row * extent.getWidth() / (rows - 1);
                    for (int column = 0; column < columns; column++) {
                        double longitude = extent.getMinY() + column * extent.getHeight() / (columns - 1);
                        Coordinate node = new Coordinate(latitude, longitude);
                        double z = CoordinateFormatter.interpolateElevation(activity.tinSurface, node);
                        if (!Double.isNaN(z)) {
                            grid.add(new Coordinate(latitude, longitude, z));
                        }
                    }
                }
                if (grid.isEmpty()) {
                    activity.showMessage(activity.getString(R.string.no_data));
                    return;
                }
                activity.tinGrid.clear();
                activity.tinGrid.addAll(grid);
                if (activity.regenerateTin) {
                    // The grid replaces the points of the surface.
                    activity.gridPoints.clear();
                    activity.gridElevations.clear();
                    activity.surfacePoints.clear();
                    activity.surfaceElevations.clear();
                    addPoints(activity, grid);
                }
                if (activity.pointCaptureEnabled) {
                    activity.gridColumns = columns;
                    activity.gridRows = rows;
                    activity.createDocument(94, "grid_from_tin.txt");
                }
                break;
            }
        }
    }

    /** Adds points to the surface; the TIN is rebuilt when regenerateTin is set, and redrawn. */
    private static void addPoints(TINActivity activity, List<Coordinate> points) {
        for (Coordinate c : points) {
            activity.gridPoints.add(c);
            activity.gridElevations.add(c.z);
            activity.surfacePoints.add(new double[]{c.x, c.y, c.z});
            activity.surfaceElevations.add(c.z);
        }
        if (activity.regenerateTin) {
            activity.buildTin();
        }
        activity.drawTin();
    }
}
