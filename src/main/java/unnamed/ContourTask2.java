/*
 * Runs one of four jobs for a ContourActivity, chosen by the byte mode. Mode 0 stores the received
 * elevations and calls generateDem. Mode 1 reshapes a flat array into a grid and calls
 * generateContours once per level. Mode 2 triangulates the undo stack points, densifies the
 * triangulation, traces and merges contour lines per level and writes them to the contour
 * database. Any other mode reads the values as a coordinate pair and moves the camera. Progress
 * and results go to the UI thread through ProgressUpdater and ContourTask3, and levelCount,
 * gridValues and levelColor are written back onto the activity.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateList;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import org.locationtech.jts.triangulate.IncrementalDelaunayTriangulator;
import org.locationtech.jts.triangulate.quadedge.QuadEdgeSubdivision;
import org.locationtech.jts.triangulate.quadedge.Vertex;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.operation.linemerge.LineMerger;

import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;
import java.util.List;

public final class ContourTask2 implements Runnable {
    /**
     * Any value other than 0, 1 or 2 runs the default branch.
     */
    public final byte mode;
    public final ContourActivity activity;
    /**
     * Elevations in mode 0, a flat grid in mode 1, one elevation per undo stack entry in mode 2,
     * and two coordinates in the default branch.
     */
    public final double[] values;

    public ContourTask2(ContourActivity contourActivity, double[] values, byte mode) {
        this.mode = mode;
        this.activity = contourActivity;
        this.values = values;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case (byte) 0:
                ContourActivity contourActivity = this.activity;
                contourActivity.dismissLoading();
                contourActivity.elevations = this.values;
                contourActivity.generateDem(contourActivity.elevations);
                return;
            case (byte) 1:
                ContourActivity contourActivity2 = this.activity;
                double[] dArr2 = this.values;
                double[] dArr3 = new double[contourActivity2.gridRows];
                double[] dArr4 = new double[contourActivity2.gridCols];
                int[] iArr = new int[2];
                iArr[1] = contourActivity2.gridCols;
                iArr[0] = contourActivity2.gridRows;
                // Array.newInstance with the sizes {rows, cols} yields a double[rows][cols].
                double[][] dArr5 = (double[][]) Array.newInstance(Double.TYPE, iArr);
                int i4 = 0;
                // Fills row by row, so the value index is row * cols + col; with 4 columns, row 1
                // column 2 reads index 6. values must hold at least rows * cols entries.
                for (int i5 = 0; i5 < contourActivity2.gridRows; i5++) {
                    for (int i6 = 0; i6 < contourActivity2.gridCols; i6++) {
                        dArr5[i5][i6] = dArr2[i4];
                        i4++;
                    }
                }
                // Axis positions are 1-based, for example 3 rows give {1, 2, 3}.
                for (int i = 1; i < contourActivity2.gridRows + 1; i++) {
                    dArr3[i - 1] = (double) i;
                }
                for (int i = 1; i < contourActivity2.gridCols + 1; i++) {
                    dArr4[i - 1] = (double) i;
                }
                int progress = 0;
                if (contourActivity2.levelMode.equals("levelModeAuto")) {
                    // The count is raised by one and written back to the activity, so a second run
                    // in this mode starts from the larger count.
                    int i3 = contourActivity2.levelCount + 1;
                    contourActivity2.levelCount = i3;
                    // Levels start at the minimum and step by the range over the count, leaving
                    // out the maximum: min 100, max 200 and count 4 give the 5 levels 100, 120,
                    // 140, 160 and 180.
                    double d = (contourActivity2.maxElevation - contourActivity2.minElevation) / ((double) i3);
                    double[] dArr6 = new double[i3];
                    for (int i = 0; i < contourActivity2.levelCount; i++) {
                        dArr6[i] = (((double) i) * d) + contourActivity2.minElevation;
                    }
                    for (int i = 0; i < i3; i++) {
                        progress++;
                        // Integer percent of levels started, for example level 2 of 5 gives 40.
                        contourActivity2.runOnUiThread(new ProgressUpdater(contourActivity2, (progress * 100) / i3, (byte) 2));
                        // Each call gets a one-level array along with the grid's last row and
                        // column indexes.
                        contourActivity2.generateContours(dArr5, contourActivity2.gridRows - 1, contourActivity2.gridCols - 1, dArr3, dArr4, new double[]{dArr6[i]});
                    }
                }
                // Stays 1 unless custom mode rejects its level; a level mode that matches no
                // branch still reports 1 without drawing contours.
                int succeeded = 1;
                if (contourActivity2.levelMode.equals("levelModeCustom")) {
                    // The custom level must lie strictly between the minimum and the maximum; a
                    // value equal to either one fails.
                    if (contourActivity2.defaultElevation > contourActivity2.minElevation && contourActivity2.defaultElevation < contourActivity2.maxElevation) {
                        contourActivity2.levelCount = 1;
                        contourActivity2.generateContours(dArr5, contourActivity2.gridRows - 1, contourActivity2.gridCols - 1, dArr3, dArr4, new double[]{contourActivity2.defaultElevation});
                    } else {
                        succeeded = 0;
                    }
                } else if (contourActivity2.levelMode.equals("levelInterval")) {
                    // The first level is the minimum truncated to a multiple of the interval, and
                    // the count runs to the maximum truncated the same way: min 130, max 470 and
                    // interval 100 give 100, 200, 300 and 400. The int cast truncates toward zero,
                    // so a min of -150 gives -100.
                    double d4 = ((double) ((int) (contourActivity2.minElevation / contourActivity2.defaultInterval))) * contourActivity2.defaultInterval;
                    int i3 = (int) Math.round(((((double) ((int) (contourActivity2.maxElevation / contourActivity2.defaultInterval))) * contourActivity2.defaultInterval) - d4) / contourActivity2.defaultInterval) + 1;
                    contourActivity2.levelCount = i3;
                    double[] dArr9 = new double[i3];
                    for (int i = 0; i < contourActivity2.levelCount; i++) {
                        dArr9[i] = d4 + (((double) i) * contourActivity2.defaultInterval);
                    }
                    for (int i = 0; i < i3; i++) {
                        progress++;
                        contourActivity2.runOnUiThread(new ProgressUpdater(contourActivity2, (progress * 100) / i3, (byte) 2));
                        contourActivity2.generateContours(dArr5, contourActivity2.gridRows - 1, contourActivity2.gridCols - 1, dArr3, dArr4, new double[]{dArr9[i]});
                    }
                }
                // Posted after every level mode, carrying 1 or 0.
                contourActivity2.runOnUiThread(new ContourTask3(contourActivity2, succeeded, (byte) 4));
                return;
            case (byte) 2:
                Coordinate[] emptyPoints = new Coordinate[0];
                ContourActivity contourActivity3 = this.activity;
                double[] elevations = this.values;
                // Stack entries are LatLng values, and the elevations are indexed in step with
                // them.
                Stack stack = contourActivity3.undoStack;
                int created = 0;
                // The label lets custom mode leave the try block without setting created, so the
                // UI receives 0.
                contourWork:
                try {
                    ArrayList points = new ArrayList();
                    // Starts at 1, so the first stack entry and elevations[0] are never used; x is
                    // latitude and y is longitude.
                    for (int k = 1; k < stack.size(); k++) {
                        points.add(new Coordinate(((LatLng) stack.get(k)).latitude, ((LatLng) stack.get(k)).longitude, elevations[k]));
                    }
                    // unique drops repeated points before the envelope and vertices are built, and
                    // the subdivision uses zero tolerance.
                    CoordinateList uniquePoints = DelaunayTriangulationBuilder.unique((Coordinate[]) points.toArray(emptyPoints));
                    GeometryFactory geometryFactory = contourActivity3.geometryFactory;
                    Envelope bounds = DelaunayTriangulationBuilder.envelope(uniquePoints);
                    List vertices = DelaunayTriangulationBuilder.toVertices(uniquePoints);
                    QuadEdgeSubdivision delaunayTriangulation = new QuadEdgeSubdivision(bounds, 0.0);
                    new IncrementalDelaunayTriangulator(delaunayTriangulation).insertSites(vertices);
                    Geometry triangles = delaunayTriangulation.getTriangles(geometryFactory);
                    // Holds every triangle corner; Coordinate equality compares only x and y, so
                    // repeated points collapse whatever their z.
                    HashSet hashSet = new HashSet();
                    for (int k = 0; k < triangles.getCoordinates().length; k++) {
                        hashSet.add(triangles.getCoordinates()[k]);
                    }
                    // Twice: add one point per triangle with an elevation computed from its corners, then triangulate again.
                    for (int i9 = 0; i9 < 2; i9++) {
                        for (int i10 = 0; i10 < triangles.getNumGeometries(); i10++) {
                            Geometry triangle = triangles.getGeometryN(i10);
                            // A triangle polygon's ring repeats its first point at the end, so the
                            // first three entries are its distinct corners.
                            Coordinate[] corners = triangle.getCoordinates();
                            Coordinate geoPoint = corners[0];
                            Coordinate geoPoint2 = corners[1];
                            Coordinate geoPoint3 = corners[2];
                            Vertex vertexA = new Vertex(geoPoint.x, geoPoint.y, geoPoint.z);
                            Vertex vertexB = new Vertex(geoPoint2.x, geoPoint2.y, geoPoint2.z);
                            Vertex vertexC = new Vertex(geoPoint3.x, geoPoint3.y, geoPoint3.z);
                            Point pointGeometry = triangle.getCentroid();
                            // The centroid's z comes from the plane through the three corner
                            // vertices.
                            double elevation = new Vertex(pointGeometry.getCoordinate().x, pointGeometry.getCoordinate().y).interpolateZValue(vertexA, vertexB, vertexC);
                            hashSet.add(new Coordinate(pointGeometry.getCoordinate().x, pointGeometry.getCoordinate().y, elevation));
                        }
                        // The set keeps growing: the second pass adds centroids of the triangles
                        // built after the first pass.
                        CoordinateList densePoints = DelaunayTriangulationBuilder.unique((Coordinate[]) hashSet.toArray(emptyPoints));
                        geometryFactory = contourActivity3.geometryFactory;
                        Envelope denseBounds = DelaunayTriangulationBuilder.envelope(densePoints);
                        vertices = DelaunayTriangulationBuilder.toVertices(densePoints);
                        delaunayTriangulation = new QuadEdgeSubdivision(denseBounds, 0.0);
                        new IncrementalDelaunayTriangulator(delaunayTriangulation).insertSites(vertices);
                        triangles = delaunayTriangulation.getTriangles(geometryFactory);
                    }
                    // As in mode 1, the count is raised and kept, and gridValues fills from the
                    // minimum upward in equal steps that stop below the maximum.
                    if (contourActivity3.levelMode.equals("levelModeAuto")) {
                        contourActivity3.levelCount++;
                        double d5 = (contourActivity3.maxElevation - contourActivity3.minElevation) / ((double) contourActivity3.levelCount);
                        contourActivity3.gridValues = new double[contourActivity3.levelCount];
                        for (int k = 0; k < contourActivity3.levelCount; k++) {
                            contourActivity3.gridValues[k] = (((double) k) * d5) + contourActivity3.minElevation;
                        }
                    }
                    if (contourActivity3.levelMode.equals("levelModeCustom")) {
                        if (!(contourActivity3.defaultElevation > contourActivity3.minElevation) || !(contourActivity3.defaultElevation < contourActivity3.maxElevation)) {
                            // Leaves the try block with created still 0.
                            break contourWork;
                        }
                        contourActivity3.levelCount = 1;
                        contourActivity3.gridValues = new double[contourActivity3.levelCount];
                        contourActivity3.gridValues[0] = contourActivity3.defaultElevation;
                    }
                    if (contourActivity3.levelMode.equals("levelInterval")) {
                        // Same truncated start and count as the interval branch of mode 1.
                        double d7 = ((double) ((int) (contourActivity3.minElevation / contourActivity3.defaultInterval))) * contourActivity3.defaultInterval;
                        contourActivity3.levelCount = (int) Math.round(((((double) ((int) (contourActivity3.maxElevation / contourActivity3.defaultInterval))) * contourActivity3.defaultInterval) - d7) / contourActivity3.defaultInterval) + 1;
                        contourActivity3.gridValues = new double[contourActivity3.levelCount];
                        for (int k = 0; k < contourActivity3.levelCount; k++) {
                            contourActivity3.gridValues[k] = d7 + (((double) k) * contourActivity3.defaultInterval);
                        }
                    }
                    // Triangulated again from the same point set to get raw triangle coordinate
                    // arrays; false leaves out triangles that touch the subdivision's frame.
                    CoordinateList finalPoints = DelaunayTriangulationBuilder.unique((Coordinate[]) hashSet.toArray(emptyPoints));
                    Envelope finalBounds = DelaunayTriangulationBuilder.envelope(finalPoints);
                    vertices = DelaunayTriangulationBuilder.toVertices(finalPoints);
                    delaunayTriangulation = new QuadEdgeSubdivision(finalBounds, 0.0);
                    new IncrementalDelaunayTriangulator(delaunayTriangulation).insertSites(vertices);
                    List triangleList = delaunayTriangulation.getTriangleCoordinates(false);
                    int levelCount = 0;
                    for (double level : contourActivity3.gridValues) {
                        levelCount++;
                        // The percent is based on the number of levels and passes the byte 3 to
                        // ProgressUpdater.
                        contourActivity3.runOnUiThread(new ProgressUpdater(contourActivity3, (levelCount * 100) / contourActivity3.gridValues.length, (byte) 3));
                        geometryFactory = contourActivity3.geometryFactory;
                        // Yields the line pieces where the triangulated surface crosses this
                        // level.
                        ArrayList arrayList = KmlUtils.contourSegments(triangleList, level, geometryFactory);
                        LineString[] lineArr = (LineString[]) arrayList.toArray(new LineString[0]);
                        // The pieces are joined into whole lines.
                        LineMerger lineMerger = new LineMerger();
                        lineMerger.add(new MultiLineString(lineArr, geometryFactory));
                        ArrayList lines = new ArrayList(lineMerger.getMergedLineStrings());
                        for (Object line : lines) {
                            LineString contourLine = (LineString) line;
                            // In fixed-level mode each line is colored by where its level sits
                            // between the minimum and the maximum; otherwise every line gets
                            // 255,0,0.
                            if (contourActivity3.useFixedLevels) {
                                contourActivity3.levelColor = CoordinateFormatter.formatGradientColor(level, contourActivity3.minElevation, contourActivity3.maxElevation);
                            } else {
                                contourActivity3.levelColor = "255,0,0";
                            }
                            String wkt = contourActivity3.wktWriter.write(contourLine);
                            boolean tempMode = AppSettings3.elevationMetric;
                            SurveyDatabaseHelper surveyDatabaseHelper = contourActivity3.contourDb;
                            // Both branches make the same insert; the level is stored as its
                            // decimal text, so 120 is stored as 120.0.
                            if (tempMode) {
                                surveyDatabaseHelper.insertContourTemp(wkt, level + "", contourActivity3.levelColor);
                            } else {
                                surveyDatabaseHelper.insertContourTemp(wkt, level + "", contourActivity3.levelColor);
                            }
                        }
                    }
                    created = 1;
                } catch (Exception e) {
                }
                // Runs whether or not the work finished, passing the byte 3 and the created flag.
                contourActivity3.runOnUiThread(new ContourTask3(contourActivity3, created, (byte) 3));
                return;
            default:
                ContourActivity contourActivity4 = this.activity;
                contourActivity4.getClass();
                // values[0] and values[1] both equal to -9999.0 mark a failed lookup, which is
                // shown as a toast; otherwise the camera moves to those coordinates.
                if (this.values[0] == -9999.0d && this.values[1] == -9999.0d) {
                    Lists.showToast(contourActivity4, R.string.geocoding_failed, contourActivity4, Toast.LENGTH_SHORT);
                } else {
                    contourActivity4.moveCameraTo(this.values[0], this.values[1]);
                }
                // Loading is dismissed on both paths.
                contourActivity4.dismissLoading();
                return;
        }
    }
}
