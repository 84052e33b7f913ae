/*
 * Routes a dialog click to one of twelve actions, picked by the mode byte fixed at construction.
 * Whoever builds a dialog puts the objects its action needs in target and extra, and onClick casts
 * them to the types that mode expects. A wrong pairing therefore fails with a ClassCastException
 * only when the user clicks. Four modes save a converted coordinate with a typed note, and several
 * others write a setting both to AppSettings3 and to SharedPreferences. The rest open follow-up
 * dialogs or screens whose own listeners finish the work.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import org.locationtech.jts.algorithm.ConvexHull;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;

import info.evdeza.utmgeomap.AddressToUtmKt;
import info.evdeza.utmgeomap.CRSToCRSKt;
import info.evdeza.utmgeomap.CRSToLatlongKt;
import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.DmsToUtmKt;
import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.LatlongToUtmKt;
import info.evdeza.utmgeomap.ListCRSActivityKt;
import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsActivityKt;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.WebViewActivity;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

// Dialog click handler shared by several screens; mode selects which one.
public final class ClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. The values 0 to 10 are matched exactly, and every other
     * value, including negative bytes, runs the default measuring-screen branch.
     */
    public final byte mode;
    /**
     * Primary object for the chosen mode, cast in onClick without a check. It is the note EditText
     * for save modes 0, 2, 3 and 5, the preferences editor for mode 1, a GeoFence or listener for
     * modes 4 and 6, and the owning activity for modes 7 to 10.
     */
    public final Object target;
    /**
     * Secondary object whose type also depends on mode. It is the converter screen for the save
     * modes, a Context for mode 1, a fence name for mode 4, an outer dialog to dismiss for mode 6
     * and the default branch, an editor for modes 7 and 9, a CheckBox for mode 8 and a feature id
     * for mode 10.
     */
    public final Object extra;

    /**
     * Only stores the three values. Nothing is validated until a click arrives, so the caller must
     * pair each mode with target and extra of the matching types.
     */
    public ClickDispatcher(Object target, Object extra, byte mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Receives the clicked item or button index i. The save modes and mode 8 ignore i, and the
     * menu modes treat it as a row position. Most menus do nothing for rows they do not list, but
     * in mode 9 any unlisted row acts like row 0.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte mode = this.mode;
        Object extra = this.extra;
        Object target = this.target;
        // Loop counter used only in the default branch, where each row runs at most one loop, so
        // that loop always starts from 0.
        int index = 0;
        switch (mode) {
            case 0:
                // Mode 0 saves the result already shown on the address screen together with the
                // note typed into the target EditText. Modes 2, 3 and 5 repeat this pattern for
                // their own screens, each reading its own helper field.
                AddressToUtmKt addressToUtmKt = (AddressToUtmKt) extra;
                dialogInterface.dismiss();
                String addressNote = ((EditText) target).getText().toString();
                AddressToUtmKt addressToUtmKt2 = addressToUtmKt;
                SurveyDatabaseHelper surveyDatabaseHelper = addressToUtmKt.conversionHelper;
                surveyDatabaseHelper.getClass();
                // insertCoordinateDefault takes ten values in a fixed order, with the 5th, 8th and
                // 10th passed as null and the note in the 9th. The same slots are used in modes 2,
                // 3 and 5, so all four branches must change together if the helper's parameters
                // change. The boolean result picks the toast, and a failed insert is not retried.
                if (surveyDatabaseHelper.insertCoordinateDefault(addressToUtmKt2.latLngText, addressToUtmKt2.dmsText, addressToUtmKt2.utmText, addressToUtmKt2.mgrsText, null, addressToUtmKt2.addressText, addressToUtmKt2.wktText, null, addressNote, null)) {
                    Toast.makeText(addressToUtmKt.getApplicationContext(), addressToUtmKt.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(addressToUtmKt.getApplicationContext(), addressToUtmKt.getString(R.string.data_not_inserted), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Mode 1 is the coordinate reference system menu. Target is the editor that
                // persists the choice, and extra is the Context used for dialogs, toasts and
                // activity launches.
                SharedPreferences.Editor editor = (SharedPreferences.Editor) target;
                Context context = (Context) extra;
                switch (i) {
                    case 0:
                        // Row 0 resets to EPSG:4326, the WGS 84 latitude/longitude system, and
                        // clears the custom WKT flag. The static AppSettings3 values and the
                        // CRSValue and isWKTValue keys are updated together, so memory and stored
                        // preferences agree.
                        AppSettings3.activeCrsCode = "EPSG:4326";
                        editor.putString("CRSValue", "EPSG:4326");
                        AppSettings3.useCustomPrj = false;
                        editor.putBoolean("isWKTValue", false);
                        editor.apply();
                        // The toast joins the localized prefix, the code and, in parentheses, the
                        // name CoordinateFormatter gives that code.
                        Toast.makeText(context, context.getResources().getString(R.string.your_active_crs_is) + AppSettings3.activeCrsCode + " (" + CoordinateFormatter.getCrsName(AppSettings3.activeCrsCode) + ")", Toast.LENGTH_SHORT).show();
                        return;
                    case 1:
                        // Rows 1 and 5 only launch their screens, and row 2 hands everything to
                        // CrsDialogs.resolve with just the Context.
                        context.startActivity(new Intent(context, ListCRSActivityKt.class));
                        return;
                    case 2:
                        CrsDialogs.resolve(context);
                        return;
                    case 3:
                        // Row 3 asks for a custom WKT definition. It opens its own editor on the
                        // private myPref file instead of using the editor in target.
                        // CustomWktListener mode 2 on the positive button receives the input
                        // field, the context and this editor, so any saving happens there after
                        // the user confirms.
                        SharedPreferences.Editor edit = context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_wkt, null);
                        builder.setView(view);
                        builder.setTitle(context.getResources().getString(R.string.custom_wkt_crs));
                        builder.setMessage(context.getResources().getString(R.string.custom_wkt_crs_caption));
                        EditText wktInput = (EditText) view.findViewById(R.id.editTextWKT);
                        builder.setPositiveButton(context.getResources().getString(R.string.set_as_crs), new CustomWktListener(wktInput, context, edit, (byte) 2));
                        builder.setNeutralButton(context.getResources().getString(R.string.close), new DismissDialogClickListener((byte) 11));
                        builder.show();
                        return;
                    case 4:
                        // Row 4 shows the active CRS in an info dialog, and its neutral WKT button
                        // is handled by HelpListener mode 4.
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                        builder2.setTitle(context.getResources().getString(R.string.your_active_crs_is));
                        // While a custom WKT is active, activeCrsCode is not shown, only the label
                        // "Custom WKT".
                        if (AppSettings3.useCustomPrj) {
                            builder2.setMessage("Custom WKT");
                        } else {
                            builder2.setMessage(AppSettings3.activeCrsCode + "\n" + CoordinateFormatter.getCrsName(AppSettings3.activeCrsCode));
                        }
                        builder2.setPositiveButton(context.getResources().getString(R.string.ok), new DismissDialogClickListener((byte) 10));
                        builder2.setNeutralButton("WKT", new HelpListener(context, (byte) 4));
                        builder2.create().show();
                        return;
                    case 5:
                        context.startActivity(new Intent(context, CRSToCRSKt.class));
                        return;
                    case 6:
                        // Row 6 shows the general CRS help text with the active CRS appended. It
                        // uses the same custom-WKT rule as row 4, but writes the name in
                        // parentheses on the same line.
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
                        builder3.setTitle(context.getResources().getString(R.string.coordinate_reference_system));
                        if (AppSettings3.useCustomPrj) {
                            builder3.setMessage(context.getResources().getString(R.string.crs_help_content) + "Custom WKT");
                        } else {
                            builder3.setMessage(context.getResources().getString(R.string.crs_help_content) + AppSettings3.activeCrsCode + " (" + CoordinateFormatter.getCrsName(AppSettings3.activeCrsCode) + ")");
                        }
                        builder3.setPositiveButton(context.getResources().getString(R.string.ok), new DismissDialogClickListener((byte) 8));
                        builder3.setNeutralButton(context.getResources().getString(R.string.help), new HelpListener(context, (byte) 2));
                        builder3.create().show();
                        return;
                    default:
                        return;
                }
            case 2:
                // Mode 2 saves the result of the CRS-to-lat/long screen. Unlike the other save
                // modes, it puts that screen's utmFormat in the 7th slot.
                CRSToLatlongKt crsToLatlongKt = (CRSToLatlongKt) extra;
                dialogInterface.dismiss();
                String crsNote = ((EditText) target).getText().toString();
                CRSToLatlongKt crsToLatlongKt2 = crsToLatlongKt;
                SurveyDatabaseHelper surveyDatabaseHelper2 = crsToLatlongKt.coordinateHelper;
                surveyDatabaseHelper2.getClass();
                if (surveyDatabaseHelper2.insertCoordinateDefault(crsToLatlongKt2.latLongString, crsToLatlongKt2.dmsString, crsToLatlongKt2.utmString, crsToLatlongKt2.mgrsString, null, crsToLatlongKt2.address, crsToLatlongKt2.utmFormat, null, crsNote, null)) {
                    Toast.makeText(crsToLatlongKt.getApplicationContext(), crsToLatlongKt.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(crsToLatlongKt.getApplicationContext(), crsToLatlongKt.getString(R.string.data_not_inserted), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // Mode 3 is the same save flow for the DMS screen, with its helper taken from
                // resultsHelper.
                DmsToUtmKt dmsToUtmKt = (DmsToUtmKt) extra;
                dialogInterface.dismiss();
                String dmsNote = ((EditText) target).getText().toString();
                DmsToUtmKt dmsToUtmKt2 = dmsToUtmKt;
                SurveyDatabaseHelper surveyDatabaseHelper3 = dmsToUtmKt.resultsHelper;
                surveyDatabaseHelper3.getClass();
                if (surveyDatabaseHelper3.insertCoordinateDefault(dmsToUtmKt2.latLngText, dmsToUtmKt2.dmsText, dmsToUtmKt2.utmText, dmsToUtmKt2.mgrsText, null, dmsToUtmKt2.addressText, dmsToUtmKt2.wktText, null, dmsNote, null)) {
                    Toast.makeText(dmsToUtmKt.getApplicationContext(), dmsToUtmKt.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(dmsToUtmKt.getApplicationContext(), dmsToUtmKt.getString(R.string.data_not_inserted), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                // Mode 4 handles the geofence options list, and extra is the fence name used by
                // row 1. The dialog is dismissed before the row is checked, so even an unlisted
                // row closes it.
                GeoFence geoFence = (GeoFence) target;
                String fenceName = (String) extra;
                int fenceFlag = GeoFence.ZERO_INT;
                dialogInterface.dismiss();
                if (i == 0) {
                    // Row 0 flips polygon filling and redraws at once, so the new setting shows
                    // without reloading the fence.
                    geoFence.fillPolygons = !geoFence.fillPolygons;
                    geoFence.drawLinearFeatures();
                    return;
                } else if (i != 1) {
                    return;
                } else {
                    // The inside check is switched on before loading, so the load of fenceName
                    // already runs with it enabled. Swapping these two lines would run that load
                    // with the flag still off.
                    geoFence.insideCheckEnabled = true;
                    geoFence.loadGeoFence(fenceName);
                    return;
                }
            case 5:
                LatlongToUtmKt latlongToUtmKt = (LatlongToUtmKt) extra;
                dialogInterface.dismiss();
                String latLongNote = ((EditText) target).getText().toString();
                LatlongToUtmKt latlongToUtmKt2 = latlongToUtmKt;
                SurveyDatabaseHelper surveyDatabaseHelper4 = latlongToUtmKt.helper;
                surveyDatabaseHelper4.getClass();
                if (surveyDatabaseHelper4.insertCoordinateDefault(latlongToUtmKt2.latLongText, latlongToUtmKt2.dmsText, latlongToUtmKt2.utmText, latlongToUtmKt2.mgrsText, null, latlongToUtmKt2.addressText, latlongToUtmKt2.wktText, null, latLongNote, null)) {
                    Toast.makeText(latlongToUtmKt.getApplicationContext(), latlongToUtmKt.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(latlongToUtmKt.getApplicationContext(), latlongToUtmKt.getString(R.string.data_not_inserted), Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                // Mode 6 serves the photo options of a measured feature. The activity is reached
                // through the target listener's handler, and the dialog dismissed here is the
                // outer one passed in extra.
                MeasureDialogClickListener2 photoOptionsListener = (MeasureDialogClickListener2) target;
                DialogInterface dialogInterface2 = (DialogInterface) extra;
                ListMeasure3DActivity listMeasure3DActivity = (ListMeasure3DActivity) photoOptionsListener.handler.target;
                dialogInterface2.dismiss();
                if (i == 0) {
                    // Row 0 needs a camera. On a device without any camera feature, the branch
                    // skips to the cannot-perform toast below.
                    if (listMeasure3DActivity.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                        // Only with the permission granted is the camera screen opened directly.
                        if (ContextCompat.checkSelfPermission(listMeasure3DActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                            // The camera screen gets the feature id, with featureCode and
                            // photoNumber both fixed at "1", all passed as string extras.
                            Intent intent = new Intent(listMeasure3DActivity, CameraGeneralActivity.class);
                            intent.putExtra("id", listMeasure3DActivity.featureId);
                            intent.putExtra("featureCode", "1");
                            intent.putExtra("photoNumber", "1");
                            listMeasure3DActivity.startActivity(intent);
                            return;
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(listMeasure3DActivity, "android.permission.CAMERA")) {
                            // This isFinishing check, and the ones below, skip building a dialog
                            // over an activity that is already closing.
                            if (listMeasure3DActivity.isFinishing()) {
                                return;
                            }
                            MaterialAlertDialogBuilder rationaleDialog = new MaterialAlertDialogBuilder(listMeasure3DActivity, R.style.NormalButtonDialogTheme);
                            String string = listMeasure3DActivity.getString(R.string.permission_required_to_access_camera);
                            rationaleDialog.setMessage(string);
                            rationaleDialog.setPositiveButton(listMeasure3DActivity.getString(R.string.yes), new PermissionDialogListener(listMeasure3DActivity, (byte) 1));
                            rationaleDialog.setNegativeButton(listMeasure3DActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 14));
                            rationaleDialog.show();
                            return;
                        } else {
                            String string = listMeasure3DActivity.getString(R.string.you_need_to_grant_access_to_camera);
                            MenuActionClickListener grantListener = new MenuActionClickListener(listMeasure3DActivity, (byte) 0);
                            if (listMeasure3DActivity.isFinishing()) {
                                return;
                            }
                            MaterialAlertDialogBuilder grantDialog = new MaterialAlertDialogBuilder(listMeasure3DActivity, R.style.NormalButtonDialogTheme);
                            grantDialog.setMessage(string);
                            grantDialog.setPositiveButton(listMeasure3DActivity.getString(R.string.ok), grantListener);
                            grantDialog.setNegativeButton(listMeasure3DActivity.getString(R.string.cancel), null);
                            grantDialog.create().show();
                            return;
                        }
                    }
                    DialogUtils.showToast(listMeasure3DActivity, R.string.cannot_perform_this_task, listMeasure3DActivity, Toast.LENGTH_SHORT);
                    return;
                } else if (i == 1) {
                    // Row 1 lets the user pick any image. The result comes back to the activity's
                    // onActivityResult with request code 102, so that code must stay in step with
                    // the activity's result handling.
                    Intent intent2 = new Intent("android.intent.action.PICK");
                    intent2.setType("image/*");
                    listMeasure3DActivity.startActivityForResult(intent2, 102);
                    return;
                } else if (i == 2) {
                    // Row 2 shows WatermarkDialogFragment under a tag of the same name.
                    new WatermarkDialogFragment().show(listMeasure3DActivity.getSupportFragmentManager(), "WatermarkDialogFragment");
                    return;
                } else if (i == 3) {
                    if (listMeasure3DActivity.isFinishing()) {
                        return;
                    }
                    // Row 3 asks for confirmation in the red-button theme. Only Yes reaches
                    // MenuActionClickListener mode 7, and No just dismisses.
                    MaterialAlertDialogBuilder deleteDialog = new MaterialAlertDialogBuilder(listMeasure3DActivity, R.style.RedButtonDialogTheme);
                    deleteDialog.setTitle(listMeasure3DActivity.getString(R.string.confirmation));
                    deleteDialog.setMessage(listMeasure3DActivity.getString(R.string.are_you_sure_to_delete_photo));
                    deleteDialog.setPositiveButton(listMeasure3DActivity.getString(R.string.yes), new MenuActionClickListener(listMeasure3DActivity, (byte) 7));
                    deleteDialog.setNegativeButton(listMeasure3DActivity.getString(R.string.no), new DismissDialogClickListener((byte) 8));
                    deleteDialog.show();
                    return;
                } else if (i != 4) {
                    return;
                } else {
                    // Row 4 opens a fixed page in the in-app WebViewActivity. If the launch
                    // throws, the exception is caught and shown as an error dialog instead of
                    // ending the activity.
                    try {
                        Intent intent3 = new Intent(listMeasure3DActivity, WebViewActivity.class);
                        intent3.putExtra("url", "https://help.example/blog/add_photo.html");
                        listMeasure3DActivity.startActivity(intent3);
                        return;
                    } catch (Exception e) {
                        listMeasure3DActivity.showErrorDialog(listMeasure3DActivity.getString(R.string.failed_to_open_browser));
                        return;
                    }
                }
            case 7:
                // Mode 7 sets how times are shown. Rows 0, 1 and 2 store GMT, UTC or Default both
                // in AppSettings3.timeFormat and under timeFormatValue, then confirm with a toast.
                // Other rows change nothing.
                MainActivity mainActivity = (MainActivity) target;
                SharedPreferences.Editor editor3 = (SharedPreferences.Editor) extra;
                mainActivity.getClass();
                dialogInterface.dismiss();
                if (i == 0) {
                    AppSettings3.timeFormat = "GMT";
                    editor3.putString("timeFormatValue", "GMT");
                    editor3.apply();
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.time_set_to_GMT), Toast.LENGTH_SHORT).show();
                    return;
                } else if (i == 1) {
                    AppSettings3.timeFormat = "UTC";
                    editor3.putString("timeFormatValue", "UTC");
                    editor3.apply();
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.time_set_to_UTC), Toast.LENGTH_SHORT).show();
                    return;
                } else if (i != 2) {
                    return;
                } else {
                    AppSettings3.timeFormat = "Default";
                    editor3.putString("timeFormatValue", "Default");
                    editor3.apply();
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.time_set_to_Default), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 8:
                // Mode 8 exports variable buffers as KML, and the CheckBox decides whether buffers
                // are collected. exportMode is true only across loadStoredGeometries and the
                // export. The export itself runs only when exportSuccess is true after the load,
                // and exportMode is cleared afterwards either way.
                MapFullscreenActivity mapFullscreenActivity = (MapFullscreenActivity) target;
                CheckBox checkBox = (CheckBox) extra;
                dialogInterface.dismiss();
                if (checkBox.isChecked()) {
                    mapFullscreenActivity.isCollectingBuffers = true;
                } else {
                    mapFullscreenActivity.isCollectingBuffers = false;
                }
                mapFullscreenActivity.exportMode = true;
                mapFullscreenActivity.loadStoredGeometries();
                if (mapFullscreenActivity.exportSuccess) {
                    mapFullscreenActivity.exportGeometryKml("Variable Buffer");
                }
                mapFullscreenActivity.exportMode = false;
                return;
            case 9:
                // Mode 9 picks the Google map base layer and saves the chosen row under
                // mapTypeValue.
                MapsActivityKt mapsActivityKt = (MapsActivityKt) target;
                SharedPreferences.Editor editor4 = (SharedPreferences.Editor) extra;
                int mapsFlag = MapsActivityKt.UNSET_CODE;
                dialogInterface.dismiss();
                // The saved mapTypeValue is the item index 0 to 6. Items 0, 4, 5 and 6 use the normal map
                // type plus a raw style, and items 1 to 3 load no style.
                switch (i) {
                    // Row 0, and any row outside 1 to 6, saves 0 and shows the normal map with the
                    // default raw style. Here the preference is written before the map changes,
                    // while the other rows write it afterwards.
                    default:
                        editor4.putInt("mapTypeValue", 0);
                        editor4.apply();
                        GoogleMap mapController = mapsActivityKt.map;
                        mapController.getClass();
                        mapController.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapsActivityKt.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapsActivityKt, R.raw.map_style_default));
                        return;
                    case 1:
                        GoogleMap mapController2 = mapsActivityKt.map;
                        mapController2.getClass();
                        mapController2.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        editor4.putInt("mapTypeValue", 1);
                        editor4.apply();
                        return;
                    case 2:
                        GoogleMap mapController3 = mapsActivityKt.map;
                        mapController3.getClass();
                        mapController3.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        editor4.putInt("mapTypeValue", 2);
                        editor4.apply();
                        return;
                    case 3:
                        GoogleMap mapController4 = mapsActivityKt.map;
                        mapController4.getClass();
                        mapController4.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        editor4.putInt("mapTypeValue", 3);
                        editor4.apply();
                        return;
                    case 4:
                        GoogleMap mapController5 = mapsActivityKt.map;
                        mapController5.getClass();
                        mapController5.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapsActivityKt.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapsActivityKt, R.raw.map_style_night));
                        editor4.putInt("mapTypeValue", 4);
                        editor4.apply();
                        return;
                    case 5:
                        GoogleMap mapController6 = mapsActivityKt.map;
                        mapController6.getClass();
                        mapController6.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapsActivityKt.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapsActivityKt, R.raw.map_style_retro));
                        editor4.putInt("mapTypeValue", 5);
                        editor4.apply();
                        return;
                    case 6:
                        GoogleMap mapController7 = mapsActivityKt.map;
                        mapController7.getClass();
                        mapController7.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapsActivityKt.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapsActivityKt, R.raw.map_style_dark));
                        editor4.putInt("mapTypeValue", 6);
                        editor4.apply();
                        return;
                }
            case 10:
                // Mode 10 is the menu for one TIN polygon, named by the featureId in extra. Row 0
                // opens its detail screen, 1 edits its style and 2 toggles the colour override.
                // Rows 3 and 4 delete markers inside or outside the polygon after confirmation,
                // and row 5 goes to confirmDeleteObject.
                TINActivity tinActivity = (TINActivity) target;
                String featureId = (String) extra;
                dialogInterface.dismiss();
                if (i != 0) {
                    if (i == 1) {
                        if (tinActivity.isFinishing()) {
                            return;
                        }
                        // Row 1 first loads the saved style from the route record. If the cursor
                        // has several rows the last one wins, and with no rows the activity keeps
                        // its current style fields.
                        Cursor queryRoute3dById = tinActivity.linearDatabase.queryRoute3dById(featureId);
                        if (queryRoute3dById.getCount() != 0) {
                            while (queryRoute3dById.moveToNext()) {
                                // Column 5 holds the fill colour as "a,r,g,b"; for example
                                // "128,255,0,0" gives Color.argb(128, 255, 0, 0), a
                                // half-transparent red. A null value, fewer than four parts or a
                                // non-integer part falls back to AppSettings3.drawingPolygonColor.
                                String fillColorText = queryRoute3dById.getString(5);
                                if (fillColorText == null) {
                                    tinActivity.fillColor = AppSettings3.drawingPolygonColor;
                                } else {
                                    try {
                                        String[] split = fillColorText.split(",");
                                        tinActivity.fillColor = Color.argb(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), Integer.parseInt(split[3]));
                                    } catch (Exception e) {
                                        tinActivity.fillColor = AppSettings3.drawingPolygonColor;
                                    }
                                }
                                // Column 8 is the stroke width as a whole number. Null or
                                // unparsable text such as "2.5" falls back to the default stroke
                                // width.
                                String pointSizeText = queryRoute3dById.getString(8);
                                if (pointSizeText == null) {
                                    tinActivity.polygonStrokeWidth = AppSettings3.drawingPolygonStrokeWidth;
                                } else {
                                    try {
                                        tinActivity.polygonStrokeWidth = Integer.parseInt(pointSizeText);
                                    } catch (Exception e) {
                                        tinActivity.polygonStrokeWidth = AppSettings3.drawingPolygonStrokeWidth;
                                    }
                                }
                                // Column 9 is the line style code. Only null is replaced by the
                                // default, so any other string is kept and later matched against
                                // the spinner rows.
                                tinActivity.polygonLineStyle = queryRoute3dById.getString(9);
                                if (tinActivity.polygonLineStyle == null) {
                                    tinActivity.polygonLineStyle = AppSettings3.drawingPolygonStrokeStyle;
                                }
                                // Column 10 is the stroke colour, in the same a,r,g,b form and
                                // with the same fallback rules.
                                String polygonColorText = queryRoute3dById.getString(10);
                                if (polygonColorText == null) {
                                    tinActivity.polygonColor = AppSettings3.drawingPolygonStrokeColor;
                                } else {
                                    try {
                                        String[] split2 = polygonColorText.split(",");
                                        tinActivity.polygonColor = Color.argb(Integer.parseInt(split2[0]), Integer.parseInt(split2[1]), Integer.parseInt(split2[2]), Integer.parseInt(split2[3]));
                                    } catch (Exception e) {
                                        tinActivity.polygonColor = AppSettings3.drawingPolygonStrokeColor;
                                    }
                                }
                            }
                        }
                        // The cursor is closed only after every value has been copied into the
                        // activity, and before the dialog is built.
                        queryRoute3dById.close();
                        // The style dialog reuses the line-width layout and turns on its style,
                        // line colour and polygon colour controls. The seek bar and colour buttons
                        // report to their own listeners. TinLineStyleListener mode 1 on OK
                        // receives the spinner and featureId.
                        ArrayList arrayList = new ArrayList();
                        Collections.addAll(arrayList, tinActivity.getResources().getStringArray(R.array.menu_array_line_style));
                        MaterialAlertDialogBuilder styleDialog = new MaterialAlertDialogBuilder(tinActivity, R.style.NormalButtonDialogTheme);
                        View inflate = tinActivity.getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
                        styleDialog.setView(inflate);
                        styleDialog.setTitle(tinActivity.getString(R.string.polygon_style));
                        SeekBar seekBar = (SeekBar) inflate.findViewById(R.id.simpleSeekBar_line_width_dialog);
                        // The seek bar starts at the loaded polygonStrokeWidth.
                        seekBar.setProgress(tinActivity.polygonStrokeWidth);
                        seekBar.setOnSeekBarChangeListener(new SeekBarListener(tinActivity, (byte) 1));
                        // The line-style header and spinner are shown in this dialog.
                        inflate.findViewById(R.id.textLineStyleHeader_line_width_dialog).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.spinner_line_style_line_width_dialog).setVisibility(View.VISIBLE);
                        DialogUtils.setVisibilities(inflate, R.id.textLineColorHeader_line_width_dialog, View.VISIBLE, R.id.button_line_color_line_width_dialog, View.VISIBLE);
                        Button button = (Button) inflate.findViewById(R.id.button_line_color_line_width_dialog);
                        DialogUtils.setVisibilities(inflate, R.id.textPolygonColorHeader_line_width_dialog, View.VISIBLE, R.id.button_polygon_color_line_width_dialog, View.VISIBLE);
                        Button button2 = (Button) inflate.findViewById(R.id.button_polygon_color_line_width_dialog);
                        ArrayAdapter arrayAdapter = new ArrayAdapter(tinActivity, android.R.layout.simple_spinner_item, arrayList);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinner = (Spinner) inflate.findViewById(R.id.spinner_line_style_line_width_dialog);
                        spinner.setAdapter(arrayAdapter);
                        // Style codes "0", "1" and "2" select the matching spinner row. Any other
                        // value, including a default that is none of these, selects row 3.
                        if (Objects.equals(tinActivity.polygonLineStyle, "0")) {
                            spinner.setSelection(0);
                        } else if (Objects.equals(tinActivity.polygonLineStyle, "1")) {
                            spinner.setSelection(1);
                        } else if (Objects.equals(tinActivity.polygonLineStyle, "2")) {
                            spinner.setSelection(2);
                        } else {
                            spinner.setSelection(3);
                        }
                        // The line colour button shows polygonColor and the fill button shows
                        // fillColor. ColorPickListener modes 1 and 2 tell the two buttons apart.
                        button.setBackgroundColor(tinActivity.polygonColor);
                        button.setOnClickListener(new ColorPickListener(tinActivity, button, (byte) 1));
                        button2.setBackgroundColor(tinActivity.fillColor);
                        button2.setOnClickListener(new ColorPickListener(tinActivity, button2, (byte) 2));
                        styleDialog.setPositiveButton(tinActivity.getString(R.string.ok), new TinLineStyleListener(tinActivity, spinner, featureId, (byte) 1));
                        styleDialog.setNegativeButton(tinActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 4));
                        styleDialog.show();
                        return;
                    } else if (i == 2) {
                        // The polygon overlay is cleared and both overlays are shown again before
                        // redrawing with the toggled setting.
                        tinActivity.useColorOverride = !tinActivity.useColorOverride;
                        tinActivity.linearPolygonOverlay.clear();
                        tinActivity.linearPolygonOverlay.showAll();
                        tinActivity.linearOverlay.showAll();
                        tinActivity.drawLinearFeatures("");
                        return;
                    } else if (i != 3) {
                        // Rows 3 and 4 build their confirmations here and differ only in the
                        // message and in TinActionListener mode 2 for inside or 3 for outside.
                        if (i != 4) {
                            if (i != 5) {
                                return;
                            }
                            tinActivity.confirmDeleteObject(featureId);
                            return;
                        } else if (tinActivity.isFinishing()) {
                            return;
                        } else {
                            MaterialAlertDialogBuilder outsideDialog = new MaterialAlertDialogBuilder(tinActivity, R.style.RedButtonDialogTheme);
                            outsideDialog.setTitle(tinActivity.getString(R.string.confirmation));
                            outsideDialog.setMessage(tinActivity.getString(R.string.are_you_sure_to_delete_all_marker_outside_this_polygon));
                            outsideDialog.setPositiveButton(tinActivity.getString(R.string.yes), new TinActionListener(tinActivity, featureId, (byte) 3));
                            outsideDialog.setNegativeButton(tinActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 7));
                            outsideDialog.show();
                            return;
                        }
                    } else if (tinActivity.isFinishing()) {
                        return;
                    } else {
                        MaterialAlertDialogBuilder insideDialog = new MaterialAlertDialogBuilder(tinActivity, R.style.RedButtonDialogTheme);
                        insideDialog.setTitle(tinActivity.getString(R.string.confirmation));
                        insideDialog.setMessage(tinActivity.getString(R.string.are_you_sure_to_delete_all_marker_inside_this_polygon));
                        insideDialog.setPositiveButton(tinActivity.getString(R.string.yes), new TinActionListener(tinActivity, featureId, (byte) 2));
                        insideDialog.setNegativeButton(tinActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 6));
                        insideDialog.show();
                        return;
                    }
                } else {
                    // The feature id travels under the extra key "1", so the detail screen must
                    // read it under that same key.
                    Intent intent4 = new Intent(tinActivity, MeasureDetail3DActivity.class);
                    intent4.putExtra("1", featureId);
                    tinActivity.startActivity(intent4);
                    return;
                }
            default:
                // Any other mode handles the auto-polygon menu of the measuring screen, and extra
                // is the outer dialog, dismissed first. Rows 0 and 1 clear the current shape with
                // resetState and set ignoreGps to false before adding vertices again.
                MeasureDialogListener2 measureListener = (MeasureDialogListener2) target;
                DialogInterface dialogInterface3 = (DialogInterface) extra;
                measureActivity measureactivity = measureListener.activity;
                ArrayList arrayList2 = measureactivity.measuredPoints;
                dialogInterface3.dismiss();
                if (i == 0) {
                    // Row 0 re-adds the measured points in their stored list order.
                    measureactivity.resetState();
                    measureactivity.ignoreGps = false;
                    while (index < arrayList2.size()) {
                        measureactivity.addVertex((Coordinate) arrayList2.get(index));
                        index++;
                    }
                    return;
                } else if (i == 1) {
                    measureactivity.resetState();
                    measureactivity.ignoreGps = false;
                    // Row 1 copies the points into an array for the JTS ConvexHull, marks the
                    // shape as a POLYGON and adds the hull vertices.
                    Coordinate[] points = new Coordinate[arrayList2.size()];
                    int pointIndex = 0;
                    while (pointIndex < arrayList2.size()) {
                        points[pointIndex] = (Coordinate) arrayList2.get(pointIndex);
                        pointIndex++;
                    }
                    Geometry hull = new ConvexHull(points, measureactivity.geometryFactory).getConvexHull();
                    measureactivity.geometryType = "POLYGON";
                    Coordinate[] hullPoints = hull.getCoordinates();
                    // A JTS polygon ring ends by repeating its first coordinate, so the last entry
                    // is skipped. For four corner points of a square, the hull has five
                    // coordinates and four vertices are added.
                    while (index < hullPoints.length - 1) {
                        measureactivity.addVertex(hullPoints[index]);
                        index++;
                    }
                    return;
                } else if (i == 2) {
                    // Row 2 resets the shape and then only opens the concave hull dialog. Its
                    // tolerance field is prefilled with concaveDistanceTolerance, and
                    // ConcaveHullListener mode 2 receives that field for the OK button.
                    measureactivity.resetState();
                    if (measureactivity.isFinishing()) {
                        return;
                    }
                    MaterialAlertDialogBuilder hullDialog = new MaterialAlertDialogBuilder(measureactivity, R.style.NormalButtonDialogTheme);
                    View dialogView = measureactivity.getLayoutInflater().inflate(R.layout.custom_dialog_concave_hull, null);
                    hullDialog.setView(dialogView);
                    EditText toleranceInput = dialogView.findViewById(R.id.editTextConcaveDistanceTolerance);
                    toleranceInput.setText(String.valueOf(measureactivity.concaveDistanceTolerance));
                    hullDialog.setTitle("Concave Hull");
                    hullDialog.setPositiveButton(measureactivity.getString(R.string.ok), new ConcaveHullListener(measureactivity, toleranceInput, (byte) 2));
                    hullDialog.setNegativeButton(measureactivity.getString(R.string.cancel), new DismissClickListener2((byte) 26));
                    hullDialog.show();
                    return;
                } else if (i != 3) {
                    return;
                } else {
                    // Row 3 opens a fixed page in WebViewActivity and shows a generic error dialog
                    // if the launch throws.
                    try {
                        Intent intent5 = new Intent(measureactivity, WebViewActivity.class);
                        intent5.putExtra("url", "https://help.example/blog/auto_polygon.html");
                        measureactivity.startActivity(intent5);
                        return;
                    } catch (Exception e) {
                        measureactivity.showErrorDialog(measureactivity.getString(R.string.error));
                        return;
                    }
                }
        }
    }
}
