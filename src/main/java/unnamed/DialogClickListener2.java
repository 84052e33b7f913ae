/*
 * Handles clicks for many of the app's dialogs. The constructor fixes a type code and a data
 * object. onClick switches on that code, casts data to the listener or activity that opened the
 * dialog, and runs one action. The actions open map, web and compass screens for a coordinate,
 * share coordinate text or a screenshot, and request GPS or camera permission. Others delete
 * features, points, routes, photos and recycle-bin rows, clip layers against a boundary polygon,
 * or replace a polygon by its outer ring. Many deletions first copy the item through
 * DataRestoreUtil when AppSettings3.backupBeforeDelete is set, then delete and refresh the owning
 * screen or list adapter.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.io.WKTWriter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.MapsActivityKt;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.TargetCompassMap;
import info.evdeza.utmgeomap.UtmToLatlong;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.Stack;

/** Dialog click handler; {@code type} selects which action runs for the held {@code data}. */
final public class DialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * type is fixed at construction and picks the onClick branch; data must be the exact class
     * that branch casts to, or the cast throws ClassCastException when the button is pressed.
     */
    public final byte type;public final Object data;public DialogClickListener2(Object data, byte type) {
        super();
        this.type = type;this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each branch reads what it needs from data at click time, so values the owning activity
        // changed after the dialog opened are the ones used.
        switch (type) {
            // Opens the in-app web view; the page address travels in the "url" extra for
            // WebViewActivity to load.
            case 2: {
                MapsGpsActivity activity = ((MenuClickListener3) data).activity;
                try {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://app.example/real_time_map.html");
                    activity.startActivity(intent);
                } catch (Exception ignored) {
                    // Any exception while starting the web view, for example a missing activity,
                    // ends here as a short failure toast instead of a crash.
                    DialogUtils.showToast(activity, R.string.failed_to_open_browser, activity, Toast.LENGTH_SHORT);
                }

                // This branch dismisses after the launch attempt, so the dialog closes whether or
                // not the page opened.
                dialog.dismiss();
                break;
            }
            // Deletes one 3D feature chosen from the map menu, identified by the listener's
            // shapeId.
            case 3: {
                MapsMenuClickListener listener = (MapsMenuClickListener) data;
                String target = listener.shapeId;
                MapsGpsActivity activity = listener.activity;
                // Dismissed before the database work, so a failure toast below is not hidden
                // behind the dialog.
                dialog.dismiss();
                // The recycle-bin copy must be made while the row still exists; backing up after
                // deleteRoute3d would find nothing to copy.
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupFeature(activity, target);
                }

                // deleteRoute3d returns the number of rows removed. Zero, for an id already gone,
                // shows delete_failed, and applyPendingActions runs only when a row was actually
                // removed.
                if (activity.database.deleteRoute3d(target) > 0) {
                    activity.applyPendingActions();
                } else {
                    DialogUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                }
                break;
            }
            // Clips the map's data against a boundary feature named by projectName, deleting
            // points and, when enabled, other 3D features on the chosen side.
            case 4: {
                // Stays null unless some boundary row parses. With no usable boundary the feature
                // pass below deletes nothing.
                Geometry boundary = null;
                dialog.dismiss();
                DialogClickHandler3 handler = (DialogClickHandler3) data;
                MapsGpsActivity activity = (MapsGpsActivity) handler.host;
                String projectName = (String) handler.projectName;
                // Points are filtered first and always, with the same actOnInside flag; only the
                // feature pass depends on the switch below.
                activity.filterPointsByBoundary(projectName, activity.actOnInside);
                // Without the include-other-layers switch (includeOtherLayers), the feature pass and
                // applyPendingActions are both skipped; only the point filtering has run.
                if (!activity.includeOtherLayers) {
                    break;
                }
                // actOnInside picks which side is deleted. When true, features that intersect the
                // boundary are removed. When false, features that do not intersect it are removed,
                // so only features touching the boundary remain.
                boolean removeInside = activity.actOnInside;
                // Columns are read by position: column 0 is the feature id and column 2 its WKT
                // geometry, in both this query and the feature query below.
                Cursor boundaryCursor = activity.database.queryRoute3dById(projectName);
                if (boundaryCursor.getCount() != 0) {
                    // Each row overwrites boundary, so with several rows the last one that parses
                    // wins. A row whose WKT fails to parse is skipped and leaves the earlier
                    // value.
                    while (boundaryCursor.moveToNext()) {
                        try {
                            String wkt = boundaryCursor.getString(2);
                            boundary = activity.wktReader.read(wkt);
                        } catch (Exception ignored) {
                        }
                    }
                }
                boundaryCursor.close();
                // Every 3D feature is scanned, including ones from other layers, which is why this
                // pass sits behind includeOtherLayers.
                Cursor features = activity.database.queryRoute3dFeatures();
                if (features.getCount() != 0) {
                    while (features.moveToNext()) {
                        String featureId = features.getString(0);
                        // The boundary feature itself is skipped, so the clip never deletes the
                        // polygon it clips with, and a later re-read of the boundary still finds
                        // it.
                        if (!Objects.equals(featureId, projectName)) {
                            try {
                                Geometry geom = activity.wktReader.read(features.getString(2));
                                // Any feature whose WKT fails to parse throws inside the try and
                                // is left untouched; the loop carries on with the next row.
                                if (boundary != null) {
                                    // Trace: a feature lying wholly outside the boundary gives
                                    // intersects false and is deleted only when removeInside is
                                    // false. A feature crossing the edge gives true and is deleted
                                    // only when removeInside is true.
                                    if (!boundary.intersects(geom)) {
                                        if (!removeInside) {
                                            if (AppSettings3.backupBeforeDelete) {
                                                DataRestoreUtil.backupFeature(activity, featureId);
                                            }

                                            activity.database.deleteRoute3d(featureId);
                                        }
                                    } else if (removeInside) {
                                        if (AppSettings3.backupBeforeDelete) {
                                            DataRestoreUtil.backupFeature(activity, featureId);
                                        }

                                        activity.database.deleteRoute3d(featureId);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                // applyPendingActions runs once after all deletions, so the map refreshes a single
                // time rather than per feature.
                features.close();
                activity.applyPendingActions();
                break;
            }
            // Cases 5 and 6 only close this dialog and hand over to the map activity's own WMS
            // dialogs.
            case 5: {
                dialog.dismiss();
                MapsGpsActivity activity = ((MenuClickListener3) data).activity;
                activity.showWmsUrlDialog();
                break;
            }
            case 6: {
                dialog.dismiss();
                MapsGpsActivity activity = ((MenuClickListener3) data).activity;
                activity.showWmsDialog();
                break;
            }
            // Coordinate result menu on the MGRS screen: item 0 shows the point on the in-app map,
            // item 1 searches it in an external map app.
            case 7: {
                MgrsActivity activity = (MgrsActivity) ((ButtonClickListener) data).host;
                dialog.dismiss();
                // The in-app map receives the latitude and longitude as the stored text, with
                // "ida" set to "Marker" so it places a marker there.
                if (which == 0) {
                    Intent intent = new Intent(activity, MapsActivityKt.class);
                    intent.putExtra("ida", "Marker");
                    intent.putExtra("lat", activity.lastLatitudeText);
                    intent.putExtra("lon", activity.lastLongitudeText);
                    activity.startActivity(intent);
                }

                if (which == 1) {
                    try {
                        // The query is the two texts joined by a comma, e.g. latitude "12.5" and
                        // longitude "-3.25" give query=12.5,-3.25.
                        String url = "https://www.google.com/maps/search/?api=1&query=" + activity.lastLatitudeText + "," + activity.lastLongitudeText;
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        // If no installed app handles the VIEW intent, the exception text is
                        // appended to the error string and shown.
                        Toast.makeText(activity, activity.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            }
            // Share menu on the MGRS screen: item 0 shares resultText as plain text, item 1 shares
            // a screenshot of the window.
            case 8: {
                MgrsActivity activity = (MgrsActivity) ((ButtonClickListener) data).host;
                dialog.dismiss();
                if (which == 0) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.coordinates));
                    intent.putExtra("android.intent.extra.TEXT", activity.resultText);
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
                }

                if (which == 1) {
                    try {
                        // The window's root view is drawn into a bitmap, stored in the media store
                        // under the title "Coordinates", and its returned content address is
                        // shared as image/png.
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                CoordinateFormatter.viewToBitmap(activity.getWindow().getDecorView().getRootView()), "Coordinates", null));
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/png");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        activity.startActivity(Intent.createChooser(intent, "Share"));
                    } catch (Exception ignored) {
                        // Any exception while capturing, storing or sharing the screenshot ends in
                        // this fixed toast; nothing else is undone.
                        Toast.makeText(activity, "Failed to create screenshot.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            }
            // Compass menu on the MGRS screen: item 0 opens the compass map at the coordinate,
            // item 1 opens the target compass pointing at it.
            case 9: {
                MgrsActivity activity = (MgrsActivity) ((ButtonClickListener) data).host;
                dialog.dismiss();
                if (which != 0) {
                    if (which == 1) {
                        // The target id is the coordinate text joined by a comma, for example
                        // "48.1,11.6"; it is stored on the activity and passed as the "id" extra.
                        activity.targetId = activity.lastLatitudeText + "," + activity.lastLongitudeText;
                        // Devices that report no compass sensor skip all permission handling and
                        // only get the no_compass message.
                        if (activity.getPackageManager().hasSystemFeature("android.hardware.sensor.compass")) {
                            // With fine location already granted the target compass starts at
                            // once; featureCode "2" is passed with the id.
                            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent(activity, TargetCompass.class);
                                intent.putExtra("id", activity.targetId);
                                intent.putExtra("featureCode", "2");
                                activity.startActivity(intent);
                            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                                // Dialogs are built only while the activity is not finishing, so
                                // none is attached to a screen that is going away.
                                if (!activity.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setMessage(activity.getString(R.string.permission_required_to_access_gps));
                                    builder.setPositiveButton(activity.getString(R.string.yes), new GpsPermissionListener(activity, (byte) 1));
                                    builder.setNegativeButton(activity.getString(R.string.cancel), new CancelListener4((byte) 13));
                                    builder.create().show();
                                }
                            } else {
                                // Otherwise the user is told to grant access, with OK routed to
                                // GpsPermissionListener in mode 0 and a plain Cancel.
                                String message = activity.getString(R.string.you_need_to_grant_access_to_gps);
                                GpsPermissionListener listener = new GpsPermissionListener(activity, (byte) 0);
                                if (!activity.isFinishing()) {
                                    new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(activity.getString(R.string.ok), listener).setNegativeButton(activity.getString(R.string.cancel), null).create().show();
                                }
                            }
                        } else {
                            String message = activity.getString(R.string.no_compass);
                            if (!activity.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", null);
                                builder.create().show();
                            }
                        }
                    }
                } else {
                    // Item 0 lands here; the compass map gets the same latitude and longitude text
                    // as the map intents.
                    Intent intent = new Intent(activity, CompassMap.class);
                    intent.putExtra("lat", activity.lastLatitudeText);
                    intent.putExtra("lon", activity.lastLongitudeText);
                    activity.startActivity(intent);
                }
                break;
            }
            // Same map choice as case 7, for coordinates produced by a converter screen. primary
            // holds the latitude and secondary the longitude.
            case 10: {
                CoordinateConverterClickListener2 listener = (CoordinateConverterClickListener2) data;
                String longitude = listener.secondary;
                String latitude = listener.primary;
                // The converter activity serves as the Context for starting activities and reading
                // strings.
                Context context = listener.converter;
                dialog.dismiss();
                if (which == 0) {
                    Intent intent = new Intent(context, MapsActivityKt.class);
                    intent.putExtra("ida", "Marker");
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lon", longitude);
                    context.startActivity(intent);
                }

                if (which == 1) {
                    try {
                        String url = "https://www.google.com/maps/search/?api=1&query=" + latitude + "," + longitude;
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            }
            // Same compass choice as case 9, for the OLC converter. The target id is stored in
            // converter.pointId, and the rationale dialog's Cancel uses CancelListener4 code 14.
            case 11: {
                CoordinateConverterClickListener2 listener = (CoordinateConverterClickListener2) data;
                String longitude = listener.secondary;
                String latitude = listener.primary;
                OLCToLatlong converter = listener.converter;
                dialog.dismiss();
                if (which != 0) {
                    if (which == 1) {
                        // Example: latitude "40.7" and longitude "-74.0" store pointId
                        // "40.7,-74.0", which becomes the "id" extra.
                        converter.pointId = latitude + "," + longitude;
                        if (converter.getPackageManager().hasSystemFeature("android.hardware.sensor.compass")) {
                            if (ContextCompat.checkSelfPermission(converter, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent(converter, TargetCompass.class);
                                intent.putExtra("id", converter.pointId);
                                intent.putExtra("featureCode", "2");
                                converter.startActivity(intent);
                            } else if (ActivityCompat.shouldShowRequestPermissionRationale(converter, "android.permission.ACCESS_FINE_LOCATION")) {
                                if (!converter.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(converter);
                                    builder.setMessage(converter.getString(R.string.permission_required_to_access_gps));
                                    builder.setPositiveButton(converter.getString(R.string.yes), new GpsPermissionListener(converter, (byte) 1));
                                    builder.setNegativeButton(converter.getString(R.string.cancel), new CancelListener4((byte) 14));
                                    builder.create().show();
                                }
                            } else {
                                String message = converter.getString(R.string.you_need_to_grant_access_to_gps);
                                GpsPermissionListener rationaleListener = new GpsPermissionListener(converter, (byte) 0);
                                if (!converter.isFinishing()) {
                                    new AlertDialog.Builder(converter).setMessage(message).setPositiveButton(converter.getString(R.string.ok), rationaleListener).setNegativeButton(converter.getString(R.string.cancel), null).create().show();
                                }
                            }
                        } else {
                            String message = converter.getString(R.string.no_compass);
                            if (!converter.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(converter);
                                builder.setMessage(message);
                                builder.setPositiveButton("OK", null);
                                builder.create().show();
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(converter, CompassMap.class);
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lon", longitude);
                    converter.startActivity(intent);
                }
                break;
            }
            // Same share choice as case 8, for the OLC screen, sharing its shareText as text or
            // its window as a screenshot.
            case 12: {
                OLCToLatlong activity = ((OlcButtonListener) data).activity;
                dialog.dismiss();
                if (which == 0) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.coordinates));
                    intent.putExtra("android.intent.extra.TEXT", activity.shareText);
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
                }

                if (which == 1) {
                    try {
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                CoordinateFormatter.viewToBitmap(activity.getWindow().getDecorView().getRootView()), "Coordinates", null));
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/png");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        activity.startActivity(Intent.createChooser(intent, "Share"));
                    } catch (Exception ignored) {
                        Toast.makeText(activity, "Failed to create screenshot.", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            }
            // Deletes a route from the overlay screen together with the photo files it references.
            case 13: {
                dialog.dismiss();
                RouteDialogClickListener listener = (RouteDialogClickListener) data;
                OverlayActivity activity = listener.activity;
                String routeId = listener.routeId;
                // Photo paths are read from column 6 before the row is deleted, since afterwards
                // nothing records which files belonged to it. Rows with a null path are skipped.
                Cursor cursor = activity.dbHelper.queryRouteById(routeId);
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        String photo = cursor.getString(6);
                        if (null != photo) {
                            Lists.deleteFile(photo);
                        }
                    }
                }

                cursor.close();
                // Measurements are reset only when at least one route row was removed; zero rows
                // shows delete_failed.
                if (activity.dbHelper.deleteRoute(routeId) > 0) {
                    activity.resetMeasurements();
                } else {
                    DialogUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                }
                break;
            }
            // Empties the recycle bin for the overlay screen.
            case 14: {
                dialog.dismiss();
                OverlayActivity activity = ((OverlayDialogClickListener) data).activity;

                // A count of zero, which an already empty bin also gives, shows reset_failed
                // rather than the success toast.
                if (activity.dbHelper.deleteBackupByProject() > 0) {
                    activity.updateRecycleBinButton();
                    Toast.makeText(activity, activity.getString(R.string.all_data_reset), Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtils.showToast(activity, R.string.reset_failed, activity, Toast.LENGTH_SHORT);
                }
                break;
            }
            // Feature menu on the overlay screen: item 0 opens the buffer dialog, item 1 starts
            // measuring from the current position to this feature.
            case 15: {
                MeasureDialogListener5 listener = (MeasureDialogListener5) data;
                String featureId = listener.featureId;
                OverlayActivity activity = listener.activity;
                dialog.dismiss();
                if (which == 0) {
                    activity.showBufferDialog(featureId);
                }

                if (which == 1) {
                    // The visibility flag, the chosen feature id and the two views are set before
                    // measuring, so the result has somewhere to appear.
                    activity.elevationVisible = true;
                    activity.currentMoveID3D = featureId;
                    activity.areaButton.setVisibility(View.VISIBLE);
                    activity.infoTextView.setVisibility(View.VISIBLE);
                    // Distances are measured from the activity's stored latitude and longitude,
                    // not from a fresh location fix.
                    activity.measureDistanceToFeatures(activity.currentMoveID3D, new LatLng(activity.latitude, activity.longitude));
                }
                break;
            }
            // Overlay-screen version of the boundary clip. Features are always clipped here, and
            // points are clipped only when deleteDuplicates is set.
            case 16: {
                dialog.dismiss();
                DialogClickHandler3 handler = (DialogClickHandler3) data;
                OverlayActivity activity = (OverlayActivity) handler.host;
                String projectName = (String) handler.projectName;
                // actOnInside has the same role here as in the map view. True
                // deletes what intersects the boundary; false deletes what lies outside it.
                boolean remove = activity.actOnInside;
                // As in case 4, the last boundary row that parses wins, and a null boundary means
                // no feature or point is deleted.
                Geometry boundary = null;
                Cursor boundaryCursor = activity.dbHelper.queryRoute3dById(projectName);
                if (boundaryCursor.getCount() != 0) {
                    while (boundaryCursor.moveToNext()) {
                        try {
                            String wkt = boundaryCursor.getString(2);
                            boundary = activity.geometryReader.read(wkt);
                        } catch (Exception ignored) {
                        }
                    }
                }

                boundaryCursor.close();
                // The same id, self-skip and parse-failure rules as in case 4 apply to this
                // feature pass.
                Cursor features = activity.dbHelper.queryRoute3dFeatures();
                if (features.getCount() != 0) {
                    while (features.moveToNext()) {
                        String featureId = features.getString(0);
                        if (!Objects.equals(featureId, projectName)) {
                            try {
                                Geometry geom = activity.geometryReader.read(features.getString(2));
                                if (boundary != null) {
                                    if (!boundary.intersects(geom)) {
                                        if (!remove) {
                                            if (AppSettings3.backupBeforeDelete) {
                                                DataRestoreUtil.backupFeature(activity, featureId);
                                            }
                                            activity.dbHelper.deleteRoute3d(featureId);
                                        }
                                    } else if (remove) {
                                        if (AppSettings3.backupBeforeDelete) {
                                            DataRestoreUtil.backupFeature(activity, featureId);
                                        }

                                        activity.dbHelper.deleteRoute3d(featureId);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                features.close();
                // Measurements reset after the feature pass and, when points are also clipped,
                // once more after the point pass.
                activity.resetMeasurements();
                if (activity.deleteDuplicates) {
                    remove = activity.actOnInside;
                    // The boundary is read again from the database. Its own row was skipped above,
                    // so it is still there.
                    Cursor areaSource = activity.dbHelper.queryRoute3dById(projectName);
                    boundary = null;
                    if (areaSource.getCount() != 0) {
                        while (areaSource.moveToNext()) {

                            try {
                                String wkt = areaSource.getString(2);
                                boundary = activity.geometryReader.read(wkt);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    areaSource.close();
                    // Points come from projectDatabase, a different store from dbHelper. Column 0
                    // is the point id and column 1 its coordinate text as "x,y".
                    Cursor points = activity.projectDatabase.queryCoordinates();
                    if (points.getCount() != 0) {
                        while (points.moveToNext()) {
                            String pointId = points.getString(0);
                            // Points with no coordinate text are skipped and never deleted.
                            if (points.getString(1) != null) {
                                // Example: "500123.4,4412345.6" splits into x 500123.4 and y
                                // 4412345.6. Text that Double.parseDouble rejects goes to the
                                // retry below.
                                String[] cartesianString = points.getString(1).split(",");

                                try {
                                    double xCoord = Double.parseDouble(cartesianString[0]);
                                    double yCoord = Double.parseDouble(cartesianString[1]);
                                    Coordinate coordinate = new Coordinate(xCoord, yCoord);
                                    // The point is built in the same coordinate space as the
                                    // boundary WKT. JTS intersects is true for a point lying
                                    // exactly on the boundary edge, so such a point counts as
                                    // inside.
                                    Point intersect = activity.geometryFactory.createPoint(coordinate);
                                    if (null != boundary) {
                                        if (!boundary.intersects(intersect)) {
                                            if (!remove) {
                                                if (AppSettings3.backupBeforeDelete) {
                                                    DataRestoreUtil.backupPoint(activity, pointId);
                                                }
                                                activity.projectDatabase.deleteCoordinate(pointId);
                                            }
                                        } else if (remove) {
                                            if (AppSettings3.backupBeforeDelete) {
                                                DataRestoreUtil.backupPoint(activity, pointId);
                                            }

                                            activity.projectDatabase.deleteCoordinate(pointId);
                                        }
                                    }
                                } catch (NumberFormatException e) {

                                    // Retry with the coordinate text normalized to a parseable number
                                    try {
                                        double sourceE = Double.parseDouble(CoordinateFormatter.normalizeNumber(cartesianString[0]));
                                        double sourceN = Double.parseDouble(CoordinateFormatter.normalizeNumber(cartesianString[1]));
                                        Coordinate sourceCoord = new Coordinate(sourceE, sourceN);
                                        Point sourceGeom = activity.geometryFactory.createPoint(sourceCoord);
                                        if (null != boundary) {
                                            if (!boundary.intersects(sourceGeom)) {
                                                if (!remove) {
                                                    if (AppSettings3.backupBeforeDelete) {
                                                        DataRestoreUtil.backupPoint(activity, pointId);
                                                    }
                                                    activity.projectDatabase.deleteCoordinate(pointId);
                                                }
                                            } else if (remove) {
                                                if (AppSettings3.backupBeforeDelete) {
                                                    DataRestoreUtil.backupPoint(activity, pointId);
                                                }

                                                activity.projectDatabase.deleteCoordinate(pointId);
                                            }
                                        }
                                    } catch (NumberFormatException ex) {
                                        // When both attempts fail, a toast with the error is shown
                                        // for that point and the loop moves on, leaving the point
                                        // in place.
                                        Toast.makeText(activity, activity.getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }

                    points.close();
                    activity.resetMeasurements();
                }
                break;
            }
            // Replaces a polygon that has holes with a new polygon made from its outer ring alone,
            // keeping the attribute columns.
            case 18: {
                dialog.dismiss();
                OverlayFeatureDialogListener listener = (OverlayFeatureDialogListener) data;
                OverlayActivity activity = listener.activity;
                String featureId = listener.featureId;
                // Columns 4 to 12 are copied into the activity's attribute fields, so the
                // replacement row is inserted with the same values.
                Cursor cursor = activity.dbHelper.queryRoute3dById(featureId);
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        activity.attribute4 = cursor.getString(4);
                        activity.attribute5 = cursor.getString(5);
                        activity.attribute6 = cursor.getString(6);
                        activity.attribute7 = cursor.getString(7);
                        activity.attribute8 = cursor.getString(8);
                        activity.attribute9 = cursor.getString(9);
                        activity.attribute10 = cursor.getString(10);
                        activity.attribute11 = cursor.getString(11);
                        activity.attribute12 = cursor.getString(12);

                        try {

                            String polyString = cursor.getString(2);
                            // A geometry that is not a Polygon throws ClassCastException
                            // here and ends in the error toast, with nothing changed.
                            Polygon polygon = (Polygon) activity.geometryReader.read(polyString);
                            // Example: a polygon with two interior rings gives totalHoles 2 and is
                            // rebuilt; one with none only shows the no-holes toast.
                            int totalHoles = polygon.getNumInteriorRing();
                            if (totalHoles > 0) {
                                LinearRing shell = polygon.getExteriorRing();
                                // Built from the shell alone, the new polygon has no interior
                                // rings; its WKT is what gets stored.
                                Polygon shellPolygon = activity.geometryFactory.createPolygon(shell);
                                String sanitized = new WKTWriter().write(shellPolygon);
                                LatLng[] shellPoints = OverlayActivity.toLatLngArray(shell.getCoordinates());
                                Stack<LatLng> latLngList = new Stack<>();
                                latLngList.addAll(Arrays.asList(shellPoints));
                                // The area is computed on the sphere from the shell's latitude and
                                // longitude points, giving square metres without the holes
                                // subtracted. It is stored as text formatted by
                                // CoordinateFormatter.formatArea.
                                double area = SphericalUtil.computeArea(latLngList);
                                // The new row is inserted first, and the original is deleted only
                                // if that insert succeeds, so a failed insert leaves the holed
                                // polygon unchanged.
                                if (activity.dbHelper.insertRoute3dWithPhotos("POLYGON", sanitized, CoordinateFormatter.formatArea(area), activity.attribute4, activity.attribute5, activity.attribute6, activity.attribute7, activity.attribute8, activity.attribute9, activity.attribute10, activity.attribute11, activity.attribute12)) {
                                    activity.dbHelper.deleteRoute3d(featureId);
                                    activity.resetMeasurements();
                                    // For two holes the message reads "2 holes remove.".
                                    Toast.makeText(activity, totalHoles + " holes remove.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, "This polygon contain no holes.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(activity, "Error: " + ex, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                cursor.close();
                break;
            }
            // Deletes the photo of the route shown on the detail screen.
            case 19: {
                dialog.dismiss();
                RouteDetailActivity activity = ((RouteDetailClickListener) data).activity;
                String routeId = activity.routeId;
                // A null routeId skips the query and file deletion and only shows the error toast.
                if (routeId != null) {
                    Cursor selectedGeometry = activity.databaseHelper.queryRouteById(routeId);
                    if (selectedGeometry.getCount() != 0) {
                        while (selectedGeometry.moveToNext()) {
                            String photo = selectedGeometry.getString(6);
                            if (null != photo) {
                                Lists.deleteFile(photo);
                            }
                        }
                    }
                    selectedGeometry.close();
                    // After the files are removed, the photo column is cleared so the row no
                    // longer names a deleted file.
                    activity.databaseHelper.updateRoutePhoto(activity.routeId, null);
                    // Glide swaps the backdrop to the no-camera placeholder so the screen matches
                    // the cleared column.
                    Glide.with(activity).load(R.drawable.no_camera_reds).apply(new RequestOptions()).into(activity.backdropImgV);
                    Toast.makeText(activity, activity.getString(R.string.image_deleted), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Error: Id is null.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Asks for camera permission; the answer reaches the detail activity's permission
            // callback with request code 10.
            case 20: {
                ActivityCompat.requestPermissions((RouteDetailActivity) data, new String[] {"android.permission.CAMERA"}, 10);
                break;
            }
            // Deletes a saved point from the point list and removes its row from the adapter.
            case 21: {
                RowButtonListener listener = (RowButtonListener) data;
                int position = listener.position;
                PointListAdapter adapter = listener.adapter;
                dialog.dismiss();

                try {
                    // The helper is opened on the list activity that hosts the adapter.
                    SurveyDatabaseHelper dbHelper2 = new SurveyDatabaseHelper((ListActivity) adapter.host, (byte) 1);
                    // A copy goes to the recycle bin first when it is on.
                    if (AppSettings3.backupBeforeDelete) DataRestoreUtil.backupPoint((ListActivity) adapter.host, (String) adapter.ids.get(position));
                    dbHelper2.deleteCoordinate((String) adapter.ids.get(position));
                    // These fifteen lists are parallel and indexed by row. Removing the same
                    // position from each keeps row i aligned across them. An exception skips the
                    // rest of the block.
                    adapter.ids.remove(position);
                    adapter.latLongs.remove(position);
                    adapter.dmsCoords.remove(position);
                    adapter.utmCoords.remove(position);
                    adapter.mgrsCoords.remove(position);
                    adapter.crsNames.remove(position);
                    adapter.notes.remove(position);
                    adapter.dates.remove(position);
                    adapter.elevations.remove(position);
                    adapter.addresses.remove(position);
                    adapter.photoUrls.remove(position);
                    adapter.altPhotoUrls.remove(position);
                    adapter.accuracies.remove(position);
                    adapter.names.remove(position);
                    adapter.ellipsoidElevations.remove(position);
                } catch (Exception ignored) {
                }

                // The adapter is refreshed whether or not the try block finished.
                adapter.notifyDataSetChanged();
                break;
            }
            // Permanently removes a point from the recycle bin list. No backup is made, since the
            // row is already a backup.
            case 22: {
                RecycleRowButtonListener listener = (RecycleRowButtonListener) data;
                int position = listener.position;
                PointListAdapter adapter = listener.adapter;
                dialog.dismiss();

                try {
                    new SurveyDatabaseHelper((ListRecyclePointActivity) adapter.host, (byte) 1).deleteBackupById((String) adapter.ids.get(position));
                } catch (Exception ignored) {
                }

                // The removals are outside the try, so the row leaves the list even if the
                // database call threw.
                adapter.ids.remove(position);
                adapter.latLongs.remove(position);
                adapter.dmsCoords.remove(position);
                adapter.utmCoords.remove(position);
                adapter.mgrsCoords.remove(position);
                adapter.crsNames.remove(position);
                adapter.notes.remove(position);
                adapter.dates.remove(position);
                adapter.elevations.remove(position);
                adapter.addresses.remove(position);
                adapter.photoUrls.remove(position);
                adapter.altPhotoUrls.remove(position);
                adapter.accuracies.remove(position);
                adapter.names.remove(position);
                adapter.ellipsoidElevations.remove(position);
                adapter.notifyDataSetChanged();
                break;
            }
            // Cases 23 to 27 are delegated to the private helpers below, each of which dismisses
            // and casts data itself.
            case 23: {
                deleteMeasure3D(dialog, which);
                break;
            }
            case 24: {
                deleteRecycleMeasure(dialog, which);
                break;
            }
            case 25: {
                deleteListedRoute(dialog, which);
                break;
            }
            case 26: {
                deleteTinPoint(dialog, which);
                break;
            }
            case 27: {
                deleteTargetCompassRoute(dialog, which);
                break;
            }
            // Opens the directions purchase dialog on the target compass map.
            case 28:
                dialog.dismiss();
                // For this case data is the activity itself rather than a listener wrapping it.
                TargetCompassMap compassMap = (TargetCompassMap) data;

                // The purchase flow (directions, this screen's premium item) starts only while the
                // activity is not finishing.
                if (!compassMap.isFinishing()) {
                    compassMap.purchaseHelper.showDirectionDialog();
                }

                break;
            // Reached by any type without its own case, such as 0, 1 or 17. data must then be a
            // ButtonClickListener whose host is UtmToLatlong.
            default:
                // Same map choice as case 7, reading latitudeText and longitudeText from the UTM
                // converter.
                UtmToLatlong activity = (UtmToLatlong) ((ButtonClickListener) data).host;
                dialog.dismiss();
                if (which == 0) {
                    Intent intent = new Intent(activity, MapsActivityKt.class);
                    intent.putExtra("ida", "Marker");
                    intent.putExtra("lat", activity.latitudeText);
                    intent.putExtra("lon", activity.longitudeText);
                    activity.startActivity(intent);
                }

                if (which == 1) {
                    try {
                        String url = "https://www.google.com/maps/search/?api=1&query=" + activity.latitudeText + "," + activity.longitudeText;
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        Toast.makeText(activity, activity.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }

    /**
     * Deletes a 3D measurement from its list screen, with an optional recycle-bin copy first.
     */
    private void deleteMeasure3D(DialogInterface dialog, int which) {
        dialog.dismiss();
        MeasureClickListener listener = (MeasureClickListener) data;
        MeasureListAdapter adapter = listener.adapter;
        ListMeasure3DActivity listActivity = (ListMeasure3DActivity) adapter.activity;
        ArrayList ids = adapter.ids;
        int position = listener.position;
        // The backup runs before and outside the try, so it is taken even if opening the helper or
        // deleting then fails.
        if (AppSettings3.backupBeforeDelete) DataRestoreUtil.backupFeature(listActivity, (String) ids.get(position));
        try {
            SurveyDatabaseHelper dbHelper3 = new SurveyDatabaseHelper((ListMeasure3DActivity) adapter.activity, (byte) 0);
            dbHelper3.deleteRoute3d((String) adapter.ids.get(position));
            // The six measurement lists are parallel; each loses the same position to keep rows
            // aligned.
            adapter.ids.remove(position);
            adapter.types.remove(position);
            adapter.names.remove(position);
            adapter.results.remove(position);
            adapter.notes.remove(position);
            adapter.photo3Paths.remove(position);
        } catch (Exception ignored) {
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Permanently removes a measurement from the recycle bin list, with no backup step.
     */
    private void deleteRecycleMeasure(DialogInterface dialog, int which) {
        RecycleMeasureClickListener listener = (RecycleMeasureClickListener) this.data;
        int position = listener.position;
        MeasureListAdapter adapter = listener.adapter;
        dialog.dismiss();
        try {
            SurveyDatabaseHelper dbHelper4 = new SurveyDatabaseHelper((ListRecycleMeasureActivity) adapter.activity, (byte) 0);
            dbHelper4.deleteBackupById((String) adapter.ids.get(position));
        } catch (Exception ignored) {
        }

        // The lists are trimmed outside the try, so the row disappears from the screen even when
        // the database call threw.
        adapter.ids.remove(position);
        adapter.types.remove(position);
        adapter.names.remove(position);
        adapter.results.remove(position);
        adapter.notes.remove(position);
        adapter.photo3Paths.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes a route from the route list and drops its row from the six parallel lists, with no
     * backup step.
     */
    private void deleteListedRoute(DialogInterface dialog, int which) {
        RouteItemClickListener listener = (RouteItemClickListener) this.data;
        int position = listener.position;
        RouteListAdapter adapter = listener.adapter;
        dialog.dismiss();
        try {
            // The helper is opened on the adapter's listRoute activity; a database failure is
            // ignored and the row is still removed from the list.
            new SurveyDatabaseHelper(adapter.listRoute, (byte) 0).deleteRoute((String) adapter.ids.get(position));
        } catch (Exception ignored) {
        }

        adapter.ids.remove(position);
        adapter.types.remove(position);
        adapter.names.remove(position);
        adapter.results.remove(position);
        adapter.notes.remove(position);
        adapter.photoUrls.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes one point from the TIN screen, identified by the listener's key.
     */
    private void deleteTinPoint(DialogInterface dialog, int which) {
        TinActionListener listener = (TinActionListener) this.data;
        String pointId = listener.key;
        TINActivity activity = listener.activity;
        dialog.dismiss();
        // The copy is made while the point still exists in pointDatabase.
        if (AppSettings3.backupBeforeDelete) {
            DataRestoreUtil.backupPoint(activity, pointId);
        }

        // Map layers reload only when at least one row was deleted; otherwise delete_failed is
        // shown through ToastUtils.
        if (activity.pointDatabase.deleteCoordinate(pointId) > 0) {
            Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
            activity.reloadMapLayers();
        } else {
            ToastUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Deletes a route from the target compass map, first removing any photo files its rows
     * reference.
     */
    private void deleteTargetCompassRoute(DialogInterface dialog, int which) {
        dialog.dismiss();
        DialogClickListener4 listener = (DialogClickListener4) this.data;
        TargetCompassMap activity = (TargetCompassMap) listener.target;
        String pointId = (String) listener.second;
        // Column 6 holds the photo path and is read before the row goes, as in case 13.
        Cursor cursor = activity.dbHelper.queryRouteById(pointId);
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String url = cursor.getString(6);
                if (null != url) {
                    Lists.deleteFile(url);
                }
            }
        }

        cursor.close();
        // reloadRoutes runs only when a row was removed; zero rows shows delete_failed.
        if (activity.dbHelper.deleteRoute(pointId) > 0) {
            activity.reloadRoutes();
        } else {
            Toast.makeText(activity, activity.getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
