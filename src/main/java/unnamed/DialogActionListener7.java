/*
 * Routes a dialog button or list-item click to one of several actions, chosen by a byte code
 * stored with a target object. Each branch casts the target to the type it expects and reads its
 * host activity from that object, so the code and the target's type must be paired correctly or
 * the cast fails. The branches share coordinates, open compass and map screens, move, edit or
 * delete markers, clip or delete stored route features by geometry, fill polygon holes, record the
 * pressed button, or cancel a web prompt. Most branches dismiss the dialog before doing their
 * work.
 */
package unnamed;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTWriter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JsPromptResult;
import android.widget.Toast;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.UtmToLatlong;
import info.evdeza.utmgeomap.measureActivity;

import java.util.Arrays;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

// Shared dialog click listener; actionId selects which dialog the click belongs to.
public final class DialogActionListener7 implements DialogInterface.OnClickListener {
    /**
     * Codes 0, 1, 3, 4, 5, 7, 8, 9 and 10 have their own branches; any other value, including 2
     * and 6, goes to the default branch.
     */
    public final byte actionId;
    /**
     * The runtime type required here depends on actionId: ButtonClickListener for 0 and 1,
     * MeasureDialogListener2 for 3 and 4, DialogClickHandler3 for 5, ActionClickListener for 7 and
     * 9, MeasureDialogClickListener4 for 8, AtomicInteger for 10, and JsPromptResult otherwise.
     */
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte actionId = this.actionId;
        Object target = this.target;
        switch (actionId) {
            case 0: {
                // In this branch, which 0 shares the coordinates as text and which 1 shares a
                // screenshot; any other value only dismisses the dialog.
                UtmToLatlong activity = (UtmToLatlong) ((ButtonClickListener) target).host;
                dialog.dismiss();
                if (which != 0) {
                    if (which == 1) {
                        try {
                            // Capturing the root view, saving it to the media store and building
                            // the share intent all sit inside the try, so an exception at any of
                            // these steps shows the toast instead of crashing.
                            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                    CoordinateFormatter.viewToBitmap(activity.getWindow().getDecorView().getRootView()),
                                    "Coordinates", null));
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("image/png");
                            intent.putExtra("android.intent.extra.STREAM", uri);
                            // Wrapping the intent in a chooser makes the user pick a target app
                            // each time rather than using a stored default.
                            activity.startActivity(Intent.createChooser(intent, "Share"));
                        } catch (Exception e) {
                            Toast.makeText(activity, "Failed to create screenshot.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.coordinates));
                    // shareText must already hold the text to send, because it is read as it
                    // stands when the click arrives.
                    intent.putExtra("android.intent.extra.TEXT", activity.shareText);
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
                }
                return;
            }
            case 1: {
                // In this branch, which 0 opens the map view and which 1 opens the target compass;
                // any other value only dismisses the dialog.
                UtmToLatlong activity = (UtmToLatlong) ((ButtonClickListener) target).host;
                dialog.dismiss();
                if (which != 0) {
                    if (which == 1) {
                        // The point id is set before the compass and permission checks, so it is
                        // updated even when no compass screen opens; for example, latitude 12.5
                        // and longitude -3.25 give "12.5,-3.25".
                        activity.pointId = activity.latitude + "," + activity.longitude;
                        if (activity.getPackageManager().hasSystemFeature("android.hardware.sensor.compass")) {
                            // A result of 0 is PackageManager.PERMISSION_GRANTED. If permission is
                            // missing, the app either shows a rationale dialog with listener mode
                            // 1 or, when no rationale should be shown, a dialog with listener mode
                            // 0.
                            if (ContextCompat.checkSelfPermission(activity,
                                    "android.permission.ACCESS_FINE_LOCATION") == 0) {
                                Intent intent = new Intent(activity, TargetCompass.class);
                                intent.putExtra("id", activity.pointId);
                                intent.putExtra("featureCode", "2");
                                activity.startActivity(intent);
                            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                    "android.permission.ACCESS_FINE_LOCATION")) {
                                // Showing a dialog on an activity that is finishing would fail
                                // because its window is going away, so every dialog in this branch
                                // is guarded this way.
                                if (!activity.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setMessage(activity.getString(R.string.permission_required_to_access_gps));
                                    builder.setPositiveButton(activity.getString(R.string.yes),
                                            new GpsPermissionListener(activity, (byte) 1));
                                    builder.setNegativeButton(activity.getString(R.string.cancel),
                                            new DismissDialogClickListener((byte) 0));
                                    builder.create().show();
                                }
                            } else {
                                String message = activity.getString(R.string.you_need_to_grant_access_to_gps);
                                GpsPermissionListener settingsListener = new GpsPermissionListener(activity, (byte) 0);
                                if (!activity.isFinishing()) {
                                    new AlertDialog.Builder(activity).setMessage(message)
                                            .setPositiveButton(activity.getString(R.string.ok), settingsListener)
                                            .setNegativeButton(activity.getString(R.string.cancel), null)
                                            .create().show();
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
                    // The coordinates are passed as separate extras here, while the compass screen
                    // above receives the combined point id.
                    Intent intent = new Intent(activity, CompassMap.class);
                    intent.putExtra("lat", activity.latitude);
                    intent.putExtra("lon", activity.longitude);
                    activity.startActivity(intent);
                }
                return;
            }
            case 3: {
                // In this branch, which 0 opens the attribute editor for the marker and which 1
                // starts a move.
                MeasureDialogListener2 menu = (MeasureDialogListener2) target;
                String markerId = menu.pointId;
                measureActivity activity = menu.activity;
                dialog.dismiss();
                if (which != 0) {
                    if (which == 1) {
                        // The moving state and marker id are set before startMarkerMove is called,
                        // and the call reads the id back from the activity field.
                        activity.isMovingMarker = true;
                        activity.movingMarkerId = markerId;
                        // The move starts at the current camera
                        // centre, not at the marker's own position.
                        activity.moveMarkerLayout.setVisibility(View.VISIBLE);
                        activity.moveMarkerButton.setVisibility(View.VISIBLE);
                        activity.startMarkerMove(activity.movingMarkerId,
                                new LatLng(activity.cameraLatitude, activity.cameraLongitude));
                    }
                } else {
                    activity.showAttributeDialog(markerId, "Marker");
                }
                return;
            }
            case 4: {
                MeasureDialogListener2 menu = (MeasureDialogListener2) target;
                String markerId = menu.pointId;
                measureActivity activity = menu.activity;
                dialog.dismiss();
                // With backupBeforeDelete on, the marker is copied to the backup table before its row
                // is deleted, even when the delete then reports no rows.
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupPoint(activity, markerId);
                }
                // deleteCoordinate returns the number of deleted rows, so a count of 0 shows the
                // failure toast.
                if (activity.markerDatabase.deleteCoordinate(markerId).intValue() > 0) {
                    Toast.makeText(activity, activity.getString(R.string.marker_deleted), Toast.LENGTH_SHORT).show();
                    activity.refreshFeatures();
                } else {
                    ToastUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                }
                activity.refreshFeatures();
                return;
            }
            case 5: {
                dialog.dismiss();
                DialogClickHandler3 request = (DialogClickHandler3) target;
                measureActivity host = (measureActivity) request.host;
                // The feature id comes from the projectName field of the request.
                String featureId = (String) request.projectName;
                // The mode flag is read once here; with it set, other features that intersect the
                // selected one are deleted, and without it, only features that intersect are kept.
                boolean deleteIntersecting = host.deleteIntersecting;
                Geometry selectedShape = null;
                Cursor cursor = host.database.queryRoute3dById(featureId);
                // When several rows match, the geometry of the last row that parses is used, and
                // an unparsed row leaves the previous value in place.
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        try {
                            String shapeText = cursor.getString(2);
                            selectedShape = host.wktParser.read(shapeText);
                        } catch (Exception e) {
                            // geometry that cannot be parsed is skipped
                        }
                    }
                }
                cursor.close();
                Cursor allFeatures = host.database.queryRoute3dFeatures();
                if (allFeatures.getCount() != 0) {
                    while (allFeatures.moveToNext()) {
                        String otherId = allFeatures.getString(0);
                        // The selected feature is skipped by id, so it is never compared with
                        // itself or deleted.
                        if (!Objects.equals(otherId, featureId)) {
                            try {
                                String shapeText = allFeatures.getString(2);
                                Geometry otherShape = host.wktParser.read(shapeText);
                                // If no geometry was read for the selected feature, nothing is
                                // deleted. Example: with selected A, overlapping B and separate C,
                                // the flag set deletes B and keeps C, and the flag cleared deletes
                                // C and keeps B.
                                if (selectedShape != null) {
                                    if (selectedShape.intersects(otherShape)) {
                                        if (deleteIntersecting) {
                                            host.database.deleteRoute3d(otherId);
                                        }
                                        continue;
                                    }
                                    if (!deleteIntersecting) {
                                        host.database.deleteRoute3d(otherId);
                                    }
                                }
                            } catch (Exception e) {
                                // geometry that cannot be parsed is skipped
                            }
                        }
                    }
                }
                allFeatures.close();
                host.refreshFeatures();
                // The summary is shown only when the activity asks for a report after clipping.
                if (host.reportAfterClip) {
                    host.showClipSummary(featureId, host.deleteIntersecting);
                }
                return;
            }
            case 7: {
                dialog.dismiss();
                ActionClickListener deleteListener = (ActionClickListener) target;
                measureActivity activity = deleteListener.activity;
                SurveyDatabaseHelper database = activity.database;
                String featureId = deleteListener.argument;
                // Photo files are found before the row is deleted, because the path in column 6
                // cannot be read after the row is gone.
                Cursor cursor = database.queryRoute3dById(featureId);
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        String photoPath = cursor.getString(6);
                        if (photoPath != null) {
                            // Each non-null path is deleted from storage even if the row delete
                            // below then fails.
                            Lists.deleteFile(photoPath);
                        }
                    }
                }
                cursor.close();
                // A returned count of 0 means no row matched the id, and the failure toast is
                // shown.
                if (activity.database.deleteRoute3d(featureId).intValue() > 0) {
                    activity.refreshFeatures();
                } else {
                    ToastUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                }
                return;
            }
            case 8: {
                dialog.dismiss();
                measureActivity activity = ((MeasureDialogClickListener4) target).activity;
                activity.clearMeasurement();
                return;
            }
            case 9: {
                dialog.dismiss();
                ActionClickListener holeListener = (ActionClickListener) target;
                measureActivity activity = holeListener.activity;
                String featureId = holeListener.argument;
                Cursor cursor = activity.database.queryRoute3dById(featureId);
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        // Columns 4 to 12 are copied into the activity fields so that the new
                        // filled polygon keeps the attributes of the feature it replaces.
                        activity.featureField1 = cursor.getString(4);
                        activity.featureField2 = cursor.getString(5);
                        activity.featureField3 = cursor.getString(6);
                        activity.featureField4 = cursor.getString(7);
                        activity.featureField5 = cursor.getString(8);
                        activity.featureField6 = cursor.getString(9);
                        activity.featureField7 = cursor.getString(10);
                        activity.featureField8 = cursor.getString(11);
                        activity.featureField9 = cursor.getString(12);
                        try {
                            String shapeText = cursor.getString(2);
                            // A stored geometry that is not a polygon fails this cast, and the
                            // catch below reports it in an error toast.
                            Polygon polygon = (Polygon) activity.wktParser.read(shapeText);
                            int holeCount = polygon.getNumInteriorRing();
                            if (holeCount > 0) {
                                // rebuild the polygon from its outer ring only and store it as a new feature
                                LinearRing shell = polygon.getExteriorRing();
                                Polygon filled = activity.shapeFactory.createPolygon(shell);
                                String filledText = new WKTWriter().write(filled);
                                // The area is computed from the outer ring's coordinates, so it
                                // covers the former hole areas; SphericalUtil.computeArea returns
                                // square metres, which formatArea then turns into text.
                                LatLng[] points = ElevationProfileActivity.toLatLngs(shell.getCoordinates());
                                Stack stack = new Stack<>();
                                stack.addAll(Arrays.asList(points));
                                double area = SphericalUtil.computeArea(stack);
                                // The original feature is deleted only after the new row is
                                // inserted successfully, so a failed insert keeps the original.
                                if (activity.database.insertRoute3dWithPhotos("POLYGON", filledText, CoordinateFormatter.formatArea(area),
                                        activity.featureField1, activity.featureField2, activity.featureField3,
                                        activity.featureField4, activity.featureField5, activity.featureField6,
                                        activity.featureField7, activity.featureField8, activity.featureField9)) {
                                    activity.database.deleteRoute3d(featureId);
                                    activity.refreshFeatures();
                                    // The count in the message is the number of interior rings;
                                    // for example, a polygon with 2 holes gives "2 holes are
                                    // remove."
                                    Toast.makeText(activity, holeCount + " holes are remove.", Toast.LENGTH_SHORT).show();
                                }
                                // continue skips the no-holes toast below once the polygon with
                                // holes has been handled.
                                continue;
                            }
                            Toast.makeText(activity, "This polygon contain no holes.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(activity, "Error: " + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                cursor.close();
                return;
            }
            case 10:
                ((AtomicInteger) target).set(which);
                return;
            default:
                ((JsPromptResult) target).cancel();
                return;
        }
    }

    /**
     * The arguments come in the order target, then code, which is the reverse of the field
     * declarations.
     */
    public DialogActionListener7(Object target, byte actionId) {
        this.actionId = actionId;
        this.target = target;
    }
}
