/*
 * Runs one of three background jobs, chosen by mode, and reports the outcome on the UI thread.
 * Mode 0 parses a KML file into a layer on a KMLActivity map. Mode 1 refills crs_table with every
 * EPSG code. Any other mode imports a GPX file's tracks, routes and waypoints into an
 * OverlayActivity's databases. onPreExecute shows a progress dialog, doInBackground does the work
 * and leaves any failure in error, and onPostExecute dismisses the dialog and shows the result. In
 * mode 1 the two fields swap roles: error carries the activity and target the dialog.
 */
package unnamed;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.io.WKTWriter;

import java.util.Objects;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.data.kml.KmlLayer;

import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.ListCRSActivityKt;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.cts.CRSFactory;
import org.cts.registry.EPSGRegistry;
import org.xmlpull.v1.XmlPullParserException;
import com.google.maps.android.SphericalUtil;

public final class ImportTask extends AsyncTask {
  /**
   * Set once at construction. doInBackground, onPreExecute and onPostExecute switch on it: 0 is
   * KML, 1 is CRS, and anything else is GPX.
   */
  public final byte mode;

  /**
   * Holds the activity in mode 0 and the GPX mode. In mode 1, onPreExecute replaces it with the
   * ProgressDialog that onPostExecute later dismisses.
   */
  public Object target;

  // Holds the activity in mode 1 and the failure in the other modes
  public Object error;

  /**
   * Mode-1 constructor. It sets neither field, so the caller must put the ListCRSActivityKt into
   * error before execute, because every mode-1 callback casts that field.
   */
  public ImportTask() {
    this.mode=(byte)1;
  }

  @Override
  public final Object doInBackground(Object[] params) {
    boolean crsLoaded;
    switch (this.mode) {
      case 0: {
        KmlLayer kmlDocument;
        // Only the first URI is read. Copying into a Uri[] throws ArrayStoreException if any
        // parameter is not a Uri.
        Uri[] uriArr=Arrays.copyOf(params,params.length,Uri[].class);
        KMLActivity kMLActivity=(KMLActivity)this.target;
        try {
          InputStream openInputStream=kMLActivity.getContentResolver().openInputStream(uriArr[0]);
          // A null stream records no error and leaves the activity's previous kmlDocument in
          // place.
          if (openInputStream != null) {
            kMLActivity.kmlDocument=new KmlLayer(kMLActivity.map,openInputStream,kMLActivity);
          }
        } catch (Exception e) {
          // The cause is dropped, and onPostExecute shows only this generic message.
          this.error=new IOException("Error reading file");
        }
        // The returned value is the activity's field, so after a failure it may be an older layer;
        // onPostExecute checks error before using it.
        kmlDocument=kMLActivity.kmlDocument;
        return kmlDocument;
      }
      case 1: {
        params.getClass();
        try {
          SQLiteOpenHelper sQLiteOpenHelper=new SurveyDatabaseHelper((ListCRSActivityKt)this.error,(byte)1);
          SQLiteDatabase writableDatabase=sQLiteOpenHelper.getWritableDatabase();
          // Removing the table's SQLITE_SEQUENCE row restarts its autoincrement ids, and the
          // delete that follows empties the table.
          writableDatabase.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'crs_table'");
          writableDatabase.delete("crs_table",null,null);
          CRSFactory cRSFactory=new CRSFactory();
          cRSFactory.getRegistryManager().addRegistry(new EPSGRegistry());
          java.util.Set<String> supportedCodes=cRSFactory.getSupportedCodes(new EPSGRegistry().getRegistryName());
          // Each EPSG code is stored with a null name. An exception anywhere in this block yields
          // false, and rows inserted before it remain in the table.
          for (String str : supportedCodes) {
            SQLiteDatabase writableDatabase2=sQLiteOpenHelper.getWritableDatabase();
            ContentValues contentValues=new ContentValues();
            contentValues.put("CRSCODE", str);
            contentValues.put("CRSNAME", (String) null);
            writableDatabase2.insert("crs_table",null,contentValues);
          }
          crsLoaded=true;
        } catch (Exception e) {
          crsLoaded=false;
        }
        return Boolean.valueOf(crsLoaded);
      }
      default: {
        // This is a plain cast, so the parameters must have been passed as a Uri[].
        Uri[] uriArr=(Uri[])params;
        String str="FAILED";
        OverlayActivity overlayActivity=(OverlayActivity)this.target;
        TrackData trackData;
        try {
          // Any failure while opening or parsing ends the task with FAILED and the exception in
          // error; all three catches handle it the same way.
          trackData=GpxParsing.parseGpxStream(overlayActivity.getContentResolver().openInputStream(uriArr[0]));
        } catch (IOException e) {
          this.error=e;
          return str;
        } catch (XmlPullParserException e) {
          this.error=e;
          return str;
        } catch (Exception e) {
          this.error=e;
          return str;
        }
        try {
          // A null parse result skips the whole import and returns FAILED with error unset, which
          // onPostExecute reports as a failed GPX import.
          if (trackData != null) {
            List tracks=(List)trackData.tracks;
            // The colour becomes comma-separated ARGB components, so opaque red 0xFFFF0000 gives
            // 255,255,0,0. The stroke string is built the same way from the same setting.
            String lineArgb=Color.alpha(AppSettings3.drawingLineColor) + "," + Color.red(AppSettings3.drawingLineColor) + ","
                    + Color.green(AppSettings3.drawingLineColor) + "," + Color.blue(AppSettings3.drawingLineColor);
            String strokeArgb=Color.alpha(AppSettings3.drawingLineColor) + "," + Color.red(AppSettings3.drawingLineColor) + ","
                    + Color.green(AppSettings3.drawingLineColor) + "," + Color.blue(AppSettings3.drawingLineColor);
            for (int i=0; i < tracks.size(); i++) {
              List segments=((GpxTrack)tracks.get(i)).segments;
              for (int i2=0; i2 < segments.size(); i2++) {
                GpxSegment gpxSegmentWrapper=(GpxSegment)segments.get(i2);
                Stack stack=new Stack<>();
                Iterator iterator=gpxSegmentWrapper.points.iterator();
                while (iterator.hasNext()) {
                  GpxPoint next=(GpxTrackPoint)iterator.next();
                  // Unboxing these fields into double throws if any of them is null, and the outer
                  // catch then returns FAILED with the exception in error.
                  double latitude=(Double)next.latitude;
                  double longitude=(Double)next.longitude;
                  double elevation=(Double)next.elevation;
                  // Coordinates use x for latitude and y for longitude, and the LatLng conversion
                  // below reads them back in that order.
                  stack.add(new Coordinate(latitude,longitude,elevation));
                  String elevationText=elevation >= 0.0 ? elevation + "" : elevation + "";
                  String name=(String)next.name;
                  if (name == null)
                    name="";
                  String latLong=latitude + "," + longitude;
                  String formatDecimal=CoordinateFormatter.toDms(latitude,longitude);
                  String formatUtm=AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude,longitude) : CoordinateFormatter.toUtm(latitude,longitude);
                  String formatMgrs=CoordinateFormatter.toMgrs(latitude,longitude);
                  String formatGeohash=CoordinateFormatter.convertToCrs(latitude,longitude);
                  // Each track point is also saved as a single point record, holding its DMS, UTM
                  // or lettered UTM, MGRS and convertToCrs text along with its name and elevation.
                  overlayActivity.projectDatabase.insertCoordinateDefault(latLong,formatDecimal,formatUtm,formatMgrs,null,null,formatGeohash,null,name,elevationText);
                }
                GeometryFactory geometryFactory=overlayActivity.geometryFactory;
                CoordinateSequence coordinateSequence=new CoordinateArraySequence(OverlayActivity.toCoordinateArray(stack));
                geometryFactory.getClass();
                LineString trackLine=new LineString(coordinateSequence,geometryFactory);
                // WKTWriter with dimension 3 keeps elevation as the Z value in the LINESTRING
                // text.
                String encode=new WKTWriter(3).write(trackLine);
                Stack latLngs=new Stack<>();
                for (Coordinate geoPoint : (Stack<Coordinate>)stack) {
                  latLngs.push(new LatLng(geoPoint.x,geoPoint.y));
                }
                // SphericalUtil gives the path length in metres over the globe, and formatLength
                // turns that into display text.
                String formatLength=CoordinateFormatter.formatLength(SphericalUtil.computeLength(latLngs)) + "";
                // Track lines get a fixed description, an empty name and line style 1. Routes
                // instead use their GPX name, their description and the configured style.
                overlayActivity.dbHelper.insertRoute3dSimple("LINESTRING",encode,formatLength,"GPX Track Points",lineArgb,null,"",
                        String.valueOf(AppSettings3.drawingLineWidth),"1",strokeArgb);
              }
            }
            List routes=(List)trackData.routes;
            for (int i6=0; i6 < routes.size(); i6++) {
              Stack stack=new Stack<>();
              GpxRouteWrapper gpxRouteData=(GpxRouteWrapper)routes.get(i6);
              List routePoints=gpxRouteData.points;
              String name=gpxRouteData.name;
              String desc=gpxRouteData.description;
              for (int j=0; j < routePoints.size(); j++) {
                double latitude=(Double)((GpxRoutePoint)routePoints.get(j)).latitude;
                double longitude=(Double)((GpxRoutePoint)routePoints.get(j)).longitude;
                double elevation=(Double)((GpxRoutePoint)routePoints.get(j)).elevation;
                stack.add(new Coordinate(latitude,longitude,elevation));
              }
              GeometryFactory geometryFactory=overlayActivity.geometryFactory;
              CoordinateSequence coordinateSequence=new CoordinateArraySequence(OverlayActivity.toCoordinateArray(stack));
              geometryFactory.getClass();
              LineString routeLine=new LineString(coordinateSequence,geometryFactory);
              String geomText=new WKTWriter(3).write(routeLine);
              Stack latLngs=new Stack<>();
              for (Coordinate geoPoint : (Stack<Coordinate>)stack) {
                latLngs.push(new LatLng(geoPoint.x,geoPoint.y));
              }
              String formattedDistance=CoordinateFormatter.formatLength(SphericalUtil.computeLength(latLngs)) + "";
              overlayActivity.dbHelper.insertRoute3dSimple("LINESTRING",geomText,formattedDistance,desc,lineArgb,null,name,
                      String.valueOf(AppSettings3.drawingLineWidth),AppSettings3.drawingLineStyle,strokeArgb);
            }
            // Waypoints are stored as point records only, with no line.
            List waypoints=(List)trackData.waypoints;
            for (int i=0; i < waypoints.size(); i++) {
              GpxPoint waypoint=(Waypoint)waypoints.get(i);
              double latitude=(Double)waypoint.latitude;
              double longitude=(Double)waypoint.longitude;
              double elevation=(Double)waypoint.elevation;
              String elevationText=elevation >= 0.0 ? elevation + "" : elevation + "";
              String name2=(String)waypoint.name;
              if (name2 == null)
                name2="";
              String latLong=latitude + "," + longitude;
              String formatDecimal3=CoordinateFormatter.toDms(latitude,longitude);
              String formatUtm3=AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude,longitude) : CoordinateFormatter.toUtm(latitude,longitude);
              String formatMgrs3=CoordinateFormatter.toMgrs(latitude,longitude);
              String formatGeohash=CoordinateFormatter.convertToCrs(latitude,longitude);
              overlayActivity.projectDatabase.insertCoordinateDefault(latLong,formatDecimal3,formatUtm3,formatMgrs3,null,null,formatGeohash,null,name2,elevationText);
            }
            // An empty string tells onPostExecute that the import succeeded.
            str="";
          }
          return str;
        } catch (Exception e) {
          this.error=e;
          return "FAILED";
        }
      }
    }
  }

  @Override
  public final void onPostExecute(Object result) {
    switch (this.mode) {
      case 0: {
        KmlLayer kmlLayer=(KmlLayer)result;
        KMLActivity kMLActivity=(KMLActivity)this.target;
        // When the activity is finishing, all UI work is skipped, including dismissing the dialog.
        if (kMLActivity.isFinishing()) {
          return;
        }
        kMLActivity.dismissProgress();
        if (this.error != null) {
          String str=kMLActivity.getString(R.string.failed_to_load_kml_file);
          String str2=(this.error + "");
          Toast.makeText(kMLActivity,(str + str2),Toast.LENGTH_SHORT).show();
          return;
        } else if (kmlLayer != null) {
          try {
            kMLActivity.kmlDocument.addLayerToMap();
            // The map zooms only when the activity did not restore state. A zoom failure is
            // ignored and leaves isKmlReference unset.
            if (!kMLActivity.restoredState) {
              try {
                kMLActivity.zoomToKml(kMLActivity.kmlDocument);
                kMLActivity.isKmlReference=true;
              } catch (Exception e) {
              }
            }

            // Feature clicks go to MultiHandler mode 20, which receives this task.
            kMLActivity.kmlDocument.setOnFeatureClickListener(new MultiHandler(this,(byte)20));
            return;
          } catch (Exception e) {
            Toast.makeText(kMLActivity,("Error: " + e),Toast.LENGTH_SHORT).show();
            return;
          }
        } else {
          return;
        }
      }
      case 1: {
        Boolean success = (Boolean) result;
        super.onPostExecute(success);
        ListCRSActivityKt listCRSActivityKt=(ListCRSActivityKt)this.error;
        if (listCRSActivityKt.isFinishing()) {
          return;
        }
        try {
          Object obj=this.target;
          // The dialog made in onPreExecute is dismissed only if it exists and is showing.
          if (obj != null && ((ProgressDialog)obj).isShowing()) {
            Object obj2=this.target;
            ((ProgressDialog)obj2).getClass();
            ((ProgressDialog)obj2).dismiss();
          }
          SharedPreferences sharedPreferences = listCRSActivityKt.getSharedPreferences("myPref", Context.MODE_PRIVATE);
          sharedPreferences.getClass();
          SharedPreferences.Editor edit=sharedPreferences.edit();
          edit.getClass();
          // Objects.equals treats a null result as failure. On success the flag is saved in
          // AppSettings3 and as isCRSLoadedValue in myPref, the list reloads, and ListTaskAsync
          // starts.
          if (Objects.equals(success,Boolean.TRUE)) {
            listCRSActivityKt.loadCrsList();
            AppSettings3.isCrsLoaded=true;
            edit.putBoolean("isCRSLoadedValue", true);
            edit.apply();
            new ListTaskAsync(listCRSActivityKt).execute("");
            return;
          }
          Toast.makeText(listCRSActivityKt,listCRSActivityKt.getString(R.string.crs_data_failed),Toast.LENGTH_SHORT).show();
          AppSettings3.isCrsLoaded=false;
          edit.putBoolean("isCRSLoadedValue", false);
          edit.apply();
          return;
        } catch (Exception e) {
          return;
        }
      }
      default: {
        String str3=(String)result;
        OverlayActivity overlayActivity=(OverlayActivity)this.target;
        if (overlayActivity.isFinishing()) {
          return;
        }
        overlayActivity.dismissProgressDialog();
        if (this.error != null) {
          String str4=overlayActivity.getString(R.string.error_);
          Object obj3=this.error;
          String str5=(obj3 + "");
          Toast.makeText(overlayActivity,(str4 + str5),Toast.LENGTH_SHORT).show();
          return;
        } else if (str3.equalsIgnoreCase("")) {
          overlayActivity.resetMeasurements();
          return;
        } else {
          Toast.makeText(overlayActivity,"Failed importing GPX",Toast.LENGTH_SHORT).show();
          return;
        }
      }
    }
  }

  @Override
  public final void onPreExecute() {
    switch (this.mode) {
      case 0: {
        KMLActivity context=(KMLActivity) this.target;
        String string = context.getString(R.string.reading_file_content);
        // The message is read before the finishing check. When the activity is finishing, no
        // dialog is created, and onPostExecute returns early as well.
        if (context.isFinishing()) {
          return;
        }
        context.progressDialog = new ProgressDialog((Context) context);
        context.progressDialog.setMessage(string);
        context.progressDialog.setCancelable(false);
        context.progressDialog.show();
        return;
      }
      case 1: {
        super.onPreExecute();
        Context listCRSActivityKt=(ListCRSActivityKt)this.error;
        // The dialog is stored in target so that onPostExecute can dismiss it.
        this.target=new ProgressDialog(listCRSActivityKt);
        Object obj=this.target;
        ((ProgressDialog)obj).setMessage(listCRSActivityKt.getString(R.string.loadong_crs_data));
        Object obj2=this.target;
        ((ProgressDialog)obj2).getClass();
        ((ProgressDialog)obj2).setCancelable(false);
        Object obj3=this.target;
        ((ProgressDialog)obj3).getClass();
        ((ProgressDialog)obj3).show();
        return;
      }
      default: {
        OverlayActivity overlayActivity=(OverlayActivity)this.target;
        String str=overlayActivity.getString(R.string.reading_gpx_file);
        overlayActivity.showProgressDialog(str);
        return;
      }
    }
  }

  @Override
  public final void onProgressUpdate(Object[] values) {
    switch (this.mode) {
      case 1: {
        // Mode 1 expects Integer progress values, and the cast throws if another array type is
        // published.
        Integer[] numArr=(Integer[])values;
        numArr.getClass();
        super.onProgressUpdate(Arrays.copyOf(numArr,numArr.length));
        return;
      }
      default: {
        super.onProgressUpdate(values);
        return;
      }
    }
  }

  /**
   * Used for mode 0 and the GPX mode, where each callback casts target to the activity.
   */
  public ImportTask(BaseActivity baseActivity,byte b) {
    this.mode=b;
    this.target=baseActivity;
  }
}
