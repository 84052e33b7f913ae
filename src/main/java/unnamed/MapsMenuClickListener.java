/*
 * Handles a tap in one of the map dialog menus, selected by kind, and acts on the shape in shapeId
 * through the MapsGpsActivity it holds. All five branches dismiss the dialog first, then read
 * which to pick the menu row, except kind 1, which ignores which. Each row works in one of four
 * ways: it changes the activity's fields and database rows directly, starts another activity with
 * the shape id as an extra, queues a MapBackgroundTask on the activity's executor, or opens a
 * follow-up dialog whose listeners get the same activity and id. which is the position of the
 * tapped item, so every case number is tied to the item order of the menu this listener is
 * attached to.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * One click handler serves several map menus. kind picks the menu and which is the row tapped in
 * it. shapeId is the id of the shape the menu was opened for.
 */
public final class MapsMenuClickListener implements DialogInterface.OnClickListener {

    /**
     * Picks the branch in onClick: 0, 1, 2 and 3 have their own branches and every other value
     * goes to the default branch.
     */
    public final byte kind;
    public final MapsGpsActivity activity;
    public final String shapeId;

    public MapsMenuClickListener(MapsGpsActivity activity, String target, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.shapeId = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte index = this.kind;
        MapsGpsActivity mapsGpsActivity = this.activity;
        // Arrow-form cases never fall through, so the default branch written before case 3 only
        // catches kinds other than 0 to 3; its position has no effect.
        switch (index) {
            case 0 -> {
                String shapeId6 = this.shapeId;
                // Dismissing first means the menu is already closed before any follow-up dialog,
                // toast or activity from the chosen row appears.
                dialog.dismiss();
                switch (which) {
                    case 0 -> {
                        // showInfo is called once for each matching row with the text in column 3,
                        // so several rows give several calls and an empty result gives none. The
                        // cursor is closed in both cases.
                        Cursor datas6 = mapsGpsActivity.shapeDb.queryContourSaveById(shapeId6);
                        if (datas6.getCount() != 0) {
                            while (datas6.moveToNext()) {
                                String elevation = datas6.getString(3);
                                mapsGpsActivity.showInfo(mapsGpsActivity.getString(R.string.contour), mapsGpsActivity.getString(R.string.elevation_) + elevation);
                            }
                        }
                        datas6.close();
                    }
                    case 1 -> {
                        // Toggles hasHeading. Turning it on calls drawContourLabels, and turning
                        // it off clears compassOverlay, so the flag and the overlay stay in step.
                        if (!mapsGpsActivity.hasHeading) {
                            mapsGpsActivity.hasHeading = true;
                            mapsGpsActivity.drawContourLabels();
                        } else {
                            mapsGpsActivity.hasHeading = false;
                            mapsGpsActivity.compassOverlay.clear();
                        }
                    }
                    case 2 -> {
                        try {
                            // The progress message is shown before the task is queued. The vertex
                            // work then runs on the executor as MapBackgroundTask kind 3 for this
                            // shape. An exception from either call, such as the executor refusing
                            // the task, goes to showMessage instead of escaping the click handler.
                            mapsGpsActivity.showProgress(mapsGpsActivity.getString(R.string.extracting_vertices));
                            mapsGpsActivity.executor.execute(new MapBackgroundTask(mapsGpsActivity, shapeId6, (byte) 3));
                        } catch (Exception e6) {
                            mapsGpsActivity.showMessage("Error: " + e6);
                        }
                    }
                }
                
            }
            case 1 -> {
                String shapeId5 = this.shapeId;
                dialog.dismiss();
                // Kind 1 saves the current routeLineWidth for the shape. Any value below 1 is
                // first raised to 1 and written back to the field as well. For example, a width of
                // 0 becomes 1 and is stored as "1", while a width of 4 is stored as "4" unchanged.
                int sphereValue5 = mapsGpsActivity.routeLineWidth;
                if (sphereValue5 < 1) {
                    sphereValue5 = mapsGpsActivity.routeLineWidth = 1;
                }
                mapsGpsActivity.shapeDb.updateRouteWidth(shapeId5, String.valueOf(sphereValue5));
                Toast.makeText(mapsGpsActivity, mapsGpsActivity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                mapsGpsActivity.refreshMap();
                mapsGpsActivity.refreshMap();
            }
            case 2 -> {
                String shapeId4 = this.shapeId;
                dialog.dismiss();
                switch (which) {
                    case 0 -> {
                        // Opens MeasureDetail3DActivity with the shape id under the extra key "1";
                        // the receiving activity has to read that same key.
                        Intent intent = new Intent(mapsGpsActivity, MeasureDetail3DActivity.class);
                        intent.putExtra("1", shapeId4);
                        mapsGpsActivity.startActivity(intent);
                    }
                    case 1 -> {
                        mapsGpsActivity.editObject(shapeId4);
                    }
                    case 2 -> mapsGpsActivity.showObjectDetails(shapeId4);
                    case 3 -> {
                        mapsGpsActivity.exportObject(shapeId4);
                    }
                    case 4 -> {
                        // Column 2 of each matching row is parsed as WKT into selectedGeometry, so
                        // with several rows the last parsable one wins. A row that fails to parse
                        // is skipped silently and leaves the earlier selectedGeometry in place.
                        // With no rows the field is not changed at all, yet showSelectedObject
                        // still runs.
                        Cursor datasPolygon = mapsGpsActivity.shapeDb.queryRoute3dById(shapeId4);
                        if (datasPolygon.getCount() != 0) {
                            while (datasPolygon.moveToNext()) {
                                try {
                                    String wkt = datasPolygon.getString(2);
                                    mapsGpsActivity.selectedGeometry = mapsGpsActivity.wktReader.read(wkt);
                                } catch (Exception ignored6) {
                                }
                            }
                        }
                        datasPolygon.close();
                        mapsGpsActivity.showSelectedObject(shapeId4);
                    }
                    case 5 -> {
                        // The compass target id and the type "4" are set before the sensor check.
                        // They therefore stay set even on a device without a compass, where only
                        // the no-compass message is shown.
                        mapsGpsActivity.compassTargetId = shapeId4;
                        mapsGpsActivity.compassTargetType = "4";
                        if (mapsGpsActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
                            mapsGpsActivity.startCompass();
                        } else {
                            mapsGpsActivity.showMessage(mapsGpsActivity.getString(R.string.no_compass));
                        }
                    }
                    case 6 -> {
                        mapsGpsActivity.shareObject(shapeId4);
                    }
                    case 7 -> {
                        // No dialog is built while the activity is finishing, since showing one on
                        // a closing activity can fail; in that case the row does nothing.
                        if (!mapsGpsActivity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mapsGpsActivity, R.style.RedButtonDialogTheme);
                            builder.setTitle(mapsGpsActivity.getString(R.string.confirmation));
                            builder.setMessage(mapsGpsActivity.getString(R.string.are_you_sure_to_delete_this_object));
                            // The yes button receives this listener itself, which gives it access
                            // to the same activity and shapeId.
                            builder.setPositiveButton(mapsGpsActivity.getString(R.string.yes), new DialogClickListener2(this, (byte) 3));
                            builder.setNegativeButton(mapsGpsActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 28));
                            builder.show();
                        }
                    }
                }
            }
            default -> {
                String shapeId2 = this.shapeId;
                dialog.dismiss();
                if (which == 0) {
                    // Three cases for highlighting. When it is off, it is turned on for this shape
                    // and startHighlight runs. When it is on for this same shape, it is turned
                    // off. When it is on for another shape, it moves to this one. For example,
                    // with highlightId "A" enabled and a tap for "B", highlightId becomes "B" and
                    // stays enabled. Only the last two cases call refreshMap.
                    if (!mapsGpsActivity.highlightEnabled) {
                        mapsGpsActivity.highlightEnabled = true;
                        mapsGpsActivity.highlightId = shapeId2;
                        mapsGpsActivity.startHighlight();
                    } else {
                        // Objects.equals also copes with a null highlightId without throwing.
                        if (Objects.equals(mapsGpsActivity.highlightId, shapeId2)) {
                            mapsGpsActivity.highlightEnabled = false;
                        } else {
                            mapsGpsActivity.highlightId = shapeId2;
                        }
                        mapsGpsActivity.refreshMap();
                    }
                } else if (which == 1) {
                    // Tracking uses the same three-way toggle with trackingEnabled, trackingId and
                    // startTracking. Any which other than 0 and 1 does nothing.
                    if (!mapsGpsActivity.trackingEnabled) {
                        mapsGpsActivity.trackingEnabled = true;
                        mapsGpsActivity.trackingId = shapeId2;
                        mapsGpsActivity.startTracking();
                    } else {
                        if (Objects.equals(mapsGpsActivity.trackingId, shapeId2)) {
                            mapsGpsActivity.trackingEnabled = false;
                        } else {
                            mapsGpsActivity.trackingId = shapeId2;
                        }
                        mapsGpsActivity.refreshMap();
                    }
                }
                
            }
            case 3 -> {
                String shapeId3 = this.shapeId;
                dialog.dismiss();
                switch (which) {
                    // Rows 0 and 1 match the first two rows of kind 2 for this shape.
                    case 0 -> {
                        Intent intent2 = new Intent(mapsGpsActivity, MeasureDetail3DActivity.class);
                        intent2.putExtra("1", shapeId3);
                        mapsGpsActivity.startActivity(intent2);
                    }
                    case 1 -> {
                        mapsGpsActivity.editObject(shapeId3);
                    }
                    case 2 -> {
                        // Adds a marker at the interior point of the geometry parsed from column 2
                        // of each matching row. When a row fails to parse or give a point, a toast
                        // is shown for that row and the loop moves on, so two bad rows give two
                        // toasts.
                        Cursor datas3 = mapsGpsActivity.shapeDb.queryRoute3dById(shapeId3);
                        if (datas3.getCount() != 0) {
                            while (datas3.moveToNext()) {
                                try {
                                    String wkt = datas3.getString(2);
                                    mapsGpsActivity.addMarkers(mapsGpsActivity.wktReader.read(wkt).getInteriorPoint(), "Interior Point");
                                } catch (Exception ignored3) {
                                    DialogUtils.showToast(mapsGpsActivity, R.string.failed_to_generate_centroid, mapsGpsActivity, Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        datas3.close();
                    }
                    case 3 -> {
                        if (!mapsGpsActivity.isFinishing()) {
                            MaterialAlertDialogBuilder builder3 = new MaterialAlertDialogBuilder(mapsGpsActivity, R.style.RedButtonDialogTheme);
                            builder3.setTitle(mapsGpsActivity.getString(R.string.confirmation));
                            builder3.setMessage(mapsGpsActivity.getString(R.string.are_you_sure_to_delete_all_marker_inside_this_polygon));
                            // ConfirmActionListener kind 0 is bound to the "inside" confirmation,
                            // kind 1 to "outside"; DialogClickListener2 kind 3 deletes the object.
                            builder3.setPositiveButton(mapsGpsActivity.getString(R.string.yes), new ConfirmActionListener(mapsGpsActivity, shapeId3, (byte) 0));
                            builder3.setNegativeButton(mapsGpsActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 29));
                            builder3.show();
                        }
                    }
                    case 4 -> {
                        if (!mapsGpsActivity.isFinishing()) {
                            MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(mapsGpsActivity, R.style.RedButtonDialogTheme);
                            builder2.setTitle(mapsGpsActivity.getString(R.string.confirmation));
                            builder2.setMessage(mapsGpsActivity.getString(R.string.are_you_sure_to_delete_all_marker_outside_this_polygon));
                            builder2.setPositiveButton(mapsGpsActivity.getString(R.string.yes), new ConfirmActionListener(mapsGpsActivity, shapeId3, (byte) 1));
                            builder2.setNegativeButton(mapsGpsActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 0));
                            builder2.show();
                        }
                    }
                    case 5 -> {
                        // Rows 5 and 6 both call countPointsInPolygon for this shape and differ
                        // only in the flag, true here and false in row 6.
                        mapsGpsActivity.countPointsInPolygon(shapeId3, true);
                    }
                    case 6 -> {
                        mapsGpsActivity.countPointsInPolygon(shapeId3, false);
                    }
                    case 7 -> {
                        if (!mapsGpsActivity.isFinishing()) {
                            // layerName is reset to null each time the smart selector opens.
                            mapsGpsActivity.layerName = null;
                            
                            ArrayList<String> arraySelectPoint = new ArrayList<>();
                            // Spinner items come from string-array resources, so adding or
                            // reordering entries there changes the positions the selection
                            // listeners receive.
                            Collections.addAll(arraySelectPoint, mapsGpsActivity.getResources().getStringArray(R.array.menu_array_select_point_smart_select));
                            MaterialAlertDialogBuilder builder1 = new MaterialAlertDialogBuilder(mapsGpsActivity, R.style.NormalButtonDialogTheme);
                            View dialogButton = mapsGpsActivity.getLayoutInflater().inflate(R.layout.custom_dialog_smart_select, null);
                            builder1.setView(dialogButton);
                            
                            ArrayAdapter<String> adapterList = new ArrayAdapter<>(mapsGpsActivity, android.R.layout.simple_spinner_item, arraySelectPoint);
                            adapterList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner CustomSpinnerList = dialogButton.findViewById(R.id.spinner_select_point_smart_select_point);
                            CustomSpinnerList.setAdapter(adapterList);
                            CustomSpinnerList.setOnItemSelectedListener(new SpinnerItemSelectedListener(mapsGpsActivity, (byte) 1));
                            
                            CheckBox selectLinear = dialogButton.findViewById(R.id.checkBox_linear_smart_select_point);
                            // The checkbox only mirrors linearSelection when the dialog opens. The
                            // OK handler receives the checkbox itself, so it can see any change
                            // the user makes later.
                            if (mapsGpsActivity.linearSelection) {
                                selectLinear.setChecked(true);
                            } else {
                                selectLinear.setChecked(false);
                            }
                            
                            
                            ArrayList<String> arrayAction = new ArrayList<>();
                            Collections.addAll(arrayAction, mapsGpsActivity.getResources().getStringArray(R.array.menu_array_action_smart_select));
                            ArrayAdapter<String> adapterActionList = new ArrayAdapter<>(mapsGpsActivity, android.R.layout.simple_spinner_item, arrayAction);
                            adapterActionList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner CustomSpinnerAction = dialogButton.findViewById(R.id.spinner_action_smart_select_point);
                            CustomSpinnerAction.setAdapter(adapterActionList);
                            
                            Button setButtonColor = dialogButton.findViewById(R.id.button_point_color_smart_select_point);
                            
                            // The name and notes boxes start hidden, but their EditTexts are
                            // still passed to the OK handler.
                            DialogUtils.setVisibilities(dialogButton, R.id.add_name_box_smart_select_point, View.GONE, R.id.add_notes_box_smart_select_point, View.GONE);
                            
                            EditText name = dialogButton.findViewById(R.id.add_name_smart_select_point);
                            EditText notes = dialogButton.findViewById(R.id.add_notes_smart_select_point);
                            TextView infoNotes = dialogButton.findViewById(R.id.text_smart_select_notes_smart_select_point);
                            infoNotes.setTextColor(Color.BLUE);
                            TextView title = dialogButton.findViewById(R.id.textActiveProject_smart_select_point);
                            title.setText(mapsGpsActivity.getString(R.string.current_active_project_is) + AppSettings3.activeProject);
                            // The project spinner lists "no_project" at position 0, followed by
                            // the value in column 1 of each project row in cursor order. With no
                            // projects, it holds just that one entry.
                            ArrayList<String> arrayListProject = new ArrayList<>();
                            arrayListProject.add("no_project");
                            Cursor projectsDb = mapsGpsActivity.dbHelper.queryProjects();
                            if (projectsDb.getCount() != 0) {
                                while (projectsDb.moveToNext()) {
                                    String projectDb = projectsDb.getString(1);
                                    arrayListProject.add(projectDb);
                                }
                            }
                            projectsDb.close();
                            Spinner CustomSpinnerListProject = dialogButton.findViewById(R.id.spinner_action_select_project_smart_select_point);
                            ArrayAdapter<String> adapterListProject = new ArrayAdapter<>(mapsGpsActivity, android.R.layout.simple_spinner_item, arrayListProject);
                            adapterListProject.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            CustomSpinnerListProject.setAdapter(adapterListProject);
                            CustomSpinnerAction.setOnItemSelectedListener(new SpinnerSelectionListener3(mapsGpsActivity, dialogButton, infoNotes, (byte) 5));
                            // Color.argb takes alpha, red, green and blue in that order, each in 0
                            // to 255. For example, 255, 255, 0, 0 gives opaque red, 0xFFFF0000.
                            // The result is also stored in selectorColor.
                            int color = mapsGpsActivity.selectorColor = Color.argb(mapsGpsActivity.selectorAlpha, mapsGpsActivity.selectorRed, mapsGpsActivity.selectorGreen, mapsGpsActivity.selectorBlue);
                            setButtonColor.setBackgroundColor(color);
                            setButtonColor.setOnClickListener(new ColorButtonClickListener(mapsGpsActivity, setButtonColor, (byte) 3));
                            
                            builder1.setTitle(mapsGpsActivity.getString(R.string.smart_selector));
                            // The OK handler receives the checkbox, the name and notes fields and
                            // the project spinner as views rather than values, so it reads them
                            // only when OK is tapped. It is passed the shapeId field, which is the
                            // same string as shapeId3.
                            builder1.setPositiveButton(mapsGpsActivity.getString(R.string.ok), new DialogClickHandler3(mapsGpsActivity, selectLinear, shapeId, name, notes, CustomSpinnerListProject, (byte) 2));
                            builder1.setNegativeButton(mapsGpsActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 5));
                            builder1.setNeutralButton(mapsGpsActivity.getString(R.string.help), new MenuClickListener3(mapsGpsActivity, (byte) 5));
                            builder1.show();
                        }
                        
                        
                    }
                    // Rows 8 to 12 repeat the details, export, show, compass and share actions of
                    // kind 2 rows 2 to 6 for this shape.
                    case 8 -> mapsGpsActivity.showObjectDetails(shapeId3);
                    case 9 -> {
                        mapsGpsActivity.exportObject(shapeId3);
                    }
                    case 10 -> {
                        Cursor datasPoint = mapsGpsActivity.shapeDb.queryRoute3dById(shapeId3);
                        if (datasPoint.getCount() != 0) {
                            while (datasPoint.moveToNext()) {
                                try {
                                    String wkt = datasPoint.getString(2);
                                    mapsGpsActivity.selectedGeometry = mapsGpsActivity.wktReader.read(wkt);
                                } catch (Exception ignored2) {
                                }
                            }
                        }
                        datasPoint.close();
                        mapsGpsActivity.showSelectedObject(shapeId3);
                    }
                    case 11 -> {
                        mapsGpsActivity.compassTargetId = shapeId3;
                        mapsGpsActivity.compassTargetType = "4";
                        if (mapsGpsActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
                            mapsGpsActivity.startCompass();
                        } else {
                            mapsGpsActivity.showMessage(mapsGpsActivity.getString(R.string.no_compass));
                        }
                    }
                    case 12 -> {
                        mapsGpsActivity.shareObject(shapeId3);
                    }
                    case 13 -> {
                        // Opens GeoFence with the shape under the extra "id" and featureCode "1";
                        // both keys and values must match what that activity reads.
                        Intent intentGeoFence = new Intent(mapsGpsActivity, GeoFence.class);
                        intentGeoFence.putExtra("id", shapeId3);
                        intentGeoFence.putExtra("featureCode", "1");
                        mapsGpsActivity.startActivity(intentGeoFence);
                    }
                    case 14 -> {
                        if (!mapsGpsActivity.isFinishing()) {
                            // The same delete confirmation as kind 2 row 7, apart from the kind
                            // given to the cancel listener.
                            MaterialAlertDialogBuilder builderPolygon = new MaterialAlertDialogBuilder(mapsGpsActivity, R.style.RedButtonDialogTheme);
                            builderPolygon.setTitle(mapsGpsActivity.getString(R.string.confirmation));
                            builderPolygon.setMessage(mapsGpsActivity.getString(R.string.are_you_sure_to_delete_this_object));
                            builderPolygon.setPositiveButton(mapsGpsActivity.getString(R.string.yes), new DialogClickListener2(this, (byte) 3));
                            builderPolygon.setNegativeButton(mapsGpsActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 1));
                            builderPolygon.show();
                        }
                    }
                }
            }
        }
    }
}
