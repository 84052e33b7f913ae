/*
 * Routes map taps, KML feature taps and colour-picker results from one OverlayActivity to dialogs
 * and stored-geometry edits, with the byte actionCode fixed at construction choosing the branch
 * each callback runs. Polygon and polyline taps turn the rounded z-index of the tapped shape into
 * a row id, load WKT rows through activity.dbHelper and parse them with activity.geometryReader.
 * They then run JTS overlay operations (union, intersection, difference, symmetric difference, or
 * a polygonize-based split), insert each resulting piece as a new row and call resetMeasurements.
 * Mode flags on the activity (gridShown, contourShown, searchMode, dialogShowing, snapping),
 * together with prevLabel, lastQuery or contourLabel, supply the first operand, and the tapped
 * shape is the second. The activity is shared mutable state: this listener reads and writes its
 * fields and clears the split flags once their branch has run.
 */
package unnamed;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.util.LineStringExtracter;
import org.locationtech.jts.operation.polygonize.Polygonizer;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Layer;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Stack;

/**
 * Handles map clicks and color picks of {@link OverlayActivity}; the action code selects the behaviour.
 */
public final class OverlayListener implements GoogleMap.OnPolygonClickListener, Layer.OnFeatureClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnPolylineClickListener, ColorPickerCallback {
   /**
    * Selects the branch inside every switch below. Polygon taps handle 0 and 10, marker taps 1, 2,
    * 3, 7 and 8, polyline taps 4, 5, 6 and 9, and colour picks 15. Any other value falls through
    * to each method's default branch, and onFeatureClick ignores the code entirely.
    */
   public final byte actionCode;
   /**
    * Owning screen. It supplies the database helpers, the WKT reader, the mode flags and scratch
    * fields, and this listener both reads and overwrites them.
    */
   public final OverlayActivity activity;

   /**
    * Both fields are final, so one instance keeps one behaviour; a different behaviour needs a
    * separate listener constructed with another code.
    */
   public OverlayListener(OverlayActivity activity, byte actionCode) {
      this.actionCode = actionCode;
      this.activity = activity;
   }

   /**
    * Code 0 opens the polygon style dialog, code 10 runs overlay or inspection on stored 3D
    * polygons, and any other code shows the TIN options menu.
    */
   @Override
   public final void onPolygonClick(Polygon tappedPolygon) {
      switch(this.actionCode) {
      case 0:
         activity.showPolygonStyleDialog();
         break;
      case 10: {
         // The z-index carries the database row id of the drawn polygon. Rounding absorbs float
         // error, so a z-index of 41.9999 or 42.0 both become the id "42".
         int round = Math.round(tappedPolygon.getZIndex());
         String id = String.valueOf(round);
         // Every code-10 path first checks the id against CoordinateFormatter.isValidPolygon; a
         // failed check shows the invalid-polygon dialog for that id and nothing else runs.
         if (CoordinateFormatter.isValidPolygon(activity, id)) {
            // Grid mode overlays the previously chosen polygon (prevLabel) with the one just
            // tapped, using activity.operationType to pick the operation.
            if (activity.gridShown) {
               activity.nameText = String.valueOf(round);
               // Tapping the polygon that is already selected is rejected. For example, prevLabel
               // "42" followed by a tap on z-index 42 shows the same-polygon error.
               if (activity.nameText.equals(activity.prevLabel)) {
                  activity.showErrorDialog(activity.getString(R.string.you_cant_overlay_same_polygon));
               } else {
                  String firstId = activity.prevLabel;
                  String secondId = activity.nameText;
                  // Collects the parsed geometries in row order, first polygon's rows then
                  // second's. This order is the fold order below, so for difference it means first
                  // minus second.
                  ArrayList<Geometry> geometries = new ArrayList<>();
                  Cursor firstCursor = activity.dbHelper.queryRoute3dById(firstId);
                  Geometry firstGeometry = null;
                  String firstName = null;
                  // If a query returns several rows, firstName and firstGeometry end up holding
                  // the last row, but every row's geometry is added to the list. A row whose WKT
                  // fails to parse adds whatever firstGeometry held before, which is null for the
                  // first row.
                  if (firstCursor.getCount() != 0) {
                     while(firstCursor.moveToNext()) {
                        // Column 7 serves as the display name for the overlay label; null or empty
                        // becomes "no name".
                        String name = firstCursor.getString(7);
                        firstName = name != null && !name.equals("") ? name : "no name";

                        try {
                           firstGeometry = activity.geometryReader.read(firstCursor.getString(2));
                        } catch (Exception e) {
                        }

                        geometries.add(firstGeometry);
                     }
                  }
                  // The cursor is closed right after reading, so only the copied strings and
                  // geometries are used from here on.
                  firstCursor.close();

                  Cursor secondCursor = activity.dbHelper.queryRoute3dById(secondId);
                  Geometry secondGeometry = null;
                  String secondName = null;
                  // Same reading loop for the tapped polygon, filling secondName and
                  // secondGeometry and appending to the same list after the first polygon's
                  // entries.
                  if (secondCursor.getCount() != 0) {
                     while(secondCursor.moveToNext()) {
                        String name = secondCursor.getString(7);
                        secondName = name != null && !name.equals("") ? name : "no name";

                        try {
                           secondGeometry = activity.geometryReader.read(secondCursor.getString(2));
                        } catch (Exception e) {
                        }

                        geometries.add(secondGeometry);
                     }
                  }
                  secondCursor.close();

                  // If either row is missing or fails to parse, the tap ends here silently: no
                  // dialog and no insert.
                  if (firstGeometry != null && secondGeometry != null) {
                     // The overlap test runs before any operation, so even a union of two disjoint
                     // polygons is refused with the no-overlap error.
                     if (!firstGeometry.intersects(secondGeometry)) {
                        activity.showErrorDialog(activity.getString(R.string.the_two_object_do_not_overlap_each_other));
                     } else {
                        Geometry result = null;
                        // operationType is matched ignoring case. Each block resets result before
                        // folding, so only the matching block's output survives. If no name
                        // matches, result stays null and the no-results error is shown.
                        if (activity.operationType.equalsIgnoreCase("Union")) {
                           result = null;
                           for (Geometry geometry : geometries) {
                              if (geometry != null) {
                                 // Left fold that skips nulls: the first non-null geometry seeds
                                 // result and each later one is unioned in, so the list [A, B]
                                 // gives A ∪ B.
                                 result = result != null ? result.union(geometry) : geometry;
                              }
                           }

                           // The stored name is built from the union label, the first id with its
                           // name in parentheses, the "and id" text, and the second id with its
                           // name, all passed to StringFormatter.formatOverlayName.
                           activity.overlayName = StringFormatter.formatOverlayName(secondId, "(", secondName, ")", (new StringBuilder()).append(activity.getString(R.string.union_overlay_from_polygon_id)).append(firstId).append("(").append(firstName).append(")").append(activity.getString(R.string.and_id)));
                        }

                        if (activity.operationType.equalsIgnoreCase("Intersection")) {
                           result = null;
                           for (Geometry geometry : geometries) {
                              if (geometry != null) {
                                 // Same fold with intersection, so [A, B] gives A ∩ B.
                                 result = result == null ? geometry : result.intersection(geometry);
                              }
                           }

                           // Same naming scheme as the union block, using the intersection label.
                           activity.overlayName = StringFormatter.formatOverlayName(secondId, "(", secondName, ")", (new StringBuilder()).append(activity.getString(R.string.intersection_overlay_from_polygon_id)).append(firstId).append("(").append(firstName).append(")").append(activity.getString(R.string.and_id)));
                        }

                        if (activity.operationType.equalsIgnoreCase("Difference")) {
                           result = null;
                           for (Geometry geometry : geometries) {
                              if (geometry != null) {
                                 // Same fold with difference. Because of the list order this is A
                                 // − B, so the part of the earlier-selected polygon outside the
                                 // tapped one is kept.
                                 result = result == null ? geometry : result.difference(geometry);
                              }
                           }

                           // Same naming scheme as the union block, using the difference label.
                           activity.overlayName = StringFormatter.formatOverlayName(secondId, "(", secondName, ")", (new StringBuilder()).append(activity.getString(R.string.difference_overlay_from_polygon_id)).append(firstId).append("(").append(firstName).append(")").append(activity.getString(R.string.and_id)));
                        }

                        if (activity.operationType.equalsIgnoreCase("SymDifference")) {
                           result = null;
                           for (Geometry geometry : geometries) {
                              if (geometry != null) {
                                 // Same fold with symDifference, giving the parts of A and B that
                                 // do not overlap.
                                 result = result == null ? geometry : result.symDifference(geometry);
                              }
                           }

                           // Same naming scheme as the union block, using the symmetric-difference
                           // label.
                           activity.overlayName = StringFormatter.formatOverlayName(secondId, "(", secondName, ")", (new StringBuilder()).append(activity.getString(R.string.symdifference_overlay_from_polygon_id)).append(firstId).append("(").append(firstName).append(")").append(activity.getString(R.string.and_id)));
                        }

                        // A geometry's dimension is the highest among its components, so 2 means
                        // at least one areal part exists. Shapes that only touch can yield lines
                        // or points only, and that case falls to the no-results error.
                        if (result != null && result.getDimension() == 2) {
                           // Only Polygon components of result are stored; line and point
                           // components are skipped.
                           for(int i = 0; i < result.getNumGeometries(); ++i) {
                              if (!(result.getGeometryN(i) instanceof org.locationtech.jts.geom.Polygon)) {
                                 continue;
                              }
                              org.locationtech.jts.geom.Polygon polygon = (org.locationtech.jts.geom.Polygon)result.getGeometryN(i);
                              double area;
                              // The hole count is written to the shared activity field, which is
                              // overwritten for each stored polygon.
                              activity.holeCount = polygon.getNumInteriorRing();
                              // The area is taken on the sphere in square metres as shell area
                              // minus the sum of hole areas. For example, a 10,000 m² shell with
                              // one 2,500 m² hole stores 7,500 m².
                              if (activity.holeCount > 0) {
                                 // The ring's JTS coordinates are converted to LatLng points, and
                                 // the Stack serves only as the List that
                                 // SphericalUtil.computeArea accepts.
                                 LatLng[] shellPoints = OverlayActivity.toLatLngArray(polygon.getExteriorRing().getCoordinates());
                                 Stack<LatLng> shellStack = new Stack<>();
                                 shellStack.addAll(Arrays.asList(shellPoints));
                                 double shellArea = SphericalUtil.computeArea(shellStack);
                                 double holesArea = 0.0D;

                                 for(int h = 0; h < activity.holeCount; ++h) {
                                    LatLng[] holePoints = OverlayActivity.toLatLngArray(polygon.getInteriorRingN(h).getCoordinates());
                                    Stack<LatLng> holeStack = new Stack<>();
                                    holeStack.addAll(Arrays.asList(holePoints));
                                    holesArea = SphericalUtil.computeArea(holeStack) + holesArea;
                                 }

                                 area = shellArea - holesArea;
                              } else {
                                 // With no interior rings, polygon.getCoordinates returns just the
                                 // shell's points, so a single area call is enough.
                                 LatLng[] points = OverlayActivity.toLatLngArray(polygon.getCoordinates());
                                 Stack<LatLng> stack = new Stack<>();
                                 stack.addAll(Arrays.asList(points));
                                 area = SphericalUtil.computeArea(stack);
                              }

                              String wkt = polygon.toText();
                              // Each stored piece gets its own random fill string, "128," followed
                              // by red, green and blue values in 0–255. For example, 10, 200 and
                              // 35 give "128,10,200,35".
                              Random random = new Random();
                              int red = random.nextInt(256);
                              int green = random.nextInt(256);
                              int blue = random.nextInt(256);
                              String color = (new StringBuilder("128,")).append(Integer.toString(red)).append(",").append(Integer.toString(green)).append(",").append(Integer.toString(blue)).toString();
                              StringBuilder styleBuilder = new StringBuilder();
                              // The outline colour string is assembled from
                              // AppSettings3.bufferLineColor: alpha, red and green are appended
                              // with comma separators, then Lists.finishColor completes the
                              // string.
                              Lists.appendAlpha(AppSettings3.bufferLineColor, ",", styleBuilder);
                              Lists.appendRed(AppSettings3.bufferLineColor, ",", styleBuilder);
                              Lists.appendGreen(AppSettings3.bufferLineColor, ",", styleBuilder);
                              String style = Lists.finishColor(AppSettings3.bufferLineColor, styleBuilder);
                              // Each polygon component becomes its own row with type "POLYGON",
                              // its WKT, the formatted area, the shared overlay name, the random
                              // fill, the label "Overlay Polygon" and the buffer line width and
                              // style settings. The insert's return value is not checked.
                              activity.dbHelper.insertRoute3dSimple("POLYGON", wkt, CoordinateFormatter.formatArea(area), activity.overlayName, color, (String)null, "Overlay Polygon", String.valueOf(AppSettings3.bufferLineWidth), AppSettings3.bufferLineStyle, style);
                           }

                           // Runs once, after every piece has been inserted.
                           activity.resetMeasurements();
                           // Skipping the dialog while the activity is finishing avoids showing a
                           // window for a screen that is being torn down.
                           if (!activity.isFinishing()) {
                              // Asks whether the two source polygons should now be deleted. The
                              // new pieces are already stored whatever the answer.
                              MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                              dialogBuilder.setTitle(activity.getString(R.string.confirmation));
                              dialogBuilder.setMessage(activity.getString(R.string.delete_old_polygon));
                              // Yes passes both source ids to DeleteByNameListener with code 23.
                              // No uses OverlayDialogListener2 with code 1.
                              dialogBuilder.setPositiveButton(activity.getString(R.string.yes), new DeleteByNameListener(activity, firstId, secondId, (byte)23));
                              dialogBuilder.setNegativeButton(activity.getString(R.string.no), new OverlayDialogListener2(activity, (byte)1));
                              dialogBuilder.show();
                           }
                        } else {
                           // Reached when result is null or has no areal component.
                           activity.showErrorDialog(activity.getString(R.string.error_no_results));
                        }
                     }
                  }
               }
            } else if (activity.contourShown) {
               activity.nameText = String.valueOf(round);
               if (activity.nameText.equals(activity.prevLabel)) {
                  activity.showErrorDialog(activity.getString(R.string.you_cant_overlay_same_polygon));
               } else {
                  String firstId = activity.prevLabel;
                  String secondId = activity.nameText;
                  Cursor firstCursor = activity.dbHelper.queryRoute3dById(firstId);
                  Geometry firstGeometry = null;
                  String featureName = null;
                  String color = null;
                  String description = null;
                  String title = null;
                  String notes = null;
                  String extra1 = null;
                  String extra2 = null;
                  String extra3 = null;
                  String extra4 = null;
                  // If several rows are returned, the last row's columns 4–12 win. They are copied
                  // unchanged onto every piece inserted below.
                  if (firstCursor.getCount() != 0) {
                     while(firstCursor.moveToNext()) {
                        featureName = firstCursor.getString(4);
                        color = firstCursor.getString(5);
                        description = firstCursor.getString(6);
                        title = firstCursor.getString(7);
                        notes = firstCursor.getString(8);
                        extra1 = firstCursor.getString(9);
                        extra2 = firstCursor.getString(10);
                        extra3 = firstCursor.getString(11);
                        extra4 = firstCursor.getString(12);

                        try {
                           firstGeometry = activity.geometryReader.read(firstCursor.getString(2));
                        } catch (Exception e) {
                        }
                     }
                  }
                  firstCursor.close();

                  Cursor secondCursor = activity.dbHelper.queryRoute3dById(secondId);
                  Geometry secondGeometry = null;
                  // Only the tapped polygon's geometry is needed; none of its attributes are
                  // carried over.
                  if (secondCursor.getCount() != 0) {
                     while(secondCursor.moveToNext()) {
                        try {
                           secondGeometry = activity.geometryReader.read(secondCursor.getString(2));
                        } catch (Exception e) {
                        }
                     }
                  }
                  secondCursor.close();

                  if (firstGeometry != null && secondGeometry != null) {
                     if (!firstGeometry.intersects(secondGeometry)) {
                        activity.showErrorDialog(activity.getString(R.string.the_two_object_do_not_overlap_each_other));
                     } else {
                        // JTS returns an empty geometry rather than null when nothing remains, and
                        // an empty result has zero components, so inserted stays false and the
                        // no-results error appears.
                        Geometry result = firstGeometry.difference(secondGeometry);
                        if (result != null) {
                           // Holds only the last insert's return value, so the confirmation dialog
                           // depends on the final piece being stored.
                           boolean inserted = false;

                           for(int i = 0; i < result.getNumGeometries(); ++i) {
                              // Every component is cast straight to a JTS Polygon, so this path
                              // expects the difference to consist of polygons only; the grid path
                              // instead skips non-polygon parts.
                              org.locationtech.jts.geom.Polygon polygon = (org.locationtech.jts.geom.Polygon)result.getGeometryN(i);
                              double area;
                              activity.holeCount = polygon.getNumInteriorRing();
                              if (activity.holeCount > 0) {
                                 LatLng[] shellPoints = OverlayActivity.toLatLngArray(polygon.getExteriorRing().getCoordinates());
                                 Stack<LatLng> shellStack = new Stack<>();
                                 shellStack.addAll(Arrays.asList(shellPoints));
                                 double shellArea = SphericalUtil.computeArea(shellStack);
                                 double holesArea = 0.0D;

                                 for(int h = 0; h < activity.holeCount; ++h) {
                                    LatLng[] holePoints = OverlayActivity.toLatLngArray(polygon.getInteriorRingN(h).getCoordinates());
                                    Stack<LatLng> holeStack = new Stack<>();
                                    holeStack.addAll(Arrays.asList(holePoints));
                                    // Hole areas are summed and subtracted from the shell area, as
                                    // in the grid branch.
                                    holesArea += SphericalUtil.computeArea(holeStack);
                                 }

                                 area = shellArea - holesArea;
                              } else {
                                 LatLng[] points = OverlayActivity.toLatLngArray(polygon.getCoordinates());
                                 Stack<LatLng> stack = new Stack<>();
                                 stack.addAll(Arrays.asList(points));
                                 area = SphericalUtil.computeArea(stack);
                              }

                              String wkt = polygon.toText();
                              // Each piece copies the first polygon's name, colour, description,
                              // title, notes and the four extra columns, and differs only in
                              // geometry and area.
                              inserted = activity.dbHelper.insertRoute3dWithPhotos("POLYGON", wkt, CoordinateFormatter.formatArea(area), featureName, color, description, title, notes, extra1, extra2, extra3, extra4);
                           }

                           if (inserted) {
                              activity.resetMeasurements();
                              if (!activity.isFinishing()) {
                                 MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                                 dialogBuilder.setTitle(activity.getString(R.string.confirmation));
                                 dialogBuilder.setMessage(activity.getString(R.string.delete_old_polygon));
                                 // Only firstId is handed to OverlayFeatureDialogListener with code 1.
                                 dialogBuilder.setPositiveButton(activity.getString(R.string.yes), new OverlayFeatureDialogListener(activity, firstId, (byte)1));
                                 // Here the "No" answer uses OverlayDialogListener2 with code 0,
                                 // while the grid branch uses code 1.
                                 dialogBuilder.setNegativeButton(activity.getString(R.string.no), new OverlayDialogListener2(activity, (byte)0));
                                 dialogBuilder.show();
                              }
                           } else {
                              activity.showErrorDialog(activity.getString(R.string.error_no_results));
                           }
                        } else {
                           activity.showErrorDialog(activity.getString(R.string.error_no_results));
                        }
                     }
                  }
               }
            } else {
               // With neither overlay mode active, a tap shows the information menu for the stored
               // 3D polygon.
               String featureId = String.valueOf(round);
               // Ids of zero or below are ignored, so shapes drawn with a non-positive z-index
               // never open the menu.
               if (round > 0) {
                  Cursor cursor = activity.dbHelper.queryRoute3dById(featureId);
                  if (cursor.getCount() != 0) {
                     while(cursor.moveToNext()) {
                        String featureName = cursor.getString(4);
                        String title = cursor.getString(7);
                        String notes = cursor.getString(8);
                        String extra1 = cursor.getString(9);
                        String wkt = cursor.getString(2);
                        double averageElevation = 0.0D;

                        try {
                           // The average elevation is the sum of z over the vertex count; z values
                           // of 10, 20 and 30 give 60 / 3 = 20. A parse failure or an empty
                           // coordinate array throws inside the try and leaves 0.0. WKT without Z
                           // stores NaN in JTS, which makes the average NaN.
                           Coordinate[] coordinates = activity.geometryReader.read(wkt).getCoordinates();
                           // minimum and maximum are not used further
                           double minElevation = coordinates[0].z;
                           for(int j = 0; j < coordinates.length; ++j) {
                              double elevation = coordinates[j].z;
                              if (minElevation > elevation) {
                                 minElevation = elevation;
                              }
                           }

                           double maxElevation = coordinates[0].z;
                           for(int j = 0; j < coordinates.length; ++j) {
                              double elevation = coordinates[j].z;
                              if (maxElevation < elevation) {
                                 maxElevation = elevation;
                              }
                           }

                           int count = 0;
                           averageElevation = 0.0D;
                           for(int j = 0; j < coordinates.length; ++j) {
                              averageElevation += coordinates[j].z;
                              ++count;
                           }

                           // count always equals coordinates.length here, so this is a plain
                           // arithmetic mean, with the closing vertex of each ring counted again.
                           averageElevation /= (double)count;
                        } catch (Exception e) {
                        }

                        if (!activity.isFinishing()) {
                           String[] items = activity.getResources().getStringArray(R.array.menu_array_gis_dialog_polygon3D);
                           AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                           // The title is shown in the heading only when it is non-null, non-empty
                           // and not the literal text "null".
                           if (title != null && !title.equals("") && !title.equals("null")) {
                              Lists.setDialogTitle((new StringBuilder()).append(activity.getString(R.string.poly)).append(" (").append(title), ")", builder);
                           } else {
                              builder.setTitle(activity.getString(R.string.poly));
                           }

                           // The same listener class handles lines, and the trailing code 1 marks
                           // the item as a polygon; the line branch passes 0.
                           builder.setItems(items, new MeasureDialogListener5(activity, featureId, title, averageElevation, featureName, notes, extra1, (byte)1));
                           builder.create().show();
                        }
                     }
                  }
                  // Closed after the dialog is built, since the listener receives copied strings
                  // rather than the cursor.
                  cursor.close();
               }
            }
         } else {
            activity.showInvalidPolygonDialog(String.valueOf(round));
         }
         break;
      }
      // Any code other than 0 or 10 opens the TIN options menu, handled by OverlayDialogListener
      // with code 10.
      default:
         if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String[] items = activity.getResources().getStringArray(R.array.menu_array_on_tin_click_simple_2);
            builder.setTitle(activity.getString(R.string.tin_options));
            builder.setItems(items, new OverlayDialogListener(activity, (byte)10));
            builder.create().show();
         }
      }

   }

   /**
    * Every branch returns true, which tells GoogleMap the tap is consumed, so the default camera
    * move and info window do not occur.
    */
   @Override
   public final boolean onMarkerClick(Marker step) {
      switch(this.actionCode) {
      // Codes 1 and 8 behave the same: a titled marker shows its title prefixed with "Direction: "
      // in the error dialog, and an untitled marker does nothing.
      case 1:
         if (step.getTitle() != null) {
            activity.showErrorDialog("Direction: " + step.getTitle());
         }
         return true;
      // Codes 2 and 3 behave the same: "LINESTRING" in any case opens the line style dialog, and
      // every other geometry type opens the polygon style dialog.
      case 2:
         if (activity.geometryType.equalsIgnoreCase("LINESTRING")) {
            activity.showLineStyleDialog();
         } else {
            activity.showPolygonStyleDialog();
         }
         return true;
      case 3:
         if (activity.geometryType.equalsIgnoreCase("LINESTRING")) {
            activity.showLineStyleDialog();
         } else {
            activity.showPolygonStyleDialog();
         }
         return true;
      // The marker title is the vertex id, passed to the edit-vertex menu through
      // OverlayFeatureDialogListener with code 3.
      case 7:
         if (step.getTitle() != null) {
            String vertexId = step.getTitle();
            if (!activity.isFinishing()) {
               String[] items = activity.getResources().getStringArray(R.array.menu_array_edit_vertex_3d);
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               builder.setTitle(activity.getString(R.string.edit_vertex));
               builder.setItems(items, new OverlayFeatureDialogListener(activity, vertexId, (byte)3));
               builder.create().show();
            }
         }
         return true;
      case 8:
         if (step.getTitle() != null) {
            activity.showErrorDialog("Direction: " + step.getTitle());
         }
         return true;
      // The marker title is used as the point id. If the query returns no row, nulls are passed to
      // the options dialog; with several rows, the last row's columns 12 and 5 are used.
      default:
         if (step.getTitle() != null) {
            String pointId = step.getTitle();
            Cursor cursor = activity.pointDbHelper.queryCoordinateById(pointId);
            String extraInfo = null;
            String colorValue = null;
            if (cursor.getCount() != 0) {
               while(cursor.moveToNext()) {
                  extraInfo = cursor.getString(12);
                  colorValue = cursor.getString(5);
               }
            }
            cursor.close();

            activity.showPointOptionsDialog(pointId, extraInfo, colorValue);
         }
         return true;
      }
   }

   /**
    * Code 4 opens the route menu, 5 the contour menu, 6 the line style dialog and 9 line split or
    * inspection; any other code opens the TIN menu.
    */
   @Override
   public final void onPolylineClick(Polyline polyline) {
      switch(this.actionCode) {
      // Routes come from the plain route table via queryRouteById, not the 3D table used
      // elsewhere, and non-positive ids are ignored.
      case 4: {
         int round = Math.round(polyline.getZIndex());
         String routeId = String.valueOf(round);
         if (round > 0) {
            Cursor cursor = activity.dbHelper.queryRouteById(routeId);
            String routeName = null;
            String routeNotes = null;
            String featureName = null;
            if (cursor.getCount() != 0) {
               while(cursor.moveToNext()) {
                  featureName = cursor.getString(4);
                  routeName = cursor.getString(7);
                  routeNotes = cursor.getString(8);
               }
            }
            cursor.close();

            if (!activity.isFinishing()) {
               String[] items = activity.getResources().getStringArray(R.array.menu_array_route_click);
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               // Only null triggers the plain heading here; an empty or "null" name still goes
               // through the titled form, unlike in the 3D branches.
               if (routeName == null) {
                  builder.setTitle(activity.getString(R.string.route));
               } else {
                  Lists.setDialogTitle((new StringBuilder()).append(activity.getString(R.string.route)).append(" (").append(routeName), ")", builder);
               }

               builder.setItems(items, new RouteDialogClickListener(activity, routeId, featureName, routeName, routeNotes, (byte)0));
               builder.create().show();
            }
         }
         break;
      }
      case 5: {
         int round = Math.round(polyline.getZIndex());
         String contourId = String.valueOf(round);
         // Contours need no database read: the id alone goes to the menu through
         // OverlayFeatureDialogListener with code 12.
         if (round > 0 && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String[] items = activity.getResources().getStringArray(R.array.menu_array_gis_contour_click);
            builder.setTitle(activity.getString(R.string.contour));
            builder.setItems(items, new OverlayFeatureDialogListener(activity, contourId, (byte)12));
            builder.create().show();
         }
         break;
      }
      case 6:
         activity.showLineStyleDialog();
         break;
      // Modes are tested in order: searchMode splits a polygon by the tapped line, dialogShowing
      // cuts a line, snapping breaks two crossing lines, and otherwise the line's information menu
      // opens.
      case 9: {
         // Alias of the activity's point collection, which computeLineLength measures; the split
         // branches fill and clear it per piece.
         AbstractCollection pointStack = activity.pointStack;
         int round = Math.round(polyline.getZIndex());
         if (activity.searchMode) {
            String secondId = String.valueOf(round);
            // lastQuery holds the id of the polygon to split, and the tapped polyline is the
            // cutting line.
            String firstId = activity.lastQuery;
            activity.resetMeasurements();
            Cursor firstCursor = activity.dbHelper.queryRoute3dById(firstId);
            Geometry firstGeometry = null;
            if (firstCursor.getCount() != 0) {
               while(firstCursor.moveToNext()) {
                  // Columns are copied into activity fields so that every inserted piece below
                  // reuses the original polygon's attributes.
                  activity.featureNote = firstCursor.getString(4);
                  firstCursor.getString(5);
                  activity.featurePhoto = firstCursor.getString(6);
                  activity.featureTitle = firstCursor.getString(7);
                  activity.featureWidth = firstCursor.getString(8);
                  activity.featureExtra1 = firstCursor.getString(9);
                  activity.colorName = firstCursor.getString(10);
                  activity.featureExtra3 = firstCursor.getString(11);
                  activity.featureExtra4 = firstCursor.getString(12);
                  String title = activity.featureTitle;
                  // An empty title falls back to column 0. For example, with column 0 = "17" the
                  // pieces are named "17_0", "17_1" and so on.
                  if (title == null || title.isEmpty()) {
                     activity.featureTitle = firstCursor.getString(0);
                  }

                  String wkt = firstCursor.getString(2);
                  try {
                     firstGeometry = activity.geometryReader.read(wkt);
                  } catch (Exception e) {
                  }
               }
            }

            Cursor secondCursor = activity.dbHelper.queryRoute3dById(secondId);
            Geometry secondGeometry = null;
            if (secondCursor.getCount() != 0) {
               while(secondCursor.moveToNext()) {
                  String wkt = secondCursor.getString(2);
                  try {
                     secondGeometry = activity.geometryReader.read(wkt);
                  } catch (Exception e) {
                  }
               }
            }
            firstCursor.close();
            secondCursor.close();

            if (firstGeometry != null && secondGeometry != null) {
               // The normalized first polygon's rings are unioned with the tapped line, the result is
               // flattened, and the collector gathers its polygons. Each gathered polygon that lies
               // inside the first polygon becomes one stored piece.
               Geometry normalized = firstGeometry.norm().getBoundary();
               Geometry union = normalized.union(secondGeometry);
               // Splits any multi-part result into single LineStrings, which is the form the
               // polygonizer is fed.
               ArrayList parts = new ArrayList(LineStringExtracter.getLines(union));
               Polygonizer collector = new Polygonizer();
               for (Object part : parts) {
                  collector.add((Geometry)part);
               }

               ArrayList results = new ArrayList();
               for (Object candidate : collector.getPolygons()) {
                  // The interior-point test drops faces that lie outside the original polygon or
                  // fill its holes. For example, a square cut once straight across yields two
                  // faces inside, so two pieces.
                  if (firstGeometry.contains(((org.locationtech.jts.geom.Polygon)candidate).getInteriorPoint())) {
                     results.add(candidate);
                  }
               }
               Geometry[] polygons = (org.locationtech.jts.geom.Polygon[])results.toArray(new org.locationtech.jts.geom.Polygon[results.size()]);
               if (polygons == null) {
                  polygons = new Geometry[0];
               }

               // Guards the array before use; after the helper call the method returns, so nothing
               // is inserted and searchMode is left as it is.
               if (Arrays.asList(polygons).contains(null)) {
                  MarginInsetsApplier.throwIllegalArgument("geometries must not contain null elements");
                  return;
               }

               // Only more than one piece counts as a split. A line that does not cut fully across
               // leaves a single face, which shows the split-failed toast.
               if (polygons.length > 1) {
                  // Android dialogs do not block, so the pieces below are inserted straight away.
                  // The delete question is answered later through OverlayDialogListener2 code 29
                  // or DismissListener2 code 15.
                  if (!activity.isFinishing()) {
                     MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                     dialogBuilder.setTitle(activity.getString(R.string.confirmation));
                     dialogBuilder.setMessage(activity.getString(R.string.delete_old_polygon));
                     dialogBuilder.setPositiveButton(activity.getString(R.string.yes), new OverlayDialogListener2(activity, (byte)29));
                     dialogBuilder.setNegativeButton(activity.getString(R.string.no), new DismissListener2((byte)15));
                     dialogBuilder.show();
                  }

                  for(int i = 0; i < polygons.length; ++i) {
                     org.locationtech.jts.geom.Polygon polygon = (org.locationtech.jts.geom.Polygon)polygons[i];
                     // A local hole count is used here, so the activity's holeCount field is not
                     // touched in this branch.
                     int holeCount = polygon.getNumInteriorRing();
                     double area;
                     if (holeCount > 0) {
                        double holesArea = 0.0D;

                        for(int h = 0; h < holeCount; ++h) {
                           LatLng[] holePoints = OverlayActivity.toLatLngArray(polygon.getInteriorRingN(h).getCoordinates());
                           Stack<LatLng> holeStack = new Stack<>();
                           holeStack.addAll(Arrays.asList(holePoints));
                           holesArea += SphericalUtil.computeArea(holeStack);
                        }

                        LatLng[] shellPoints = OverlayActivity.toLatLngArray(polygon.getExteriorRing().getCoordinates());
                        Stack<LatLng> shellStack = new Stack<>();
                        shellStack.addAll(Arrays.asList(shellPoints));
                        // The sum of hole areas is subtracted from the spherical shell area, as in
                        // the polygon overlay paths.
                        area = SphericalUtil.computeArea(shellStack) - holesArea;
                     } else {
                        LatLng[] points = OverlayActivity.toLatLngArray(polygon.getCoordinates());
                        Stack<LatLng> stack = new Stack<>();
                        stack.addAll(Arrays.asList(points));
                        area = SphericalUtil.computeArea(stack);
                     }

                     String wkt = polygon.toText();
                     Random random = new Random();
                     int red = random.nextInt(256);
                     int green = random.nextInt(256);
                     int blue = random.nextInt(256);
                     String color = (new StringBuilder("128,")).append(Integer.toString(red)).append(",").append(Integer.toString(green)).append(",").append(Integer.toString(blue)).toString();
                     // Each piece keeps the original attributes but gets a random half-transparent
                     // fill and an indexed title, so a polygon titled "Field" yields "Field_0" and
                     // "Field_1".
                     activity.dbHelper.insertRoute3dWithPhotos("POLYGON", wkt, CoordinateFormatter.formatArea(area), activity.featureNote, color, activity.featurePhoto, activity.featureTitle + "_" + i, activity.featureWidth, activity.featureExtra1, activity.colorName, activity.featureExtra3, activity.featureExtra4);
                  }

                  activity.resetMeasurements();
               } else {
                  DialogUtils.showToast(activity, R.string.split_failed_no_results, activity, Toast.LENGTH_SHORT);
               }
            }

            // Cleared so the next tap on a line goes back to the ordinary modes.
            activity.searchMode = false;
         } else if (activity.dialogShowing) {
            String secondId = String.valueOf(round);
            // contourLabel holds the id of the line being cut, and the tapped line is the cutter.
            String firstId = activity.contourLabel;
            // Emptied first so the length measured for the first piece starts from no leftover
            // points.
            pointStack.clear();
            Cursor firstCursor = activity.dbHelper.queryRoute3dById(firstId);
            Geometry firstGeometry = null;
            if (firstCursor.getCount() != 0) {
               while(firstCursor.moveToNext()) {
                  // Column 5, the stored colour, is not copied; each piece gets a new opaque
                  // random colour below.
                  activity.splitNote = firstCursor.getString(4);
                  activity.splitPhoto = firstCursor.getString(6);
                  activity.splitName = firstCursor.getString(7);
                  activity.splitWidth = firstCursor.getString(8);
                  activity.splitStyle = firstCursor.getString(9);
                  activity.splitStroke = firstCursor.getString(10);
                  String wkt = firstCursor.getString(2);

                  try {
                     firstGeometry = activity.geometryReader.read(wkt);
                  } catch (Exception e) {
                  }
               }
            }

            Cursor secondCursor = activity.dbHelper.queryRoute3dById(secondId);
            Geometry secondGeometry = null;
            if (secondCursor.getCount() != 0) {
               while(secondCursor.moveToNext()) {
                  String wkt = secondCursor.getString(2);
                  try {
                     secondGeometry = activity.geometryReader.read(wkt);
                  } catch (Exception e) {
                  }
               }
            }
            firstCursor.close();
            secondCursor.close();

            if (firstGeometry != null && secondGeometry != null) {
               // For two lines, crosses holds when their interiors meet at a point. Lines that
               // only touch at an endpoint, overlap along a stretch, or do not meet at all get the
               // no-cross error.
               if (firstGeometry.crosses(secondGeometry)) {
                  activity.geometryType = "LINESTRING";
                  // The difference nodes the first line at each crossing and keeps its pieces, so
                  // a line crossed once comes back as two parts.
                  Geometry result = firstGeometry.difference(secondGeometry);
                  boolean inserted;
                  // An empty difference has zero components and shows the split-failed toast.
                  if (result.getNumGeometries() > 0) {
                     inserted = false;

                     for(int i = 0; i < result.getNumGeometries(); ++i) {
                        Random random = new Random();
                        int red = random.nextInt(256);
                        int green = random.nextInt(256);
                        int blue = random.nextInt(256);
                        // Colour strings here start with "255," for full alpha, followed by the
                        // random red, green and blue values.
                        String color = StringFormatter2.buildColorString("255,", red, ",", green, ",").append(blue).toString();
                        // The piece's coordinates must be in pointStack before computeLineLength
                        // runs, and clearing afterwards keeps each piece's length from including
                        // earlier pieces.
                        Collections.addAll(pointStack, result.getGeometryN(i).getCoordinates());
                        String wkt = result.getGeometryN(i).toText();
                        inserted = activity.dbHelper.insertRoute3dSimple(activity.geometryType, wkt, activity.computeLineLength(), activity.splitNote, color, activity.splitPhoto, activity.splitName, activity.splitWidth, activity.splitStyle, activity.splitStroke);
                        pointStack.clear();
                     }
                  } else {
                     DialogUtils.showToast(activity, R.string.split_failed_no_results, activity, Toast.LENGTH_SHORT);
                     inserted = false;
                  }

                  // The original line is deleted only when the last insert reported success; the
                  // tapped cutting line is kept.
                  if (inserted) {
                     activity.dbHelper.deleteRoute3d(firstId);
                     activity.resetMeasurements();
                  }
               } else {
                  activity.showErrorDialog(activity.getString(R.string.the_two_object_do_not_cross_each_other));
               }
            }

            // Cleared so the cut mode lasts for a single tap.
            activity.dialogShowing = false;
         } else if (activity.snapping) {
            String secondId = String.valueOf(round);
            // Same first operand as the cut mode; here both lines are broken at their crossings.
            String firstId = activity.contourLabel;
            pointStack.clear();
            Cursor firstCursor = activity.dbHelper.queryRoute3dById(firstId);
            Geometry firstGeometry = null;
            if (firstCursor.getCount() != 0) {
               while(firstCursor.moveToNext()) {
                  activity.splitNote = firstCursor.getString(4);
                  activity.splitPhoto = firstCursor.getString(6);
                  activity.splitName = firstCursor.getString(7);
                  activity.splitWidth = firstCursor.getString(8);
                  activity.splitStyle = firstCursor.getString(9);
                  activity.splitStroke = firstCursor.getString(10);
                  String wkt = firstCursor.getString(2);

                  try {
                     firstGeometry = activity.geometryReader.read(wkt);
                  } catch (Exception e) {
                  }
               }
            }

            Cursor secondCursor = activity.dbHelper.queryRoute3dById(secondId);
            Geometry secondGeometry = null;
            if (secondCursor.getCount() != 0) {
               while(secondCursor.moveToNext()) {
                  String wkt = secondCursor.getString(2);
                  try {
                     secondGeometry = activity.geometryReader.read(wkt);
                  } catch (Exception e) {
                  }
               }
            }
            firstCursor.close();
            secondCursor.close();

            if (firstGeometry != null && secondGeometry != null) {
               if (firstGeometry.crosses(secondGeometry)) {
                  activity.geometryType = "LINESTRING";
                  // The symmetric difference of two crossing lines contains the pieces of both.
                  // Two lines crossing once give four segments.
                  Geometry result = firstGeometry.symDifference(secondGeometry);
                  boolean inserted;
                  if (result.getNumGeometries() > 0) {
                     inserted = false;

                     for(int i = 0; i < result.getNumGeometries(); ++i) {
                        Random random = new Random();
                        int red = random.nextInt(256);
                        int green = random.nextInt(256);
                        int blue = random.nextInt(256);
                        String color = StringFormatter2.buildColorString("255,", red, ",", green, ",").append(blue).toString();
                        Collections.addAll(pointStack, result.getGeometryN(i).getCoordinates());
                        String wkt = result.getGeometryN(i).toText();
                        inserted = activity.dbHelper.insertRoute3dSimple(activity.geometryType, wkt, activity.computeLineLength(), activity.splitNote, color, activity.splitPhoto, activity.splitName, activity.splitWidth, activity.splitStyle, activity.splitStroke);
                        pointStack.clear();
                     }
                  } else {
                     DialogUtils.showToast(activity, R.string.split_failed_no_results, activity, Toast.LENGTH_SHORT);
                     inserted = false;
                  }

                  // Both source lines are removed after a successful last insert, since their
                  // pieces now replace them.
                  if (inserted) {
                     activity.dbHelper.deleteRoute3d(firstId);
                     activity.dbHelper.deleteRoute3d(secondId);
                     activity.resetMeasurements();
                  }
               } else {
                  activity.showErrorDialog(activity.getString(R.string.the_two_object_do_not_cross_each_other));
               }
            }

            // Cleared so the break mode lasts for a single tap.
            activity.snapping = false;
         } else {
            // Without a split mode, a line tap shows the 3D line menu with the same elevation
            // averaging as the polygon inspection.
            String featureId = String.valueOf(round);
            if (round > 0) {
               Cursor cursor = activity.dbHelper.queryRoute3dById(featureId);
               if (cursor.getCount() != 0) {
                  while(cursor.moveToNext()) {
                     String featureName = cursor.getString(4);
                     String title = cursor.getString(7);
                     String notes = cursor.getString(8);
                     String extra1 = cursor.getString(9);
                     String wkt = cursor.getString(2);
                     double averageElevation = 0.0D;

                     try {
                        Coordinate[] coordinates = activity.geometryReader.read(wkt).getCoordinates();
                        // minimum and maximum are not used further
                        double minElevation = coordinates[0].z;
                        for(int j = 0; j < coordinates.length; ++j) {
                           double elevation = coordinates[j].z;
                           if (minElevation > elevation) {
                              minElevation = elevation;
                           }
                        }

                        double maxElevation = coordinates[0].z;
                        for(int j = 0; j < coordinates.length; ++j) {
                           double elevation = coordinates[j].z;
                           if (maxElevation < elevation) {
                              maxElevation = elevation;
                           }
                        }

                        int count = 0;
                        averageElevation = 0.0D;
                        for(int j = 0; j < coordinates.length; ++j) {
                           averageElevation += coordinates[j].z;
                           ++count;
                        }

                        // A mean over all vertices; the result stays 0.0 when parsing fails or the
                        // coordinate array is empty.
                        averageElevation /= (double)count;
                     } catch (Exception e) {
                     }

                     if (!activity.isFinishing()) {
                        String[] items = activity.getResources().getStringArray(R.array.menu_array_gis_dialog_line3D);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        if (title != null && !title.equals("") && !title.equals("null")) {
                           Lists.setDialogTitle((new StringBuilder()).append(activity.getString(R.string.line)).append(" (").append(title), ")", builder);
                        } else {
                           builder.setTitle(activity.getString(R.string.line));
                        }

                        // Code 0 marks the item as a line for MeasureDialogListener5.
                        builder.setItems(items, new MeasureDialogListener5(activity, featureId, title, averageElevation, featureName, notes, extra1, (byte)0));
                        builder.create().show();
                     }
                  }
               }
               cursor.close();
            }
         }
         break;
      }
      // Unhandled codes open the TIN options menu, answered by OverlayDialogListener with code 9.
      default:
         if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            String[] items = activity.getResources().getStringArray(R.array.menu_array_on_tin_click_simple_2);
            builder.setTitle(activity.getString(R.string.tin_options));
            builder.setItems(items, new OverlayDialogListener(activity, (byte)9));
            builder.create().show();
         }
      }

   }

   /**
    * The menu is chosen by the KML geometry type name alone, since actionCode is not consulted.
    * "Point", "Polygon" and "LineString" map to MapDialogClickListener codes 0, 1 and 2, and other
    * types such as multi-geometries open no menu.
    */
   @Override
   public final void onFeatureClick(Feature item) {
      com.google.maps.android.data.Geometry feature = item.getGeometry();
      if (feature.getGeometryType().equals("Point") && !activity.isFinishing()) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         String[] items = new String[]{"Set As Measure Vertex", "Copy As Point Data", "Create Buffer"};
         // String concatenation turns a missing name property into the text "null" in the heading.
         builder.setTitle("KML Layer: " + item.getProperty("name"));
         builder.setItems(items, new MapDialogClickListener(activity, item, (byte)0));
         builder.create().show();
      }

      if (feature.getGeometryType().equals("Polygon") && !activity.isFinishing()) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         String[] items = new String[]{"Trace KML", "Create Buffer", "Copy"};
         builder.setTitle("KML Layer: " + item.getProperty("name"));
         builder.setItems(items, new MapDialogClickListener(activity, item, (byte)1));
         builder.create().show();
      }

      if (feature.getGeometryType().equals("LineString") && !activity.isFinishing()) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         String[] items = new String[]{"Trace KML", "Create Buffer", "Copy"};
         builder.setTitle("KML Layer: " + item.getProperty("name"));
         builder.setItems(items, new MapDialogClickListener(activity, item, (byte)2));
         builder.create().show();
      }

   }

   /**
    * Code 15 sets the TIN line colour and every other code sets the TIN polygon colour. The value
    * is written both to the static AppSettings3 field and to preferences, where apply() saves it
    * in the background.
    */
   @Override
   public final void onColorChosen(int color) {
      switch(this.actionCode) {
      case 15: {
         AppSettings3.tinLineColor = color;
         SharedPreferences.Editor editor = activity.preferences.edit();
         editor.putInt("tinLineColorIntValue", AppSettings3.tinLineColor);
         editor.apply();
         activity.resetMeasurements();
         break;
      }
      default: {
         AppSettings3.tinPolygonColor = color;
         SharedPreferences.Editor editor = activity.preferences.edit();
         editor.putInt("tinPolygonColorIntValue", AppSettings3.tinPolygonColor);
         editor.apply();
         // Choosing a fixed polygon colour switches off random TIN colouring, so the picked colour
         // is the one that takes effect.
         if (activity.isTINRandomColor) {
            activity.isTINRandomColor = false;
         }

         // Called after the settings change so the new colour takes effect.
         activity.resetMeasurements();
      }
      }

   }
}
