/*
 * Handles clicks in many dialogs across the compass map, contour, gridding, GPS, list, main and
 * fullscreen map screens, choosing the action from the kind byte and, for menus, from the clicked
 * index. Each branch casts payload to the listener or activity type its caller pairs with that
 * kind, reads the target activity and sometimes an id or name from it, dismisses the dialog and
 * then acts. The actions toggle map overlays, delete points, routes or features with an optional
 * backup first, start activities, share data, or build further dialogs. Deletions count as done
 * only when the database reports more than zero rows, and otherwise show a failure toast. Kind and
 * payload are fixed at construction, so an instance always runs the same kind branch.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.WKTReader;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.WebViewActivity;

import java.io.File;
import java.util.Objects;

/**
 * Holds only its two final fields, so a caller creates one instance per dialog, pairing a kind
 * with the payload type that branch casts to. A payload of another type is not caught here: the
 * cast in onClick throws ClassCastException when the click arrives, not at construction.
 */
public final class DialogActionListener4 implements DialogInterface.OnClickListener {

    /**
     * Each value its callers pass has its own branch; 29 falls to the default branch, which
     * deletes a point for a MapsGpsActivity.
     */
    public final byte kind;

    /**
     * Supplies the activity and any id or name the chosen branch needs, and its runtime type
     * depends on kind. For example, kind 4 expects a ScaleDialogOkListener whose host is a
     * CompassMap and whose secondInput is the route id String. Kind 28 expects a
     * DialogClickHandler3 carrying the project name.
     */
    public final Object payload;

    /**
     * Only stores both values and checks neither, so a null or mismatched payload first shows up
     * in onClick.
     */
    public DialogActionListener4(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * In list dialogs i is the position of the clicked item; for button clicks it is one of the
     * negative DialogInterface BUTTON_ constants. Kinds that switch on i do nothing for a value
     * without a matching case beyond dismissing the dialog. Every outer branch dismisses the
     * dialog and returns on its own, so no kind runs into the next.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Local copies of the two final fields; the switch reads only these.
        byte kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 1:
                {
                    // Kind 1 serves the compass map tools menu, where i picks the tool, from 0 for
                    // the layers dialog up to 6 for surface elevation. Items 1 to 3 are toggles.
                    // The first click turns a dynamic cursor mode on and draws it once from the
                    // saved path plus the current position. The next click turns the mode off and
                    // removes what it drew from the map.
                    final CompassMap map = ((CompassMenuClickListener) payload).activity;
                    dialogInterface.dismiss();

                    switch (i) {
                        case 0:
                            map.showLayersDialog();
                            break;
                        case 1:
                            if (!map.isDynamicCursorTIN) {
                                // The flag is set before drawing, so the mode counts as on even
                                // when the draw below fails and only a toast appears.
                                map.isDynamicCursorTIN = true;

                                // The current position is appended only for the draw call, so the
                                // drawn line ends at it. Removing it afterwards leaves cursorPath
                                // as it was; three stored points draw as a four-vertex line.
                                map.cursorPath.add(new Coordinate(map.posLat, map.posLng));
                                try {
                                    // A failure only shows a toast. The removal below still runs,
                                    // so cursorPath is restored either way.
                                    map.addPolylines(map.cursorPath);
                                } catch (final Exception ignored) {
                                    Lists.showToast(map, R.string.failed, map, Toast.LENGTH_SHORT);
                                }
                                // remove the temporary last position
                                map.cursorPath.remove(map.cursorPath.size() - 1);
                            } else {
                                // Turning the mode off removes each stored polyline from the map;
                                // cursorPath itself is left as it is.
                                map.isDynamicCursorTIN = false;

                                // clear polylines
                                for (final Object polyline : map.cursorTinLines) {
                                    ((Polyline) polyline).remove();
                                }
                            }
                            break;
                        case 2:
                            if (!map.isDynamicCursorVoronoi) {
                                // As with the TIN item, the flag flips first and the Voronoi cells
                                // are drawn once from the saved path plus the current position.
                                map.isDynamicCursorVoronoi = true;

                                map.cursorPath.add(new Coordinate(map.posLat, map.posLng));
                                // drawCursorVoronoi reads cursorPath with the extra position in
                                // place, so the removal must stay after this call.
                                map.drawCursorVoronoi();
                                // remove the temporary last position
                                map.cursorPath.remove(map.cursorPath.size() - 1);
                            } else {
                                // Each Voronoi cell polygon is taken off the map when the mode
                                // turns off.
                                map.isDynamicCursorVoronoi = false;

                                // clear drawn shapes
                                for (final Object circle : map.voronoiCells) {
                                    ((Polygon) circle).remove();
                                }
                            }
                            break;
                        case 3:
                            if (!map.isDynamicCursorConvexHull) {
                                map.isDynamicCursorConvexHull = true;

                                // For the convex hull the current position joins the saved points
                                // for a single addPolygon call, so three saved points are drawn
                                // from four. A failure only shows a toast, and the removal after
                                // the try block still restores cursorPath.
                                map.cursorPath.add(new Coordinate(map.posLat, map.posLng));
                                try {
                                    map.addPolygon(map.cursorPath);
                                } catch (final Exception ignored) {
                                    Lists.showToast(map, R.string.failed, map, Toast.LENGTH_SHORT);
                                }
                                // remove the temporary last position
                                map.cursorPath.remove(map.cursorPath.size() - 1);
                            } else {
                                map.isDynamicCursorConvexHull = false;

                                // clear dynamic cursors
                                for (final Object dynamicCursor : map.cursorHullPolygons) {
                                    ((Polygon) dynamicCursor).remove();
                                }
                            }
                            break;
                        case 4:
                            // Item 4 acts as lock and unlock. While unlocked it asks for a WMS
                            // URL. While locked it clears both the lock and the retrieved WMS flag
                            // before reloadMap, so the reload runs with both already cleared.
                            if (!map.isLocked) map.showWmsUrlDialog();
                            else { // reset map to default position
                                map.isLocked = false;
                                map.isWmsRetrieved = false;
                                map.reloadMap();
                            }
                            break;
                        case 5:
                            map.showExportRouteDialog();
                            break;
                        case 6:
                            {
                                // No surface elevation dialog is shown on a finishing activity:
                                // its window is being torn down, and showing a dialog on it can
                                // fail.
                                if (map.isFinishing()) break;

                                // prepare and show dialog
                                final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(map, R.style.NormalButtonDialogTheme);
                                // The layout is inflated with a null parent because the dialog
                                // supplies its own container once setView is called.
                                final View view = map.getLayoutInflater().inflate(R.layout.custom_dialog_surface_elevation, null);
                                builder.setView(view);

                                // find and get views
                                CheckBox ckUseTool = view.findViewById(R.id.checkBox_surface_elevation);
                                view.findViewById(R.id.checkBox_show_tin).setVisibility(View.GONE);
                                final CheckBox ckBoundary = view.findViewById(R.id.checkBox_surface_boundary);

                                // show sub options according to the current state
                                if (map.showSurfaceElevation) {
                                    ckUseTool.setChecked(true);
                                    ckBoundary.setVisibility(View.VISIBLE);
                                } else {
                                    ckUseTool.setChecked(false);
                                    ckBoundary.setVisibility(View.GONE);
                                }

                                // The boundary box mirrors showSurfaceBoundary even while it is hidden.
                                if (map.showSurfaceBoundary) ckBoundary.setChecked(true);
                                else ckBoundary.setChecked(false);

                                // add check change listener
                                ckUseTool.setOnCheckedChangeListener(new CheckChangeListener(view, (byte) 0));

                                builder.setTitle(map.getString(R.string.surface_elevation));
                                // The checkboxes themselves go to DeleteByNameListener with kind
                                // 1, so their states are read when OK is pressed, not when the
                                // dialog opens. Cancel goes to DismissClickListener with kind 16,
                                // and Help to MapDialogClickListener4 with kind 12.
                                builder.setPositiveButton(map.getString(R.string.ok), new DeleteByNameListener(map, ckUseTool, ckBoundary, (byte) 1));
                                builder.setNegativeButton(map.getString(R.string.cancel), new DismissClickListener((byte) 16));
                                builder.setNeutralButton(map.getString(R.string.help), new MapDialogClickListener4(map, (byte) 12));
                                builder.show();
                                break;
                            }
                        default:
                            break;
                    }
                    return;
                }
            case 2:
                {
                    dialogInterface.dismiss();

                    // Kinds 2 and 3 both take the map from a MapDialogClickListener4 payload and
                    // only open the next WMS step: kind 2 the URL dialog, kind 3 the layer dialog.
                    final CompassMap map = ((MapDialogClickListener4) payload).map;
                    map.showWmsUrlDialog();
                    return;
                }

            case 3:
                {
                    dialogInterface.dismiss();

                    final CompassMap map = ((MapDialogClickListener4) payload).map;
                    map.showWmsLayerDialog();
                    return;
                }

            case 4:
                {
                    dialogInterface.dismiss();

                    // Kind 4 deletes a route on the compass map. The id taken from secondInput is
                    // used both to find the route rows and to delete the route.
                    final ScaleDialogOkListener listener = (ScaleDialogOkListener) payload;
                    final CompassMap map = (CompassMap) listener.host;
                    final SurveyDatabaseHelper dbHelper = map.dbHelper;
                    final String id = (String) listener.secondInput;

                    // first delete route features
                    final Cursor tableRoute = dbHelper.queryRouteById(id);
                    // Each route row may hold a photo path in column 6, and each non-null path is
                    // handed to Lists.deleteFile in turn. An empty result skips the loop, and the
                    // cursor is closed in either case.
                    if (tableRoute.getCount() != 0) {
                        while (tableRoute.moveToNext()) {
                            final String featurePhoto = tableRoute.getString(6);
                            if (featurePhoto != null) Lists.deleteFile(featurePhoto);
                        }
                    }

                    tableRoute.close();

                    // then delete route line
                    if (map.dbHelper.deleteRoute(id) > 0) {
                        // deleteRoute returns a row count, and only a count above zero reloads the
                        // map. The photo files were already removed above, so a zero count still
                        // leaves them deleted while the route stays.
                        map.reloadMap();
                    } else Lists.showToast(map, R.string.delete_failed, map, Toast.LENGTH_SHORT);
                    return;
                }

            case 8:
                {
                    dialogInterface.dismiss();

                    // Kind 8 switches the marker style off in two places. One is the static
                    // AppSettings3 flag in memory. The other is the markerStyleValue preference,
                    // written through the payload's editor with apply, which saves asynchronously.
                    // refreshOverlays runs after both are set, so it sees the new style.
                    AppSettings3.markerStyle = false;
                    final ContourDialogListener contourDialogListener = (ContourDialogListener) payload;
                    contourDialogListener.editor.putBoolean("markerStyleValue", false);
                    contourDialogListener.editor.apply();
                    final ContourActivity activity = contourDialogListener.activity;
                    activity.refreshOverlays();
                    return;
                }

            case 9:
                {
                    dialogInterface.dismiss();

                    // Kinds 9 and 10 both read the contour activity from a ContourDialogListener2
                    // and only open a WMS dialog: kind 9 the source chooser, kind 10 the URL
                    // entry.
                    final ContourActivity activity = ((ContourDialogListener2) payload).activity;
                    activity.showWmsSourceDialog();
                    return;
                }

            case 10:
                {
                    dialogInterface.dismiss();

                    final ContourActivity activity = ((ContourDialogListener2) payload).activity;
                    activity.showWmsUrlDialog();
                    return;
                }

            case 11:
                {
                    // hold input text and ContourActivity
                    final ContourDialogClickListener contourDialogClickListener =
                            (ContourDialogClickListener) payload;
                    // Kind 11 deletes one contour point by name. When backupBeforeDelete is set,
                    // the backup is taken before the delete, while the point still exists to copy.
                    // A delete count of zero shows delete_failed and leaves the overlays as they
                    // were.
                    final String name = contourDialogClickListener.rowId;
                    final ContourActivity activity = contourDialogClickListener.activity;
                    dialogInterface.dismiss();

                    // delete
                    if (AppSettings3.backupBeforeDelete)
                        DataRestoreUtil.backupPoint(activity, name);
                    if (activity.projectDb.deleteCoordinate(name) > 0) {
                        activity.refreshOverlays();
                    } else Lists.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                    return;
                }

            case 14:
                {
                    // Kind 14 is the geofence view menu. Item 0 zooms to all features, item 1
                    // frames the latest stored 3D route, and item 2 frames the saved feature by
                    // featureId. When no featureId is set, item 2 shows the no_geofence message
                    // instead.
                    final GeoFence geoFence = (GeoFence) payload;

                    dialogInterface.dismiss();
                    switch (i) {
                        case 2: // View saved
                            if (geoFence.featureId != null) {
                                // Each row's column 2 is read as WKT. Coordinates are taken with x
                                // as latitude and y as longitude, the same order kind 1 uses when
                                // it builds Coordinate(posLat, posLng).
                                final WKTReader wktReader = new WKTReader();
                                final Cursor cursor = geoFence.dbHelper.queryRoute3dById(geoFence.featureId);
                                if (cursor.getCount() != 0) {
                                    // One bounds builder collects points across all rows, so each
                                    // row's camera move covers every point read so far, and the
                                    // last move frames them all. A row whose WKT fails to parse
                                    // shows an error toast, and the loop goes on to the next row.
                                    final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                                    int totalCoordinates = 0;
                                    while (cursor.moveToNext()) {
                                        final String wktGeometry = cursor.getString(2);

                                        try {
                                            Geometry geometry = wktReader.read(wktGeometry);
                                            Coordinate[] coordinates = geometry.getCoordinates();
                                            for (Coordinate coordinate : coordinates) {
                                                double lat = coordinate.x;
                                                double lon = coordinate.y;
                                                boundsBuilder.include(new LatLng(lat, lon));
                                                totalCoordinates++;
                                            }
                                            // totalCoordinates guards build(), which throws on a
                                            // builder that holds no points; an empty geometry in
                                            // the first row therefore skips the camera move.
                                            if (totalCoordinates > 0) {
                                                LatLngBounds bounds = boundsBuilder.build();
                                                int width = geoFence.getResources().getDisplayMetrics().widthPixels;
                                                int height = geoFence.getResources().getDisplayMetrics().heightPixels;
                                                // Padding is 12 percent of the screen width,
                                                // truncated to an int: on a 1080 px wide screen,
                                                // 1080 * 0.12 = 129.6 becomes 129 px. Passing width
                                                // and height with the bounds lets the camera update
                                                // be computed without waiting for the map's own
                                                // layout size.
                                                int padding = (int) (width * 0.12);
                                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                                geoFence.map.animateCamera(cameraUpdate);
                                            }
                                        } catch (final Exception ae) {
                                            Toast.makeText(geoFence, geoFence.getString(R.string.error_)
                                                    + ae, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                // The cursor is closed only after every row has been tried, since
                                // each parse failure is caught inside the loop.
                                cursor.close();
                            } else
                                geoFence.showMessageDialog(geoFence.getString(R.string.no_geofence));
                            break;
                        case 1: // View latest
                            // View latest repeats the same framing with the rows from
                            // queryLatestRoute3d; with no rows it does nothing but close the
                            // cursor.
                            final WKTReader wktReader = new WKTReader();
                            final Cursor cursor = geoFence.dbHelper.queryLatestRoute3d();
                            if (cursor.getCount() != 0) {
                                final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                                int totalCoordinates = 0;
                                while (cursor.moveToNext()) {
                                    final String wktGeometry = cursor.getString(2);

                                    try {
                                        Geometry geometry = wktReader.read(wktGeometry);
                                        Coordinate[] coordinates = geometry.getCoordinates();
                                        for (Coordinate coordinate : coordinates) {
                                            double lat = coordinate.x;
                                            double lon = coordinate.y;
                                            boundsBuilder.include(new LatLng(lat, lon));
                                            totalCoordinates++;
                                        }
                                        if (totalCoordinates > 0) {
                                            LatLngBounds bounds = boundsBuilder.build();
                                            int width = geoFence.getResources().getDisplayMetrics().widthPixels;
                                            int height = geoFence.getResources().getDisplayMetrics().heightPixels;
                                            int padding = (int) (width * 0.12);
                                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                            geoFence.map.animateCamera(cameraUpdate);
                                        }
                                    } catch (final Exception ae) {
                                        Toast.makeText(geoFence, geoFence.getString(R.string.error_) + ae,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            cursor.close();
                            break;

                        case 0: // Zoom to features
                            geoFence.zoomToFeatures();
                            break;
                    }
                    return;
                }

            case 15:
                {
                    dialogInterface.dismiss();

                    // Kind 15 only opens the data name options of the GPS screen.
                    final GpsActivity activity = ((MenuClickListener2) payload).activity;
                    activity.showDataNameOptions();
                    return;
                }
            case 16:
                {
                    // Kind 16 shares the GPS screen's coordinates: item 0 sends shareText as plain
                    // text, item 1 sends a screenshot of the whole window.
                    final GpsActivity activity = ((MenuClickListener2) payload).activity;

                    dialogInterface.dismiss();
                    switch (i) {
                        case 1:
                            try {
                                // The screenshot comes from the decor view's root, so the bitmap
                                // holds what is on screen at click time. It is stored through
                                // MediaStore.insertImage under the title Coordinates and shared by
                                // the returned URI. Any exception on this path shows the
                                // failed_to_create_screenshot toast; the length argument 0 is
                                // Toast.LENGTH_SHORT.
                                View shareView = activity.getWindow().getDecorView().getRootView();
                                Bitmap bitmap = CoordinateFormatter.viewToBitmap(shareView);
                                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
                                        activity.getContentResolver(), bitmap, "Coordinates", null));
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/png");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                activity.startActivity(Intent.createChooser(shareIntent, "Share"));
                            } catch (final Exception ignored) {
                                StringFormatter.showToast(activity, R.string.failed_to_create_screenshot,
                                        activity, 0);
                            }
                            break;
                        case 0:
                            // For the plain text share, the subject is the localized coordinates
                            // label and the body is shareText as it stands at click time.
                            Intent i2 = new Intent(Intent.ACTION_SEND);
                            i2.setType("text/plain");
                            i2.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.coordinates));
                            i2.putExtra(Intent.EXTRA_TEXT, activity.shareText);
                            activity.startActivity(Intent.createChooser(i2, activity.getString(R.string.share_via)));
                            break;
                    }
                    return;
                }

            case 18:
                {
                    // hold input text and Gridding
                    final DialogActionListener3 dialogActionListener3 =
                            (DialogActionListener3) payload;
                    // Kind 18 deletes a gridding point by the name in the payload's data. After a
                    // successful delete the points are reloaded first. If points are still
                    // loading, gridding is then restarted, so its result is built without the
                    // removed point.
                    final String name = (String) dialogActionListener3.data;
                    final GriddingActivity activity = (GriddingActivity) dialogActionListener3.target;
                    dialogInterface.dismiss();

                    // delete
                    if (AppSettings3.backupBeforeDelete)
                        DataRestoreUtil.backupPoint(activity, name);
                    if (activity.pointDb.deleteCoordinate(name) > 0) {
                        activity.reloadPoints();
                        if (activity.isLoadingPoints)
                            activity.startGriddingByMode(); // start again without deleted point
                    } else
                        StringFormatter.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                    return;
                }

            case 20:
                {
                    final MeasureDialogClickListener2 measureDialogClickListener2 =
                            (MeasureDialogClickListener2) payload;
                    // Kind 20 deletes the selected 3D measurement. The row is deleted by the
                    // activity's featureId, while the lists are trimmed at position, so both must
                    // describe the same item. On success, seven parallel lists lose their entry at
                    // position together, which keeps their indexes aligned before the adapter is
                    // notified.
                    final int position = measureDialogClickListener2.position;
                    final ItemClickHandler clickHandler2 = measureDialogClickListener2.handler;

                    dialogInterface.dismiss();
                    // The backup is keyed by featureId and taken before deleteRoute3d, while the
                    // feature still exists.
                    if (AppSettings3.backupBeforeDelete)
                        DataRestoreUtil.backupFeature((Context) clickHandler2.target,
                                ((ListMeasure3DActivity) clickHandler2.target).featureId);
                    if (((ListMeasure3DActivity) clickHandler2.target).database
                            .deleteRoute3d(((ListMeasure3DActivity) clickHandler2.target).featureId)
                            > 0) {
                        ((ListMeasure3DActivity) clickHandler2.target).ids.remove(position);
                        ((ListMeasure3DActivity) clickHandler2.target).measureNames.remove(position);
                        ((ListMeasure3DActivity) clickHandler2.target).results.remove(position);
                        ((ListMeasure3DActivity) clickHandler2.target).notes.remove(position);
                        // remove photoPaths, photo2Paths and photo3Paths
                        ((ListMeasure3DActivity) clickHandler2.target).photoPaths.remove(position);
                        ((ListMeasure3DActivity) clickHandler2.target).photo2Paths.remove(position);
                        ((ListMeasure3DActivity) clickHandler2.target).photo3Paths.remove(position);
                        ((ListMeasure3DActivity) clickHandler2.target).adapter.notifyDataSetChanged();

                        // delete image files
                        if ((((ListMeasure3DActivity) clickHandler2.target).photoPath != null)) {
                            // photoPath, photo2Path and photo3Path are each used as a file
                            // path. Each non-null one is deleted, with one toast per file actually
                            // removed.
                            final File photoFile = new File(((ListMeasure3DActivity) clickHandler2.target).photoPath);
                            if (photoFile.delete())
                                DialogUtils.showToast((ListMeasure3DActivity) clickHandler2.target,
                                        R.string.image_deleted, (ListMeasure3DActivity) clickHandler2.target, 0);
                        }
                        if ((((ListMeasure3DActivity) clickHandler2.target).photo2Path != null)) {
                            final File secondFile = new File(((ListMeasure3DActivity) clickHandler2.target).photo2Path);
                            if (secondFile.delete())
                                DialogUtils.showToast((ListMeasure3DActivity) clickHandler2.target,
                                        R.string.image_deleted, (ListMeasure3DActivity) clickHandler2.target, 0);
                        }
                        if ((((ListMeasure3DActivity) clickHandler2.target).photo3Path != null)) {
                            final File thirdFile = new File(((ListMeasure3DActivity) clickHandler2.target).photo3Path);
                            if (thirdFile.delete())
                                DialogUtils.showToast((ListMeasure3DActivity) clickHandler2.target,
                                        R.string.image_deleted, (ListMeasure3DActivity) clickHandler2.target, 0);
                        }
                        // The flag is set only after a successful delete, to mark that the map
                        // data changed. The early return keeps the failure toast below for the
                        // zero-count case alone.
                        AppSettings3.reloadMapRequested = true;
                        return;
                    }
                    DialogUtils.showToast((ListMeasure3DActivity) clickHandler2.target, R.string.delete_failed,
                            (ListMeasure3DActivity) clickHandler2.target, 0);
                    return;
                }

            case 21:
                {
                    dialogInterface.dismiss();

                    // hold input text and Route
                    final DialogClickHandler4 dialogClickHandler4 =
                            (DialogClickHandler4) payload;
                    // Kind 21 deletes the selected route from the route list: index is the list
                    // position, and owner is the item handler whose target is the ListRoute.
                    final int position = dialogClickHandler4.index;
                    // The row is deleted by the activity's routeId. The six parallel lists are
                    // then trimmed at position together, so they stay aligned.
                    final ItemClickHandler itemClickHandler = (ItemClickHandler) dialogClickHandler4.owner;

                    // delete
                    if (((ListRoute) itemClickHandler.target).dbHelper.deleteRoute(((ListRoute) itemClickHandler.target).routeId) > 0) {
                        ((ListRoute) itemClickHandler.target).routeIds.remove(position);
                        ((ListRoute) itemClickHandler.target).routeNames.remove(position);
                        ((ListRoute) itemClickHandler.target).routeDates.remove(position);
                        ((ListRoute) itemClickHandler.target).routeDistances.remove(position);
                        ((ListRoute) itemClickHandler.target).routePhotos.remove(position);
                        ((ListRoute) itemClickHandler.target).routeNotes.remove(position);
                        ((ListRoute) itemClickHandler.target).adapter.notifyDataSetChanged();

                        // delete image file
                        if ((((ListRoute) itemClickHandler.target).pendingPath != null)) {
                            // Only the activity's pendingPath photo is deleted. A toast appears
                            // only when File.delete reports the file was removed, so a missing
                            // file passes silently.
                            File photoFile = new File(((ListRoute) itemClickHandler.target).pendingPath);
                            if (photoFile.delete())
                                Toast.makeText(((ListRoute) itemClickHandler.target),
                                        ((ListRoute) itemClickHandler.target).getString(R.string.image_deleted),
                                        Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A zero count leaves the lists and the adapter untouched and only shows
                        // delete_failed.
                        Toast.makeText(((ListRoute) itemClickHandler.target),
                                ((ListRoute) itemClickHandler.target).getString(R.string.delete_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

            case 22:
                {
                    // Kind 22 opens TIN (item 0) or gridding (item 1) from the main screen, and
                    // starts it at once when location consent was already shown. Otherwise the
                    // wanted screen is first recorded in pendingPermissionAction as Tin or Grid.
                    // It is recorded even when permission is already granted and the activity
                    // starts directly; without permission the consent dialog opens instead.
                    final MainActivity mainActivity = ((CardClickListener) payload).activity;

                    dialogInterface.dismiss();
                    switch (i) {
                        case 0:
                            if (mainActivity.locationConsentShown) {
                                mainActivity.startActivity(new Intent(mainActivity, TINActivity.class));
                            } else {
                                mainActivity.pendingPermissionAction = "Tin";
                                if (mainActivity.hasLocationPermission()) {
                                    mainActivity.startActivity(new Intent(mainActivity, TINActivity.class));
                                } else mainActivity.showLocationConsentDialog();
                            }
                            break;
                        case 1:
                            if (mainActivity.locationConsentShown) {
                                mainActivity.startActivity(new Intent(mainActivity, GriddingActivity.class));
                            } else {
                                mainActivity.pendingPermissionAction = "Grid";
                                if (mainActivity.hasLocationPermission()) {
                                    mainActivity.startActivity(new Intent(mainActivity, GriddingActivity.class));
                                } else mainActivity.showLocationConsentDialog();
                            }
                            break;
                    }
                    return;
                }

            case 23:
                {
                    // Kind 23 is the fullscreen map's tools menu, with items 0 to 8. Items 0, 1
                    // and 4 toggle TIN, Voronoi and convex hull. When a mode is off, only its
                    // chooser dialog opens and no flag changes here. When it is on, both the mode
                    // flag and its with-cursor flag are cleared before resetMapData redraws.
                    final MapFullscreenActivity activity = ((MapMenuClickListener2) payload).activity;

                    dialogInterface.dismiss();
                    switch (i) {
                        case 1:
                            if (!activity.showVoronoi) {
                                activity.showDynamicModeDialog();
                            } else {
                                activity.showVoronoi = false;
                                activity.voronoiWithCursor = false;
                                activity.resetMapData();
                            }
                            break;
                        case 4:
                            if (!activity.showConvexHull) {
                                activity.showDynamicModeMenu();
                            } else {
                                activity.showConvexHull = false;
                                activity.convexHullWithCursor = false;
                                activity.resetMapData();
                            }
                            break;
                        case 0:
                            if (!activity.showTin) {
                                activity.showDynamicModeChooser();
                            } else {
                                activity.showTin = false;
                                activity.tinWithCursor = false;
                                activity.resetMapData();
                            }
                            break;
                        case 2:
                            activity.openToolDialog();
                            break;
                        case 3:
                            MapFullscreenActivity activity2 = activity;
                            // For variable buffers, the flag turns on as soon as the dialog is
                            // built, before any button is pressed; a finishing activity gets
                            // neither the dialog nor the flag change. A second click on the item
                            // clears the flag and redraws.
                            if (!activity2.showVariableBuffers) {
                                if (!activity2.isFinishing()) {
                                    activity2.showVariableBuffers = true;

                                    // prepare and show dialog
                                    final MaterialAlertDialogBuilder materialAlertViewDialogBuilder =
                                            new MaterialAlertDialogBuilder(activity2, R.style.NormalButtonDialogTheme);
                                    materialAlertViewDialogBuilder.setOnKeyListener(new KeyDismissListener(activity2, (byte) 1));

                                    // get views
                                    final View view = activity2.getLayoutInflater().inflate(R.layout.custom_dialog_buffer, null);
                                    materialAlertViewDialogBuilder.setView(view);
                                    materialAlertViewDialogBuilder.setTitle(activity2.getString(R.string.buffer));
                                    final EditText edt = view.findViewById(R.id.editText_bufferdistance);
                                    // The distance field is hidden and the intro text shown in its
                                    // place. Of the inputs, only the dissolve and random color
                                    // checkboxes are left, and both go to the Create buffer
                                    // button's DialogClickListener5 with kind 2.
                                    edt.setVisibility(View.GONE);
                                    final TextView introText = view.findViewById(R.id.textBufferIntro);
                                    introText.setVisibility(View.VISIBLE);
                                    introText.setText(activity2.getString(R.string.variable_buffer_text_intro));
                                    final CheckBox checkBoxDissolve = view.findViewById(R.id.checkBoxDissolve);
                                    checkBoxDissolve.setVisibility(View.VISIBLE);
                                    final CheckBox checkBoxRandomColor = view.findViewById(R.id.checkBoxRandomColor);
                                    checkBoxRandomColor.setVisibility(View.VISIBLE);

                                    materialAlertViewDialogBuilder.setPositiveButton(activity2.getString(R.string.create_buffer), new DialogClickListener5(activity2, checkBoxDissolve, checkBoxRandomColor, (byte) 2));
                                    materialAlertViewDialogBuilder.setNegativeButton(activity2.getString(R.string.cancel), new MapDialogClickListener2(activity2, (byte) 3));
                                    materialAlertViewDialogBuilder.setNeutralButton(activity2.getString(R.string.help), new MapDialogClickListener2(activity2, (byte) 4));
                                    materialAlertViewDialogBuilder.show();
                                }
                            } else {
                                activity2.showVariableBuffers = false;
                                activity2.resetMapData();
                            }
                            break;
                        case 5:
                            activity.showMarkerStyleDialog();
                            break;
                        // The WMS layer dialog needs a ready map, so a null googleMap shows a
                        // toast and leaves this item without building anything.
                        case 6:
                            {
                                // WMS layer dialog
                                if (activity.googleMap == null) {
                                    Toast.makeText(activity, "Map is not ready yet", Toast.LENGTH_SHORT).show();
                                    break;
                                }

                                // The wms preferences hold the last URL under last_url1, and the
                                // same SharedPreferences object is handed to
                                // GetLayersClickListener. When no URL is stored,
                                // AppSettings3.serviceUrl supplies the starting text with a
                                // built-in fallback.
                                SharedPreferences sp = activity.getSharedPreferences("wms", android.content.Context.MODE_PRIVATE);

                                // ===== State (in-memory) =====
                                final WmsCapabilities[] getCapabilities = new WmsCapabilities[1];
                                // Together with the one-element capabilities array above, these
                                // lists are state the dialog's listeners share. The array lets
                                // listeners created now see a value that is stored in it later.
                                // Each list is passed as the same object to several of the
                                // adapter, MapSetupTask, GetLayersClickListener and the show
                                // listener, so a change made through one is seen by the others.
                                final java.util.ArrayList listOfLayer = new java.util.ArrayList<>();
                                final java.util.ArrayList stringListOfLayer = new java.util.ArrayList<>();
                                final java.util.ArrayList stringListOfLayerId = new java.util.ArrayList<>();

                                // ===== Build the dialog view =====
                                android.widget.LinearLayout root = new android.widget.LinearLayout(activity);
                                root.setOrientation(android.widget.LinearLayout.VERTICAL);
                                // Sizes go through dpToPx so that padding and heights follow
                                // screen density; the layer list gets a fixed height of 220 dp
                                // inside the dialog.
                                root.setPadding(activity.dpToPx(20), activity.dpToPx(8), activity.dpToPx(20), 0);

                                // 1) URL + Get Layers
                                final android.widget.EditText etUrl = new android.widget.EditText(activity);
                                etUrl.setHint("WMS URL, e.g. https://host/geoserver/wms");
                                etUrl.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI);
                                etUrl.setSingleLine(true);
                                etUrl.setText(sp.getString("last_url1", AppSettings3.serviceUrl(activity, "https://ows.terrestris.de/osm/service")));
                                root.addView(etUrl, MapFullscreenActivity.createMatchParentParams());

                                android.widget.LinearLayout rowTop = new android.widget.LinearLayout(activity);
                                rowTop.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                                rowTop.setGravity(android.view.Gravity.CENTER_VERTICAL);

                                final android.widget.Button btnGetLayers = new android.widget.Button(activity);
                                btnGetLayers.setText("Get layers");

                                final android.widget.ProgressBar pb = new android.widget.ProgressBar(activity);
                                pb.setIndeterminate(true);
                                pb.setVisibility(android.view.View.GONE);
                                rowTop.addView(btnGetLayers);
                                rowTop.addView(pb, new android.widget.LinearLayout.LayoutParams(activity.dpToPx(28), activity.dpToPx(28)));
                                root.addView(rowTop, MapFullscreenActivity.createMatchParentParams());

                                // status text
                                final android.widget.TextView tvStatus = new android.widget.TextView(activity);
                                tvStatus.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 13f);
                                root.addView(tvStatus, MapFullscreenActivity.createMatchParentParams());

                                // 2) Layer list
                                final android.widget.ListView listView = new android.widget.ListView(activity);
                                // Multiple choice mode lets several layers be checked at once;
                                // item clicks go to LayerItemClickListener, which wraps the same
                                // MapSetupTask.
                                listView.setChoiceMode(android.widget.ListView.CHOICE_MODE_MULTIPLE);
                                CheckItemAdapter adapter = new CheckItemAdapter(
                                        android.R.layout.simple_list_item_multiple_choice, activity, listOfLayer);
                                listView.setAdapter(adapter);
                                android.widget.LinearLayout.LayoutParams lvParams =
                                        new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, activity.dpToPx(220));
                                root.addView(listView, lvParams);

                                // 3) CRS spinner
                                root.addView(activity.createLabelView("Coordinate system"));
                                final android.widget.Spinner spnCrs = new android.widget.Spinner(activity);
                                android.widget.ArrayAdapter<String> crsAdapter = new android.widget.ArrayAdapter<>(activity,
                                        android.R.layout.simple_spinner_item, new java.util.ArrayList<String>());
                                crsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spnCrs.setAdapter(crsAdapter);
                                root.addView(spnCrs, MapFullscreenActivity.createMatchParentParams());

                                // 4) Style picker
                                root.addView(activity.createLabelView("Style"));
                                final android.widget.Spinner spnStyle = new android.widget.Spinner(activity);
                                android.widget.ArrayAdapter<String> styleAdapter = new android.widget.ArrayAdapter<>(activity,
                                        android.R.layout.simple_spinner_item, new java.util.ArrayList<String>());
                                styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spnStyle.setAdapter(styleAdapter);
                                root.addView(spnStyle, MapFullscreenActivity.createMatchParentParams());

                                // 5) Opacity seekbar
                                final android.widget.TextView lblOpacity = activity.createLabelView("Opacity 100%");
                                root.addView(lblOpacity);
                                final android.widget.SeekBar sbOpacity = new android.widget.SeekBar(activity);
                                // Opacity is a percentage from 0 to 100, starting at 100 to match
                                // the label text. SeekBarLabelListener with kind 5 receives the
                                // label it works on.
                                sbOpacity.setMax(100);
                                sbOpacity.setProgress(100);
                                sbOpacity.setOnSeekBarChangeListener(new SeekBarLabelListener(lblOpacity, (byte) 5));
                                root.addView(sbOpacity, MapFullscreenActivity.createMatchParentParams());

                                // 6) BBOX axis order toggle
                                final android.widget.CheckBox cbSwap = new android.widget.CheckBox(activity);
                                cbSwap.setText("Invert BBOX axis order (if the layer appears in the wrong place)");
                                root.addView(cbSwap, MapFullscreenActivity.createMatchParentParams());

                                // Disable controls
                                spnCrs.setEnabled(false);
                                // The style spinner, the opacity bar, the axis swap box and the
                                // CRS spinner above all start disabled when the dialog opens;
                                // MapSetupTask holds references to all four.
                                spnStyle.setEnabled(false);
                                sbOpacity.setEnabled(false);
                                cbSwap.setEnabled(false);

                                // ===== Dialog =====
                                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                                dialogBuilder.setTitle("Add WMS layer");
                                dialogBuilder.setView(root);
                                // Both buttons get null listeners, so the builder attaches no
                                // action of its own. The dialog is created before the wiring below
                                // because GetLayersClickListener and WmsDialogShowListener both
                                // take it as an argument.
                                dialogBuilder.setPositiveButton("Add", null);
                                dialogBuilder.setNegativeButton("Cancel", null);
                                final androidx.appcompat.app.AlertDialog dlg = dialogBuilder.create();

                                // ===== Wiring =====
                                MapSetupTask mapSetup = new MapSetupTask(
                                        listView, listOfLayer, stringListOfLayer,
                                        crsAdapter, stringListOfLayerId,
                                        styleAdapter, spnCrs, spnStyle, sbOpacity, cbSwap
                                );

                                listView.setOnItemClickListener(new LayerItemClickListener(mapSetup, (byte) 1));

                                btnGetLayers.setOnClickListener(new GetLayersClickListener(activity, etUrl, btnGetLayers, pb,
                                        tvStatus, dlg, getCapabilities, listOfLayer, listView, adapter, mapSetup, sp));

                                dlg.setOnShowListener(new WmsDialogShowListener(dlg, cbSwap, listView, sbOpacity, spnCrs,
                                        spnStyle, activity, listOfLayer, stringListOfLayer, stringListOfLayerId, getCapabilities));
                                dlg.show();
                                break;
                            }
                        case 7:
                            // For the geometry export, the choices come from a string array
                            // resource, and each one goes to DialogActionHandler with kind 4;
                            // nothing is shown while the activity is finishing.
                            if (!activity.isFinishing()) {
                                // prepare and show dialog
                                final String[] optionsArray = activity.getResources().getStringArray(R.array.menu_array_export_geometry_dialog);
                                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(activity.getString(R.string.export_geometry));
                                builder.setItems(optionsArray, new DialogActionHandler(activity, (byte) 4));
                                builder.create().show();
                            }
                            break;
                        case 8:
                            // Opens a help page in the app's WebViewActivity, passing its address
                            // under the url extra.
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("url", "https://maps-help.example/marker_map.html");
                            activity.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                    return;
                }

            case 24:
                {
                    // Kind 24 needs only a Context, so the fullscreen activity is used as one.
                    // Gridding is started with the extra source set to point, while TIN gets no
                    // extra.
                    final Context context = ((MapMenuClickListener2) payload).activity;

                    dialogInterface.dismiss();
                    switch (i) {
                        case 0:
                            context.startActivity(new Intent(context, TINActivity.class));
                            break;
                        case 1:
                            Intent i2 = new Intent(context, GriddingActivity.class);
                            i2.putExtra("source", "point");
                            context.startActivity(i2);
                            break;
                    }
                    return;
                }

            case 25:
                {
                    dialogInterface.dismiss();

                    // Kind 25 dismisses first and only then confirms the host's pending action.
                    final MapFullscreenActivity host = ((MapMenuClickListener2) payload).activity;
                    host.confirmPendingAction();
                    return;
                }

            case 26:
                {
                    // hold input text and MapFullscreen
                    final DialogClickHandler2 dialogClickHandler2 =
                            (DialogClickHandler2) payload;
                    // Kind 26 deletes a point on the fullscreen map by the handler's primary
                    // value, cast to String. It backs the point up first when backups are on, and
                    // redraws through resetMapData only after a successful delete.
                    final String name = (String) dialogClickHandler2.primary;
                    final MapFullscreenActivity host = (MapFullscreenActivity) dialogClickHandler2.host;
                    dialogInterface.dismiss();

                    // delete
                    if (AppSettings3.backupBeforeDelete)
                        DataRestoreUtil.backupPoint(host, name);
                    if (host.pointDatabase.deleteCoordinate(name) > 0) {
                        host.resetMapData();
                    } else {
                        DialogUtils.showToast(host, R.string.delete_failed, host, Toast.LENGTH_SHORT);
                    }
                    return;
                }

            case 27:
                {
                    dialogInterface.dismiss();

                    // Kind 27 clears the project's backups. A count above zero updates the recycle
                    // button and reports all_data_reset. A count of zero, which includes the case
                    // of no backups at all, shows reset_failed.
                    final MapFullscreenActivity host = ((DialogActionHandler) payload).activity;
                    if (host.pointDatabase.deleteBackupByProject() > 0) {
                        host.updateRecycleButton();
                        Toast.makeText(host, host.getString(R.string.all_data_reset), Toast.LENGTH_SHORT).show();
                    } else DialogUtils.showToast(host, R.string.reset_failed, host, Toast.LENGTH_SHORT);
                    return;
                }

            case 28:
                {
                    dialogInterface.dismiss();

                    // Kind 28 applies a data selection for the project named in the handler, with
                    // actOnInside as its mode. When includeOtherLayers is set, it then prunes
                    // other 3D features against the project geometry.
                    final DialogClickHandler3 handler = (DialogClickHandler3) payload;
                    final MapFullscreenActivity host = (MapFullscreenActivity) handler.host;
                    final String projectName = (String) handler.projectName;

                    host.updateDataSelection(projectName, host.actOnInside);
                    // checking if delete other data
                    if (host.includeOtherLayers) {
                        // actOnInside is read once, so the rule applied below stays fixed for
                        // the whole loop.
                        final boolean updateMapAfterDelete = host.actOnInside;
                        // geometry keeps the value from the last row that parses: each successful
                        // read overwrites it, and a failed read leaves the previous value. With no
                        // rows, or no readable row, it stays null, and the loop below deletes
                        // nothing.
                        Geometry geometry = null;
                        final Cursor tableRoute = host.database.queryRoute3dById(projectName);
                        if (tableRoute.getCount() != 0) {
                            while (tableRoute.moveToNext()) {
                                try {
                                    final String routeGeoString = tableRoute.getString(2);

                                    // get geometry for intersect
                                    geometry = host.geometryParser.read(routeGeoString);
                                } catch (final Exception ignored) {
                                }
                            }
                        }
                        tableRoute.close();

                        // get map data
                        final Cursor cursor = host.database.queryRoute3dFeatures();
                        // Every stored 3D feature is visited and the project itself is skipped by
                        // name; Objects.equals lets a null name be compared without throwing.
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                // check the name
                                final String nameStringNotChecker = cursor.getString(0);

                                if (!Objects.equals(nameStringNotChecker, projectName)) {
                                    try {
                                        // measure intersect
                                        final String geoStringNotChecker = cursor.getString(2);
                                        // A feature whose WKT can't be parsed throws here and is
                                        // skipped by the catch, so it is neither tested nor
                                        // deleted.
                                        final Geometry otherGeometry = host.geometryParser.read(geoStringNotChecker);

                                        // intersect
                                        if (geometry != null) {
                                            // When actOnInside is set, features that intersect
                                            // the project geometry are deleted. When it is clear,
                                            // the features that don't intersect are deleted
                                            // instead; a feature lying wholly outside the project
                                            // area is removed in that case.
                                            if (geometry.intersects(otherGeometry)) {
                                                if (updateMapAfterDelete) {
                                                    if (AppSettings3.backupBeforeDelete)
                                                        DataRestoreUtil.backupFeature(host, nameStringNotChecker);
                                                    // Each delete runs as soon as its feature is judged,
                                                    // while the cursor is still open; the map is redrawn
                                                    // once, after the loop.
                                                    host.database.deleteRoute3d(nameStringNotChecker);
                                                }
                                            } else {
                                                if (!updateMapAfterDelete) {
                                                    if (AppSettings3.backupBeforeDelete)
                                                        DataRestoreUtil.backupFeature(host, nameStringNotChecker);
                                                    host.database.deleteRoute3d(nameStringNotChecker);
                                                }
                                            }
                                        }
                                    } catch (final Exception ignored) {
                                    }
                                }
                            }
                        }
                        cursor.close();
                        // resetMapData runs whenever includeOtherLayers is set, even when no
                        // feature was deleted.
                        host.resetMapData();
                    }
                    return;
                }

            // Kinds without their own case land here. A point named by the handler's primary value
            // is deleted from the GPS map's database, backed up first when backupBeforeDelete is
            // set. applyPendingActions runs only after a successful delete; a zero count shows
            // delete_failed.
            default:
                {
                    // hold input text and MapsGpsActivity
                    final DialogClickHandler2 dialogClickHandler2 = (DialogClickHandler2) payload;
                    final String name = (String) dialogClickHandler2.primary;
                    final MapsGpsActivity host = (MapsGpsActivity) dialogClickHandler2.host;
                    dialogInterface.dismiss();

                    // delete
                    if (AppSettings3.backupBeforeDelete) DataRestoreUtil.backupPoint(host, name);
                    if (host.dbHelper.deleteCoordinate(name) > 0) {
                        host.applyPendingActions();
                    } else {
                        DialogUtils.showToast(host, R.string.delete_failed, host, Toast.LENGTH_SHORT);
                    }
                    return;
                }
        }
    }
}
