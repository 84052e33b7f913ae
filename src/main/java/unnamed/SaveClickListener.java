/*
 * Handles the positive button of a save dialog for an OverlayActivity in one of two modes. Mode 0
 * turns the activity's drawn points into a polygon or line, optionally spline-smoothed and given
 * contour elevations, writes it as WKT, inserts it with style settings through dbHelper and runs
 * follow-up checks. Any other mode stores the current point's coordinate texts and elevation
 * through projectDatabase. Each path dismisses the dialog first, uses the edit text's content as
 * attribute or name, and resets the activity's measurements on a successful insert.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.io.WKTWriter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.Stack;

public final class SaveClickListener implements DialogInterface.OnClickListener {
  public final byte mode;
  public final OverlayActivity activity;
  public final EditText input;

  public SaveClickListener(OverlayActivity activity,
                           EditText input,
                           byte mode) {
    this.mode = mode;
    this.activity = activity;
    this.input = input;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Mode 0 saves the drawn shape; every other value falls to the point-saving default branch.
    switch (mode) {
      case 0: {
        dialog.dismiss();
          // The text becomes the feature's attribute column in the insert calls below.
          String attribute = input.getText().toString();

          // Works on a clone so that closing the ring below never adds a point to the activity's
          // own stack.
          Stack<Coordinate> finalPoints = (Stack<Coordinate>) activity.pointStack.clone();
          String geometryText;
          if (activity.geometryType.equalsIgnoreCase("POLYGON")) {

            // Appends the first point when the ring is open: A, B, C becomes A, B, C, A, four
            // coordinates, the minimum a closed polygon ring needs.
            if (!CoordinateFormatter.isClosed(finalPoints)) {
              finalPoints.add(finalPoints.get(0));
            }
            // With fewer than four coordinates no polygon is built; geometryText stays null and
            // the data_not_inserted toast is shown.
            if (finalPoints.size() >= 4) {
              Geometry geometry;
              if (activity.isSpline) {
                // Smooths the polygon using the spline factor, vertex length and vertex count from
                // AppSettings3.
                Geometry splinePolygonGeom = CurveSmoother.smoothPolygon(activity.geometryFactory.createPolygon(OverlayActivity.toCoordinateSequence(finalPoints)), AppSettings3.splineFactor, AppSettings3.splineVertexLength, AppSettings3.splineVertexNumber);

                // Each smoothed vertex gets an elevation interpolated from the activity's
                // elevation model as its z value; a NaN result keeps that vertex unchanged.
                if (AppSettings3.elevationFromContours) {
                  Stack<Coordinate> newPoints = new Stack<>();
                  Coordinate[] geoPoints = splinePolygonGeom.getCoordinates();
                  for (int i = 0; i < geoPoints.length; i++) {
                    double elevation = CoordinateFormatter.interpolateElevation(activity.elevationModel, geoPoints[i]);
                    if (Double.isNaN(elevation)) {
                      newPoints.add(geoPoints[i]);
                    } else {
                      newPoints.add(new Coordinate(geoPoints[i].x, geoPoints[i].y, elevation));
                    }
                  }
                  geometry = activity.geometryFactory.createPolygon(new CoordinateArraySequence(OverlayActivity.toCoordinateArray(newPoints)));
                } else {
                  geometry = splinePolygonGeom;
                }
              } else {
                geometry = activity.geometryFactory.createPolygon(OverlayActivity.toCoordinateSequence(finalPoints));
              }
              geometryText = new WKTWriter().write(geometry);
            } else {
              geometryText = null;
            }
          } else {
            // Lines get no closing or minimum-count check and always reach WKT output; the spline
            // and elevation steps mirror the polygon branch, with smoothLine's last argument
            // false.
            LineString geometry;
            if (activity.isSpline) {
              geometry = CurveSmoother.smoothLine(activity.geometryFactory.createLineString(OverlayActivity.toCoordinateSequence(finalPoints)), AppSettings3.splineFactor, AppSettings3.splineVertexLength, AppSettings3.splineVertexNumber, false);
              if (AppSettings3.elevationFromContours) {
                Stack<Coordinate> newPoints = new Stack<>();
                Coordinate[] geoPoints = geometry.getCoordinates();
                for (int i = 0; i < geoPoints.length; i++) {
                  double elevation = CoordinateFormatter.interpolateElevation(activity.elevationModel, geoPoints[i]);
                  if (Double.isNaN(elevation)) {
                    newPoints.add(geoPoints[i]);
                  } else {
                    newPoints.add(new Coordinate(geoPoints[i].x, geoPoints[i].y, elevation));
                  }
                }
                geometry = activity.geometryFactory.createLineString(new CoordinateArraySequence(OverlayActivity.toCoordinateArray(newPoints)));
              }
            } else {
              geometry = activity.geometryFactory.createLineString(OverlayActivity.toCoordinateSequence(finalPoints));
            }
            geometryText = new WKTWriter().write(geometry);
          }

          if (geometryText != null) {
            StringBuilder builder = new StringBuilder();
            // Each color setting is turned into text built from its alpha, red and green parts
            // with comma separators and finished by Lists.finishColor.
            Lists.appendAlpha(AppSettings3.drawingLineColor, ",", builder);
            Lists.appendRed(AppSettings3.drawingLineColor, ",", builder);
            Lists.appendGreen(AppSettings3.drawingLineColor, ",", builder);
            String lineColorText = Lists.finishColor(AppSettings3.drawingLineColor, builder);
            StringBuilder builder1 = new StringBuilder();
            Lists.appendAlpha(AppSettings3.drawingPolygonStrokeColor, ",", builder1);
            Lists.appendRed(AppSettings3.drawingPolygonStrokeColor, ",", builder1);
            Lists.appendGreen(AppSettings3.drawingPolygonStrokeColor, ",", builder1);
            String strokeColorText = Lists.finishColor(AppSettings3.drawingPolygonStrokeColor, builder1);
            StringBuilder builder2 = new StringBuilder();
            Lists.appendAlpha(AppSettings3.drawingPolygonColor, ",", builder2);
            Lists.appendRed(AppSettings3.drawingPolygonColor, ",", builder2);
            Lists.appendGreen(AppSettings3.drawingPolygonColor, ",", builder2);
            String polygonColorText = Lists.finishColor(AppSettings3.drawingPolygonColor, builder2);
            boolean isInserted = false;
            // Spline shapes use formatMeasurement2 and straight ones formatMeasurement. Polygons
            // pass the polygon fill color with the polygon stroke width and style; lines pass the
            // line color with the line width and style; every call passes the polygon stroke color
            // text.
            if (activity.isSpline) {
              if(activity.geometryType.equalsIgnoreCase("POLYGON"))
              {
                isInserted = activity.dbHelper.insertRoute3dSimple(activity.geometryType, geometryText, activity.formatMeasurement2(), null,
                        polygonColorText, null,
                        attribute, String.valueOf( AppSettings3.drawingPolygonStrokeWidth),
                        AppSettings3.drawingPolygonStrokeStyle,
                        strokeColorText);
              }
              else
              {
                isInserted = activity.dbHelper.insertRoute3dSimple(activity.geometryType, geometryText, activity.formatMeasurement2(), null,
                        lineColorText, null,
                        attribute, String.valueOf( AppSettings3.drawingLineWidth),
                        AppSettings3.drawingLineStyle,
                        strokeColorText);
              }
            } else {
              if(activity.geometryType.equalsIgnoreCase("POLYGON"))
              {
                isInserted = activity.dbHelper.insertRoute3dSimple(activity.geometryType, geometryText, activity.formatMeasurement(), null,
                        polygonColorText, null,
                        attribute, String.valueOf( AppSettings3.drawingPolygonStrokeWidth),
                        AppSettings3.drawingPolygonStrokeStyle,
                        strokeColorText);
              }
              else {
                isInserted = activity.dbHelper.insertRoute3dSimple(activity.geometryType, geometryText, activity.formatMeasurement(), null,
                        lineColorText, null,
                        attribute, String.valueOf(AppSettings3.drawingLineWidth),
                        AppSettings3.drawingLineStyle,
                        strokeColorText);
              }
            }
            // On success the shape name counter is updated through DialogUtils and the
            // measurements are reset before the confirmation toast, then the optional overlap and
            // validity checks run.
            if (isInserted) {
              DialogUtils.countShapeName(activity);
              activity.resetMeasurements();
              Toast.makeText(activity, activity.getString(R.string.data_inserted) + "", Toast.LENGTH_SHORT).show();
              // Runs only when the overlap setting is on, and shows the hole dialog when
              // hasOverlappingPolygon reports true.
              if (AppSettings3.checkContainOverlapPolygon) {
                boolean inside = activity.hasOverlappingPolygon();
                if(inside) {
                  activity.showHoleInsideDialog();
                }
              }
              if (activity.checkPolygonValidity) {
                // Validates the most recently stored feature, found by
                // CoordinateFormatter.latestFeatureId, and shows the invalid-polygon dialog with
                // that id when the check fails.
                String attributeValue = CoordinateFormatter.latestFeatureId(activity);
                if (!CoordinateFormatter.isValidPolygon(activity, attributeValue)) {
                  activity.showInvalidPolygonDialog(attributeValue);
                }
              }
            } else {
              DialogUtils.showToast(activity, R.string.data_not_inserted, activity, Toast.LENGTH_SHORT);
            }
          } else {
            DialogUtils.showToast(activity, R.string.data_not_inserted, activity, Toast.LENGTH_SHORT);
          }
        break;
      }
      // Saves the activity's current point as coordinate texts in several formats plus address,
      // CRS and an elevation text.
      default: {
        dialog.dismiss();
          String name = input.getText().toString();

          boolean inserted;
          // With contour elevations on, the activity's existing elevationText is stored unchanged.
          if (AppSettings3.elevationFromContours) {
            inserted = activity.projectDatabase.insertCoordinateDefault(activity.latLongText, activity.dmsText, activity.utmText, activity.mgrsText, activity.elevationText,
                    activity.addressText, activity.crsText, null, name, null);
          } else if (Double.isNaN(activity.pointElevation)) {
            inserted = activity.projectDatabase.insertCoordinateDefault(activity.latLongText, activity.dmsText, activity.utmText, activity.mgrsText, null,
                    activity.addressText, activity.crsText, null, name, null);
          } else {
            String elevation;
            // Metric settings format the raw value; otherwise it is converted with the 0.3048
            // metres-per-foot factor. Either way the text is also kept in activity.elevationText.
            if (AppSettings3.elevationMetric) {
              elevation = Lists.formatValue(activity.pointElevation, "", new StringBuilder());
              activity.elevationText = elevation;
              if (activity.pointElevation < 0) {
                StringBuilder sb2 = new StringBuilder();
                elevation = Lists.formatValue(activity.pointElevation, "", sb2);
                activity.elevationText = elevation;
              }
            } else {
              StringBuilder sb = new StringBuilder();
              Lists.appendConverted(activity.pointElevation, 0.30480000376701355, sb);
              elevation = sb.append("").toString();
              activity.elevationText = elevation;
              if (activity.pointElevation < 0) {
                StringBuilder sb2 = new StringBuilder();
                Lists.appendConverted(activity.pointElevation, 0.30480000376701355, sb2);
                elevation = sb2.append("").toString();
                activity.elevationText = elevation;
              }
            }
            // Here the freshly formatted elevation is stored, unlike the null or existing text of
            // the other two branches.
            inserted = activity.projectDatabase.insertCoordinateDefault(activity.latLongText, activity.dmsText, activity.utmText, activity.mgrsText, elevation,
                    activity.addressText, activity.crsText, null, name, null);
          }

          // Only success resets the measurements; failure keeps them and shows the
          // error_saving_data toast.
          if (inserted) {
            activity.resetMeasurements();
          } else {
            DialogUtils.showToast(activity, R.string.error_saving_data, activity, Toast.LENGTH_SHORT);
          }
        break;
      }
    }
  }
}
