/*
 * Runs a contour table upgrade, a CRS name lookup and two file exports on a worker thread, and
 * each AsyncTask hook picks its branch by taskType and casts owner to the screen that job belongs
 * to. For jobs 0, 2 and 3, onPreExecute shows a non-cancelable progress dialog stored on the
 * owner. doInBackground does the work and returns a Boolean for types 0 to 3. onPostExecute closes
 * the dialog and reports the result, but only while the owner is not finishing. For job 1 there is
 * no dialog: onProgressUpdate moves the owner's progress bar as rows are scanned.
 */
package unnamed;
import com.google.maps.android.PolyUtil;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.io.WKTWriter;

import java.util.Objects;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.ListCRSActivityKt;
import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompassMap;

import java.util.Arrays;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

import org.cts.CRSFactory;
import org.cts.registry.EPSGRegistry;

/**
 * Runs one of five jobs, chosen by taskType, with owner cast to the type that job needs: 0
 * upgrades contours for an ElevationProfileActivity, 1 fills missing CRS names for a
 * ListCRSActivityKt, 2 exports for a ListRoute, 3 exports for a TargetCompassMap. (The library
 * branch that built a URL for a MapDataLoader is in ListTaskAsyncUncalled.)
 */
public final class ListTaskAsync extends AsyncTask {
   /**
    * Selects the branch in every hook. Values 0 to 3 run a job; with any other value
    * doInBackground returns null and the other hooks call the superclass or do nothing.
    */
   public final byte taskType;
   /**
    * The screen the job works on. Its runtime type must match taskType, or the unchecked casts in
    * the hooks throw ClassCastException.
    */
   public final Object owner;

   /**
    * Fixes taskType to 1, the CRS name lookup, so owner always has the type that branch casts to.
    */
   public ListTaskAsync(ListCRSActivityKt activity) {
      super();
      this.taskType = (byte)1;
      this.owner = activity;
   }

   /**
    * Runs on the worker thread. params is cast to String[] for job 0 and to Uri[] for jobs 2 and
    * 3, whose first element is the export target, so those jobs need at least one element.
    */
   @Override
   public final Object doInBackground(Object[] params) {
      byte taskType = this.taskType;
      Object owner = this.owner;
      switch(taskType) {
      case 0:
         String[] inputData = (String[])params;
         ElevationProfileActivity activity = (ElevationProfileActivity)owner;
         Stack pointStack;
         Cursor contourCursor = null;
         boolean hasContours;

         try {
            pointStack = new Stack();
            // If the query or the count throws, the cursor is closed when it was opened and the
            // job returns false.
            contourCursor = activity.mainDatabase.queryContours();
            hasContours = contourCursor.getCount() != 0;
         } catch (Exception e) {
            if (contourCursor != null) {
               contourCursor.close();
            }
            return false;
         }

         try {
            // Check pass: only rows whose column 1 is exactly "Contour" are checked. Column 2 is
            // decoded as an encoded polyline and built into a JTS LineString that is then
            // discarded, so a bad row throws here.
            while (contourCursor.moveToNext()) {
               if (contourCursor.getString(1).equals("Contour")) {
                  for (LatLng coordinate : PolyUtil.decode(contourCursor.getString(2))) {
                     // Latitude goes in x and longitude in y; the write pass below builds its
                     // coordinates the same way.
                     pointStack.add(new Coordinate(coordinate.latitude, coordinate.longitude));
                  }
                  new LineString(new CoordinateArraySequence((Coordinate[]) pointStack.toArray(new Coordinate[pointStack.size()])), activity.geometryFactory);
                  // The stack is shared by both passes and must be empty after each row, so one
                  // line's points never carry into the next.
                  pointStack.clear();
               }
            }
            // Rewinds to before the first row so the write pass's moveToNext starts again at row
            // one.
            contourCursor.moveToPosition(-1);
         } catch (Exception e) {
            // a contour row that cannot be decoded or made a line aborts the upgrade before any row is written
            contourCursor.close();
            return false;
         }

         // An empty table skips the write pass; the check pass above simply found no rows.
         if (hasContours) {
            while(true) {
               String wktData;
               String elevationValue;
               String originalElevation;
               String noData;
               String importVersion;
               boolean isContour;

               try {
                  if (!contourCursor.moveToNext()) {
                     break;
                  }

                  // Columns 3 to 6 are carried unchanged into the new row; only column 2 is
                  // converted.
                  String layerType = contourCursor.getString(1);
                  wktData = contourCursor.getString(2);
                  elevationValue = contourCursor.getString(3);
                  originalElevation = contourCursor.getString(4);
                  noData = contourCursor.getString(5);
                  importVersion = contourCursor.getString(6);
                  isContour = layerType.equals("Contour");
               } catch (Exception e) {
                  // a row that cannot be read aborts the whole upgrade
                  contourCursor.close();
                  return false;
               }

               // Rows of any other type are read but not written.
               if (isContour) {
                  try {
                     // Every contour row was decoded and made a line once above.
                     LatLng[] coordinates = PolyUtil.decode(wktData).toArray(new LatLng[0]);

                     for(LatLng coordinate : coordinates) {
                        pointStack.add(new Coordinate(coordinate.latitude, coordinate.longitude));
                     }

                     GeometryFactory geometryFactory = activity.geometryFactory;
                     Coordinate[] outputArray = (Coordinate[])pointStack.toArray(new Coordinate[pointStack.size()]);
                     CoordinateSequence newCoordinateSequence = new CoordinateArraySequence(outputArray);
                     LineString contourLine = new LineString(newCoordinateSequence, geometryFactory);
                     // The line is written as WKT text in place of the encoded polyline, e.g. two
                     // decoded points become "LINESTRING (lat1 lon1, lat2 lon2)".
                     String lineWkt = new WKTWriter().write(contourLine);
                     activity.mainDatabase.insertContour(lineWkt, elevationValue, originalElevation, noData, importVersion);
                     pointStack.clear();
                  } catch (Exception e) {
                     // A failure at this point, such as in insertContour, skips only this row, and
                     // clearing keeps its points out of the next line.
                     pointStack.clear();
                  }
               }
            }
         }

         contourCursor.close();
         // Runs once the loop ends.
         activity.mainDatabase.clearContourTable();
         // Also reached when the table was empty, so job 0 returns true whenever the check pass
         // succeeded.
         return true;
      case 1:
         // getClass() here and below throws NullPointerException at once if params or the cursor
         // is null.
         params.getClass();
         ListCRSActivityKt crsListActivity = (ListCRSActivityKt)owner;
         SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(crsListActivity, (byte)1);
         CRSFactory crsFactory = new CRSFactory();
         // Registering the EPSG registry lets the "EPSG:" + code lookups below resolve.
         crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());
         Cursor crsCursor = databaseHelper.getWritableDatabase().rawQuery("select * from crs_table", null);
         crsCursor.getClass();
         // With no rows nothing is published, and the job still returns true.
         if (crsCursor.getCount() != 0) {
            int progress = 0;

            while(crsCursor.moveToNext()) {
               String crsCode = crsCursor.getString(1);
               String projectionName = crsCursor.getString(2);
               // Counts every row visited, whether it is named or not, so the third row publishes
               // 3 even if it is skipped.
               progress++;
               this.publishProgress(new Integer[]{progress});
               // only rows without a stored name are looked up
               if (projectionName == null || projectionName.equals("-")) {
                  // Lookup and update failures are swallowed, so a code the registry cannot
                  // resolve keeps its old name and the scan goes on.
                  try {
                     // e.g. a stored code of 2100 is looked up as "EPSG:2100", and its name is
                     // written to every row whose CRSCODE equals that code.
                     String crsName = crsFactory.getCRS("EPSG:" + crsCode).getName();
                     SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                     ContentValues contentValues = new ContentValues();
                     contentValues.put("CRSNAME", crsName);
                     String table = "crs_table";
                     String whereClause = "CRSCODE = ?";
                     String[] whereArgs = new String[]{crsCode};
                     writableDatabase.update(table, contentValues, whereClause, whereArgs);
                  } catch (Exception e) {
                  }
               }
            }
         }

         crsCursor.close();
         // Returns true even when some lookups failed; onPostExecute then reloads the list.
         return true;
      case 2:
         Uri[] uris = (Uri[])params;
         ListRoute listRoute = (ListRoute)owner;
         Uri exportUri = uris[0];
         // Its Boolean result decides whether onPostExecute shows the export dialog or an error
         // toast.
         return CoordinateExporter.exportRoutesDxf(exportUri, listRoute, 2);
      case 3:
         Uri[] uriArray = (Uri[])params;
         TargetCompassMap targetCompassMap = (TargetCompassMap)owner;
         Uri uri = uriArray[0];
         // The file name is read at run time from the owner's pendingFileName field.
         return CoordinateExporter.writeColoredPathsToUri(2, targetCompassMap, uri, targetCompassMap.pendingFileName);
      default:
         // Unknown types produce null, which the default branch of onPostExecute ignores.
         return null;
      }
   }

   @Override
   public final void onPostExecute(Object taskResult) {
      byte taskType = this.taskType;
      Object owner = this.owner;
      switch(taskType) {
      case 0:
         Boolean success = (Boolean)taskResult;
         ElevationProfileActivity activity = (ElevationProfileActivity)owner;
         // The dialog is dismissed before either outcome is shown. Failure gives a short toast,
         // and success repairs projects, redraws contours and zooms, in that order.
         if (!activity.isFinishing()) {
            activity.dismissProgressDialog();
            if (!success) {
               StringFormatter.showToast(activity, R.string.failed, activity, Toast.LENGTH_SHORT);
            } else {
               activity.fixNoDataProjects();
               activity.drawContours();
               activity.zoomToExtent();
            }
         }
         break;
      case 1:
         Boolean isAsyncFinished = (Boolean)taskResult;
         super.onPostExecute(isAsyncFinished);
         ListCRSActivityKt crsActivity = (ListCRSActivityKt)owner;
         crsActivity.getClass();
         if (!crsActivity.isFinishing()) {
            try {
               // Objects.equals treats a null result as failure, so the list is reloaded only on
               // an explicit true.
               if (Objects.equals(isAsyncFinished, Boolean.TRUE)) {
                  crsActivity.loadCrsList();
               }

               // The progress layout is hidden whether or not the reload ran, and errors from
               // either step are ignored.
               crsActivity.findViewById(R.id.progressBarLayout_list_crs_activity).setVisibility(View.GONE);
            } catch (Exception e) {
            }
         }
         break;
      case 2:
         Boolean writeSuccess = (Boolean)taskResult;
         ListRoute listRoute = (ListRoute)owner;
         if (!listRoute.isFinishing()) {
            try {
               // The dialog is null if onPreExecute saw the screen finishing. Errors from
               // dismissing are ignored so the result is still reported.
               if (listRoute.progressDialog != null && listRoute.progressDialog.isShowing()) {
                  listRoute.progressDialog.dismiss();
               }
            } catch (Exception e) {
            }

            if (writeSuccess) {
               listRoute.showExportDialog();
            } else {
               Toast.makeText(listRoute, listRoute.getString(R.string.error_write_file), Toast.LENGTH_SHORT).show();
            }
         }
         break;
      case 3:
         Boolean result = (Boolean)taskResult;
         TargetCompassMap targetCompassMap = (TargetCompassMap)owner;
         if (!targetCompassMap.isFinishing()) {
            float[] rotationMatrix = TargetCompassMap.rotationMatrix;

            try {
               // The same guard as the route export, applied to the loadingDialog field that
               // onPreExecute set.
               if (targetCompassMap.loadingDialog != null && targetCompassMap.loadingDialog.isShowing()) {
                  targetCompassMap.loadingDialog.dismiss();
               }
            } catch (Exception e) {
            }

            if (result) {
               targetCompassMap.showFileSavedDialog();
            } else {
               Toast.makeText(targetCompassMap, targetCompassMap.getString(R.string.error_write_file), Toast.LENGTH_SHORT).show();
            }
         }
         break;
      default:
      }

   }

   @Override
   public final void onPreExecute() {
      byte taskType = this.taskType;
      Object owner = this.owner;
      switch(taskType) {
      case 0:
         ElevationProfileActivity activity = (ElevationProfileActivity)owner;
         String message = activity.getString(R.string.upgrading_contour);
         if (!activity.isFinishing()) {
            ProgressDialog progressDialog = new ProgressDialog(activity);
            activity.progressDialog = progressDialog;
            progressDialog.setMessage(message);
            // setCancelable(false) stops the back key from dismissing the dialog while the job
            // runs.
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
         }
         break;
      case 1:
         super.onPreExecute();
         break;
      case 2:
         ListRoute listRoute = (ListRoute)owner;
         String dialogMessage = listRoute.getString(R.string.transforming_coordinates_and_creating_dxf);
         if (!listRoute.isFinishing()) {
            ProgressDialog dialog = new ProgressDialog(listRoute);
            listRoute.progressDialog = dialog;
            dialog.setMessage(dialogMessage);
            listRoute.progressDialog.setCancelable(false);
            listRoute.progressDialog.show();
         }
         break;
      case 3:
         TargetCompassMap targetCompassMap = (TargetCompassMap)owner;
         // Job 3 shows the same message string as the DXF route export.
         String loadingMessage = targetCompassMap.getString(R.string.transforming_coordinates_and_creating_dxf);
         if (!targetCompassMap.isFinishing()) {
            ProgressDialog progressDialog = new ProgressDialog(targetCompassMap);
            targetCompassMap.loadingDialog = progressDialog;
            progressDialog.setMessage(loadingMessage);
            targetCompassMap.loadingDialog.setCancelable(false);
            targetCompassMap.loadingDialog.show();
         }
         break;
      default:
         super.onPreExecute();
      }

   }

   @Override
   public final void onProgressUpdate(Object[] values) {
      if (this.taskType == 1) {
         Integer[] progressValues = (Integer[])values;
         progressValues.getClass();
         super.onProgressUpdate(Arrays.copyOf(progressValues, progressValues.length));
         ListCRSActivityKt crsActivity = (ListCRSActivityKt)this.owner;
         crsActivity.getClass();
         ProgressBar progressBar = crsActivity.progressBar;
         progressBar.getClass();
         Integer currentProgress = progressValues[0];
         currentProgress.getClass();
         progressBar.setProgress(currentProgress);
      } else {
         super.onProgressUpdate(values);
      }

   }

   /**
    * General constructor. The caller picks taskType and must pass an owner of the type that job
    * casts to.
    */
   public ListTaskAsync(Object owner, byte taskType) {
      super();
      this.taskType = taskType;
      this.owner = owner;
   }
}
