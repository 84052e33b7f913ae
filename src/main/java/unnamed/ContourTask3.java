/*
 * Runs one of five UI or data steps of the contour screen against a shared ContourActivity, chosen
 * by the mode byte given at construction. Mode 0 walks a cursor of temporary or project-saved
 * contours and turns each readable Contour row into a 3D line or polygon. It inserts each one
 * through the activity's contourDb and posts progress through ProgressUpdater. It ends by posting
 * a new ContourTask3 in mode 2 with the combined outcome. The other modes only react to the
 * success flag with dialogs, toasts, list reloads and dismissal of the loading indicator, and mode
 * 0 sends all UI work through runOnUiThread.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Stack;

public final class ContourTask3 implements Runnable {
    /**
     * Selects the branch in run: 0 exports, 1 reports a file write, 2 reports the export of mode
     * 0, and 3 or any other value reports contour creation, with the default branch also showing
     * the export button.
     */
    public final byte mode;
    public final ContourActivity activity;
    /**
     * Outcome flag for modes 1 and up; in mode 0 it instead asks for closed contours to be stored
     * as polygons.
     */
    public final boolean success;

    /**
     * Any nonzero z counts as success, so 2 or -1 give true and only 0 gives false.
     */
    public ContourTask3(ContourActivity contourActivity, int z, byte b) {
        this.mode = b;
        this.activity = contourActivity;
        this.success = z != 0;
    }

    public ContourTask3(ContourActivity contourActivity, boolean z, byte b) {
        this.mode = b;
        this.activity = contourActivity;
        this.success = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.mode;
        boolean z = this.success;
        ContourActivity contourActivity = this.activity;
        switch (b) {
            // Builds export rows from contours; each cursor is closed after its loop, and the
            // result is handed to mode 2 rather than shown here.
            case 0:
                // Each insert overwrites this, so the reported outcome is that of the last
                // inserted feature, and false if any row threw. A run with no insertable rows
                // reports false.
                boolean saved = false;
                boolean failed = false;
                // exportSelected picks the source cursor. Temporary contours are inserted with no
                // width; saved ones get the width from column 6.
                if (contourActivity.exportSelected) {
                    Cursor queryContourTemps = contourActivity.contourDb.queryContourTemps();
                    if (queryContourTemps.getCount() != 0) {
                        int row = 0;
                        while (queryContourTemps.moveToNext()) {
                            row++;
                            // Integer percent of rows reached: row 1 of 3 gives 33, row 2 gives
                            // 66, row 3 gives 100. It is posted before the row is parsed, so
                            // skipped rows still advance the bar.
                            contourActivity.runOnUiThread(new ProgressUpdater(contourActivity, (row * 100) / queryContourTemps.getCount(), (byte) 1));
                            queryContourTemps.getString(0);
                            // Columns used here: 1 type, 2 WKT geometry, 3 elevation text, 4
                            // optional name, 5 colour text.
                            String type = queryContourTemps.getString(1);
                            String wkt = queryContourTemps.getString(2);
                            String elevationText = queryContourTemps.getString(3);
                            String name = queryContourTemps.getString(4);
                            String label;
                            if (name != null) {
                                // A name of "A" gives the label "Contour Line (A)"; a null name
                                // gives the bare label.
                                label = DialogUtils.concat("Contour Line (", name, ")");
                            } else {
                                label = "Contour Line";
                            }
                            double elevation = 0.0d;
                            try {
                                // Only the first space-separated token is parsed, so "120 m" gives
                                // 120.0; a null or non-numeric value leaves 0.0 and the row is
                                // still exported.
                                elevation = Double.parseDouble(elevationText.split(" ")[0]);
                            } catch (Exception unused) {
                            }
                            // The column-5 text is appended after a fixed "255,", so "10,20,30"
                            // becomes "255,10,20,30".
                            String color = StringFormatter2.concat("255,", queryContourTemps.getString(5));
                            ArrayList arrayList = new ArrayList();
                            Stack<LatLng> stack = new Stack<>();
                            try {
                                // Each point is copied twice in the same order. A JTS Coordinate
                                // carries the parsed elevation as z for the stored geometry. A
                                // LatLng takes x as latitude and y as longitude for the spherical
                                // length and area.
                                for (Coordinate geoPoint : contourActivity.wktReader.read(wkt).getCoordinates()) {
                                    arrayList.add(new Coordinate(geoPoint.x, geoPoint.y, elevation));
                                    stack.add(new LatLng(geoPoint.x, geoPoint.y));
                                }
                            } catch (Exception unused2) {
                                // Unreadable geometry: the row is skipped
                                continue;
                            }
                            try {
                                // Other types and single-point contours are skipped without
                                // touching saved. Any exception while building or inserting drops
                                // the row and marks the run as failed.
                                if (type.equals("Contour") && stack.size() >= 2) {
                                    // Closed rings with enough points become polygons when requested
                                    if (z) {
                                        // Open paths are stored as lines even when polygons are
                                        // requested.
                                        if (!CoordinateFormatter.isClosed(stack)) {
                                            LineString line = new LineString(ContourActivity.toPolyline(arrayList), contourActivity.geometryFactory);
                                            String lineWkt = contourActivity.wktWriter.write(line);
                                            // Length text comes from the geodesic length of the
                                            // LatLng path, formatted by CoordinateFormatter.
                                            String linePoints = CoordinateFormatter.formatLength(SphericalUtil.computeLength(stack));
                                            saved = contourActivity.contourDb.insertRoute3dNamed("LINESTRING", lineWkt, linePoints, label, color, "Contour " + elevationText, null);
                                        } else if (stack.size() >= 4) {
                                            // JTS rejects polygon shells of fewer than four
                                            // coordinates, so only closed paths of at least four
                                            // points, such as A,B,C,A, become polygons. Their area
                                            // text is the spherical area of the same path.
                                            String ringPoints = CoordinateFormatter.formatArea(SphericalUtil.computeArea(stack));
                                            Polygon polygon = contourActivity.geometryFactory.createPolygon(ContourActivity.toPolyline(arrayList));
                                            String polygonWkt = contourActivity.wktWriter.write(polygon);
                                            saved = contourActivity.contourDb.insertRoute3dNamed("POLYGON", polygonWkt, ringPoints, label, color, "Contour " + elevationText, null);
                                        } else {
                                            // A closed path of two or three points, such as A,B,A,
                                            // falls back to a line.
                                            LineString line = new LineString(ContourActivity.toPolyline(arrayList), contourActivity.geometryFactory);
                                            String lineWkt = contourActivity.wktWriter.write(line);
                                            String linePoints = CoordinateFormatter.formatLength(SphericalUtil.computeLength(stack));
                                            saved = contourActivity.contourDb.insertRoute3dNamed("LINESTRING", lineWkt, linePoints, label, color, "Contour " + elevationText, null);
                                        }
                                    } else {
                                        // Without the polygon option every contour of two or more
                                        // points is a line.
                                        LineString line = new LineString(ContourActivity.toPolyline(arrayList), contourActivity.geometryFactory);
                                        String lineWkt = contourActivity.wktWriter.write(line);
                                        String linePoints = CoordinateFormatter.formatLength(SphericalUtil.computeLength(stack));
                                        saved = contourActivity.contourDb.insertRoute3dNamed("LINESTRING", lineWkt, linePoints, label, color, "Contour " + elevationText, null);
                                    }
                                }
                            } catch (Exception unused3) {
                                // This row's insert is lost and the run ends as failed, although
                                // later rows are still inserted.
                                failed = true;
                            }
                        }
                    }
                    // Reached also when the cursor is empty.
                    queryContourTemps.close();
                } else {
                    // Saved contours carry a project in column 6, which is passed to each insert
                    // instead of the null used for temporary rows.
                    Cursor queryContourSavesByProject = contourActivity.contourDb.queryContourSavesByProject();
                    if (queryContourSavesByProject.getCount() != 0) {
                        int row = 0;
                        while (queryContourSavesByProject.moveToNext()) {
                            row++;
                            contourActivity.runOnUiThread(new ProgressUpdater(contourActivity, (row * 100) / queryContourSavesByProject.getCount(), (byte) 1));
                            queryContourSavesByProject.getString(0);
                            String type = queryContourSavesByProject.getString(1);
                            String wkt = queryContourSavesByProject.getString(2);
                            String elevationText = queryContourSavesByProject.getString(3);
                            String name = queryContourSavesByProject.getString(4);
                            double elevation = 0.0d;
                            try {
                                elevation = Double.parseDouble(elevationText.split(" ")[0]);
                            } catch (Exception unused5) {
                            }
                            String label = name != null ? DialogUtils.concat("Contour Line (", name, ")") : "Contour Line";
                            String color = StringFormatter2.concat("255,", queryContourSavesByProject.getString(5));
                            String project = queryContourSavesByProject.getString(6);
                            // Unlike the temporary branch, the type is tested before the geometry
                            // is parsed, so rows of other types skip parsing entirely.
                            if (type.equals("Contour")) {
                                ArrayList arrayList2 = new ArrayList();
                                Stack<LatLng> stack2 = new Stack<>();
                                try {
                                    for (Coordinate geoPoint2 : contourActivity.wktReader.read(wkt).getCoordinates()) {
                                        arrayList2.add(new Coordinate(geoPoint2.x, geoPoint2.y, elevation));
                                        stack2.add(new LatLng(geoPoint2.x, geoPoint2.y));
                                    }
                                } catch (Exception unused6) {
                                    // Unreadable geometry: the row is skipped
                                    continue;
                                }
                                try {
                                    // Paths with fewer than two points are skipped and leave saved
                                    // unchanged.
                                    if (stack2.size() >= 2) {
                                        // Closed rings with enough points become polygons when requested
                                        if (z) {
                                            if (!CoordinateFormatter.isClosed(stack2)) {
                                                LineString line = new LineString(ContourActivity.toPolyline(arrayList2), contourActivity.geometryFactory);
                                                String lineWkt = contourActivity.wktWriter.write(line);
                                                String linePoints = CoordinateFormatter.formatLength(SphericalUtil.computeLength(stack2));
                                                saved = contourActivity.contourDb.insertRoute3dNamed("LINESTRING", lineWkt, linePoints, label, color, "Contour " + elevationText, project);
                                            } else if (stack2.size() >= 4) {
                                                String ringPoints = CoordinateFormatter.formatArea(SphericalUtil.computeArea(stack2));
                                                Polygon polygon = contourActivity.geometryFactory.createPolygon(ContourActivity.toPolyline(arrayList2));
                                                String polygonWkt = contourActivity.wktWriter.write(polygon);
                                                saved = contourActivity.contourDb.insertRoute3dNamed("POLYGON", polygonWkt, ringPoints, label, color, "Contour " + elevationText, project);
                                            } else {
                                                LineString line = new LineString(ContourActivity.toPolyline(arrayList2), contourActivity.geometryFactory);
                                                String lineWkt = contourActivity.wktWriter.write(line);
                                                String linePoints = CoordinateFormatter.formatLength(SphericalUtil.computeLength(stack2));
                                                saved = contourActivity.contourDb.insertRoute3dNamed("LINESTRING", lineWkt, linePoints, label, color, "Contour " + elevationText, project);
                                            }
                                        } else {
                                            LineString line = new LineString(ContourActivity.toPolyline(arrayList2), contourActivity.geometryFactory);
                                            String lineWkt = contourActivity.wktWriter.write(line);
                                            String linePoints = CoordinateFormatter.formatLength(SphericalUtil.computeLength(stack2));
                                            saved = contourActivity.contourDb.insertRoute3dNamed("LINESTRING", lineWkt, linePoints, label, color, "Contour " + elevationText, project);
                                        }
                                    }
                                } catch (Exception unused7) {
                                    // Same rule as for temporary rows: a thrown build or insert
                                    // marks the whole run as failed.
                                    failed = true;
                                }
                            }
                        }
                    }
                    queryContourSavesByProject.close();
                }
                // Combines both flags: three successful inserts followed by one throwing insert
                // report false, and so does a run whose last insert returned false.
                contourActivity.runOnUiThread(new ContourTask3(contourActivity, saved && !failed, (byte) 2));
                return;
            case 1:
                // Mode 1 closes the loading indicator first, then opens the export dialog on
                // success or shows the write-error toast.
                contourActivity.dismissLoading();
                if (z) {
                    contourActivity.showExportDialog();
                    return;
                } else {
                    Lists.showToast(contourActivity, R.string.error_write_file, contourActivity, Toast.LENGTH_SHORT);
                    return;
                }
            case 2:
                // Mode 2 receives the result posted by mode 0; only success refreshes the map
                // overlays, and loading is dismissed in both cases.
                if (z) {
                    Toast.makeText(contourActivity, contourActivity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                    contourActivity.refreshOverlays();
                } else {
                    Lists.showToast(contourActivity, R.string.failed, contourActivity, Toast.LENGTH_SHORT);
                }
                contourActivity.dismissLoading();
                return;
            case 3:
                if (!z) {
                    // On failure the message embeds defaultElevation, shown as stored when
                    // elevations are metric.
                    if (AppSettings3.elevationMetric) {
                        contourActivity.showMessage(contourActivity.getString(R.string.no_contour_is_created) + contourActivity.defaultElevation + contourActivity.getString(R.string.is_not_in_elevation_range));
                    } else {
                        // Otherwise the stored metres are divided by 0.3048 to show feet, so 30.48
                        // prints as about 100. The divisor is a float value widened to double, so
                        // the printed digits are not exact.
                        contourActivity.showMessage(contourActivity.getString(R.string.no_contour_is_created) + (contourActivity.defaultElevation / 0.30480000376701355d) + contourActivity.getString(R.string.is_not_in_elevation_range));
                    }
                }
                if (z) {
                    Toast.makeText(contourActivity, contourActivity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                    // Success reloads the saved records after the finish toast.
                    contourActivity.loadSavedRecords();
                }
                contourActivity.dismissLoading();
                return;
            default:
                // Same reporting as mode 3, used for every mode value outside 0 to 3.
                if (!z) {
                    if (AppSettings3.elevationMetric) {
                        contourActivity.showMessage(contourActivity.getString(R.string.no_contour_is_created) + contourActivity.defaultElevation + contourActivity.getString(R.string.is_not_in_elevation_range));
                    } else {
                        contourActivity.showMessage(contourActivity.getString(R.string.no_contour_is_created) + (contourActivity.defaultElevation / 0.30480000376701355d) + contourActivity.getString(R.string.is_not_in_elevation_range));
                    }
                }
                if (z) {
                    Toast.makeText(contourActivity, contourActivity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                    contourActivity.loadSavedRecords();
                }
                // Only this branch makes the export button visible again, whatever the outcome.
                contourActivity.exportButton.setVisibility(View.VISIBLE);
                contourActivity.dismissLoading();
                return;
        }
    }
}
