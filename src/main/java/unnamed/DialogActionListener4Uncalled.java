/*
 * Handles the clicks of several dialogs: kind picks the branch, and payload carries whatever that
 * branch casts it to, such as a holder exposing an activity, a delete listener exposing a name and
 * map, a context holder or a fragment host. Every branch closes the dialog and then acts on its
 * host. It can finish a camera screen, delete a named point, build a DEM, start the TIN or
 * gridding screens, ask where to create a DXF document, or open a unit picker. A kind outside the
 * handled values falls through the switch and does nothing.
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
 * The kinds of DialogActionListener4 that no code passes (0, 5, 6, 7, 12, 13, 17, 19), moved out of it.
 * Not in the build.
 */
public final class DialogActionListener4Uncalled implements DialogInterface.OnClickListener {

    /**
     * Set once in the constructor, so one instance always runs the same branch of onClick.
     */
    public final byte kind;

    /**
     * Its runtime type must match the kind: kind 5 needs a DeleteNameClickListener, kind 13 a
     * FragmentHost and kind 19 a KmlDialogClickListener. A mismatch makes the cast in onClick
     * throw ClassCastException.
     */
    public final Object payload;

    public DialogActionListener4Uncalled(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte kind = this.kind;
        Object payload = this.payload;
        // The meaning of i depends on the dialog: kinds 7, 13 and 19 read it as the chosen list
        // index, and the other kinds ignore it.
        switch (kind) {
            case 0:
                {
                    dialogInterface.dismiss();

                    // The camera screen is reached through the activity field of the coroutine
                    // holder, and the cast fails if that activity is any other screen.
                    final CameraGeneralActivity cea = (CameraGeneralActivity) ((CoroutineScopeUtils) payload).activity;
                    // When removeAdsPurchased is set the holder is never released and the activity
                    // finishes at once.
                    if (!AppSettings3.removeAdsPurchased) {
                        if (cea.settingsHolder != null) {
                            // If release succeeds, nothing more happens here and the activity
                            // stays open. Only a failing release clears the holder and finishes,
                            // so a later pass finds null and finishes directly.
                            try {
                                cea.settingsHolder.release(cea);
                            } catch (final Exception ignored) {
                                cea.settingsHolder = null;
                                cea.finish();
                            }
                        } else {
                            cea.finish();
                        }
                    } else {
                        cea.finish();
                    }
                    return;
                }

            case 5:
                {
                    final DeleteNameClickListener deleteNameClickListener = (DeleteNameClickListener) payload;
                    final String name = deleteNameClickListener.name;
                    final CompassMap map = deleteNameClickListener.host;

                    dialogInterface.dismiss();
                    // The backup runs before the delete, so the row still exists to be copied;
                    // with the setting off, nothing is saved first.
                    if (AppSettings3.backupBeforeDelete) DataRestoreUtil.backupPoint(map, name);
                    // deleteCoordinate returns the number of removed rows. A result of 0 means no
                    // point had that name, and then only the failure toast is shown.
                    if (map.pointDatabase.deleteCoordinate(name) > 0) {
                        // Map data is reloaded first only while showSurfaceElevation is set; the map is
                        // redrawn in both cases.
                        if (map.showSurfaceElevation) map.loadMapData();
                        map.reloadMap();
                    } else Lists.showToast(map, R.string.delete_failed, map, 0);
                    return;
                }

            case 6:
                {
                    dialogInterface.dismiss();

                    ContourActivity activity = ((ContourDialogHolder) payload).activity;
                    // The DEM is built from the elevations the activity already holds; this branch
                    // gathers no data of its own.
                    activity.generateDem(activity.elevations);
                    return;
                }

            case 7:
                {
                    final Context context = ((ContextDialogHolder) payload).context;

                    dialogInterface.dismiss();
                    // Index 0 opens the TIN screen and index 1 the gridding screen; any other
                    // index only closes the dialog.
                    switch (i) {
                        case 0:
                            context.startActivity(new Intent(context, TINActivity.class));
                            break;
                        case 1:
                            Intent i2 = new Intent(context, GriddingActivity.class);
                            // The gridding screen gets the extra source set to point, while the
                            // TIN start carries no extras.
                            i2.putExtra("source", "point");
                            context.startActivity(i2);
                            break;
                    }
                    return;
                }

            case 12:
                {
                    dialogInterface.dismiss();

                    final ContourActivity activity = ((ContourDialogHolder) payload).activity;
                    activity.onBackRequested();
                    return;
                }

            case 13:
                {
                    dialogInterface.dismiss();
                    // Only the first item starts the export; any other index just closes the
                    // dialog.
                    if (i == 0) {
                        final FragmentHost target = (FragmentHost) payload;
                        try {
                            Intent createDocumentIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                            createDocumentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            createDocumentIntent.setType("*/*");
                            createDocumentIntent.putExtra(Intent.EXTRA_TITLE, "ElevationProfile.dxf");
                            // The created document comes back to the fragment's onActivityResult
                            // under request code 1001, and that handler must check for the same
                            // number.
                            target.startActivityForResult(createDocumentIntent, 1001);
                        } catch (final ActivityNotFoundException ae) {
                            // This is thrown when no app can handle document creation; the toast
                            // appends the exception text to the error string.
                            Toast.makeText(target.requireContext(), target.getString(R.string.error_)
                                            + ae,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }

            case 17:
                {
                    dialogInterface.dismiss();

                    final GriddingActivity activity =
                            (GriddingActivity) ((GriddingDialogHolder) payload).activity;
                    // The gridding run starts only after the dialog has been dismissed.
                    activity.startGriddingByMode();
                    return;
                }

            case 19:
                {
                    final KMLActivity activity = ((KmlDialogClickListener) payload).activity;

                    dialogInterface.dismiss();
                    // Item 0 offers area units and item 1 distance units; any other index only
                    // dismisses the dialog.
                    switch (i) {
                        case 0:
                            // area units
                            if (!activity.isFinishing()) {
                                // The editor is opened here and handed, uncommitted, to
                                // UnitChoiceListener together with kind 0.
                                final SharedPreferences.Editor editor = activity.preferences.edit();
                                // The label order follows the areaUnits values, index 0 Meter²
                                // through index 6 Acre, which the preselection below relies on.
                                final String[] units = {"Meter\u00b2", "Kilometer\u00b2", "Miles\u00b2", "Yard\u00b2", "Feet\u00b2",
                                        "Hectare", "Acre"};
                                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(activity.getString(R.string.select_units));
                                final int areaUnit = AppSettings3.areaUnits;
                                // The chain maps 0 to 5 to themselves and every other value,
                                // including negatives, to 6. The preselected index is therefore
                                // always valid for units: an areaUnits of 9 preselects "Acre".
                                final int checkedItem = areaUnit == 0 ? 0 : areaUnit == 1 ? 1 : areaUnit == 2 ? 2
                                        : areaUnit == 3 ? 3 : areaUnit == 4 ? 4 : areaUnit == 5 ? 5 : 6;
                                builder.setSingleChoiceItems(units, checkedItem, new UnitChoiceListener(activity, editor, (byte) 0));
                                DialogUtils.showDialog(builder, true);
                            }
                            break;
                        case 1:
                            // distance units
                            if (!activity.isFinishing()) {
                                final SharedPreferences.Editor editor = activity.preferences.edit();
                                // The label order follows the distanceUnits values, from 0 Meter
                                // to 5 Feet.
                                final String[] units = {"Meter", "Kilometer", "Miles", "Nautical Miles", "Yard", "Feet"};
                                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(activity.getString(R.string.select_units));
                                final int distanceUnit = AppSettings3.distanceUnits;
                                // Values 0 to 4 map to themselves and anything else to 5. A
                                // distanceUnits of -1 preselects "Feet".
                                final int checkedItem = distanceUnit == 0 ? 0 : distanceUnit == 1 ? 1 : distanceUnit == 2 ? 2
                                        : distanceUnit == 3 ? 3 : distanceUnit == 4 ? 4 : 5;
                                // Kind 1 marks this as the distance list for UnitChoiceListener,
                                // which receives its own fresh editor, as the area branch does.
                                builder.setSingleChoiceItems(units, checkedItem, new UnitChoiceListener(activity, editor, (byte) 1));
                                DialogUtils.showDialog(builder, true);
                            }
                            break;
                    }
                    return;
                }

        }
    }
}
