/*
 * Routes several UI callbacks through one object whose byte kind picks the branch and whose
 * untyped target is cast to the screen or listener that branch expects. A colour pick is written
 * into activity fields, preferences or the route database, and the map is redrawn. Search-box text
 * is lowercased and then filters a list, reloads markers or contours, or moves the camera to fit
 * the matching coordinates. Drawer items open settings dialogs that first load current values from
 * AppSettings3 and the activity's SharedPreferences into their widgets. Each dialog then hands
 * those widgets, or a preferences editor, to other kind-coded listeners. A target that does not
 * match the kind makes the cast throw ClassCastException.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.locationtech.jts.geom.Coordinate;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.Image;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One class serves as colour-picker callback, SearchView listener and drawer handler, so a given
 * instance only makes sense for the callbacks its kind and target were built for. A colour
 * callback with kind 21, 22 or 8 has a fitting target; a query callback needs kind 9 with a
 * CompassMap or any other kind with a ListActivity. handleDrawerItem needs a MainActivity, and
 * onClusterSettingsRequested needs an ElevationProfileActivity.
 */
public class ActionHandler implements ColorPickerCallback, SearchView.OnQueryTextListener {
    /**
     * Chooses the branch in onColorChosen, applySubmittedQuery and applyTypedQuery;
     * handleDrawerItem and onClusterSettingsRequested ignore it. It is fixed at construction, so
     * one handler cannot switch roles.
     */
    public final byte kind;
    /**
     * Cast in each branch to the type that branch needs. A mismatch fails only when the callback
     * fires, not at construction.
     */
    public final Object target;

    /**
     * The arguments come in the order target, kind, which is the reverse of the field
     * declarations, so callers pass the object first and the byte code second.
     */
    public ActionHandler(Object t,byte u){
        kind=u;
        target=t;
    }

    /**
     * Kind 8 (the fullscreen map's convex hull fill colour) stores its four channels and redraws.
     * Kind 22 (the smart selector's colour button) stores alpha, r, g, b and the packed colour.
     * Kind 21 saves the route colour as decimal "a,r,g,b", so 0x80FF0000 becomes "128,255,0,0",
     * and then reloads the layers.
     */
    @Override
    public final void onColorChosen(int color) {
        // A kind other than 21, 22 or 8 falls out of the switch, so the colour is dropped and
        // nothing is redrawn or stored.
        switch (kind) {
            case 21: {
                // Each channel is 0 to 255, and Integer.toString writes it in decimal with no
                // padding, so the saved text varies in length, for example "255,0,0,255" for
                // opaque blue.
                String argb = Integer.toString(Color.alpha(color)) + "," + Integer.toString(Color.red(color)) + ","
                        + Integer.toString(Color.green(color)) + "," + Integer.toString(Color.blue(color));
                // For this kind the target is the route menu listener, and the activity and route
                // id are taken from it, not from this handler.
                RouteMenuClickListener2 picker = (RouteMenuClickListener2) target;
                MapFullscreenActivity activity = picker.activity;
                // The colour is stored against the listener's routeId before the toast and the
                // reload, so refreshLayers reads the new value.
                activity.database.updateRouteArgb(picker.routeId, argb);
                Toast.makeText(activity, activity.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
                // Reloading comes last, after the database write has returned, so the redrawn
                // layer uses the stored colour.
                activity.refreshLayers();
                return;
            }
            case 22: {
                // Here the target is the colour button's click listener, which holds both the
                // activity and the button that was pressed.
                MapColorClickListener picker = (MapColorClickListener) target;
                MapFullscreenActivity activity = picker.activity;
                // The channels and the packed colour are kept side by side in the activity, so
                // code that reads either form sees the same pick. Nothing is written to
                // preferences or the database in this branch.
                activity.selectorAlpha = Color.alpha(color);
                activity.selectorRed = Color.red(color);
                activity.selectorGreen = Color.green(color);
                activity.selectorBlue = Color.blue(color);
                // The button's background shows the pick at once as a preview; no map redraw
                // happens here.
                picker.button.setBackgroundColor(color);
                activity.selectorColor = color;
                return;
            }
            case 8: {
                // The fullscreen map's convex hull fill colour: the four channels are kept in the
                // activity, saved as "a,r,g,b" and the map is redrawn with them.
                MapFullscreenActivity activity = (MapFullscreenActivity) target;
                // The channels are set in the activity before resetMapData runs, so the redraw
                // uses them even though apply() writes the preference to disk later.
                activity.hullFillAlpha = Color.alpha(color);
                activity.hullFillRed = Color.red(color);
                activity.hullFillGreen = Color.green(color);
                activity.hullFillBlue = Color.blue(color);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a later read in the same process already sees this text.
                activity.preferences.edit().putString("chFillColorValue", Color.alpha(color) + "," + Color.red(color) + ","
                        + Color.green(color) + "," + Color.blue(color)).apply();
                // Redrawing happens after both the fields and the preference are updated; no toast
                // is shown for this kind.
                activity.resetMapData();
                return;
            }
        }
    }

    /**
     * Every id is tested in its own if, and ids are distinct, so one item opens at most one
     * dialog. The method always returns false. MainActivity.onNavigationItemSelected calls it with
     * itself as target. The isFinishing checks keep dialogs off a closing activity;
     * the guidance, camera, recycle and link items are handled without that check in the
     * condition.
     */
    public final boolean handleDrawerItem(MenuBuilder menu, MenuItem item){
        // With a null target no branch runs and the method still returns false.
        Object listener = target;
        if (listener != null) {
            // The cast holds only when the drawer belongs to MainActivity; any other target throws
            // ClassCastException here.
            MainActivity activity=((MainActivity) listener);
            int id=item.getItemId();
            // Shared by the two branches that launch an external view intent; other branches leave
            // it unassigned.
            Intent goMapIntent;
            if(id==R.id.nav_project_settings && !activity.isFinishing()){
                String[] items=activity.getResources().getStringArray(R.array.menu_array_project_dialog);
                AlertDialog.Builder alertProOpt= new AlertDialog.Builder(activity);
                alertProOpt.setTitle(activity.getString(R.string.project));
                // The list's click index goes to DialogActionListener kind 10; the dialog itself
                // has no buttons.
                alertProOpt.setItems(items,new DialogActionListener(activity,(byte)10));
                alertProOpt.create().show();
            }
            if(id==R.id.nav_map_settings && !activity.isFinishing()){
                String alertTitle=activity.getString(R.string.select_map_type);
                String[] items=activity.getResources().getStringArray(R.array.menu_array_map_type);
                SharedPreferences.Editor myEditor=activity.preferences.edit();
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                alertDialog.setTitle(alertTitle);
                // The checked row is the stored "mapTypeValue", 0 when unset. The editor is made
                // before the dialog is shown, and the listener with kind 5 gets it together with
                // the clicked index.
                alertDialog.setSingleChoiceItems(items,activity.preferences.getInt("mapTypeValue", 0),new PreferenceClickListener(myEditor,(byte)5));
                DialogUtils.showDialog(alertDialog,true);
            }
            if(id==R.id.nav_point_style && !activity.isFinishing()){
                // Used as the fallback, so with no stored style the dialog opens on index 1.
                String markerType="name";
                String[] items = activity.getResources().getStringArray(R.array.menu_array_marker_style_elevation_new);
                markerType=activity.preferences.getString("markerTypeValue", markerType);
                SharedPreferences.Editor myEditor=activity.preferences.edit();
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                alertDialog.setTitle(activity.getString(R.string.change_marker_style));
                int selected;
                // Maps stored text to a row: "normal" gives 0, "name" 1 and "bubble" 2, and any
                // other stored text gives 3. So the resource array must list the styles in that
                // order.
                switch (markerType) {
                    case "name":
                        selected = 1;
                        break;
                    case "bubble":
                        selected = 2;
                        break;
                    case "normal":
                        selected = 0;
                        break;
                    default:
                        selected = 3;
                        break;
                }
                alertDialog.setSingleChoiceItems(items,selected,new PreferenceClickListener(myEditor,(byte)6));
                DialogUtils.showDialog(alertDialog,true);
            }
            if(id==R.id.nav_point_clustering && !activity.isFinishing()){
                SharedPreferences.Editor myEditor = activity.preferences.edit();
                // MaterialAlertDialogBuilder with the NormalButtonDialogTheme style; unlike the
                // elevation profile version below, this one sets no title and no header text.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                LayoutInflater inflater = activity.getLayoutInflater();
                @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.custom_dialog_cluster_threshold, null);
                builder.setView(dialogLayout);

                TextView textDataCount = dialogLayout.findViewById(R.id.text_number_of_points_cluster);
                // Shows how many points exist, so the user can compare that count with the
                // threshold being typed.
                textDataCount.setText(activity.getString(R.string.number_of_points) + " " + CoordinateFormatter.countPoints(activity));

                EditText editTextClusterThreshold = dialogLayout.findViewById(R.id.editText_cluster_threshold);
                // The threshold comes from AppSettings3, not from preferences, so it shows the
                // value currently in memory.
                editTextClusterThreshold.setText(String.valueOf(AppSettings3.markerClusterThreshold));

                CheckBox checkBoxDpAlgorithm = dialogLayout.findViewById(R.id.checkBox_pont_cluster_animation);
                checkBoxDpAlgorithm.setChecked(AppSettings3.markerClusterAnimation);

                // The EditText, CheckBox and editor are passed as objects, so DialogClickHandler2
                // kind 13 reads what is in them when OK is pressed, not their values now.
                builder.setPositiveButton(activity.getString(R.string.ok), new DialogClickHandler2(activity,editTextClusterThreshold,checkBoxDpAlgorithm,myEditor,(byte)13));
                // Each dialog's cancel button has its own DismissDialogClickListener kind; this
                // one is 1.
                builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte)1));
                builder.show();
            }
            if (id==R.id.nav_line_style && !activity.isFinishing()){
                // A raw list filled from the resource array; the spinner's row index, not the
                // label text, is what the style mapping below relies on.
                ArrayList listItems = new ArrayList();
                Collections.addAll(listItems, activity.getResources().getStringArray(R.array.menu_array_line_style));
                // Saved values are loaded into AppSettings3 before the dialog is built, so it opens on
                // them. The defaults are black, width 4 and style "0".
                AppSettings3.drawingLineColor = activity.preferences.getInt("drawingLineColorValue", Color.BLACK);
                AppSettings3.drawingLineWidth = activity.preferences.getInt("drawingLineWidthValue", 4);
                AppSettings3.drawingLineStyle = activity.preferences.getString("drawingLineStyleValue", "0");

                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                // Inflated with a null parent, which the SuppressLint note accepts; the dialog
                // supplies the parent once shown.
                @SuppressLint("InflateParams") View lineItemLayout = inflater.inflate(R.layout.custom_dialog_linewidth, null);
                // custom_dialog_linewidth is shared by the line, polygon, TIN and buffer dialogs,
                // and each one makes visible only the headers, spinners and buttons it uses.
                alertDialog.setView(lineItemLayout);
                alertDialog.setTitle(activity.getString(R.string.default_line_style));

                SeekBar seekBarLineWidth = lineItemLayout.findViewById(R.id.simpleSeekBar_line_width_dialog);
                // Progress is the stored width directly, so width 4 puts the thumb at 4.
                seekBarLineWidth.setProgress( AppSettings3.drawingLineWidth);
                // SeekBarSetting kinds tell the four style dialogs apart: 0 TIN, 1 buffer, 2 line
                // and 3 polygon.
                seekBarLineWidth.setOnSeekBarChangeListener(new SeekBarSetting((byte)2));

                View textLinetypeHeader = lineItemLayout.findViewById(R.id.textLineStyleHeader_line_width_dialog);
                textLinetypeHeader.setVisibility(View.VISIBLE);

                Spinner lineSpinner = lineItemLayout.findViewById(R.id.spinner_line_style_line_width_dialog);
                lineSpinner.setVisibility(View.VISIBLE);

                View textLineColor = lineItemLayout.findViewById(R.id.textLineColorHeader_line_width_dialog);
                textLineColor.setVisibility(View.VISIBLE);

                Button buttonLineColor = lineItemLayout.findViewById(R.id.button_line_color_line_width_dialog);
                buttonLineColor.setVisibility(View.VISIBLE);
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, listItems);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Looks up the same view id as the earlier lookup, so it returns the same spinner
                // that was just made visible.
                lineSpinner = lineItemLayout.findViewById(R.id.spinner_line_style_line_width_dialog);
                lineSpinner.setAdapter(adapter);
                // Objects.equals also copes with a null style, which then falls to index 3. For
                // example, a stored "2" selects the third row.
                if (Objects.equals(AppSettings3.drawingLineStyle,"0")){
                    lineSpinner.setSelection(0);
                } else if (Objects.equals(AppSettings3.drawingLineStyle,"1")) {
                    lineSpinner.setSelection(1);
                }else if (Objects.equals(AppSettings3.drawingLineStyle,"2")) {
                    lineSpinner.setSelection(2);
                }else {
                    lineSpinner.setSelection(3);
                }
                // The button's background previews the stored colour before any pick.
                buttonLineColor.setBackgroundColor(AppSettings3.drawingLineColor);
                // ColorPickerClickListener kinds tell the colour buttons apart: 0 TIN line, 1
                // buffer line, 2 buffer fill, 3 drawing line, 4 polygon stroke and 5 polygon fill.
                buttonLineColor.setOnClickListener(new ColorPickerClickListener(activity, buttonLineColor,(byte)3));

                CheckBox segmentLengthBox = lineItemLayout.findViewById(R.id.checkBox_segment_length_line_width_dialog);
                segmentLengthBox.setVisibility(View.VISIBLE);
                // The box mirrors AppSettings3.showSegmentLength; the same flag is shown in the
                // polygon dialog too.
                if (AppSettings3.showSegmentLength) {
                    segmentLengthBox.setChecked(true);
                } else {
                    segmentLengthBox.setChecked(false);
                }

                // LineStyleOkListener kind 0 gets the spinner and the box to read when OK is
                // pressed; the polygon dialog uses kind 1 with its own spinner.
                alertDialog.setPositiveButton(activity.getString(R.string.ok), new LineStyleOkListener(activity,lineSpinner,segmentLengthBox,(byte)0));
                alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte)11));
                alertDialog.create().show();
            }
            if (id==R.id.nav_polygon_style && !activity.isFinishing()){
                ArrayList listItems = new ArrayList();
                Collections.addAll(listItems, activity.getResources().getStringArray(R.array.menu_array_line_style));
                // The fill defaults to a translucent red, and the stroke defaults to blue at width
                // 2 with style "0" when nothing is stored.
                AppSettings3.drawingPolygonColor = activity.preferences.getInt("drawingPolygonColorValue", 0x80FF0000);
                AppSettings3.drawingPolygonStrokeColor = activity.preferences.getInt("drawingPolygonStrokeColorValue", Color.BLUE);
                AppSettings3.drawingPolygonStrokeWidth = activity.preferences.getInt("drawingPolygonStrokeWidthValue", 2);
                AppSettings3.drawingPolygonStrokeStyle = activity.preferences.getString("drawingPolygonStrokeStyleValue", "0");

                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);

                LayoutInflater inflater = activity.getLayoutInflater();
                // Same layout as the line dialog, but this one also shows the polygon colour
                // header and button.
                @SuppressLint("InflateParams") View polygonItemLayout = inflater.inflate(R.layout.custom_dialog_linewidth, null);
                alertDialog.setView(polygonItemLayout);
                alertDialog.setTitle(activity.getString(R.string.default_polygon_style));

                SeekBar seekBarLineWidth = polygonItemLayout.findViewById(R.id.simpleSeekBar_line_width_dialog);
                seekBarLineWidth.setProgress( AppSettings3.drawingPolygonStrokeWidth);
                // Kind 3 marks this seek bar as the polygon stroke width.
                seekBarLineWidth.setOnSeekBarChangeListener(new SeekBarSetting((byte)3));

                View textLinetypeHeader = polygonItemLayout.findViewById(R.id.textLineStyleHeader_line_width_dialog);
                textLinetypeHeader.setVisibility(View.VISIBLE);

                Spinner lineSpinner = polygonItemLayout.findViewById(R.id.spinner_line_style_line_width_dialog);
                lineSpinner.setVisibility(View.VISIBLE);

                View textLineColor = polygonItemLayout.findViewById(R.id.textLineColorHeader_line_width_dialog);
                textLineColor.setVisibility(View.VISIBLE);

                Button buttonLineColor = polygonItemLayout.findViewById(R.id.button_line_color_line_width_dialog);
                buttonLineColor.setVisibility(View.VISIBLE);
                View textpolygonColor = polygonItemLayout.findViewById(R.id.textPolygonColorHeader_line_width_dialog);
                textpolygonColor.setVisibility(View.VISIBLE);

                Button buttonPolygonColor = polygonItemLayout.findViewById(R.id.button_polygon_color_line_width_dialog);
                buttonPolygonColor.setVisibility(View.VISIBLE);
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, listItems);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                lineSpinner = polygonItemLayout.findViewById(R.id.spinner_line_style_line_width_dialog);
                lineSpinner.setAdapter(adapter);
                // Same text-to-row rule as the line dialog: "0", "1" and "2" select their own row,
                // and anything else, null included, selects row 3.
                if (Objects.equals(AppSettings3.drawingPolygonStrokeStyle,"0")){
                    lineSpinner.setSelection(0);
                } else if (Objects.equals(AppSettings3.drawingPolygonStrokeStyle,"1")) {
                    lineSpinner.setSelection(1);
                }else if (Objects.equals(AppSettings3.drawingPolygonStrokeStyle,"2")) {
                    lineSpinner.setSelection(2);
                }else {
                    lineSpinner.setSelection(3);
                }
                buttonLineColor.setBackgroundColor(AppSettings3.drawingPolygonStrokeColor);
                // The stroke button uses picker kind 4 and the fill button kind 5, so each pick
                // goes to its own setting.
                buttonLineColor.setOnClickListener(new ColorPickerClickListener(activity, buttonLineColor,(byte)4));
                buttonPolygonColor.setBackgroundColor(AppSettings3.drawingPolygonColor);
                buttonPolygonColor.setOnClickListener(new ColorPickerClickListener(activity, buttonPolygonColor,(byte)5));
                CheckBox segmentLengthBox = polygonItemLayout.findViewById(R.id.checkBox_segment_length_line_width_dialog);
                segmentLengthBox.setVisibility(View.VISIBLE);
                // The segment-length box appears here as well and starts from the same shared flag
                // as in the line dialog.
                if (AppSettings3.showSegmentLength) {
                    segmentLengthBox.setChecked(true);
                } else {
                    segmentLengthBox.setChecked(false);
                }
                // Kind 1 tells the shared OK listener that the spinner and box belong to the
                // polygon dialog.
                alertDialog.setPositiveButton(activity.getString(R.string.ok), new LineStyleOkListener(activity,lineSpinner,segmentLengthBox,(byte)1));
                alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte)12));
                alertDialog.create().show();
            }
            if (id==R.id.nav_spline_settings && !activity.isFinishing()){
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                @SuppressLint("InflateParams") View lineItemLayout = inflater.inflate(R.layout.custom_dialog_spline, null);
                alertDialog.setView(lineItemLayout);
                alertDialog.setTitle(activity.getString(R.string.spline));

                EditText editVertexLength = lineItemLayout.findViewById(R.id.editText_VertexLength);
                // Both spline fields are filled from AppSettings3 in memory, not reloaded from
                // preferences.
                editVertexLength.setText(String.valueOf(AppSettings3.splineVertexLength));

                EditText editVertexNumber = lineItemLayout.findViewById(R.id.editText_VertexNumber);
                editVertexNumber.setText(String.valueOf(AppSettings3.splineVertexNumber));

                TextView textViewSmoothingFactor = lineItemLayout.findViewById(R.id.textView2);
                // The label starts with the factor's own text, for example "0.35", after the
                // localized caption and a space.
                textViewSmoothingFactor.setText(activity.getString(R.string.smoothing_factor) + " "+ AppSettings3.splineFactor);

                SeekBar seekBarSmoothingFactor = lineItemLayout.findViewById(R.id.simpleSeekBarSplineDialog);
                // The seek bar works in hundredths: a factor of 0.35 gives progress 35, and
                // Math.round turns 0.355 into 36.
                seekBarSmoothingFactor.setProgress(Math.round(AppSettings3.splineFactor*100.0F));
                // The listener is given the label view, which lets it write to the same text that
                // was set just above.
                seekBarSmoothingFactor.setOnSeekBarChangeListener(new SmoothingSeekBarListener(activity,textViewSmoothingFactor,(byte)1));

                // DeleteByNameListener kind 14 gets both EditTexts and reads them when OK is
                // pressed.
                alertDialog.setPositiveButton(activity.getString(R.string.ok), new DeleteByNameListener(activity,editVertexLength,editVertexNumber,(byte)14));
                alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte)13));
                // The neutral Help button goes to DialogActionListener kind 13.
                alertDialog.setNeutralButton(activity.getString(R.string.help), new DialogActionListener(activity,(byte)13));
                alertDialog.create().show();
            }
            if (id==R.id.nav_snap_settings && !activity.isFinishing()){
                ArrayList listItems = new ArrayList();
                Collections.addAll(listItems, activity.getResources().getStringArray(R.array.menu_array_snap_style));
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                @SuppressLint("InflateParams") View polygonItemLayout = inflater.inflate(R.layout.custom_dialog_snap_options, null);
                alertDialog.setView(polygonItemLayout);
                alertDialog.setTitle(activity.getString(R.string.snap_guidance));

                Spinner polygonSpinner = polygonItemLayout.findViewById(R.id.spinner_snap_style);
                ArrayAdapter<CharSequence> polygonAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, listItems);
                polygonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                polygonSpinner.setAdapter(polygonAdapter);
                // defaultSnapStyle true selects row 0, and false selects row 1.
                if (AppSettings3.defaultSnapStyle){
                    polygonSpinner.setSelection(0);
                }else {
                    polygonSpinner.setSelection(1);
                }
                SharedPreferences.Editor myEditor=activity.preferences.edit();
                // The listener is attached after setSelection, with an editor made for this
                // dialog. Only a Close button follows, so a choice is handled by the selection
                // listener and not by a confirm button.
                polygonSpinner.setOnItemSelectedListener(new ItemSelectedListener(myEditor,(byte)3));
                alertDialog.setPositiveButton(activity.getString(R.string.close), new DismissDialogClickListener((byte)14));
                alertDialog.create().show();
            }
            // Shows the guidance caption through the activity's message method instead of opening
            // a dialog here.
            if (id==R.id.nav_hv_guidance){
                activity.showErrorMessage(activity.getString(R.string.h_v_guidance_caption));
            }
            if(id == R.id.nav_recycle_settings) {
                if(!activity.isFinishing()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setTitle(activity.getString(R.string.recycle_bin));
                    alertDialog.setMessage(activity.getString(R.string.recycle_bin_settings_caption));

                    alertDialog.setPositiveButton(activity.getString(R.string.close), new DismissDialogClickListener((byte)0));
                    // Help goes to DialogActionListener kind 6, and Close only dismisses.
                    alertDialog.setNeutralButton(activity.getString(R.string.help), new DialogActionListener(activity,(byte)6));
                    alertDialog.create().show();
                }
            }
            if (id==R.id.nav_cursor_coordinates && !activity.isFinishing()){
                // Six labels are fixed in code, not read from resources, and their order is the
                // index order used below.
                String[] items= new String[]{"Lat Long","Lat Long (DMS)","Lat Long (DM.m)","UTM (Band Letter)","UTM (N/S Hemisphere)","Active CRS"};
                SharedPreferences.Editor myEditor=activity.preferences.edit();
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                alertDialog.setTitle(activity.getString(R.string.coordinate_type));
                int coordinateTypeSelected = 0;
                // Types 0 to 4 select their own row, and any other value, negative ones included,
                // selects row 5. For example, type 7 opens on "Active CRS".
                switch (AppSettings3.coordinatesType){
                    case 0:
                        coordinateTypeSelected=0;
                        break;
                    case 1:
                        coordinateTypeSelected=1;
                        break;
                    case 2:
                        coordinateTypeSelected=2;
                        break;
                    case 3:
                        coordinateTypeSelected=3;
                        break;
                    case 4:
                        coordinateTypeSelected=4;
                        break;
                    default:
                        coordinateTypeSelected=5;
                }
                // PreferenceClickListener kind 4 receives the chosen row together with the editor
                // made for this dialog.
                alertDialog.setSingleChoiceItems(items,coordinateTypeSelected,new PreferenceClickListener(myEditor,(byte)4));
                DialogUtils.showDialog(alertDialog,true);
            }
            if (id==R.id.nav_elevation_units && !activity.isFinishing()){
                int unit=0;
                String[] items= new String[]{"Meter","Feet"};
                SharedPreferences.Editor myEditor=activity.preferences.edit();
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                alertDialog.setTitle(activity.getString(R.string.select_elevation_units));
                // A non-metric setting selects row 1 ("Feet"), and metric selects row 0.
                if (!AppSettings3.elevationMetric) {
                    unit=1;
                }else {
                    unit =0;
                }
                alertDialog.setSingleChoiceItems(items,unit,new PreferenceClickListener(myEditor,(byte)7));
                DialogUtils.showDialog(alertDialog,true);
            }
            if (id==R.id.nav_distance_units && !activity.isFinishing()){
                SharedPreferences.Editor myEditor=activity.preferences.edit();
                String[] items= new String[]{"Meter","Kilometer","Miles","Nautical Miles","Yard","Feet"};
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                alertDialog.setTitle(activity.getString(R.string.select_units));
                int distanceTypeSelected = 0;
                // Units 0 to 4 map to their own row, and any other value selects row 5 ("Feet").
                switch (AppSettings3.distanceUnits){
                    case 0:
                        distanceTypeSelected=0;
                        break;
                    case 1:
                        distanceTypeSelected=1;
                        break;
                    case 2:
                        distanceTypeSelected=2;
                        break;
                    case 3:
                        distanceTypeSelected=3;
                        break;
                    case 4:
                        distanceTypeSelected=4;
                        break;
                    default:
                        distanceTypeSelected=5;
                }
                alertDialog.setSingleChoiceItems(items,distanceTypeSelected,new PreferenceClickListener(myEditor,(byte)8));
                DialogUtils.showDialog(alertDialog,true);
            }
            if (id==R.id.nav_polygon_units && !activity.isFinishing()){
                int unit=0;
                SharedPreferences.Editor myEditor=activity.preferences.edit();
                String[] items= new String[]{"Meter\u00b2","Kilometer\u00b2","Miles\u00b2","Yard\u00b2","Feet\u00b2","Hectare","Acre"};
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                alertDialog.setTitle(activity.getString(R.string.select_units));
                // Units 0 to 5 map to their own row, and any other value selects row 6 ("Acre").
                switch (AppSettings3.areaUnits){
                    case 0:
                        unit=0;
                        break;
                    case 1:
                        unit=1;
                        break;
                    case 2:
                        unit=2;
                        break;
                    case 3:
                        unit=3;
                        break;
                    case 4:
                        unit=4;
                        break;
                    case 5:
                        unit=5;
                        break;
                    default:
                        unit=6;
                }
                alertDialog.setSingleChoiceItems(items,unit,new PreferenceClickListener(myEditor,(byte)9));
                DialogUtils.showDialog(alertDialog,true);
            }
            if (id==R.id. nav_speed_units && !activity.isFinishing()){
                int unit=0;
                SharedPreferences.Editor myEditor=activity.preferences.edit();
                // The labels come from resources, so their order must match the 0 to 3 mapping
                // below.
                String[] items= activity.getResources().getStringArray(R.array.menu_array_speed_units_dialog);

                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                alertDialog.setTitle(activity.getString(R.string.speed_units));
                // Units 0 to 2 map to their own row, and any other value selects row 3.
                switch (AppSettings3.speedUnits){
                    case 0:
                        unit=0;
                        break;
                    case 1:
                        unit=1;
                        break;
                    case 2:
                        unit=2;
                        break;
                    default:
                        unit=3;
                }
                alertDialog.setSingleChoiceItems(items,unit,new PreferenceClickListener(myEditor,(byte)10));
                DialogUtils.showDialog(alertDialog,true);
            }
            if (id==R.id. nav_utm_format && !activity.isFinishing()){
                int unit=0;
                SharedPreferences.Editor myEditor=activity.preferences.edit();
                String[] items= activity.getResources().getStringArray(R.array.menu_array_utm_display_format);

                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                alertDialog.setTitle(activity.getString(R.string.utm_display_format));
                // UTM with a band letter selects row 0, and without one selects row 1.
                if (AppSettings3.utmLetter){
                    unit=0;

                }else {
                    unit =1;
                }
                alertDialog.setSingleChoiceItems(items,unit,new PreferenceClickListener(myEditor,(byte)11));
                DialogUtils.showDialog(alertDialog,true);
            }
            if (id==R.id. nav_dms_format && !activity.isFinishing()){
                int unit=0;

                String[] items= new String[]{"Decimal Degrees","DM.m","DMS"};
                SharedPreferences.Editor myEditor=activity.preferences.edit();
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                alertDialog.setTitle(activity.getString(R.string.select_latlong_display_format));
                // Format 0 selects "Decimal Degrees", 1 selects "DM.m", and anything else selects
                // "DMS".
                switch (AppSettings3.latLongFormat){
                    case 0:
                        unit=0;
                        break;
                    case 1:
                        unit=1;
                        break;
                    default:
                        unit=2;
                }
                alertDialog.setSingleChoiceItems(items,unit,new PreferenceClickListener(myEditor,(byte)12));
                DialogUtils.showDialog(alertDialog,true);
            }
            if (id==R.id. nav_time_format && !activity.isFinishing()){
                int unit=0;
                SharedPreferences.Editor myEditor=activity.preferences.edit();

                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                alertDialog.setTitle(activity.getString(R.string.time_format));
                String[] items= new String[]{"GMT","UTC","Default"};
                String timeFormatIn=AppSettings3.timeFormat;
                // A switch on a String throws NullPointerException when AppSettings3.timeFormat is
                // null. Any other unknown text selects Default.
                switch (timeFormatIn){
                    case("GMT"):
                        unit=0;
                        break;
                    case("UTC"):
                        unit=1;
                        break;
                    default:
                        unit=2;
                }
                // Unlike the other single-choice lists, this one uses ClickDispatcher kind 7,
                // which also gets the activity along with the editor.
                alertDialog.setSingleChoiceItems(items,unit,new ClickDispatcher(activity,myEditor,(byte)7));
                DialogUtils.showDialog(alertDialog,true);
            }
            if (id==R.id.nav_gps_settings && !activity.isFinishing()){
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                @SuppressLint("InflateParams") View layerNameItemLayout = inflater.inflate(R.layout.gps_reading_options, null);
                alertDialog.setView(layerNameItemLayout);

                CheckBox gpsOption1=layerNameItemLayout.findViewById(R.id.checkBox_option_1_gps_options);
                // The two boxes start as opposites, and each gets a CheckBoxLinker paired
                // with the other, so the OK listener reads only the first.
                if (AppSettings3.defaultGpsReading){gpsOption1.setChecked(true);}else {gpsOption1.setChecked(false);}
                CheckBox gpsOption2=layerNameItemLayout.findViewById(R.id.checkBox_option_2_gps_options);

                if (AppSettings3.defaultGpsReading){gpsOption2.setChecked(false);}else {gpsOption2.setChecked(true);}
                gpsOption1.setOnCheckedChangeListener(new CheckBoxLinker(gpsOption1,gpsOption2,(byte)2));
                // Each listener is built with its own box first and the other box second, so the
                // pair is wired in both directions.
                gpsOption2.setOnCheckedChangeListener(new CheckBoxLinker(gpsOption2,gpsOption1,(byte)3));
                View optionText=layerNameItemLayout.findViewById(R.id.textOption_gps_options);
                // The optional explanatory text in this layout is hidden for the GPS dialog.
                optionText.setVisibility(View.GONE);
                alertDialog.setTitle(activity.getString(R.string.gps_reading_options));
                // Only the first box is handed to DialogActionListener3 kind 14, which reads it
                // when OK is pressed.
                alertDialog.setPositiveButton(activity.getString(R.string.ok), new DialogActionListener3(activity,gpsOption1,(byte)14));
                alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte)15));
                alertDialog.create().show();
            }
            if (id==R.id. nav_point_data_settings && !activity.isFinishing()){

                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                @SuppressLint("InflateParams") View layerNameItemLayout = inflater.inflate(R.layout.dataname_options, null);
                alertDialog.setView(layerNameItemLayout);

                // The flag is stored on the activity, where the visibility listeners given the
                // activity can share it. The line-data dialog below overwrites this same field
                // from its own key.
                activity.autoIncrement =activity.preferences.getBoolean("isAutoIncrementValue",false);
                AppSettings3.currentIncrementNumber = activity.preferences.getInt("currentIncrementNumberValue",0);
                // The field shows the next number, the stored one plus one: a stored 41 shows 42,
                // and an unset value shows 1. The same value is also passed to the save listener.
                int newPointNumber=AppSettings3.currentIncrementNumber +1;
                View textPointNamePrefixTitle = layerNameItemLayout.findViewById(R.id.editTextPointNamePrefix_header);
                EditText textPointNamePrefix = layerNameItemLayout.findViewById(R.id.editTextPointNamePrefix);
                textPointNamePrefix.setText(AppSettings3.namePrefix);
                View textAutoIncrementNextNumberTitle = layerNameItemLayout.findViewById(R.id.editTextAutoIncrementCurrentNumber_View);
                EditText textAutoIncrementNextNumber = layerNameItemLayout.findViewById(R.id.editTextAutoIncrementCurrentNumber);
                textAutoIncrementNextNumber.setText(String.valueOf(newPointNumber));
                CheckBox checkAutoIncrement= layerNameItemLayout.findViewById(R.id.checkBox_auto_increment);
                checkAutoIncrement.setVisibility(View.VISIBLE);
                // While the app asks for a name, the auto-increment box is hidden.
                if (AppSettings3.askDataName){checkAutoIncrement.setVisibility(View.GONE);}
                // Auto-increment reveals both the prefix header and the next-number header;
                // otherwise they keep their layout visibility unless hidden below.
                if (activity.autoIncrement){
                    textPointNamePrefixTitle.setVisibility(View.VISIBLE);
                    textAutoIncrementNextNumberTitle.setVisibility(View.VISIBLE);
                }
                if (activity.autoIncrement){checkAutoIncrement.setChecked(true);}else {checkAutoIncrement.setChecked(false);}
                checkAutoIncrement.setOnCheckedChangeListener(new VisibilityCheckListener(activity,textAutoIncrementNextNumberTitle,textPointNamePrefixTitle,(byte)5));

                CheckBox askForName= layerNameItemLayout.findViewById(R.id.checkBox_ask_name);
                // Asking for a name shows the prefix header. If neither asking nor auto-increment
                // is on, the prefix header is hidden.
                if (AppSettings3.askDataName){askForName.setChecked(true);
                    textPointNamePrefixTitle.setVisibility(View.VISIBLE);
                }else {
                    askForName.setChecked(false);
                    if (!activity.autoIncrement){
                        textPointNamePrefixTitle.setVisibility(View.GONE);

                    }
                }
                // AskNameCheckListener kind 0 gets the prefix header, the auto-increment box and
                // the number header, so it can change all three when the box is toggled.
                askForName.setOnCheckedChangeListener(new AskNameCheckListener(activity,textPointNamePrefixTitle,checkAutoIncrement,textAutoIncrementNextNumberTitle,(byte)0));
                CheckBox elevationFromContour= layerNameItemLayout.findViewById(R.id.checkBox_elevation_from_contours);

                // hideElevationFromContours hides the box entirely, while elevationFromContours
                // sets whether it is ticked.
                if (!AppSettings3.hideElevationFromContours){elevationFromContour.setVisibility(View.VISIBLE);}else {elevationFromContour.setVisibility(View.GONE);}

                if (AppSettings3.elevationFromContours){elevationFromContour.setChecked(true);}else {elevationFromContour.setChecked(false);}

                alertDialog.setTitle(activity.getString(R.string.data_name_options));
                // The save listener gets every input, plus newPointNumber as it was when the
                // dialog opened.
                alertDialog.setPositiveButton(activity.getString(R.string.ok), new SettingsSaveListener(activity,askForName,textPointNamePrefix,checkAutoIncrement,textAutoIncrementNextNumber,newPointNumber,elevationFromContour,(byte)0));
                alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte)16));
                // The neutral button resets through DialogActionListener kind 14.
                alertDialog.setNeutralButton(activity.getString(R.string.reset), new DialogActionListener(activity,(byte)14));
                alertDialog.create().show();
            }
            if (id==R.id. nav_linear_data_settings && !activity.isFinishing()){
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                @SuppressLint("InflateParams") View layerNameItemLayout = inflater.inflate(R.layout.dataname_options, null);
                alertDialog.setView(layerNameItemLayout);
                // Same layout and the same activity field as the point dialog, but with separate
                // keys and settings: isAutoIncrementMeasureValue, namePrefixMeasure and
                // askDataNameMeasure.
                activity.autoIncrement =activity.preferences.getBoolean("isAutoIncrementMeasureValue",false);
                View textPointNamePrefixTitle = layerNameItemLayout.findViewById(R.id.editTextPointNamePrefix_header);
                EditText textPointNamePrefix = layerNameItemLayout.findViewById(R.id.editTextPointNamePrefix);
                textPointNamePrefix.setText(AppSettings3.namePrefixMeasure);
                CheckBox checkAutoIncrement= layerNameItemLayout.findViewById(R.id.checkBox_auto_increment);
                checkAutoIncrement.setVisibility(View.VISIBLE);

                // The auto-increment box is hidden while this dialog's ask-name setting is on, the
                // same rule as in the point dialog.
                if (AppSettings3.askDataNameMeasure){checkAutoIncrement.setVisibility(View.GONE);}

                if (activity.autoIncrement){
                    textPointNamePrefixTitle.setVisibility(View.VISIBLE);
                }
                if (activity.autoIncrement){checkAutoIncrement.setChecked(true);}else {checkAutoIncrement.setChecked(false);}
                // AutoIncrementBoxListener kind 3 gets only the prefix header; this dialog does
                // not fill or show the next-number field.
                checkAutoIncrement.setOnCheckedChangeListener(new AutoIncrementBoxListener(activity,textPointNamePrefixTitle,(byte)3));

                CheckBox askForName= layerNameItemLayout.findViewById(R.id.checkBox_ask_name);
                if (AppSettings3.askDataNameMeasure){askForName.setChecked(true);
                    textPointNamePrefixTitle.setVisibility(View.VISIBLE);
                }else {
                    askForName.setChecked(false);
                    if (!activity.autoIncrement){
                        textPointNamePrefixTitle.setVisibility(View.GONE);

                    }
                }
                // The same listener class as the point dialog's auto-increment box, here kind 3
                // with the prefix header and the auto-increment box.
                askForName.setOnCheckedChangeListener(new VisibilityCheckListener(activity,textPointNamePrefixTitle,checkAutoIncrement,(byte)3));
                CheckBox elevationFromContour= layerNameItemLayout.findViewById(R.id.checkBox_elevation_from_contours);
                // The elevation box is always shown here, unlike the point dialog, which can hide
                // it.
                elevationFromContour.setVisibility(View.VISIBLE);
                if (AppSettings3.elevationFromContours){elevationFromContour.setChecked(true);}else {elevationFromContour.setChecked(false);}
                CheckBox detectCOveredPolygon= layerNameItemLayout.findViewById(R.id.checkBox_detect_covered_polygon);
                detectCOveredPolygon.setVisibility(View.VISIBLE);
                // The covered-polygon box is shown only in this dialog and mirrors
                // checkContainOverlapPolygon.
                if (AppSettings3.checkContainOverlapPolygon){detectCOveredPolygon.setChecked(true);}else {detectCOveredPolygon.setChecked(false);}

                alertDialog.setTitle(activity.getString(R.string.data_options));
                // DialogClickHandler3 kind 0 reads all five inputs when OK is pressed.
                alertDialog.setPositiveButton(activity.getString(R.string.ok), new DialogClickHandler3(activity,askForName,elevationFromContour,textPointNamePrefix,checkAutoIncrement,detectCOveredPolygon,(byte)0));
                alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte)25));
                // The neutral button resets through DialogActionListener kind 2.
                alertDialog.setNeutralButton(activity.getString(R.string.reset), new DialogActionListener(activity,(byte)2));
                alertDialog.create().show();
            }
            if (id==R.id. nav_camera_settings){
                WatermarkDialogFragment dialogFragment = new WatermarkDialogFragment();
                // The fragment manager keeps the dialog under this tag and shows it over the
                // activity.
                dialogFragment.show(activity.getSupportFragmentManager(), "WatermarkDialogFragment");
            }
            if (id==R.id. nav_tin_settings && !activity.isFinishing()){

                // The saved TIN colour and width are loaded before the dialog is built, so it opens
                // on them.
                AppSettings3.tinLineColor = activity.preferences.getInt("tinLineColorIntValue",Color.BLUE);
                AppSettings3.tinLineWidth = activity.preferences.getInt("tinLineWidthValue", 5);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                @SuppressLint("InflateParams") View polygonItemLayout = inflater.inflate(R.layout.custom_dialog_linewidth, null);
                alertDialog.setView(polygonItemLayout);
                // The title is literal text, not a string resource, so it is not translated.
                alertDialog.setTitle("Default TIN Style");

                SeekBar seekBarLineWidth = polygonItemLayout.findViewById(R.id.simpleSeekBar_line_width_dialog);
                seekBarLineWidth.setProgress( AppSettings3.tinLineWidth);
                // Kind 0 marks this seek bar as the TIN width; this dialog has no line-style
                // spinner.
                seekBarLineWidth.setOnSeekBarChangeListener(
                        new SeekBarSetting((byte)0));

                View textLineColor = polygonItemLayout.findViewById(R.id.textLineColorHeader_line_width_dialog);
                textLineColor.setVisibility(View.VISIBLE);

                Button buttonLineColor = polygonItemLayout.findViewById(R.id.button_line_color_line_width_dialog);
                buttonLineColor.setVisibility(View.VISIBLE);
                buttonLineColor.setBackgroundColor(AppSettings3.tinLineColor);
                buttonLineColor.setOnClickListener(
                        new ColorPickerClickListener(activity,buttonLineColor,(byte)0)
                );

                // DialogActionListener kind 5 is given no widgets from this dialog.
                alertDialog.setPositiveButton(activity.getString(R.string.ok), new DialogActionListener(activity,(byte)5));
                alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte)28));
                alertDialog.create().show();
            }
            if (id==R.id.nav_buffer_settings && !activity.isFinishing()){
                ArrayList listItems = new ArrayList();
                Collections.addAll(listItems, activity.getResources().getStringArray(R.array.menu_array_line_style));
                // The saved buffer values are loaded before the dialog is built, so it opens on
                // them.
                AppSettings3.bufferPolygonColor = activity.preferences.getInt("bufferPolygonColorIntValue", 0x80FF0000);
                AppSettings3.bufferLineColor = activity.preferences.getInt("bufferLineColorIntValue", Color.BLACK);
                AppSettings3.bufferLineWidth = activity.preferences.getInt("bufferLineWidthValue", 4);
                AppSettings3.bufferLineStyle = activity.preferences.getString("bufferLineStyleIntValue", "0");
                // The cap style is stored as 1-based, and the default of 1 maps to the first
                // spinner row below.
                AppSettings3.bufferCapStyle = activity.preferences.getInt("bufferCapStyleIntValue", 1);
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                @SuppressLint("InflateParams") View polygonItemLayout = inflater.inflate(R.layout.custom_dialog_linewidth, null);
                alertDialog.setView(polygonItemLayout);
                // Another literal title that is not read from resources.
                alertDialog.setTitle("Default  Buffer Style");

                SeekBar seekBarLineWidth = polygonItemLayout.findViewById(R.id.simpleSeekBar_line_width_dialog);
                seekBarLineWidth.setProgress( AppSettings3.bufferLineWidth);
                // Kind 1 marks this seek bar as the buffer width.
                seekBarLineWidth.setOnSeekBarChangeListener(new SeekBarSetting((byte)1));

                View textLinetypeHeader = polygonItemLayout.findViewById(R.id.textLineStyleHeader_line_width_dialog);
                textLinetypeHeader.setVisibility(View.VISIBLE);

                Spinner lineSpinner = polygonItemLayout.findViewById(R.id.spinner_line_style_line_width_dialog);
                lineSpinner.setVisibility(View.VISIBLE);

                View textLineColor = polygonItemLayout.findViewById(R.id.textLineColorHeader_line_width_dialog);
                textLineColor.setVisibility(View.VISIBLE);

                Button buttonLineColor = polygonItemLayout.findViewById(R.id.button_line_color_line_width_dialog);
                buttonLineColor.setVisibility(View.VISIBLE);
                View textpolygonColor = polygonItemLayout.findViewById(R.id.textPolygonColorHeader_line_width_dialog);
                textpolygonColor.setVisibility(View.VISIBLE);

                Button buttonPolygonColor = polygonItemLayout.findViewById(R.id.button_polygon_color_line_width_dialog);
                buttonPolygonColor.setVisibility(View.VISIBLE);
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, listItems);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                lineSpinner = polygonItemLayout.findViewById(R.id.spinner_line_style_line_width_dialog);
                lineSpinner.setAdapter(adapter);
                // Same rule for the line style: "0" to "2" select their own row, and anything else
                // selects row 3.
                if (Objects.equals(AppSettings3.bufferLineStyle,"0")){
                    lineSpinner.setSelection(0);
                } else if (Objects.equals(AppSettings3.bufferLineStyle,"1")) {
                    lineSpinner.setSelection(1);
                }else if (Objects.equals(AppSettings3.bufferLineStyle,"2")) {
                    lineSpinner.setSelection(2);
                }else {
                    lineSpinner.setSelection(3);
                }
                buttonLineColor.setBackgroundColor(AppSettings3.bufferLineColor);
                // The buffer line colour uses picker kind 1 and the buffer fill colour kind 2.
                buttonLineColor.setOnClickListener(new ColorPickerClickListener(activity, buttonLineColor,(byte)1));
                buttonPolygonColor.setBackgroundColor(AppSettings3.bufferPolygonColor);
                buttonPolygonColor.setOnClickListener(new ColorPickerClickListener(activity, buttonPolygonColor,(byte)2));

                View textBufferType = polygonItemLayout.findViewById(R.id.textBufferCapHeader_line_width_dialog);
                textBufferType.setVisibility(View.VISIBLE);
                Spinner spinnerBufferType = polygonItemLayout.findViewById(R.id.spinner_buffer_cap_style_line_width_dialog);
                spinnerBufferType.setVisibility(View.VISIBLE);
                ArrayList listItems2 = new ArrayList();
                Collections.addAll(listItems2, activity.getResources().getStringArray(R.array.menu_array_buffer_end_cap_style));
                ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, listItems2);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerBufferType.setAdapter(adapter2);
                // A 1-based style becomes a 0-based row: 1 gives 0, 2 gives 1, and any other value
                // gives 2. For example, a stored 3 selects the third row.
                switch (AppSettings3.bufferCapStyle){
                    case 1:
                        spinnerBufferType.setSelection(0);
                        break;
                    case 2:
                        spinnerBufferType.setSelection(1);
                        break;
                    default:
                        spinnerBufferType.setSelection(2);
                }

                // DeleteByNameListener kind 10 gets both spinners and reads their selections when
                // OK is pressed.
                alertDialog.setPositiveButton(activity.getString(R.string.ok), new DeleteByNameListener(activity,lineSpinner,spinnerBufferType,(byte)10));
                alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte)29));
                alertDialog.create().show();
            }
            if (id==R.id. nav_website){
                // The page opens in the app's own WebViewActivity, which receives the address
                // through the "url" extra.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "https://maker.example");
                activity.startActivity(intent);
            }
            if (id==R.id.nav_youtube){
                // startActivity throws ActivityNotFoundException when no app can view the address,
                // so the failure is caught and shown as a toast.
                try {
                    goMapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/@maker-example"));
                    activity.startActivity(goMapIntent);
                } catch (Exception e) {
                    // The toast shows the error caption followed by the exception's text.
                    Toast.makeText(activity, activity.getString(R.string.error_)+ e, Toast.LENGTH_SHORT).show();
                }
            }
            if (id==R.id. nav_privacy_policy) {
                // The policy page also opens in WebViewActivity through the "url" extra.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "https://maker.example/privacy_policy.html");
                activity.startActivity(intent);
            }
            if (id==R.id. nav_rate_us) {
                try {
                    // A market: address, which needs an installed store app to open. If none is
                    // installed, the catch below shows the error as a toast.
                    goMapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.mapapp"));
                    activity.startActivity(goMapIntent);
                } catch (Exception e) {
                    Toast.makeText(activity, activity.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return false;
    }

    /** A submitted query searches (kind 9) or filters the list; typing is handled by applyTypedQuery. */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView run its default submit action as well.
        applySubmittedQuery(query);
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // Runs on every keystroke, and false leaves the SearchView's default handling in place.
        applyTypedQuery(query);
        return false;
    }

    /**
     * With kind 9 the query drives the CompassMap layer chosen by selectedLayerIndex; with any
     * other kind it simply filters a ListActivity.
     */
    public final void applySubmittedQuery(String query) {
        switch (kind) {
            case 9:
                CompassMap activity = (CompassMap) target;
                // Lowercased with the device locale before any search, so name and note matching
                // get the lowercased text.
                query = query.toLowerCase(Locale.getDefault());
                // Layer 0 searches the point database, layer 1 the dbHelper features stored as
                // WKT, and layer 2 does a location search; any other index does nothing.
                switch (activity.selectedLayerIndex) {
                    case 0: {
                        LatLngBounds.Builder builder1 = new LatLngBounds.Builder();
                        Cursor pointMeta;
                        // Only with auto-centre on is the query used; otherwise every coordinate
                        // is loaded, and the camera fits all points whatever was typed.
                        if (activity.isAutoCenter) {
                            try {
                                if (!activity.isSearchByAddress) {
                                    pointMeta = activity.pointDatabase.searchCoordinatesByName(query);
                                } else {
                                    pointMeta = activity.pointDatabase.searchCoordinatesByNote(query);
                                }
                            } catch (Exception e) {
                                // If the search throws, every coordinate is loaded instead, and
                                // the user is told the search failed.
                                pointMeta = activity.pointDatabase.queryCoordinates();
                                activity.showSearchError();
                            }
                        } else {
                            pointMeta = activity.pointDatabase.queryCoordinates();
                        }
                        int pCount = 0;
                        if (pointMeta.getCount() != 0) {
                            while (pointMeta.moveToNext()) {
                                // Column 1 holds "lat,lon" text: "12.5,-3.25" gives latitude 12.5
                                // and longitude -3.25. Null rows are skipped and not counted.
                                if (pointMeta.getString(1) != null) {
                                    String[] lonLat1 = pointMeta.getString(1).split(",");
                                    try {
                                        double lat1 = Double.parseDouble(lonLat1[0]);
                                        double lon1 = Double.parseDouble(lonLat1[1]);
                                        builder1.include(new LatLng(lat1, lon1));
                                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException ee) {
                                        try {
                                            // If plain parsing fails, each part is passed through
                                            // normalizeNumber and parsed again. If that fails too,
                                            // continue skips the row before pCount is incremented.
                                            double lat1 = Double.parseDouble(CoordinateFormatter.normalizeNumber(lonLat1[0]));
                                            double lon1 = Double.parseDouble(CoordinateFormatter.normalizeNumber(lonLat1[1]));
                                            builder1.include(new LatLng(lat1, lon1));
                                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ee2) {
                                            continue;
                                        }
                                    }
                                    // pCount counts only rows that parsed, because
                                    // LatLngBounds.Builder.build throws IllegalStateException when
                                    // nothing was included.
                                    pCount++;
                                }
                            }
                        }
                        // The cursor is closed before the null-map check, so an early return does
                        // not leave it open.
                        pointMeta.close();
                        if (activity.googleMap == null) {
                            return;
                        }
                        if (pCount > 0) {
                            LatLngBounds bounds1 = builder1.build();
                            int width2 = activity.getResources().getDisplayMetrics().widthPixels;
                            int height1 = activity.getResources().getDisplayMetrics().heightPixels;
                            // The padding is 12% of the screen width, truncated: a 1080 px screen
                            // gives 129 px, from 129.6.
                            int padding1 = (int) (width2 * 0.12);
                            // The screen's own size is passed in, so the bounds update does not
                            // depend on the map view having been laid out.
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds1, width2, height1, padding1);
                            activity.googleMap.animateCamera(cu);
                            // Returning here skips the "no data" toast that the break below
                            // reaches.
                            return;
                        }
                        break;
                    }
                    case 1: {
                        LatLngBounds.Builder contourBounds = new LatLngBounds.Builder();
                        Cursor cc1;
                        if (activity.isAutoCenter) {
                            try {
                                if (!activity.isSearchByAddress) {
                                    cc1 = activity.dbHelper.searchRoute3dByName(query);
                                } else {
                                    cc1 = activity.dbHelper.searchRoute3dByNote(query);
                                }
                            } catch (Exception e) {
                                cc1 = activity.dbHelper.queryRoute3dFeatures();
                                activity.showSearchError();
                            }
                        } else {
                            cc1 = activity.dbHelper.queryRoute3dFeatures();
                        }
                        int pCount = 0;
                        if (cc1.getCount() != 0) {
                            while (cc1.moveToNext()) {
                                // Column 2 holds the feature's WKT, and geometryParser turns it
                                // into a geometry whose vertices are read one by one.
                                String wkt = cc1.getString(2);
                                try {
                                    for (Coordinate point : activity.geometryParser.read(wkt).getCoordinates()) {
                                        // x is used as latitude and y as longitude, so the stored
                                        // WKT is expected in that order.
                                        contourBounds.include(new LatLng(point.x, point.y));
                                        // Here pCount counts vertices, not rows, and a row whose
                                        // WKT fails to parse adds nothing.
                                        pCount++;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // Closed before the null-map check for the same reason as the point
                        // cursor.
                        cc1.close();
                        if (activity.googleMap == null) {
                            return;
                        }
                        if (pCount > 0) {
                            LatLngBounds bounds = contourBounds.build();
                            int width = activity.getResources().getDisplayMetrics().widthPixels;
                            int height = activity.getResources().getDisplayMetrics().heightPixels;
                            int padding = (int) (width * 0.12);
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                            activity.googleMap.animateCamera(cu);

                            return;

                        }
                        break;
                    }
                    case 2:
                        // The location search gets the lowercased query and handles its own
                        // result, so no toast follows.
                        activity.searchLocation(query);
                        return;
                    default:
                        return;
                }
                // Reached only when layer 0 or 1 found no usable coordinate while the map existed.
                ToastUtils.showToast(activity, R.string.no_data, activity, Toast.LENGTH_SHORT);
                return;
            default:
                // Any kind other than 9 treats the target as a ListActivity, and the submitted
                // query filters the same way typing does.
                query = query.toLowerCase(Locale.getDefault());
                ListActivity activity1 = (ListActivity) target;
                activity1.filterList(query);
        }
    }

    /**
     * Runs on each text change: kind 9 reloads CompassMap layers with the query, and any other
     * kind filters the ListActivity.
     */
    public final void applyTypedQuery(String query) {
        switch (kind) {
            case 9:
                query = query.toLowerCase(Locale.getDefault());
                CompassMap activity = (CompassMap) target;
                switch (activity.selectedLayerIndex) {
                    // Layer 0 reloads markers for the query, layer 1 reloads contours, and any
                    // other layer leaves the map as it is.
                    case 0:
                        // Points are filtered while typing only when their count is at most
                        // markerClusterThreshold. Above it, typing does nothing until the query is
                        // submitted.
                        if (CoordinateFormatter.countPoints(activity) <= AppSettings3.markerClusterThreshold) {
                            activity.loadMarkers(query);
                        }
                        break;
                    case 1:
                        // Contours are reloaded on every keystroke, with no count limit like the
                        // one for points.
                        activity.loadContours(query);
                        break;
                    default:
                        return;
                }
                return;
            default:
                // The list is filtered with lowercased text, the same as on submit.
                query = query.toLowerCase(Locale.getDefault());
                ListActivity activity1 = (ListActivity) target;
                activity1.filterList(query);

        }
    }

    /** The point clustering dialog of the elevation profile screen (its menu). */
    public final void onClusterSettingsRequested() {
        // The cast requires an ElevationProfileActivity target, and the whole dialog is skipped
        // while that activity is finishing.
        ElevationProfileActivity activity = (ElevationProfileActivity) target;
        if (!activity.isFinishing()) {
            SharedPreferences.Editor myEditor = activity.preferences.edit();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
            LayoutInflater inflater = activity.getLayoutInflater();
            @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.custom_dialog_cluster_threshold, null);
            builder.setView(dialogLayout);
            builder.setTitle(activity.getString(R.string.point_clustering));

            // Unlike the drawer version, this dialog fills the header text and sets a title.
            TextView textDialogTitle = dialogLayout.findViewById(R.id.text_header_cluster_threshold_dialog);
            textDialogTitle.setText(activity.getText(R.string.this_is_clustering_point));

            TextView textDataCount = dialogLayout.findViewById(R.id.text_number_of_points_cluster);
            // The point count shown is taken from CoordinateFormatter for this activity.
            textDataCount.setText(activity.getString(R.string.number_of_points) + " " + CoordinateFormatter.countPoints(activity));

            EditText editTextClusterThreshold = dialogLayout.findViewById(R.id.editText_cluster_threshold);
            editTextClusterThreshold.setText(String.valueOf(AppSettings3.markerClusterThreshold));

            CheckBox checkBoxDpAlgorithm = dialogLayout.findViewById(R.id.checkBox_pont_cluster_animation);
            checkBoxDpAlgorithm.setChecked(AppSettings3.markerClusterAnimation);

            // DialogClickHandler2 uses kind 9 here and kind 13 in the drawer version, which tells
            // the shared class which screen the inputs came from.
            builder.setPositiveButton(activity.getString(R.string.ok), new DialogClickHandler2(activity,editTextClusterThreshold,checkBoxDpAlgorithm,myEditor,(byte)9));
            // Cancel uses DismissDialogClickListener kind 10, separate from the drawer version's
            // kind 1.
            builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte)10));
            builder.show();

        }
    }
}
