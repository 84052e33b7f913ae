/*
 * Routes clicks from the map screen's option dialogs to work on MapFullscreenActivity. Each dialog
 * gets its own listener built with an action code. onClick switches first on that code and then,
 * for list dialogs, on the item index passed as which. Most branches dismiss the dialog and then
 * do one of three things: flip a flag on the activity and call resetMapData, build a follow-up
 * dialog whose buttons go to other listener classes, or call createDocument or openDocument with a
 * fixed number. Settings shared with the rest of the app live in the static AppSettings3 fields
 * and in the activity's preferences.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Has no state beyond its two final fields, so one instance always does the same thing. The class
 * also serves as the Yes-button listener it builds for the point-counter prompt in action 22.
 */
public final class MapActionDialogListener implements DialogInterface.OnClickListener {
    /**
     * Chooses which dialog this listener serves. Values 0 to 28 each have a branch, and every
     * other value, negative bytes included, goes to the default branch.
     */
    public final byte action;
    /**
     * Each branch reads or changes this activity's fields, databases or dialog helpers. Branches
     * that build a dialog inline check isFinishing first, so no dialog is shown for a closing
     * activity.
     */
    public final MapFullscreenActivity activity;

    /**
     * Stores both values as given; neither can be changed afterwards.
     */
    public MapActionDialogListener(MapFullscreenActivity activity, byte action){
        this.action = action;
        this.activity = activity;
    }

    /**
     * For actions fired by a button rather than a list item (such as 1, 7, 8, 10, 15 or 22), which
     * is ignored, so any button wired to this listener runs the action. In list branches, an index
     * with no matching case only dismisses the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        activity.showPointListDialog();
                        break;
                    case 1: {
                        // Zoom the map so that all stored points are visible
                        Cursor cursor = activity.pointDatabase.queryCoordinates();
                        // An empty table skips both the bounds work and the failure toast, but the
                        // cursor is still closed below.
                        if (cursor.getCount() != 0) {
                            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                            while (cursor.moveToNext()) {
                                // Column 1 holds the position as text, latitude first, then a
                                // comma, then longitude. Rows whose text is null add nothing to
                                // the bounds.
                                if (cursor.getString(1) != null) {
                                    String[] parts = cursor.getString(1).split(",");
                                    try {
                                        double latitude = Double.parseDouble(parts[0]);
                                        double longitude = Double.parseDouble(parts[1]);
                                        boundsBuilder.include(new LatLng(latitude, longitude));
                                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                        // This is the second attempt after the plain parse fails:
                                        // both parts first go through
                                        // CoordinateFormatter.normalizeNumber. A row that still
                                        // fails, or has no comma so that parts[1] is missing, is
                                        // dropped and the loop goes on.
                                        try {
                                            double latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[0]));
                                            double longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[1]));
                                            boundsBuilder.include(new LatLng(latitude, longitude));
                                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e1) {
                                            // unparsable coordinates are skipped
                                        }
                                    }
                                }
                            }
                            try {
                                // build throws IllegalStateException when no row was parsed. The
                                // catch below turns that, like any other failure in this block,
                                // into a "failed" toast and leaves the camera where it is.
                                LatLngBounds bounds = boundsBuilder.build();
                                int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                                // The bounds are fitted to the full screen size, with padding of
                                // 12 percent of the width. On a 1080-pixel-wide screen, 1080 *
                                // 0.12 = 129.6 is cast to 129 pixels.
                                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, widthPixels,
                                        activity.getResources().getDisplayMetrics().heightPixels,
                                        (int) (widthPixels * 0.12));
                                activity.googleMap.animateCamera(update);
                            } catch (Exception e) {
                                UiHelper.showToast(activity, R.string.failed, activity, Toast.LENGTH_SHORT);
                            }
                        }
                        // Parse and camera errors are both caught above, so this close is reached
                        // on both the empty and the non-empty path.
                        cursor.close();
                    }
                }
                break;
            case 1:
                dialog.dismiss();
                activity.showDataNameOptionsDialog();
                break;
            case 2:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        if (!activity.isFinishing()) {
                            // The saved color and width are copied into AppSettings3 before the
                            // dialog is built, so the seek bar and color button start from the
                            // stored values. When nothing has been saved, the width starts at 5.
                            AppSettings3.tinLineColor = activity.preferences.getInt("tinLineColorIntValue", -16776961);
                            AppSettings3.tinLineWidth = activity.preferences.getInt("tinLineWidthValue", 5);
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
                            builder.setView(view);
                            builder.setTitle("TIN Style");
                            SeekBar seekBar = (SeekBar) view.findViewById(R.id.simpleSeekBar_line_width_dialog);
                            seekBar.setProgress(AppSettings3.tinLineWidth);
                            // The seek bar, color button and OK button are handled by other
                            // listener classes, chosen by the byte codes passed here. This branch
                            // only builds and shows the dialog.
                            seekBar.setOnSeekBarChangeListener(new SeekBarListener((byte) 5));
                            // The shared line-width layout keeps its color header and button
                            // hidden unless they are made visible here.
                            view.findViewById(R.id.textLineColorHeader_line_width_dialog).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.button_line_color_line_width_dialog).setVisibility(View.VISIBLE);
                            Button colorButton = (Button) view.findViewById(R.id.button_line_color_line_width_dialog);
                            colorButton.setBackgroundColor(AppSettings3.tinLineColor);
                            colorButton.setOnClickListener(new ColorPickerClickListener(activity, colorButton, (byte) 0));
                            builder.setPositiveButton(activity.getString(R.string.ok), new ActivityDialogListener(activity, (byte) 16));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 11));
                            builder.show();
                        }
                        break;
                    case 1:
                        // Each toggle in this class flips one activity flag and then calls
                        // resetMapData. Every toggle branch keeps that same pairing.
                        activity.isDataLoaded = !activity.isDataLoaded;
                        activity.resetMapData();
                        break;
                    case 2:
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_advance_tin, null);
                            builder.setView(view);
                            // The shared advance-TIN layout is cut down to the constrained option:
                            // the show, random-color and show-as-box controls are hidden.
                            UiHelper.setVisibility(view, R.id.checkBox_show_advance_tin, View.GONE, R.id.checkBox_tin_random_color, View.GONE);
                            view.findViewById(R.id.show_tin_as_box_advance_tin).setVisibility(View.GONE);
                            CheckBox constrainedBox = (CheckBox) view.findViewById(R.id.checkBox_constrained_tin);
                            // The check box starts from the activity's current constrainedTin
                            // value. The box itself is handed to CheckBoxDialogListener for the OK
                            // button.
                            if (activity.constrainedTin) {
                                constrainedBox.setChecked(true);
                            } else {
                                constrainedBox.setChecked(false);
                            }
                            builder.setTitle(activity.getString(R.string.delaunay_triangulation));
                            builder.setPositiveButton(activity.getString(R.string.ok), new CheckBoxDialogListener(activity, constrainedBox, (byte) 1));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 10));
                            builder.show();
                        }
                        break;
                    case 3:
                        // exportMode is set only around computeDelaunay. exportSuccess is checked
                        // after it returns to decide whether exportGeometryKml runs, and
                        // exportMode is cleared in both cases. The convex hull and Voronoi
                        // branches use the same order.
                        activity.exportMode = true;
                        activity.computeDelaunay();
                        if (activity.exportSuccess) {
                            activity.exportGeometryKml("Delaunay Triangulation");
                        }
                        activity.exportMode = false;
                }
                break;
            case 3:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // Each file export in this menu checks hasPointData first. With no points,
                        // a caution alert is shown and createDocument is not called. The name
                        // comes from buildFileName with the format's extension, and the number
                        // passed to createDocument differs per format.
                        if (CoordinateFormatter.hasPointData(activity)) {
                            final String fileName = FileNameUtils.buildFileName(".kml", new StringBuilder());
                            activity.createDocument(1141, fileName);
                        } else {
                            activity.showAlertDialog(activity.getString(R.string.caution), activity.getString(R.string.no_point_data_to_export));
                        }
                        break;
                    case 1:
                        if (!activity.isFinishing()) {
                            // The coordinate-type list from resources fills the spinner, and
                            // SpinnerSelectionListener with code 6 is given this view. The Save
                            // button gets the EPSG field through EditTextDialogListener.
                            ArrayList<String> coordinateTypes = new ArrayList<>();
                            Collections.addAll(coordinateTypes,
                                    activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_shp, null);
                            builder.setView(view);
                            builder.setTitle(activity.getString(R.string.export_shp_file));
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, coordinateTypes);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinner = (Spinner) view.findViewById(R.id.spinner_shp_coordinates);
                            spinner.setAdapter(adapter);
                            spinner.setOnItemSelectedListener(new SpinnerSelectionListener(activity, view, (byte) 6));
                            EditText epsgText = (EditText) view.findViewById(R.id.editText_shp_EPSG_code);
                            builder.setPositiveButton(activity.getString(R.string.save), new EditTextDialogListener(activity, epsgText, (byte) 1));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 25));
                            builder.show();
                        }
                        break;
                    case 2:
                        activity.showExportCrsDialog2();
                        break;
                    case 3:
                        if (CoordinateFormatter.hasPointData(activity)) {
                            final String fileName = FileNameUtils.buildFileName(".csv", new StringBuilder());
                            activity.createDocument(1151, fileName);
                        } else {
                            activity.showAlertDialog(activity.getString(R.string.caution), activity.getString(R.string.no_point_data_to_export));
                        }
                        break;
                    case 4:
                        if (CoordinateFormatter.hasPointData(activity)) {
                            final String fileName = FileNameUtils.buildFileName(".gpx", new StringBuilder());
                            activity.createDocument(1161, fileName);
                        } else {
                            activity.showAlertDialog(activity.getString(R.string.caution), activity.getString(R.string.no_point_data_to_export));
                        }
                        break;
                    case 5:
                        if (CoordinateFormatter.hasPointData(activity)) {
                            // TXT export opens its own options dialog instead of calling
                            // createDocument directly, but it is gated by the same point check.
                            activity.showExportTxtDialog();
                        } else {
                            activity.showAlertDialog(activity.getString(R.string.caution), activity.getString(R.string.no_point_data_to_export));
                        }
                        break;
                    case 6:
                        if (CoordinateFormatter.hasPointData(activity)) {
                            final String fileName = FileNameUtils.buildFileName(".json", new StringBuilder());
                            activity.createDocument(1184, fileName);
                        } else {
                            activity.showAlertDialog(activity.getString(R.string.caution), activity.getString(R.string.no_point_data_to_export));
                        }
                        break;
                    case 7:
                        // If WebViewActivity cannot be started, an error message is shown with the
                        // exception text appended.
                        try {
                            final Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("url", "https://docs.example/export_file.html");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            activity.showMessageDialog(activity.getString(R.string.error_) + e);
                        }
                }
                break;
            case 4:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // importRequested is set before openDocument(21) is called. No other
                        // import entry here changes it.
                        activity.importRequested = true;
                        activity.openDocument(21);
                        break;
                    case 1:
                        activity.showImportCsvDialog();
                        break;
                    case 2:
                        activity.openDocument(7);
                        break;
                    case 3:
                        activity.showImportTxtDialog();
                        break;
                    case 4:
                        if (!activity.isFinishing()) {
                            // DXF import and SHP import build the same spinner from the same
                            // coordinate-type array. They differ in layout, spinner code (4 here,
                            // 5 for SHP) and header text.
                            ArrayList<String> coordinateTypes = new ArrayList<>();
                            Collections.addAll(coordinateTypes,
                                    activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_import_dxf, null);
                            builder.setView(view);
                            builder.setTitle(activity.getString(R.string.import_dxf_file));
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, coordinateTypes);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinner = (Spinner) view.findViewById(R.id.spinner_dxf_coordinates);
                            spinner.setAdapter(adapter);
                            spinner.setOnItemSelectedListener(new SpinnerSelectionListener(activity, view, (byte) 4));
                            ((TextView) view.findViewById(R.id.text_header_import_dxf_dialog))
                                    .setText(activity.getString(R.string.import_dxf_content));
                            EditText zoneText = (EditText) view.findViewById(R.id.editText_dxf_UTM_Zone);
                            CheckBox hemisphereBox = (CheckBox) view.findViewById(R.id.checkBox_dxf_hemi);
                            // The hemisphere box starts checked. The zone, hemisphere and EPSG
                            // fields go to MapDialogClickListener3, with code 0 here and 1 in the
                            // SHP import branch.
                            hemisphereBox.setChecked(true);
                            EditText epsgText = (EditText) view.findViewById(R.id.editText_dxf_EPSG_code);
                            builder.setPositiveButton(activity.getString(R.string.ok), new MapDialogClickListener3(activity, zoneText, hemisphereBox, epsgText, (byte) 0));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 23));
                            builder.show();
                        }
                        break;
                    case 5:
                        if (!activity.isFinishing()) {
                            ArrayList<String> coordinateTypes = new ArrayList<>();
                            Collections.addAll(coordinateTypes,
                                    activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_import_shp, null);
                            builder.setView(view);
                            builder.setTitle(activity.getString(R.string.import_shp_file));
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, coordinateTypes);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinner = (Spinner) view.findViewById(R.id.spinner_shp_coordinates);
                            spinner.setAdapter(adapter);
                            spinner.setOnItemSelectedListener(new SpinnerSelectionListener(activity, view, (byte) 5));
                            ((TextView) view.findViewById(R.id.text_header_import_shp_dialog))
                                    .setText(activity.getString(R.string.import_shp_caption));
                            EditText zoneText = (EditText) view.findViewById(R.id.editText_shp_UTM_Zone);
                            CheckBox hemisphereBox = (CheckBox) view.findViewById(R.id.checkBox_shp_hemi);
                            hemisphereBox.setChecked(true);
                            EditText epsgText = (EditText) view.findViewById(R.id.editText_shp_EPSG_code);
                            builder.setPositiveButton(activity.getString(R.string.ok), new MapDialogClickListener3(activity, zoneText, hemisphereBox, epsgText, (byte) 1));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 24));
                            // Unlike the DXF dialog, the SHP import dialog also has a neutral help
                            // button, handled by ActivityDialogListener code 12.
                            builder.setNeutralButton(activity.getString(R.string.help), new ActivityDialogListener(activity, (byte) 12));
                            builder.show();
                        }
                        break;
                    case 6:
                        try {
                            final Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("url", "https://docs.example/import_file.html");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            activity.showMessageDialog(activity.getString(R.string.error_) + e);
                        }
                }
                break;
            case 5:
                // Actions 5 and 6 differ only in the request code, 3 or 4. Neither one dismisses
                // the dialog itself.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                break;
            case 6:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4);
                break;
            case 7:
                dialog.dismiss();
                // The DXF request code depends on dxfCoordinateType: 0 gives 11712, 1 gives 11711 and 2
                // gives 11710. Any other dxfCoordinateType creates no file.
                switch (activity.dxfCoordinateType) {
                    case 0:
                        activity.createDocument(11712, CoordinateFormatter.timestampName() + ".dxf");
                        break;
                    case 1:
                        activity.createDocument(11711, CoordinateFormatter.timestampName() + ".dxf");
                        break;
                    case 2:
                        activity.createDocument(11710, CoordinateFormatter.timestampName() + ".dxf");
                }
                break;
            case 8: {
                dialog.dismiss();
                // Action 8 calls createDocument for a KML file without the hasPointData check used
                // in the export menu.
                final String fileName = FileNameUtils.buildFileName(".kml", new StringBuilder());
                activity.createDocument(11415, fileName);
                break;
            }
            case 9:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // The color picker starts from the current hull fill alpha, red, green and
                        // blue values. withAlpha and colorCallback are assigned after show(), and
                        // ActionHandler with code 8 becomes the callback.
                        ColorPickerDialog styleDialog = new ColorPickerDialog(activity, activity.hullFillAlpha,
                                activity.hullFillRed, activity.hullFillGreen, activity.hullFillBlue);
                        styleDialog.show();
                        styleDialog.withAlpha = true;
                        styleDialog.colorCallback = new ActionHandler(activity, (byte) 8);
                        break;
                    case 1:
                        // The two hull toggles follow the flag-then-resetMapData pattern, and item
                        // 3 exports with the exportMode sequence described for the Delaunay
                        // branch.
                        activity.useFillColor = !activity.useFillColor;
                        activity.resetMapData();
                        break;
                    case 2:
                        activity.convexHullWithCursor = !activity.convexHullWithCursor;
                        activity.resetMapData();
                        break;
                    case 3:
                        activity.exportMode = true;
                        activity.computeConvexHull();
                        if (activity.exportSuccess) {
                            activity.exportGeometryKml("Convex Hull");
                        }
                        activity.exportMode = false;
                }
                break;
            case 10:
                dialog.dismiss();
                // dxfCoordinateType picks the pair of codes and includeOtherLayers picks within it. For
                // example, dxfCoordinateType 1 gives 11720 with other layers and 11717 without. Any other
                // dxfCoordinateType creates no file.
                switch (activity.dxfCoordinateType) {
                    case 0:
                        if (activity.includeOtherLayers) {
                            activity.createDocument(11721, CoordinateFormatter.timestampName() + ".dxf");
                        } else {
                            activity.createDocument(11718, CoordinateFormatter.timestampName() + ".dxf");
                        }
                        break;
                    case 1:
                        if (activity.includeOtherLayers) {
                            activity.createDocument(11720, CoordinateFormatter.timestampName() + ".dxf");
                        } else {
                            activity.createDocument(11717, CoordinateFormatter.timestampName() + ".dxf");
                        }
                        break;
                    case 2:
                        if (activity.includeOtherLayers) {
                            activity.createDocument(11719, CoordinateFormatter.timestampName() + ".dxf");
                        } else {
                            activity.createDocument(11716, CoordinateFormatter.timestampName() + ".dxf");
                        }
                }
                break;
            case 11:
                dialog.dismiss();
                // Actions 11 and 12 both set the point counter to 0 and save it under
                // currentIncrementNumberValue. The static field changes at once, while apply()
                // writes the preference asynchronously.
                AppSettings3.currentIncrementNumber = 0;
                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                editor.apply();
                break;
            case 12:
                dialog.dismiss();
                AppSettings3.currentIncrementNumber = 0;
                editor = activity.preferences.edit();
                editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                editor.apply();
                break;
            case 13:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        activity.showLineStyleDialog();
                        break;
                    case 1:
                        // Actions 13 and 14 offer the same five-item layout. They toggle different
                        // activity flags and end in different buffer dialogs (showBufferDialog or
                        // showVariableBufferDialog).
                        activity.autoZoom = !activity.autoZoom;
                        activity.resetMapData();
                        break;
                    case 2:
                        activity.dissolveResults = !activity.dissolveResults;
                        activity.resetMapData();
                        break;
                    case 3:
                        activity.needsRefresh = !activity.needsRefresh;
                        activity.resetMapData();
                        break;
                    case 4:
                        activity.showBufferDialog();
                }
                break;
            case 14:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        activity.showLineStyleDialog();
                        break;
                    case 1:
                        activity.autoZoomEnabled = !activity.autoZoomEnabled;
                        activity.resetMapData();
                        break;
                    case 2:
                        activity.isCollectingBuffers = !activity.isCollectingBuffers;
                        activity.resetMapData();
                        break;
                    case 3:
                        activity.isReady = !activity.isReady;
                        activity.resetMapData();
                        break;
                    case 4:
                        activity.showVariableBufferDialog();
                }
                break;
            case 15: {
                dialog.dismiss();
                // Action 15 ignores which and calls createDocument for a .txt name, with no check
                // for point data.
                final String fileName = FileNameUtils.buildFileName(".txt", new StringBuilder());
                activity.createDocument(6, fileName);
                break;
            }
            case 16:
                dialog.dismiss();
                // The help pages in actions 16, 19 and 21 show a fixed failed_to_open_browser
                // message on error. The help entries in the export and import menus instead append
                // the exception text.
                try {
                    final Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://docs.example/import_txt.html");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    activity.showMessageDialog(activity.getString(R.string.failed_to_open_browser));
                }
                break;
            case 17:
                dialog.dismiss();
                // Actions 17 and 20 only call openDocument, with 8 and 5.
                activity.openDocument(8);
                break;
            case 18:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        activity.showPolygons = !activity.showPolygons;
                        activity.resetMapData();
                        break;
                    case 1:
                        activity.voronoiWithCursor = !activity.voronoiWithCursor;
                        activity.resetMapData();
                        break;
                    case 2:
                        activity.exportMode = true;
                        activity.computeVoronoi();
                        if (activity.exportSuccess) {
                            activity.exportGeometryKml("Voronoi Diagram");
                        }
                        activity.exportMode = false;
                }
                break;
            case 19:
                dialog.dismiss();
                try {
                    final Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://docs.example/import_csv.html");
                    activity.startActivity(intent);
                } catch (final Exception e) {
                    activity.showMessageDialog(activity.getString(R.string.failed_to_open_browser));
                }
                break;
            case 20:
                dialog.dismiss();
                activity.openDocument(5);
                break;
            case 21:
                dialog.dismiss();
                try {
                    final Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://docs.example/import_txt.html");
                    activity.startActivity(intent);
                } catch (final Exception e) {
                    activity.showMessageDialog(activity.getString(R.string.failed_to_open_browser));
                }
                break;
            case 22:
                dialog.dismiss();
                // When backupBeforeDelete is on, a backup is saved before deleting. It runs even if
                // the delete then removes nothing.
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupAllPoints(activity);
                }
                // deleteByProject returns the number of rows removed. Zero counts as a failure and
                // shows delete_failed, with no redraw.
                if (activity.pointDatabase.deleteByProject() > 0) {
                    Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    activity.resetMapData();
                    // Only after a successful delete, and only when autoIncrement is on,
                    // the user is asked whether to reset the point counter. "Yes" comes back into
                    // this class as action 12.
                    if (AppSettings3.autoIncrement) {
                        if (!activity.isFinishing()) {
                            final MaterialAlertDialogBuilder ad = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            ad.setTitle(activity.getString(R.string.confirmation));
                            ad.setMessage(activity.getString(R.string.reset_increment_delete_all));
                            // Pressing Yes comes back into this class with action 12, which zeroes
                            // and saves the counter. DismissDialogClickListener handles No.
                            ad.setPositiveButton(activity.getString(R.string.yes), new MapActionDialogListener(this.activity, (byte) 12));
                            ad.setNegativeButton(activity.getString(R.string.no), new DismissDialogClickListener((byte) 25));
                            ad.show();
                        }
                    }
                } else {
                    UiHelper.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                }
                break;
            case 23:
                dialog.dismiss();
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupLines(activity);
                }
                // Lines and polygons follow the same order as points: an optional backup first,
                // then the delete, then a toast and resetMapData only when at least one row was
                // removed.
                if (activity.database.deleteLinestrings() > 0) {
                    Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    activity.resetMapData();
                } else {
                    UiHelper.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                }
                break;
            case 24:
                dialog.dismiss();
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupPolygons(activity);
                }
                if (activity.database.deletePolygons() > 0) {
                    Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    activity.resetMapData();
                } else {
                    UiHelper.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                }
                break;
            case 25:
                dialog.dismiss();
                // Contour saves are deleted without a backup, even when backupBeforeDelete is on.
                if (activity.database.deleteContourSavesByProject() > 0) {
                    Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    activity.resetMapData();
                } else {
                    UiHelper.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                }
                break;
            case 26: {
                dialog.dismiss();
                // Makes points visible, saves the flag under isShowPointValue so it outlasts the
                // session, then calls resetMapData.
                AppSettings3.showPoint = true;
                SharedPreferences.Editor pointEditor = activity.preferences.edit();
                pointEditor.putBoolean("isShowPointValue", AppSettings3.showPoint);
                pointEditor.apply();
                activity.resetMapData();
                break;
            }
            case 27:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // Item 0 clears useAlternateQuery and item 1 sets it. Any other index
                        // leaves it unchanged.
                        activity.useAlternateQuery = false;
                        break;
                    case 1:
                        activity.useAlternateQuery = true;
                }
                break;
            case 28:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // Search types 0 and 1 go on to the search option dialog, while 2 only
                        // stores the choice.
                        activity.searchType = 0;
                        activity.showSearchOptionDialog();
                        break;
                    case 1:
                        activity.searchType = 1;
                        activity.showSearchOptionDialog();
                        break;
                    case 2:
                        activity.searchType = 2;
                }
                break;
            default:
                // Reached by any action code with no case, negative bytes included. It dismisses
                // the dialog and opens the search dialog.
                dialog.dismiss();
                activity.showSearchDialog();
        }
    }
}
