/*
 * Dispatches clicks from many of the app's dialogs to the activity that opened them. Each instance
 * carries a byte action fixed at construction, the host activity and three untyped payloads
 * (primary, secondary, extra) whose types depend on that action. onClick switches on action: short
 * branches run inline and the rest go to private helper methods, and each branch casts host and
 * the payloads to the types it expects. Most branches read widgets from the dialog, write the
 * static settings in AppSettings3 and the host's preferences, then ask the host to reload, refresh
 * or finish. Several branches open follow-up dialogs whose listeners receive this handler or the
 * host.
 */
package unnamed;

import org.locationtech.jts.geom.Coordinate;

import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.operation.buffer.BufferOp;
import org.locationtech.jts.operation.buffer.BufferParameters;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.UtmToLatlong;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Spinner popup shown as a dialog (action 0) and shared click handler for many
 * dialogs of the app, selected by {@link #action}.
 */
public final class DialogClickHandler2 implements DialogInterface.OnClickListener {

    /**
     * action selects the branch in onClick. 1 to 27 are the listed handlers (0, the spinner popup
     * of AppCompatSpinner, is kept in DialogClickHandler2Uncalled), and any other value falls through to the measureActivity branch. The meaning and
     * type of primary, secondary and extra depend on it, and each branch casts them without
     * checks.
     */
    public final byte action;

    /**
     * The activity that owns the dialog, kept under the wider KeyEvent.Callback type although the
     * constructor takes a BaseActivity. Each branch casts it back to the concrete activity its
     * action expects, so pairing an action with the wrong host throws ClassCastException on the
     * first click.
     */
    public final KeyEvent.Callback host;
    /**
     * First payload. It is usually the main input widget (an EditText or CheckBox), but it is the
     * marker id String for the marker menus (actions 14 and 16) and the boundary feature id String
     * for contour action 6.
     */
    public Object primary;
    /**
     * Second payload: a CheckBox, EditText or Spinner in most branches, the marker name String in
     * the marker menus and the feature id String in createBuffer.
     */
    public Object secondary;
    /**
     * Third payload: the SharedPreferences.Editor in the threshold and WMS branches, a CheckBox in
     * the option branches, a Spinner or EditText for some contour actions, the feature name for
     * smoothing, the shape type for createBuffer and the marker note in the marker menus.
     */
    public Object extra;

    /**
     * Stores its arguments without checks. Nothing is validated until onClick casts them, so the
     * caller must pass payloads whose types match the chosen action.
     */
    public DialogClickHandler2(final BaseActivity activity, final Object primary, final Object secondary, final Object extra, final byte action) {
        this.action = action;
        this.host = activity;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
    }

    /**
     * Entry point for every dialog this handler serves. It reads action once into a local and
     * switches on it, and each case returns, so no branch falls into the next. which is passed to
     * every helper, but only the marker-menu handlers (actions 14 and 16) use it, as the index of
     * the chosen item.
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final byte action = this.action;
        // Accumulator for the comma-joined layer list used by the WMS branches 1 and 5. It is a
        // local, so it starts empty on every click and cannot carry layers over from an earlier
        // click.
        String layers = "";
        final KeyEvent.Callback host = this.host;
        switch (action) {
            // WMS source for CompassMap. extra is the preferences editor, primary the URL field
            // and secondary the CRS spinner. The dialog is dismissed first, and nothing is applied
            // unless the layer list was retrieved earlier (isWmsRetrieved). Otherwise the user
            // gets you_have_to_retrieve and the URL dialog is shown again.
            case 1: {
                final SharedPreferences.Editor sharedPrefsEditor = (SharedPreferences.Editor)this.extra;
                dialogInterface.dismiss();
                final CompassMap compassMap = (CompassMap)host;
                // The retrieval flag and the host's selectedLayers list are read once here. The
                // list is only used when the multiple-layer entry is chosen.
                final boolean retrieved = compassMap.isWmsRetrieved;
                final ArrayList selectedLayers = compassMap.selectedLayers;
                if (retrieved) {
                    final String url = ((EditText)this.primary).getText().toString();
                    // CRS, style and layer names are copied onto the activity before any
                    // branching. They are therefore kept even when the multiple-layer path below
                    // stops on an empty selection.
                    compassMap.wmsCrs = ((Spinner)this.secondary).getSelectedItem().toString();
                    compassMap.wmsStyleName = compassMap.formatSpinner.getSelectedItem().toString();
                    compassMap.wmsLayerName = compassMap.layerSpinner.getSelectedItem().toString();
                    // The literal spinner entry "Show Multiple Layer" switches from the single
                    // layer in layerSpinner to the host's selectedLayers list.
                    if (compassMap.layerSpinner.getSelectedItem().toString().equals("Show Multiple Layer")) {
                        // An empty selectedLayers list applies nothing and only shows
                        // no_layers_selected. The previous wmsLayerSource and the saved URL stay
                        // as they were.
                        if (selectedLayers.size() > 0) {
                            for (int i = 0; i < selectedLayers.size(); i++) {
                                // Every item except the last goes through ToastUtils.concat with a
                                // "," argument, and the last is appended bare, so nothing is added
                                // after the final layer. With a single selected layer the result
                                // is just that layer's name.
                                layers = i == selectedLayers.size() - 1
                                        ? new StringBuilder(layers).append((String)selectedLayers.get(i)).toString()
                                        : ToastUtils.concat(new StringBuilder(layers), (String)selectedLayers.get(i), ",");
                            }
                            // "No Style" is a literal entry. It clears AppSettings3.wmsUseStyles and
                            // leaves WmsLayerSource.styles unset; any other entry is passed through as
                            // the style.
                            if (compassMap.wmsStyleName.equals("No Style")) {
                                AppSettings3.wmsUseStyles = false;
                                final WmsLayerSource wmsSource = new WmsLayerSource();
                                wmsSource.baseUrl = url;
                                wmsSource.layers = layers;
                                wmsSource.crs = compassMap.wmsCrs;
                                compassMap.wmsLayerSource = wmsSource;
                            }
                            else {
                                AppSettings3.wmsUseStyles = true;
                                final WmsLayerSource wmsSource = new WmsLayerSource();
                                wmsSource.baseUrl = url;
                                wmsSource.layers = layers;
                                wmsSource.crs = compassMap.wmsCrs;
                                wmsSource.styles = compassMap.wmsStyleName;
                                compassMap.wmsLayerSource = wmsSource;
                            }
                            // reloadMap runs only after wmsLayerSource has been replaced. The URL
                            // is written under wmsURLValue only on this success path, and apply()
                            // commits it to disk asynchronously.
                            compassMap.reloadMap();
                            sharedPrefsEditor.putString("wmsURLValue", url);
                            sharedPrefsEditor.apply();
                        }
                        else {
                            ToastHelper.showToast(compassMap, R.string.no_layers_selected, compassMap, Toast.LENGTH_SHORT);
                        }
                    }
                    else {
                        // Single-layer path. The name chosen in layerSpinner becomes the layers
                        // value, with the same "No Style" rule as the multiple-layer path.
                        if (compassMap.wmsStyleName.equals("No Style")) {
                            AppSettings3.wmsUseStyles = false;
                            final WmsLayerSource wmsSource = new WmsLayerSource();
                            wmsSource.baseUrl = url;
                            wmsSource.layers = compassMap.wmsLayerName;
                            wmsSource.crs = compassMap.wmsCrs;
                            compassMap.wmsLayerSource = wmsSource;
                        }
                        else {
                            AppSettings3.wmsUseStyles = true;
                            final WmsLayerSource wmsSource = new WmsLayerSource();
                            wmsSource.baseUrl = url;
                            wmsSource.layers = compassMap.wmsLayerName;
                            wmsSource.crs = compassMap.wmsCrs;
                            wmsSource.styles = compassMap.wmsStyleName;
                            compassMap.wmsLayerSource = wmsSource;
                        }
                        // isLocked is set only on the single-layer path; the multiple-layer path
                        // leaves it unchanged.
                        compassMap.isLocked = true;
                        compassMap.reloadMap();
                        sharedPrefsEditor.putString("wmsURLValue", url);
                        sharedPrefsEditor.apply();
                    }
                }
                else {
                    Toast.makeText(compassMap, compassMap.getString(R.string.you_have_to_retrieve), Toast.LENGTH_SHORT).show();
                    compassMap.showWmsUrlDialog();
                }
                return;
            }
            // Cluster threshold for CompassMap: primary is the threshold field, secondary the
            // animation CheckBox and extra the preferences editor. The text is parsed as a double
            // and truncated to int, so "12.9" gives 12 and "1e2" gives 100. Values above 250
            // become 250 with a maximum_threshold toast; only this upper limit is applied.
            case 2: {
                final SharedPreferences.Editor sharedPrefsEditor2 = (SharedPreferences.Editor)this.extra;
                final CompassMap compassMap2 = (CompassMap)host;
                dialogInterface.dismiss();
                final EditText thresholdText = (EditText)this.primary;
                if (thresholdText.getText().length() != 0) {
                    final String string = thresholdText.getText().toString();
                    try {
                        AppSettings3.markerClusterThreshold = (int)Double.parseDouble(string);
                        if (AppSettings3.markerClusterThreshold > 250) {
                            AppSettings3.markerClusterThreshold = 250;
                            Toast.makeText(compassMap2, compassMap2.getString(R.string.maximum_threshold), Toast.LENGTH_LONG).show();
                        }
                        // The animation flag and both preference keys are written only after a
                        // successful parse. If parseDouble throws, the assignment above never
                        // happens, so AppSettings3 keeps its earlier threshold.
                        AppSettings3.markerClusterAnimation = ((CheckBox)this.secondary).isChecked();
                        sharedPrefsEditor2.putInt("markerCLusterThresholdValue", AppSettings3.markerClusterThreshold);
                        sharedPrefsEditor2.putBoolean("markerCLusterAnimationValue", AppSettings3.markerClusterAnimation);
                        sharedPrefsEditor2.apply();
                        // The host finishes after the preferences are applied, and the
                        // threshold_updated toast is then built from that same activity.
                        compassMap2.finish();
                        Toast.makeText(compassMap2, compassMap2.getString(R.string.threshold_updated), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception ex) {
                        // Any exception, including NumberFormatException from the parse, is shown
                        // as the error_ string followed by the exception's text.
                        Toast.makeText(compassMap2, compassMap2.getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // An empty field is refused before any parse. The dialog has already been
                    // dismissed at the top of the branch.
                    ToastHelper.showToast(compassMap2, R.string.point_threshold_empty, compassMap2, Toast.LENGTH_SHORT);
                }
                return;
            }
            // Naming options from CompassMap: primary is the ask-for-name CheckBox, secondary the
            // prefix field and extra the auto-increment CheckBox. The three values are static
            // fields of AppSettings3, so every screen that reads them sees the change.
            case 3: {
                final CompassMap compassMap3 = (CompassMap)host;
                dialogInterface.dismiss();
                AppSettings3.askDataName = ((CheckBox)this.primary).isChecked();
                // The old prefix is captured before it is overwritten, so a change can be
                // detected. The comparison ignores case: going from "pt" to "PT" counts as
                // unchanged and offers no reset.
                final String oldPrefix = AppSettings3.namePrefix;
                AppSettings3.namePrefix = ((EditText)this.secondary).getText().toString();
                final boolean prefixUnchanged = oldPrefix.equalsIgnoreCase(AppSettings3.namePrefix);
                AppSettings3.autoIncrement = ((CheckBox)this.extra).isChecked();
                // Asking for a name and auto-increment exclude each other. When askDataName is
                // checked, autoIncrement is stored as false whatever its box shows.
                if (AppSettings3.askDataName) {
                    AppSettings3.autoIncrement = false;
                }
                final SharedPreferences.Editor edit = compassMap3.preferences.edit();
                edit.putBoolean("isAskedDataNameValue", AppSettings3.askDataName);
                edit.putBoolean("isAutoIncrementValue", AppSettings3.autoIncrement);
                edit.putString("namePrefixValue", AppSettings3.namePrefix);
                edit.apply();
                // The reset confirmation appears only when auto-increment stays on, the prefix
                // really changed and the activity is not finishing. Yes goes to
                // MapDialogClickListener4 mode 0 and no to DismissClickListener mode 3.
                if (AppSettings3.autoIncrement && !prefixUnchanged && !compassMap3.isFinishing()) {
                    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(compassMap3, R.style.NormalButtonDialogTheme);
                    dialogBuilder.setTitle(compassMap3.getString(R.string.confirmation));
                    dialogBuilder.setMessage(compassMap3.getString(R.string.reset_increment));
                    dialogBuilder.setPositiveButton(compassMap3.getString(R.string.yes), new MapDialogClickListener4(compassMap3, (byte)0));
                    dialogBuilder.setNegativeButton(compassMap3.getString(R.string.no), new DismissClickListener((byte)3));
                    dialogBuilder.show();
                }
                return;
            }
            // Same threshold handling as action 2, but the host is ContourActivity. The
            // truncation, the 250 cap and the finish-then-toast order are identical.
            case 4: {
                final SharedPreferences.Editor sharedPrefsEditor3 = (SharedPreferences.Editor)this.extra;
                final ContourActivity contourActivity = (ContourActivity)host;
                dialogInterface.dismiss();
                final EditText thresholdText = (EditText)this.primary;
                if (thresholdText.getText().length() != 0) {
                    final String string2 = thresholdText.getText().toString();
                    try {
                        AppSettings3.markerClusterThreshold = (int)Double.parseDouble(string2);
                        if (AppSettings3.markerClusterThreshold > 250) {
                            AppSettings3.markerClusterThreshold = 250;
                            Toast.makeText(contourActivity, contourActivity.getString(R.string.maximum_threshold), Toast.LENGTH_LONG).show();
                        }
                        AppSettings3.markerClusterAnimation = ((CheckBox)this.secondary).isChecked();
                        sharedPrefsEditor3.putInt("markerCLusterThresholdValue", AppSettings3.markerClusterThreshold);
                        sharedPrefsEditor3.putBoolean("markerCLusterAnimationValue", AppSettings3.markerClusterAnimation);
                        sharedPrefsEditor3.apply();
                        contourActivity.finish();
                        Toast.makeText(contourActivity, contourActivity.getString(R.string.threshold_updated), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception ex2) {
                        Toast.makeText(contourActivity, contourActivity.getString(R.string.error_) + ex2, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    ToastHelper.showToast(contourActivity, R.string.point_threshold_empty, contourActivity, Toast.LENGTH_SHORT);
                }
                return;
            }
            // WMS source for ContourActivity. The CRS spinner value is stored in selectedContourId
            // and copied into the source's crs, and the built source goes to wmsSource. On success
            // refreshOverlays runs before the URL is saved under wmsURLValue. Without a prior
            // retrieval the branch shows you_have_to_retrieve and calls showWmsSource.
            case 5: {
                final SharedPreferences.Editor sharedPrefsEditor4 = (SharedPreferences.Editor)this.extra;
                dialogInterface.dismiss();
                final ContourActivity contourActivity2 = (ContourActivity)host;
                final ArrayList selectedLayers = contourActivity2.selectedLayers;
                if (contourActivity2.isWmsRetrieved) {
                    final String url = ((EditText)this.primary).getText().toString();
                    contourActivity2.selectedContourId = ((Spinner)this.secondary).getSelectedItem().toString();
                    contourActivity2.wmsStyle = contourActivity2.styleSpinner.getSelectedItem().toString();
                    contourActivity2.wmsLayer = contourActivity2.layerSpinner.getSelectedItem().toString();
                    if (contourActivity2.layerSpinner.getSelectedItem().toString().equals("Show Multiple Layer")) {
                        if (selectedLayers.size() > 0) {
                            for (int j = 0; j < selectedLayers.size(); j++) {
                                layers = j == selectedLayers.size() - 1
                                        ? new StringBuilder(layers).append((String)selectedLayers.get(j)).toString()
                                        : ToastUtils.concat(new StringBuilder(layers), (String)selectedLayers.get(j), ",");
                            }
                            // "No Style" leaves styles unset and clears wmsUseStyles. Any other
                            // style is copied into the source and sets wmsUseStyles.
                            if (contourActivity2.wmsStyle.equals("No Style")) {
                                AppSettings3.wmsUseStyles = false;
                                final WmsLayerSource wmsSource = new WmsLayerSource();
                                wmsSource.baseUrl = url;
                                wmsSource.layers = layers;
                                wmsSource.crs = contourActivity2.selectedContourId;
                                contourActivity2.wmsSource = wmsSource;
                            }
                            else {
                                AppSettings3.wmsUseStyles = true;
                                final WmsLayerSource wmsSource = new WmsLayerSource();
                                wmsSource.baseUrl = url;
                                wmsSource.layers = layers;
                                wmsSource.crs = contourActivity2.selectedContourId;
                                wmsSource.styles = contourActivity2.wmsStyle;
                                contourActivity2.wmsSource = wmsSource;
                            }
                            contourActivity2.refreshOverlays();
                            sharedPrefsEditor4.putString("wmsURLValue", url);
                            sharedPrefsEditor4.apply();
                        }
                        else {
                            ToastHelper.showToast(contourActivity2, R.string.no_layers_selected, contourActivity2, Toast.LENGTH_SHORT);
                        }
                    }
                    else {
                        if (contourActivity2.wmsStyle.equals("No Style")) {
                            AppSettings3.wmsUseStyles = false;
                            final WmsLayerSource wmsSource = new WmsLayerSource();
                            wmsSource.baseUrl = url;
                            wmsSource.layers = contourActivity2.wmsLayer;
                            wmsSource.crs = contourActivity2.selectedContourId;
                            contourActivity2.wmsSource = wmsSource;
                        }
                        else {
                            AppSettings3.wmsUseStyles = true;
                            final WmsLayerSource wmsSource = new WmsLayerSource();
                            wmsSource.baseUrl = url;
                            wmsSource.layers = contourActivity2.wmsLayer;
                            wmsSource.crs = contourActivity2.selectedContourId;
                            wmsSource.styles = contourActivity2.wmsStyle;
                            contourActivity2.wmsSource = wmsSource;
                        }
                        // isSingleLayer is set only on the single-layer path.
                        contourActivity2.isSingleLayer = true;
                        contourActivity2.refreshOverlays();
                        sharedPrefsEditor4.putString("wmsURLValue", url);
                        sharedPrefsEditor4.apply();
                    }
                }
                else {
                    Toast.makeText(contourActivity2, contourActivity2.getString(R.string.you_have_to_retrieve), Toast.LENGTH_SHORT).show();
                    contourActivity2.showWmsSource();
                }
                return;
            }
            // Operations against a boundary feature. primary is the boundary's feature id, and the
            // host's contourAction picks the operation: 0 recolours by boundary, 1 sets elevation,
            // 2 asks to delete, 3 leads to the file-format export and 4 moves parts to another
            // project. Any other value only dismisses.
            case 6: {
                final String featureId = (String)this.primary;
                dialogInterface.dismiss();
                final ContourActivity contourActivity3 = (ContourActivity)host;
                // contourAction is read from the host at click time, not captured when this
                // handler was built.
                final byte contourAction = contourActivity3.contourAction;
                switch (contourAction) {
                    case 0: {
                        // recolor the contour parts inside or outside the boundary polygon
                        final boolean insideBoundary = contourActivity3.insideBoundary;
                        final int color = contourActivity3.contourColor;
                        // The boundary WKT comes from column 2 of each row returned for the id. A
                        // row that fails to parse is skipped and the last row that parses wins.
                        // With no rows, or no parseable row, boundary stays null and the branch
                        // ends with the boundary error toast.
                        final Cursor boundaryCursor = contourActivity3.contourDb.queryRoute3dById(featureId);
                        Geometry boundary;
                        if (boundaryCursor.getCount() != 0) {
                            boundary = null;
                            while (boundaryCursor.moveToNext()) {
                                try {
                                    final String wkt = boundaryCursor.getString(2);
                                    boundary = contourActivity3.wktReader.read(wkt);
                                }
                                catch (Exception ex) {}
                            }
                        }
                        else {
                            boundary = null;
                        }
                        boundaryCursor.close();
                        if (boundary != null) {
                            // Colour text built from contourColor: red and green joined with
                            // commas, then ToastHelper.appendBlue completes it from the same
                            // colour. For 0xFF336699 the prefix handed over is "51,102,".
                            final String colorText = ToastHelper.appendBlue(color,
                                    new StringBuilder().append(Color.red(color)).append(",").append(Color.green(color))
                                    .append(","));
                            // Validation pass. Every saved contour's WKT is parsed once before
                            // anything is written. The first failure closes the cursor, shows
                            // error_read_linear_data and returns, so a bad data set leaves no temp
                            // rows behind.
                            final Cursor contours = contourActivity3.contourDb.queryContourSavesByProject();
                            while (contours.moveToNext()) {
                                try {
                                    contourActivity3.wktReader.read(contours.getString(2));
                                }
                                catch (Exception ex) {
                                    contours.close();
                                    ToastHelper.showToast(contourActivity3, R.string.error_read_linear_data, contourActivity3, Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                            // Rewinds to before the first row, so the next moveToNext starts at
                            // row 0 again. Without it the processing loop would find the cursor
                            // already exhausted and visit no rows.
                            contours.moveToPosition(-1);
                            boolean found;
                            // found is set true on every visited row, whether or not that row's
                            // geometry was usable. It therefore ends true exactly when the cursor
                            // has at least one row.
                            if (contours.getCount() != 0) {
                                found = false;
                                while (contours.moveToNext()) {
                                    // Label, note and width are stored on the activity for each
                                    // row. The row's own colour is not read here, because the
                                    // clipped parts are written with colorText instead.
                                    contourActivity3.pointLabel = contours.getString(3);
                                    contourActivity3.pointNote = contours.getString(4);
                                    contourActivity3.pointWidth = contours.getString(6);
                                    final String wkt = contours.getString(2);
                                    try {
                                        // Each row is rebuilt as a LineString from its
                                        // coordinates, whatever its stored type. A row whose WKT
                                        // or geometry operation throws is skipped without a
                                        // message.
                                        final Coordinate[] points = contourActivity3.wktReader.read(wkt).getCoordinates();
                                        // Geometries with fewer than two points cannot form a line
                                        // and are skipped; every row's WKT was read once above.
                                        if (points.length >= 2) {
                                            final LineString line = contourActivity3.geometryFactory.createLineString(points);
                                            // Inside mode inserts the intersection with the
                                            // boundary, the parts within it, as temp contours in
                                            // the new colour; outside mode inserts the difference,
                                            // the parts beyond it. A line that enters and leaves
                                            // the polygon can yield several parts, and each part
                                            // is written separately.
                                            if (insideBoundary) {
                                                final Geometry clipped = line.intersection(boundary);
                                                for (int i = 0; i < clipped.getNumGeometries(); i++) {
                                                    final Geometry part = clipped.getGeometryN(i);
                                                    final String partWkt = contourActivity3.wktWriter.write(part);
                                                    contourActivity3.contourDb.insertContourTempFull(partWkt, contourActivity3.pointLabel, contourActivity3.pointNote, colorText, contourActivity3.pointWidth);
                                                }
                                            }
                                            else {
                                                final Geometry clipped = line.difference(boundary);
                                                for (int i = 0; i < clipped.getNumGeometries(); i++) {
                                                    final Geometry part = clipped.getGeometryN(i);
                                                    final String partWkt = contourActivity3.wktWriter.write(part);
                                                    contourActivity3.contourDb.insertContourTempFull(partWkt, contourActivity3.pointLabel, contourActivity3.pointNote, colorText, contourActivity3.pointWidth);
                                                }
                                            }
                                        }
                                    }
                                    catch (Exception ex) {}
                                    found = true;
                                }
                            }
                            else {
                                found = false;
                            }
                            contours.close();
                            if (found) {
                                // Second pass over the same rows, saving the complementary pieces
                                // with their original colour from column 5: the difference when
                                // recolouring inside, the intersection when recolouring outside.
                                // Together with the first pass, each contour is split at the
                                // boundary and only one side is recoloured.
                                final Cursor remaining = contourActivity3.contourDb.queryContourSavesByProject();
                                while (remaining.moveToNext()) {
                                    contourActivity3.pointLabel = remaining.getString(3);
                                    contourActivity3.pointNote = remaining.getString(4);
                                    contourActivity3.pointColor = remaining.getString(5);
                                    contourActivity3.pointWidth = remaining.getString(6);
                                    final String wkt = remaining.getString(2);
                                    try {
                                        final Coordinate[] points = contourActivity3.wktReader.read(wkt).getCoordinates();
                                        if (points.length >= 2) {
                                            final LineString line = contourActivity3.geometryFactory.createLineString(points);
                                            if (insideBoundary) {
                                                final Geometry rest = line.difference(boundary);
                                                for (int i = 0; i < rest.getNumGeometries(); i++) {
                                                    contourActivity3.saveGeometry(rest.getGeometryN(i));
                                                }
                                                // continue skips the outside-mode code below for
                                                // this row.
                                                continue;
                                            }
                                            final Geometry rest = line.intersection(boundary);
                                            for (int i = 0; i < rest.getNumGeometries(); i++) {
                                                contourActivity3.saveGeometry(rest.getGeometryN(i));
                                            }
                                        }
                                    }
                                    catch (Exception ex) {}
                                }
                                // The second cursor is only opened, and so only closed, when rows
                                // existed.
                                remaining.close();
                            }
                            // When rows existed, the original saved contours are deleted and
                            // replaced through saveContourResults, then the views are refreshed.
                            // With no rows only no_contour_data is shown.
                            if (found) {
                                contourActivity3.contourDb.deleteContourSavesByProject();
                                contourActivity3.saveContourResults();
                                contourActivity3.refreshAll();
                            }
                            else {
                                ToastHelper.showToast(contourActivity3, R.string.no_contour_data, contourActivity3, Toast.LENGTH_SHORT);
                            }
                        }
                        else {
                            Toast.makeText(contourActivity3, "Error calculating boundary polygon.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // Sets elevation inside or outside the boundary to the typed value, taken from
                    // secondary. Empty text and the text "null" are refused with
                    // elevation_is_empty, and a number that fails to parse is reported with the
                    // error_ prefix.
                    case 1: {
                        final String elevationText = ((EditText)this.secondary).getText().toString();
                        if (elevationText != "" && !elevationText.isEmpty() && !elevationText.equals("null")) {
                            try {
                                final double elevation = Double.parseDouble(elevationText);
                                contourActivity3.setElevationInBoundary(featureId, contourActivity3.insideBoundary, elevation);
                            }
                            catch (Exception ex11) {
                                Toast.makeText(contourActivity3, contourActivity3.getString(R.string.error_) + ex11, Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            ToastHelper.showToast(contourActivity3, R.string.elevation_is_empty, contourActivity3, Toast.LENGTH_SHORT);
                        }
                        break;
                    }
                    // Asks for confirmation with the red-button theme. The yes listener receives
                    // this handler with mode 0, so nothing is removed here before the user
                    // answers.
                    case 2: {
                        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(contourActivity3, R.style.RedButtonDialogTheme);
                        dialogBuilder.setTitle(contourActivity3.getString(R.string.confirmation));
                        dialogBuilder.setMessage(contourActivity3.getString(R.string.smart_selector_delete_conformation));
                        dialogBuilder.setPositiveButton(contourActivity3.getString(R.string.yes), new SaveChoiceListener(this, (byte)0));
                        dialogBuilder.setNegativeButton(contourActivity3.getString(R.string.no), new DismissDialogClickListener((byte)20));
                        dialogBuilder.show();
                        break;
                    }
                    // Before exporting, unsaved temp contours are counted. If any exist, the user
                    // picks yes (SaveChoiceListener mode 2), no (mode 1) or cancel, and
                    // setCancelable(false) keeps back and outside touches from dismissing that
                    // choice. With no temp rows, the feature id goes to lastSearch and the
                    // file-format dialog opens directly.
                    case 3: {
                        final Cursor temps = contourActivity3.contourDb.queryContourTemps();
                        final int tempCount = temps.getCount();
                        temps.close();
                        if (tempCount != 0) {
                            if (!contourActivity3.isFinishing()) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(contourActivity3);
                                builder.setMessage(contourActivity3.getString(R.string.last_data_not_yet_saved_save_it_now))
                                        .setCancelable(false)
                                        .setPositiveButton(contourActivity3.getString(R.string.yes),
                                        new SaveChoiceListener(this, (byte)2))
                                        .setNegativeButton(contourActivity3.getString(R.string.no),
                                        new SaveChoiceListener(this, (byte)1))
                                        .setNeutralButton(contourActivity3.getString(R.string.cancel),
                                        new DismissDialogClickListener((byte)21));
                                builder.create().show();
                            }
                        }
                        else {
                            contourActivity3.lastSearch = featureId;
                            contourActivity3.showFileFormatDialog();
                        }
                        break;
                    }
                    case 4: {
                        // move the contour parts inside or outside the boundary polygon to another project
                        final String project = ((Spinner)this.extra).getSelectedItem().toString();
                        // Moving to the project that is already active is refused with
                        // target_project_is_same before any database work.
                        if (!project.equals(AppSettings3.activeProject)) {
                            final boolean insideBoundary = contourActivity3.insideBoundary;
                            // Boundary lookup with the same rules as action 0: the last parseable
                            // row wins, and a null result ends with the boundary error toast.
                            final Cursor boundaryCursor = contourActivity3.contourDb.queryRoute3dById(featureId);
                            Geometry boundary;
                            if (boundaryCursor.getCount() != 0) {
                                boundary = null;
                                while (boundaryCursor.moveToNext()) {
                                    try {
                                        final String wkt = boundaryCursor.getString(2);
                                        boundary = contourActivity3.wktReader.read(wkt);
                                    }
                                    catch (Exception ex) {}
                                }
                            }
                            else {
                                boundary = null;
                            }
                            boundaryCursor.close();
                            if (boundary != null) {
                                // Same validation pass as action 0. One unreadable contour aborts
                                // the move before any part is written.
                                final Cursor contours = contourActivity3.contourDb.queryContourSavesByProject();
                                while (contours.moveToNext()) {
                                    try {
                                        contourActivity3.wktReader.read(contours.getString(2));
                                    }
                                    catch (Exception ex) {
                                        contours.close();
                                        ToastHelper.showToast(contourActivity3, R.string.error_read_linear_data, contourActivity3, Toast.LENGTH_SHORT);
                                        return;
                                    }
                                }
                                // Rewind so the move loop revisits every validated row from the
                                // start.
                                contours.moveToPosition(-1);
                                boolean found;
                                if (contours.getCount() != 0) {
                                    found = false;
                                    while (contours.moveToNext()) {
                                        contourActivity3.pointLabel = contours.getString(3);
                                        contourActivity3.pointNote = contours.getString(4);
                                        // Unlike action 0, the row's colour is read here too
                                        // before saveToProject is called with the chosen project
                                        // for each clipped part.
                                        contourActivity3.pointColor = contours.getString(5);
                                        contourActivity3.pointWidth = contours.getString(6);
                                        final String wkt = contours.getString(2);
                                        try {
                                            final Coordinate[] points = contourActivity3.wktReader.read(wkt).getCoordinates();
                                            if (points.length >= 2) {
                                                final LineString line = contourActivity3.geometryFactory.createLineString(points);
                                                if (insideBoundary) {
                                                    final Geometry clipped = line.intersection(boundary);
                                                    for (int i = 0; i < clipped.getNumGeometries(); i++) {
                                                        contourActivity3.saveToProject(clipped.getGeometryN(i), project);
                                                    }
                                                }
                                                else {
                                                    final Geometry clipped = line.difference(boundary);
                                                    for (int i = 0; i < clipped.getNumGeometries(); i++) {
                                                        contourActivity3.saveToProject(clipped.getGeometryN(i), project);
                                                    }
                                                }
                                            }
                                        }
                                        catch (Exception ex) {}
                                        found = true;
                                    }
                                }
                                else {
                                    found = false;
                                }
                                contours.close();
                                if (found) {
                                    // The complementary pieces are written back through
                                    // saveGeometry exactly as in action 0: the difference for
                                    // inside mode, the intersection for outside mode.
                                    final Cursor remaining = contourActivity3.contourDb.queryContourSavesByProject();
                                    while (remaining.moveToNext()) {
                                        contourActivity3.pointLabel = remaining.getString(3);
                                        contourActivity3.pointNote = remaining.getString(4);
                                        contourActivity3.pointColor = remaining.getString(5);
                                        contourActivity3.pointWidth = remaining.getString(6);
                                        final String wkt = remaining.getString(2);
                                        try {
                                            final Coordinate[] points = contourActivity3.wktReader.read(wkt).getCoordinates();
                                            if (points.length >= 2) {
                                                final LineString line = contourActivity3.geometryFactory.createLineString(points);
                                                if (insideBoundary) {
                                                    final Geometry rest = line.difference(boundary);
                                                    for (int i = 0; i < rest.getNumGeometries(); i++) {
                                                        contourActivity3.saveGeometry(rest.getGeometryN(i));
                                                    }
                                                    continue;
                                                }
                                                final Geometry rest = line.intersection(boundary);
                                                for (int i = 0; i < rest.getNumGeometries(); i++) {
                                                    contourActivity3.saveGeometry(rest.getGeometryN(i));
                                                }
                                            }
                                        }
                                        catch (Exception ex) {}
                                    }
                                    remaining.close();
                                }
                                // As in action 0, rows present means the originals are deleted,
                                // the results saved and the views refreshed.
                                if (found) {
                                    contourActivity3.contourDb.deleteContourSavesByProject();
                                    contourActivity3.saveContourResults();
                                    contourActivity3.refreshAll();
                                }
                                else {
                                    ToastHelper.showToast(contourActivity3, R.string.no_contour_data, contourActivity3, Toast.LENGTH_SHORT);
                                }
                            }
                            else {
                                Toast.makeText(contourActivity3, "Error calculating boundary polygon.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            contourActivity3.showMessage(contourActivity3.getString(R.string.target_project_is_same));
                        }
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            // Range operations on contour elevation: primary is the minimum field, secondary the
            // maximum and, for contourAction 1, extra the new elevation field. Both bounds must be
            // non-empty and not the text "null". The minimum is checked first, so with both empty
            // only z_min_is_empty appears. The bounds are not reordered, so a minimum above the
            // maximum is passed on as entered.
            case 7: {
                final ContourActivity contourActivity4 = (ContourActivity)host;
                dialogInterface.dismiss();
                final String minText = ((EditText)this.primary).getText().toString();
                final String maxText = ((EditText)this.secondary).getText().toString();
                if (minText != "" && !minText.isEmpty() && !minText.equals("null")) {
                    if (maxText != "" && !maxText.isEmpty() && !maxText.equals("null")) {
                        try {
                            final double minValue = Double.parseDouble(minText);
                            final double maxValue = Double.parseDouble(maxText);
                            // contourAction selects the operation. 0 recolours the range with
                            // contourColor, 1 sets its elevation, 2 deletes it, and 3 asks for KML
                            // or DXF. Other values do nothing beyond the dismissal.
                            final byte contourAction = contourActivity4.contourAction;
                            if (contourAction == 0) {
                                contourActivity4.recolorByRange(minValue, maxValue, contourActivity4.contourColor);
                            }
                            else if (contourAction == 1) {
                                // The elevation text is checked only for action 1. Its parse
                                // failure is caught by the inner handler with the error_ prefix
                                // rather than the outer "Error: " text.
                                final String elevationText = ((EditText)this.extra).getText().toString();
                                if (elevationText != "" && !elevationText.isEmpty() && !elevationText.equals("null")) {
                                    try {
                                        contourActivity4.setElevationByRange(minValue, maxValue, Double.parseDouble(elevationText));
                                    }
                                    catch (Exception ex12) {
                                        Toast.makeText(contourActivity4, contourActivity4.getString(R.string.error_) + ex12, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toast.makeText(contourActivity4, contourActivity4.getString(R.string.elevation_is_empty), Toast.LENGTH_SHORT).show();
                                }
                            }
                            else if (contourAction == 2) {
                                contourActivity4.deleteByRange(minValue, maxValue);
                            }
                            else if (contourAction == 3 && !contourActivity4.isFinishing()) {
                                // Only two export formats are offered. When the activity is
                                // finishing, action 3 shows nothing at all.
                                final String[] formats = { "KML", "DXF" };
                                final AlertDialog.Builder builder = new AlertDialog.Builder(contourActivity4);
                                builder.setTitle(contourActivity4.getString(R.string.select_file_format));
                                // BufferFormatListener receives the activity and both parsed
                                // bounds, so the chosen format can be applied to the same range.
                                builder.setItems(formats, new BufferFormatListener(contourActivity4, minValue, maxValue));
                                final Dialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                            }
                        }
                        catch (Exception ex13) {
                            Toast.makeText(contourActivity4, "Error: " + ex13, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        ToastHelper.showToast(contourActivity4, R.string.z_max_is_empty, contourActivity4, Toast.LENGTH_SHORT);
                    }
                }
                else {
                    ToastHelper.showToast(contourActivity4, R.string.z_min_is_empty, contourActivity4, Toast.LENGTH_SHORT);
                }
                return;
            }
            // Smoothing settings: primary holds the vertex length (a double), secondary the pass
            // count (an int) and extra the feature name. The some_parameters_is_empty toast
            // appears only when both fields are empty. A single empty field reaches the parse and
            // is reported by the catch.
            case 8: {
                final EditText editText3 = (EditText)this.secondary;
                final ContourActivity contourActivity5 = (ContourActivity)host;
                dialogInterface.dismiss();
                final EditText editText = (EditText)this.primary;
                if (editText.getText().length() == 0 && editText3.getText().length() == 0) {
                    Toast.makeText(contourActivity5, contourActivity5.getString(R.string.some_parameters_is_empty), Toast.LENGTH_SHORT).show();
                    dialogInterface.dismiss();
                }
                else {
                    try {
                        // The pass count must be a whole number: "3.5" throws in parseInt after
                        // the vertex length has already been stored on the activity. Both values
                        // are stored before clipContourSegments runs with the activity's minRatio.
                        contourActivity5.smoothVertexLength = Double.parseDouble(editText.getText().toString());
                        contourActivity5.smoothPasses = Integer.parseInt(editText3.getText().toString());
                        final String name = (String)this.extra;
                        contourActivity5.clipContourSegments(contourActivity5.minRatio, contourActivity5.smoothVertexLength, contourActivity5.smoothPasses, name);
                    }
                    catch (Exception ex) {
                        Toast.makeText(contourActivity5, "Error: " + ex, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            // Same threshold handling as action 2, with ElevationProfileActivity as host. The
            // activity finishes after saving, and the threshold_updated toast follows.
            case 9: {
                final SharedPreferences.Editor sharedPrefsEditor5 = (SharedPreferences.Editor)this.extra;
                final ElevationProfileActivity elevationProfileActivity = (ElevationProfileActivity)host;
                dialogInterface.dismiss();
                final EditText thresholdText = (EditText)this.primary;
                if (thresholdText.getText().length() != 0) {
                    final String string9 = thresholdText.getText().toString();
                    try {
                        AppSettings3.markerClusterThreshold = (int)Double.parseDouble(string9);
                        if (AppSettings3.markerClusterThreshold > 250) {
                            AppSettings3.markerClusterThreshold = 250;
                            Toast.makeText(elevationProfileActivity, elevationProfileActivity.getString(R.string.maximum_threshold), Toast.LENGTH_LONG).show();
                        }
                        AppSettings3.markerClusterAnimation = ((CheckBox)this.secondary).isChecked();
                        sharedPrefsEditor5.putInt("markerCLusterThresholdValue", AppSettings3.markerClusterThreshold);
                        sharedPrefsEditor5.putBoolean("markerCLusterAnimationValue", AppSettings3.markerClusterAnimation);
                        sharedPrefsEditor5.apply();
                        elevationProfileActivity.finish();
                        Toast.makeText(elevationProfileActivity, elevationProfileActivity.getString(R.string.threshold_updated), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception ex14) {
                        Toast.makeText(elevationProfileActivity, elevationProfileActivity.getString(R.string.error_) + ex14, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // The empty-field message goes through StringFormatter.showToast here rather
                    // than ToastHelper.
                    StringFormatter.showToast(elevationProfileActivity, R.string.point_threshold_empty, elevationProfileActivity, Toast.LENGTH_SHORT);
                }
                return;
            }
            // Actions 10, 12 to 22 and 24 to 27 delegate to private helpers with the same dialog
            // and index; only actions 11 and 23 stay inline among these.
            case 10:
                this.saveGpsNamePrefs(dialogInterface, which);
                return;
            // List options for ListMeasure3DActivity: sort by latest, show photo and show id, read
            // from the three CheckBoxes. The dialog is not dismissed by this branch, and the keys
            // match the route-list keys except for the Measure part.
            case 11: {
                AppSettings3.sortByLatestDataMeasure = ((CheckBox)this.primary).isChecked();
                AppSettings3.showPhotoMeasure = ((CheckBox)this.secondary).isChecked();
                AppSettings3.showIdMeasure = ((CheckBox)this.extra).isChecked();
                final ListMeasure3DActivity listMeasure3DActivity = (ListMeasure3DActivity)host;
                final SharedPreferences.Editor edit = listMeasure3DActivity.prefs.edit();
                edit.putBoolean("isisSortByLatestDataMeasureValue", AppSettings3.sortByLatestDataMeasure);
                edit.putBoolean("isShowPhotoMeasureValue", AppSettings3.showPhotoMeasure);
                edit.putBoolean("isShowIDMeasureValue", AppSettings3.showIdMeasure);
                edit.apply();
                // The static flags are set and applied before reloadData, which is called last.
                listMeasure3DActivity.reloadData();
                return;
            }
            case 12:
                this.saveRouteListPrefs(dialogInterface, which);
                return;
            case 13:
                this.saveMainClusterThreshold(dialogInterface, which);
                return;
            case 14:
                this.handleFullscreenMarkerMenu(dialogInterface, which);
                return;
            case 15:
                this.saveFullscreenClusterThreshold(dialogInterface, which);
                return;
            case 16:
                this.handleMapsGpsMarkerMenu(dialogInterface, which);
                return;
            case 17:
                this.saveMapsGpsClusterThreshold(dialogInterface, which);
                return;
            case 18:
                this.applyMapsGpsBuffer(dialogInterface, which);
                return;
            case 19:
                this.applyMapsGpsWms(dialogInterface, which);
                return;
            case 20:
                this.saveMgrsNamePrefs(dialogInterface, which);
                return;
            case 21:
                this.saveOlcNamePrefs(dialogInterface, which);
                return;
            case 22:
                this.saveOverlayClusterThreshold(dialogInterface, which);
                return;
            // Overlay toggles for labels, markers and shapes from the three CheckBoxes. They are
            // set on the activity only, with nothing written to preferences, before
            // refreshOverlay.
            case 23: {
                dialogInterface.dismiss();
                final OverlayActivity overlayActivity = (OverlayActivity)host;
                overlayActivity.showLabels = ((CheckBox)this.primary).isChecked();
                overlayActivity.showMarkers = ((CheckBox)this.secondary).isChecked();
                overlayActivity.showShapes = ((CheckBox)this.extra).isChecked();
                overlayActivity.refreshOverlay();
                return;
            }
            case 24:
                this.saveTinOptions(dialogInterface, which);
                return;
            case 25:
                this.applyRandomPoints(dialogInterface, which);
                return;
            case 26:
                this.saveUtmNamePrefs(dialogInterface, which);
                return;
            case 27:
                this.createBuffer(dialogInterface, which);
                return;
            // Every action value without its own case lands here: smoothing for measureActivity
            // with the same inputs as action 8. primary is the vertex length, secondary the pass
            // count and extra the feature name.
            default: {
                final EditText editText4 = (EditText)this.secondary;
                final measureActivity activity = (measureActivity)host;
                dialogInterface.dismiss();
                final EditText editText = (EditText)this.primary;
                // The toast appears only when both fields are empty. One empty field fails to
                // parse and ends in the catch, which also clears hasSelectedRecord.
                if (editText.getText().length() == 0 && editText4.getText().length() == 0) {
                    ToastUtils.showToast(activity, R.string.some_parameters_is_empty, activity, Toast.LENGTH_SHORT);
                }
                else {
                    try {
                        activity.smoothingVertexLength = Double.parseDouble(editText.getText().toString());
                        activity.smoothingPasses = Integer.parseInt(editText4.getText().toString());
                        final String name = (String)this.extra;
                        // The parsed values are stored on the activity, then passed along with its
                        // smoothingFactor and the feature name to smoothFeature.
                        activity.smoothFeature(activity.smoothingFactor, activity.smoothingVertexLength, activity.smoothingPasses, name);
                    }
                    catch (Exception ex4) {
                        activity.hasSelectedRecord = false;
                        Toast.makeText(activity, "Error: " + ex4, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
        }
    }

    /**
     * Naming options for UtmToLatlong with the same rules as action 3. askDataName forces
     * autoIncrement off, the prefix comparison ignores case, and the three values are saved to
     * this activity's prefs. The reset confirmation uses a plain AlertDialog.
     */
    private void saveUtmNamePrefs(final DialogInterface dialogInterface, final int which) {
        final UtmToLatlong utmToLatlong = (UtmToLatlong)this.host;
        dialogInterface.dismiss();
        AppSettings3.askDataName = ((CheckBox)this.primary).isChecked();
        final String oldPrefix = AppSettings3.namePrefix;
        AppSettings3.namePrefix = ((EditText)this.secondary).getText().toString();
        // Case-insensitive comparison: "Pt" to "pt" is unchanged and skips the reset prompt.
        final boolean prefixUnchanged = oldPrefix.equalsIgnoreCase(AppSettings3.namePrefix);
        AppSettings3.autoIncrement = ((CheckBox)this.extra).isChecked();
        if (AppSettings3.askDataName) {
            AppSettings3.autoIncrement = false;
        }
        final SharedPreferences.Editor edit = utmToLatlong.prefs.edit();
        edit.putBoolean("isAskedDataNameValue", AppSettings3.askDataName);
        edit.putBoolean("isAutoIncrementValue", AppSettings3.autoIncrement);
        edit.putString("namePrefixValue", AppSettings3.namePrefix);
        edit.apply();
        if (AppSettings3.autoIncrement && !prefixUnchanged && !utmToLatlong.isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(utmToLatlong);
            builder.setTitle(utmToLatlong.getString(R.string.confirmation));
            builder.setMessage(utmToLatlong.getString(R.string.reset_increment));
            // Yes goes to ResetIncrementListener mode 2 and no to DismissClickListener2 mode 2.
            builder.setPositiveButton(utmToLatlong.getString(R.string.yes), new ResetIncrementListener(utmToLatlong, (byte)2));
            builder.setNegativeButton(utmToLatlong.getString(R.string.no), new DismissClickListener2((byte)2));
            builder.create().show();
        }
    }

    /**
     * Buffers a stored marker or measure shape by a length in metres. primary is the length field,
     * secondary the feature id and extra the type, "Marker" or "Measure". An empty or unparseable
     * length stops with a toast before any database query. Each polygon goes to
     * createBufferPolygon with true when it was built in UTM metres and false for the degree
     * fallback.
     */
    private void createBuffer(final DialogInterface dialogInterface, final int which) {
        final measureActivity activity = (measureActivity)this.host;
        dialogInterface.dismiss();
        final EditText lengthText = (EditText)this.primary;
        if (lengthText.getText().length() == 0) {
            ToastUtils.showToast(activity, R.string.buffer_length_is_empty, activity, Toast.LENGTH_SHORT);
            return;
        }
        final double bufferLength;
        try {
            bufferLength = Double.parseDouble(lengthText.getText().toString());
        }
        catch (NumberFormatException ex) {
            Toast.makeText(activity, activity.getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
            return;
        }
        final String id = (String)this.secondary;
        final String type = (String)this.extra;
        // buffer length in degrees, used when the shape cannot be projected to UTM
        final double bufferDegrees = bufferLength / 111319.49079327357;
        // Marker path. Each row with a non-null position in column 1 becomes one round buffer
        // around the point in UTM metres. resetState runs after this block even when no row was
        // found.
        if (type.equals("Marker")) {
            final Cursor cursor = activity.dbHelper.queryCoordinateById(id);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(1) != null) {
                        // The marker position is stored as "lat,lon". Plain decimals are tried
                        // first. If either half fails to parse, both halves go through
                        // CoordinateFormatter.normalizeNumber.
                        final String[] split = cursor.getString(1).split(",");
                        double latitude;
                        double longitude;
                        try {
                            // Plain decimals are tried first, so "-6.2,106.8" gives latitude -6.2
                            // and longitude 106.8 without normalisation.
                            latitude = Double.parseDouble(split[0]);
                            longitude = Double.parseDouble(split[1]);
                        }
                        catch (NumberFormatException ex) {
                            latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(split[0]));
                            longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(split[1]));
                        }
                        // toUtm's text is split on spaces into zone number, hemisphere letter,
                        // easting and northing. "S" marks the southern hemisphere and any other
                        // letter counts as northern. Zone and hemisphere are stored on the
                        // activity.
                        final String[] utm = CoordinateFormatter.toUtm(latitude, longitude).split(" ");
                        activity.utmZone = Integer.parseInt(utm[0]);
                        if (utm[1].equals("S")) {
                            activity.isSouthernHemisphere = true;
                        }
                        else {
                            activity.isSouthernHemisphere = false;
                        }
                        // Every character other than a digit or a dot is removed before parsing,
                        // so a unit suffix such as "m" does not reach parseDouble.
                        final double easting = Double.parseDouble(utm[2].replaceAll("[^\\d.]", ""));
                        final double northing = Double.parseDouble(utm[3].replaceAll("[^\\d.]", ""));
                        // The point is buffered in metres around (easting, northing) with
                        // BufferOp's default round cap and handed over with true.
                        activity.createBufferPolygon(BufferOp.bufferOp(activity.geometryFactory.createPoint(new Coordinate(easting, northing)), bufferLength), true);
                    }
                }
            }
            cursor.close();
            activity.resetState();
        }
        // Measure is tested on its own after the marker block, so a type matching neither string
        // produces no buffer and no resetState.
        if (type.equals("Measure")) {
            final Cursor cursor = activity.databaseHelper.queryRoute3dById(id);
            if (cursor.getCount() != 0) {
                Geometry shape = null;
                boolean multiZone = false;
                // Each row supplies a type (column 1) and WKT (column 2). spansMultipleZones
                // decides whether the shape can be projected. Single-zone polygons are converted
                // with toUtmShape, and any other single-zone type is rebuilt as a LineString from
                // reparseUtm's coordinates. Multi-zone shapes stay in degrees.
                while (cursor.moveToNext()) {
                    final String geometryType = cursor.getString(1);
                    final String wkt = cursor.getString(2);
                    try {
                        Geometry parsed = activity.geometryReader.read(wkt);
                        final Coordinate[] points = parsed.getCoordinates();
                        // multiZone is decided from the raw coordinates before any conversion, and
                        // it selects both the projection step and the buffer unit below.
                        multiZone = activity.spansMultipleZones(points);
                        if (geometryType.equalsIgnoreCase("POLYGON")) {
                            if (!multiZone) {
                                parsed = activity.toUtmShape(parsed);
                            }
                        }
                        else if (!multiZone) {
                            final Coordinate[] utmPoints = activity.reparseUtm(points);
                            parsed = activity.geometryFactory.createLineString(utmPoints);
                        }
                        // Exceptions in parsing or projection are dropped, and shape keeps
                        // whatever it held before this row.
                        shape = parsed;
                    }
                    catch (Exception ex) {}
                    // Only LINESTRING and POLYGON types produce a buffer; any other type passes
                    // both checks without output.
                    if (shape != null) {
                        if (geometryType.equalsIgnoreCase("LINESTRING")) {
                            if (multiZone) {
                                // bufferCapStyle 1 selects BufferOp's default round caps, 2
                                // selects CAP_FLAT and any other value CAP_SQUARE, each with
                                // DEFAULT_QUADRANT_SEGMENTS (8). Across zones the distance is
                                // bufferDegrees and the result is flagged false.
                                final int bufferStyle = AppSettings3.bufferCapStyle;
                                // bufferCapStyle 1 uses solveWithTolerance, 2 uses solveWithMode with
                                // mode 2, and any other value uses mode 3. The degree fallback
                                // also shows the projection-failure toast after the polygon is
                                // created.
                                activity.createBufferPolygon(bufferStyle != 1 ? bufferStyle != 2 ? BufferOp.bufferOp(shape, bufferDegrees, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, BufferParameters.CAP_SQUARE) : BufferOp.bufferOp(shape, bufferDegrees, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, BufferParameters.CAP_FLAT) : BufferOp.bufferOp(shape, bufferDegrees), false);
                                ToastUtils.showToast(activity, R.string.failed_to_do_map_projection_buffer, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                            }
                            else {
                                // Single zone: the same cap choice applied to the projected line
                                // with the distance in metres, flagged true.
                                final int bufferStyle = AppSettings3.bufferCapStyle;
                                activity.createBufferPolygon(bufferStyle != 1 ? bufferStyle != 2 ? BufferOp.bufferOp(shape, bufferLength, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, BufferParameters.CAP_SQUARE) : BufferOp.bufferOp(shape, bufferLength, BufferParameters.DEFAULT_QUADRANT_SEGMENTS, BufferParameters.CAP_FLAT)
                                        : BufferOp.bufferOp(shape, bufferLength), true);
                            }
                        }
                        // Polygons ignore bufferCapStyle and always use solveWithTolerance, in metres
                        // or in degrees depending on multiZone.
                        if (geometryType.equalsIgnoreCase("POLYGON")) {
                            if (multiZone) {
                                activity.createBufferPolygon(BufferOp.bufferOp(shape, bufferDegrees), false);
                                ToastUtils.showToast(activity, R.string.failed_to_do_map_projection_buffer, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                            }
                            else {
                                // A single-zone polygon is buffered in metres after toUtmShape,
                                // with round joins and no cap choice.
                                activity.createBufferPolygon(BufferOp.bufferOp(shape, bufferLength), true);
                            }
                        }
                    }
                }
                // resetState runs once after all rows, and only when the query returned rows. The
                // cursor is closed in both cases.
                activity.resetState();
            }
            cursor.close();
        }
    }

    /**
     * Naming options for GpsActivity with the same rules as action 3. The reset confirmation uses
     * MaterialAlertDialogBuilder, with GpsDialogClickListener mode 5 for yes and
     * DismissDialogClickListener mode 22 for no.
     */
    private void saveGpsNamePrefs(final DialogInterface dialogInterface, final int which) {
        final GpsActivity gpsActivity = (GpsActivity)this.host;
        dialogInterface.dismiss();
        AppSettings3.askDataName = ((CheckBox)this.primary).isChecked();
        final String oldPrefix = AppSettings3.namePrefix;
        AppSettings3.namePrefix = ((EditText)this.secondary).getText().toString();
        // A change only in letter case does not count as a new prefix.
        final boolean prefixUnchanged = oldPrefix.equalsIgnoreCase(AppSettings3.namePrefix);
        AppSettings3.autoIncrement = ((CheckBox)this.extra).isChecked();
        if (AppSettings3.askDataName) {
            AppSettings3.autoIncrement = false;
        }
        final SharedPreferences.Editor edit = gpsActivity.prefs.edit();
        edit.putBoolean("isAskedDataNameValue", AppSettings3.askDataName);
        edit.putBoolean("isAutoIncrementValue", AppSettings3.autoIncrement);
        edit.putString("namePrefixValue", AppSettings3.namePrefix);
        edit.apply();
        if (AppSettings3.autoIncrement && !prefixUnchanged && !gpsActivity.isFinishing()) {
            final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(gpsActivity, R.style.NormalButtonDialogTheme);
            dialogBuilder.setTitle(gpsActivity.getString(R.string.confirmation));
            dialogBuilder.setMessage(gpsActivity.getString(R.string.reset_increment));
            dialogBuilder.setPositiveButton(gpsActivity.getString(R.string.yes), new GpsDialogClickListener(gpsActivity, (byte)5));
            dialogBuilder.setNegativeButton(gpsActivity.getString(R.string.no), new DismissDialogClickListener((byte)22));
            dialogBuilder.show();
        }
    }

    /**
     * List options for ListRoute, the route counterpart of action 11. Three CheckBoxes go into
     * static flags, are saved under the Route keys, and loadRoutes follows. The dialog is not
     * dismissed by this helper.
     */
    private void saveRouteListPrefs(final DialogInterface dialogInterface, final int which) {
        AppSettings3.sortByLatestDataRoute = ((CheckBox)this.primary).isChecked();
        AppSettings3.showPhotoRoute = ((CheckBox)this.secondary).isChecked();
        AppSettings3.showIdRoute = ((CheckBox)this.extra).isChecked();
        final ListRoute listRoute = (ListRoute)this.host;
        final SharedPreferences.Editor sharedPrefsEditor = listRoute.prefs.edit();
        sharedPrefsEditor.putBoolean("isisSortByLatestDataRouteValue", AppSettings3.sortByLatestDataRoute);
        sharedPrefsEditor.putBoolean("isShowPhotoRouteValue", AppSettings3.showPhotoRoute);
        sharedPrefsEditor.putBoolean("isShowIDRouteValue", AppSettings3.showIdRoute);
        sharedPrefsEditor.apply();
        listRoute.loadRoutes();
    }

    /**
     * Cluster threshold for MainActivity. Unlike the other threshold handlers it does not finish
     * the activity. A capped value shows maximum_threshold through showErrorMessage, and only an
     * uncapped value shows threshold_updated; for example, "300" is stored as 250 with the error
     * message.
     */
    private void saveMainClusterThreshold(final DialogInterface dialogInterface, final int which) {
        final SharedPreferences.Editor sharedPrefsEditor = (SharedPreferences.Editor)this.extra;
        final MainActivity mainActivity = (MainActivity)this.host;
        dialogInterface.dismiss();
        final EditText thresholdText = (EditText)this.primary;
        if (thresholdText.getText().length() != 0) {
            final String string = thresholdText.getText().toString();
            try {
                AppSettings3.markerClusterThreshold = (int)Double.parseDouble(string);
                if (AppSettings3.markerClusterThreshold > 250) {
                    AppSettings3.markerClusterThreshold = 250;
                    // Here the cap message replaces the success toast instead of appearing beside
                    // it.
                    mainActivity.showErrorMessage(mainActivity.getString(R.string.maximum_threshold));
                }
                else {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.threshold_updated), Toast.LENGTH_SHORT).show();
                }
                AppSettings3.markerClusterAnimation = ((CheckBox)this.secondary).isChecked();
                sharedPrefsEditor.putInt("markerCLusterThresholdValue", AppSettings3.markerClusterThreshold);
                sharedPrefsEditor.putBoolean("markerCLusterAnimationValue", AppSettings3.markerClusterAnimation);
                sharedPrefsEditor.apply();
                return;
            }
            catch (Exception ex) {
                Toast.makeText(mainActivity, mainActivity.getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached only for an empty field; both parse outcomes return earlier.
        DialogUtils.showToast(mainActivity, R.string.point_threshold_empty, mainActivity, Toast.LENGTH_SHORT);
    }

    /**
     * Marker menu for MapFullscreenActivity. which is the chosen item, 0 to 12; primary is the
     * marker id, secondary its name and extra its note. Any other index only dismisses the menu.
     */
    private void handleFullscreenMarkerMenu(final DialogInterface dialogInterface, final int which) {
        final String name = (String)this.secondary;
        final String markerId = (String)this.primary;
        final MapFullscreenActivity mapFullscreenActivity = (MapFullscreenActivity)this.host;
        dialogInterface.dismiss();
        switch (which) {
            case 0: {
                // Opens MarkerDetailActivity with the marker id under the extra key "1".
                final Intent intent = new Intent(mapFullscreenActivity, MarkerDetailActivity.class);
                intent.putExtra("1", markerId);
                mapFullscreenActivity.startActivity(intent);
                return;
            }
            case 1: {
                // No edit dialog is built while the activity is finishing.
                if (!mapFullscreenActivity.isFinishing()) {
                    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mapFullscreenActivity, R.style.NormalButtonDialogTheme);
                    final View view = mapFullscreenActivity.getLayoutInflater().inflate(R.layout.update_name, null);
                    dialogBuilder.setView(view);
                    final EditText editText = (EditText)view.findViewById(R.id.editTextPointName);
                    // A null or empty name pre-fills the field with the global name prefix
                    // instead. Save goes to FullscreenMarkerEditListener mode 3.
                    if (name != null && !name.equals("")) {
                        editText.setText(name);
                    }
                    else {
                        editText.setText(AppSettings3.namePrefix);
                    }
                    dialogBuilder.setTitle(mapFullscreenActivity.getString(R.string.create_edit_point_name));
                    dialogBuilder.setPositiveButton(mapFullscreenActivity.getString(R.string.save), new FullscreenMarkerEditListener(mapFullscreenActivity, editText, markerId, (byte)3));
                    dialogBuilder.setNegativeButton(mapFullscreenActivity.getString(R.string.cancel), new DismissDialogClickListener((byte)7));
                    dialogBuilder.show();
                }
                break;
            }
            case 2: {
                // Photo capture needs the "android.hardware.camera.any" feature. The marker id and
                // isTakingPhoto are set only when it is present, before openCamera.
                if (mapFullscreenActivity.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                    mapFullscreenActivity.selectedMarkerId = markerId;
                    mapFullscreenActivity.isTakingPhoto = true;
                    mapFullscreenActivity.openCamera();
                    return;
                }
                DialogUtils.showToast(mapFullscreenActivity, R.string.cannot_perform_this_task, mapFullscreenActivity, Toast.LENGTH_SHORT);
                return;
            }
            case 3: {
                final String note = (String)this.extra;
                if (!mapFullscreenActivity.isFinishing()) {
                    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mapFullscreenActivity, R.style.NormalButtonDialogTheme);
                    final View view = mapFullscreenActivity.getLayoutInflater().inflate(R.layout.update_note, null);
                    dialogBuilder.setView(view);
                    final EditText editText = (EditText)view.findViewById(R.id.editTextNote);
                    // A null note leaves the field empty. Save goes to
                    // FullscreenMarkerEditListener mode 2.
                    if (note != null) {
                        editText.setText(note);
                    }
                    dialogBuilder.setTitle(mapFullscreenActivity.getString(R.string.create_edit_note));
                    dialogBuilder.setPositiveButton(mapFullscreenActivity.getString(R.string.save), new FullscreenMarkerEditListener(mapFullscreenActivity, editText, markerId, (byte)2));
                    dialogBuilder.setNegativeButton(mapFullscreenActivity.getString(R.string.cancel), new DismissDialogClickListener((byte)6));
                    dialogBuilder.show();
                    return;
                }
                break;
            }
            case 4: {
                // Move mode: the flag is set, movingMarker cleared and the id recorded, and the
                // toast appends the id to the prompt for a new position.
                mapFullscreenActivity.isMovingMarker = true;
                mapFullscreenActivity.movingMarker = null;
                mapFullscreenActivity.selectedMarkerId = markerId;
                Toast.makeText(mapFullscreenActivity, mapFullscreenActivity.getString(R.string.define_new_position_for_marker_id) + markerId, Toast.LENGTH_SHORT).show();
                return;
            }
            case 5: {
                mapFullscreenActivity.showMarkerStyleDialog();
                return;
            }
            case 6: {
                if (!mapFullscreenActivity.isFinishing()) {
                    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mapFullscreenActivity, R.style.NormalButtonDialogTheme);
                    final View view = mapFullscreenActivity.getLayoutInflater().inflate(R.layout.dataname_options, null);
                    dialogBuilder.setView(view);
                    String included = "0";
                    // The include-in-geometry flag is column 13 of the marker row, and the last
                    // row wins. With no row it stays "0" and the box starts unchecked.
                    final Cursor cursor = mapFullscreenActivity.db.queryCoordinateById(markerId);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            included = cursor.getString(13);
                        }
                    }
                    cursor.close();
                    // The dataname_options layout is reused: its prefix field is hidden
                    // and its checkbox is relabelled.
                    view.findViewById(R.id.editTextPointNamePrefix).setVisibility(View.GONE);
                    dialogBuilder.setTitle("Geometry");
                    final CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox_ask_name);
                    checkBox.setText(mapFullscreenActivity.getString(R.string.include_in_geometry));
                    // A null column counts as included, the same as "1"; any other text leaves the
                    // box unchecked.
                    if (included == null) {
                        checkBox.setChecked(true);
                    }
                    else if (included.equals("1")) {
                        checkBox.setChecked(true);
                    }
                    else {
                        checkBox.setChecked(false);
                    }
                    // OK hands the CheckBox and the marker id to DeleteByNameListener mode 15.
                    dialogBuilder.setPositiveButton(mapFullscreenActivity.getString(R.string.ok), new DeleteByNameListener(mapFullscreenActivity, checkBox, markerId, (byte)15));
                    dialogBuilder.setNegativeButton(mapFullscreenActivity.getString(R.string.cancel), new DismissDialogClickListener((byte)17));
                    dialogBuilder.show();
                    return;
                }
                break;
            }
            case 7: {
                // compassMode "0" and the marker id are set before the feature check, so they are
                // stored even when the device has no compass.
                mapFullscreenActivity.compassMarkerId = markerId;
                mapFullscreenActivity.compassMode = "0";
                if (mapFullscreenActivity.getPackageManager().hasSystemFeature("android.hardware.sensor.compass")) {
                    mapFullscreenActivity.openCompass();
                    return;
                }
                mapFullscreenActivity.showMessage(mapFullscreenActivity.getString(R.string.no_compass));
                return;
            }
            case 8: {
                if (!mapFullscreenActivity.isFinishing()) {
                    // Reads the stored colour from column 16. A blank or "null" value jumps to the
                    // outer label, which resets color to 0 and continues with the following rows.
                    // The result is the last value parsed after the last blank row: rows "-65536"
                    // then "null" end as 0.
                    final Cursor cursor = mapFullscreenActivity.db.queryCoordinateById(markerId);
                    int color;
                    if (cursor.getCount() != 0) {
                        rows:
                        while (true) {
                            color = 0;
                            while (cursor.moveToNext()) {
                                final String value = cursor.getString(16);
                                if (value == null || value.isEmpty() || value.equals("null")) {
                                    continue rows;
                                }
                                color = Integer.parseInt(value);
                            }
                            break;
                        }
                    }
                    else {
                        color = 0;
                    }
                    cursor.close();
                    int blue;
                    int red;
                    int green;
                    int alpha;
                    // A colour of 0, meaning no value or a stored transparent black, opens the
                    // picker at opaque red: alpha 255, red 255, green 0, blue 0.
                    if (color != 0) {
                        alpha = Color.alpha(color);
                        red = Color.red(color);
                        green = Color.green(color);
                        blue = Color.blue(color);
                    }
                    else {
                        alpha = 255;
                        red = 255;
                        green = 0;
                        blue = 0;
                    }
                    // withAlpha and the callback are assigned after show(). MarkerColorListener
                    // mode 22 is given the activity and the marker id.
                    final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mapFullscreenActivity, alpha, red, green, blue);
                    colorPickerDialog.show();
                    colorPickerDialog.withAlpha = true;
                    colorPickerDialog.colorCallback = new MarkerColorListener(mapFullscreenActivity, markerId, (byte)22);
                    return;
                }
                break;
            }
            case 9: {
                if (!mapFullscreenActivity.isFinishing()) {
                    // Elevation is the first space-separated token of column 7, so "152.3 m" gives
                    // "152.3". A null column throws inside the try and keeps the earlier value,
                    // and with no row the field starts empty.
                    final Cursor cursor = mapFullscreenActivity.db.queryCoordinateById(markerId);
                    String elevation;
                    if (cursor.getCount() != 0) {
                        elevation = null;
                        while (cursor.moveToNext()) {
                            final String string = cursor.getString(7);
                            try {
                                elevation = string.split(" ")[0];
                            }
                            catch (Exception ex) {}
                        }
                    }
                    else {
                        elevation = null;
                    }
                    cursor.close();
                    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mapFullscreenActivity, R.style.NormalButtonDialogTheme);
                    final View view = mapFullscreenActivity.getLayoutInflater().inflate(R.layout.update_elevation, null);
                    dialogBuilder.setView(view);
                    final EditText editText = (EditText)view.findViewById(R.id.editTextElevation);
                    // Save goes to FullscreenMarkerEditListener mode 4.
                    if (elevation != null) {
                        editText.setText(elevation);
                    }
                    dialogBuilder.setTitle(mapFullscreenActivity.getString(R.string.edit_add_elevation));
                    dialogBuilder.setPositiveButton(mapFullscreenActivity.getString(R.string.ok), new FullscreenMarkerEditListener(mapFullscreenActivity, editText, markerId, (byte)4));
                    dialogBuilder.setNegativeButton(mapFullscreenActivity.getString(R.string.cancel), new DismissDialogClickListener((byte)8));
                    dialogBuilder.show();
                    return;
                }
                break;
            }
            case 10: {
                // exportMarkerId is recorded even when the activity is finishing and no chooser is
                // shown.
                mapFullscreenActivity.exportMarkerId = markerId;
                if (!mapFullscreenActivity.isFinishing()) {
                    final String[] formats = { "KML", "DXF" };
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mapFullscreenActivity);
                    builder.setTitle(mapFullscreenActivity.getString(R.string.select_file_format));
                    // ExportFormatListener mode 1 receives the marker name, and
                    // DialogUtils.showDialog is called with true for this chooser.
                    builder.setItems(formats, new ExportFormatListener(mapFullscreenActivity, name, (byte)1));
                    DialogUtils.showDialog(builder, true);
                    return;
                }
                break;
            }
            case 11: {
                if (!mapFullscreenActivity.isFinishing()) {
                    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mapFullscreenActivity, R.style.NormalButtonDialogTheme);
                    final View view = mapFullscreenActivity.getLayoutInflater().inflate(R.layout.custom_dialog_update_feature_project, null);
                    dialogBuilder.setView(view);
                    dialogBuilder.setTitle(mapFullscreenActivity.getString(R.string.edit_project));
                    // Spinner positions and project names are kept in step. Position 0 is
                    // "no_project", and each name from column 1 of queryProjects takes the next
                    // position, recorded in hashMap.
                    final HashMap<Integer, String> hashMap = new HashMap<>();
                    hashMap.put(0, "no_project");
                    final ArrayList<String> list = new ArrayList<>();
                    list.add("no_project");
                    final Cursor cursor = mapFullscreenActivity.db.queryProjects();
                    if (cursor.getCount() != 0) {
                        int index = 1;
                        while (cursor.moveToNext()) {
                            final String string = cursor.getString(1);
                            list.add(string);
                            hashMap.put(index, string);
                            index++;
                        }
                    }
                    cursor.close();
                    final Spinner spinner = (Spinner)view.findViewById(R.id.spinner_project_update_feature_project_dialog);
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(mapFullscreenActivity, android.R.layout.simple_spinner_item, list);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(adapter);
                    int selection = 0;
                    // The entry equal to the active project sets the initial selection, falling
                    // back to 0. With projects A and B and B active, position 2 is selected.
                    for (final Map.Entry<Integer, String> entry : hashMap.entrySet()) {
                        if (entry.getValue().equals(AppSettings3.activeProject)) {
                            selection = entry.getKey();
                        }
                    }
                    spinner.setSelection(selection);
                    ((TextView)view.findViewById(R.id.textActiveProject_update_feature_project_dialog))
                            .setText("Current Project: " + AppSettings3.activeProject);
                    final EditText editText = (EditText)view.findViewById(R.id.editText_project_description_update_feature_project);
                    // SpinnerSelectionListener3 mode 2 is given the spinner and the description
                    // field. OK hands the spinner and the marker id to DeleteByNameListener mode
                    // 17.
                    spinner.setOnItemSelectedListener(new SpinnerSelectionListener3(mapFullscreenActivity, spinner, editText, (byte)2));
                    dialogBuilder.setPositiveButton(mapFullscreenActivity.getString(R.string.ok), new DeleteByNameListener(mapFullscreenActivity, spinner, markerId, (byte)17));
                    dialogBuilder.setNegativeButton(R.string.cancel, new DismissDialogClickListener((byte)13));
                    dialogBuilder.show();
                    return;
                }
                break;
            }
            case 12: {
                if (!mapFullscreenActivity.isFinishing()) {
                    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mapFullscreenActivity, R.style.RedButtonDialogTheme);
                    dialogBuilder.setTitle(mapFullscreenActivity.getString(R.string.confirmation));
                    dialogBuilder.setMessage(mapFullscreenActivity.getString(R.string.are_you_sure_to_delete_this_object));
                    // Deletion is confirmed first with the red-button theme. Yes passes this
                    // handler to DialogActionListener4 mode 26.
                    dialogBuilder.setPositiveButton(mapFullscreenActivity.getString(R.string.yes), new DialogActionListener4(this, (byte)26));
                    dialogBuilder.setNegativeButton(mapFullscreenActivity.getString(R.string.cancel), new DismissDialogClickListener((byte)26));
                    dialogBuilder.show();
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Threshold handler for MapFullscreenActivity with the same parse, truncation and 250 cap as
     * action 2. The activity finishes without a threshold_updated toast.
     */
    private void saveFullscreenClusterThreshold(final DialogInterface dialogInterface, final int which) {
        final SharedPreferences.Editor sharedPrefsEditor = (SharedPreferences.Editor)this.extra;
        final MapFullscreenActivity mapFullscreenActivity = (MapFullscreenActivity)this.host;
        dialogInterface.dismiss();
        final EditText thresholdText = (EditText)this.primary;
        if (thresholdText.getText().length() != 0) {
            final String string = thresholdText.getText().toString();
            try {
                AppSettings3.markerClusterThreshold = (int)Double.parseDouble(string);
                if (AppSettings3.markerClusterThreshold > 250) {
                    AppSettings3.markerClusterThreshold = 250;
                    Toast.makeText(mapFullscreenActivity, mapFullscreenActivity.getString(R.string.maximum_threshold), Toast.LENGTH_LONG).show();
                }
                AppSettings3.markerClusterAnimation = ((CheckBox)this.secondary).isChecked();
                sharedPrefsEditor.putInt("markerCLusterThresholdValue", AppSettings3.markerClusterThreshold);
                sharedPrefsEditor.putBoolean("markerCLusterAnimationValue", AppSettings3.markerClusterAnimation);
                sharedPrefsEditor.apply();
                mapFullscreenActivity.finish();
                return;
            }
            catch (Exception ex) {
                Toast.makeText(mapFullscreenActivity, mapFullscreenActivity.getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        DialogUtils.showToast(mapFullscreenActivity, R.string.point_threshold_empty, mapFullscreenActivity, Toast.LENGTH_SHORT);
    }

    /**
     * Marker menu for MapsGpsActivity with the same item indexes and payloads as
     * handleFullscreenMarkerMenu. The name, note and elevation editors use AlertDialog.Builder
     * with GpsMarkerEditListener, and item 5 builds a style chooser here instead of calling a host
     * method.
     */
    private void handleMapsGpsMarkerMenu(final DialogInterface dialogInterface, final int which) {
        final String name = (String)this.secondary;
        final String markerId = (String)this.primary;
        final MapsGpsActivity mapsGpsActivity = (MapsGpsActivity)this.host;
        dialogInterface.dismiss();
        switch (which) {
            case 0: {
                final Intent intent = new Intent(mapsGpsActivity, MarkerDetailActivity.class);
                intent.putExtra("1", markerId);
                mapsGpsActivity.startActivity(intent);
                return;
            }
            case 1: {
                if (!mapsGpsActivity.isFinishing()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mapsGpsActivity);
                    final View view = mapsGpsActivity.getLayoutInflater().inflate(R.layout.update_name, null);
                    builder.setView(view);
                    final EditText editText = (EditText)view.findViewById(R.id.editTextPointName);
                    // A null or empty name pre-fills the global prefix, as in the fullscreen menu.
                    if (name != null && !name.equals("")) {
                        editText.setText(name);
                    }
                    else {
                        editText.setText(AppSettings3.namePrefix);
                    }
                    builder.setTitle(mapsGpsActivity.getString(R.string.create_edit_point_name));
                    // Save goes to GpsMarkerEditListener mode 1; the note editor uses mode 0 and
                    // the elevation editor mode 2.
                    builder.setPositiveButton(mapsGpsActivity.getString(R.string.save), new GpsMarkerEditListener(mapsGpsActivity, editText, markerId, (byte)1));
                    builder.setNegativeButton(mapsGpsActivity.getString(R.string.cancel), new DismissDialogClickListener((byte)24));
                    builder.create().show();
                }
                break;
            }
            case 2: {
                if (mapsGpsActivity.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                    mapsGpsActivity.selectedMarkerId = markerId;
                    mapsGpsActivity.isTakingPhoto = true;
                    mapsGpsActivity.openCamera();
                    return;
                }
                DialogUtils.showToast(mapsGpsActivity, R.string.cannot_perform_this_task, mapsGpsActivity, Toast.LENGTH_SHORT);
                return;
            }
            case 3: {
                final String note = (String)this.extra;
                if (!mapsGpsActivity.isFinishing()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mapsGpsActivity);
                    final View view = mapsGpsActivity.getLayoutInflater().inflate(R.layout.update_note, null);
                    builder.setView(view);
                    final EditText editText = (EditText)view.findViewById(R.id.editTextNote);
                    if (note != null) {
                        editText.setText(note);
                    }
                    builder.setTitle(mapsGpsActivity.getString(R.string.create_edit_note));
                    builder.setPositiveButton(mapsGpsActivity.getString(R.string.save), new GpsMarkerEditListener(mapsGpsActivity, editText, markerId, (byte)0));
                    builder.setNegativeButton(mapsGpsActivity.getString(R.string.cancel), new DismissDialogClickListener((byte)23));
                    builder.create().show();
                    return;
                }
                break;
            }
            case 4: {
                mapsGpsActivity.isMovingMarker = true;
                mapsGpsActivity.movingMarker = null;
                mapsGpsActivity.selectedMarkerId = markerId;
                Toast.makeText(mapsGpsActivity, mapsGpsActivity.getString(R.string.define_new_position_for_marker_id) + markerId, Toast.LENGTH_SHORT).show();
                return;
            }
            case 5: {
                if (!mapsGpsActivity.isFinishing()) {
                    // Marker style chooser. displayMode maps "normal" to 0, "name" to 1, "bubble"
                    // to 2 and anything else to 3 as the pre-checked item.
                    final String[] stringArray = mapsGpsActivity.getResources()
                            .getStringArray(R.array.menu_array_marker_style_elevation_new);
                    final SharedPreferences.Editor edit = mapsGpsActivity.prefs.edit();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mapsGpsActivity);
                    builder.setTitle(mapsGpsActivity.getString(R.string.change_marker_style));
                    int checkedStyle = 3;
                    final String markerStyle = mapsGpsActivity.displayMode;
                    switch (markerStyle) {
                        case "bubble":
                            checkedStyle = 2;
                            break;
                        case "normal":
                            checkedStyle = 0;
                            break;
                        case "name":
                            checkedStyle = 1;
                            break;
                        default:
                            break;
                    }
                    // The choice goes to OptionsDialogListener mode 0 together with a new editor
                    // for this activity's prefs.
                    builder.setSingleChoiceItems(stringArray, checkedStyle, new OptionsDialogListener(mapsGpsActivity, edit, (byte)0));
                    DialogUtils.showDialog(builder, true);
                    return;
                }
                break;
            }
            case 6: {
                if (!mapsGpsActivity.isFinishing()) {
                    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mapsGpsActivity, R.style.NormalButtonDialogTheme);
                    final View view = mapsGpsActivity.getLayoutInflater().inflate(R.layout.dataname_options, null);
                    dialogBuilder.setView(view);
                    String included = "0";
                    // Same inclusion rules as the fullscreen menu: column 13, null or "1" checked,
                    // no row unchecked. OK goes to DeleteByNameListener mode 18.
                    final Cursor cursor = mapsGpsActivity.db.queryCoordinateById(markerId);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            included = cursor.getString(13);
                        }
                    }
                    cursor.close();
                    view.findViewById(R.id.editTextPointNamePrefix).setVisibility(View.GONE);
                    dialogBuilder.setTitle("Geometry");
                    final CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox_ask_name);
                    checkBox.setText(mapsGpsActivity.getString(R.string.include_in_geometry));
                    if (included == null) {
                        checkBox.setChecked(true);
                    }
                    else if (included.equals("1")) {
                        checkBox.setChecked(true);
                    }
                    else {
                        checkBox.setChecked(false);
                    }
                    dialogBuilder.setPositiveButton(mapsGpsActivity.getString(R.string.ok), new DeleteByNameListener(mapsGpsActivity, checkBox, markerId, (byte)18));
                    dialogBuilder.setNegativeButton(mapsGpsActivity.getString(R.string.cancel), new DismissDialogClickListener((byte)3));
                    dialogBuilder.show();
                    return;
                }
                break;
            }
            case 7: {
                // Here the marker id goes into compassMarkerId before the compass opens.
                mapsGpsActivity.compassMarkerId = markerId;
                mapsGpsActivity.compassMode = "0";
                if (mapsGpsActivity.getPackageManager().hasSystemFeature("android.hardware.sensor.compass")) {
                    mapsGpsActivity.openCompass();
                    return;
                }
                mapsGpsActivity.showMessage(mapsGpsActivity.getString(R.string.no_compass));
                return;
            }
            case 8: {
                if (!mapsGpsActivity.isFinishing()) {
                    // Same colour read as the fullscreen menu: column 16, where a blank value
                    // resets the result to 0.
                    final Cursor cursor = mapsGpsActivity.db.queryCoordinateById(markerId);
                    int color;
                    if (cursor.getCount() != 0) {
                        rows:
                        while (true) {
                            color = 0;
                            while (cursor.moveToNext()) {
                                final String value = cursor.getString(16);
                                if (value == null || value.isEmpty() || value.equals("null")) {
                                    continue rows;
                                }
                                color = Integer.parseInt(value);
                            }
                            break;
                        }
                    }
                    else {
                        color = 0;
                    }
                    cursor.close();
                    int alpha;
                    int blue;
                    int green;
                    int red;
                    // A colour of 0 starts the picker at opaque red. The callback uses
                    // MarkerColorListener mode 23.
                    if (color != 0) {
                        alpha = Color.alpha(color);
                        red = Color.red(color);
                        green = Color.green(color);
                        blue = Color.blue(color);
                    }
                    else {
                        alpha = 255;
                        green = 0;
                        blue = 0;
                        red = 255;
                    }
                    final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mapsGpsActivity, alpha, red, green, blue);
                    colorPickerDialog.show();
                    colorPickerDialog.withAlpha = true;
                    colorPickerDialog.colorCallback = new MarkerColorListener(mapsGpsActivity, markerId, (byte)23);
                    return;
                }
                break;
            }
            case 9: {
                if (!mapsGpsActivity.isFinishing()) {
                    // Same elevation read as the fullscreen menu: the first token of column 7,
                    // with the field left empty when nothing is found.
                    final Cursor cursor = mapsGpsActivity.db.queryCoordinateById(markerId);
                    String elevation;
                    if (cursor.getCount() != 0) {
                        elevation = null;
                        while (cursor.moveToNext()) {
                            final String string = cursor.getString(7);
                            try {
                                elevation = string.split(" ")[0];
                            }
                            catch (Exception ex) {}
                        }
                    }
                    else {
                        elevation = null;
                    }
                    cursor.close();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mapsGpsActivity);
                    final View view = mapsGpsActivity.getLayoutInflater().inflate(R.layout.update_elevation, null);
                    builder.setView(view);
                    final EditText editText = (EditText)view.findViewById(R.id.editTextElevation);
                    if (elevation != null) {
                        editText.setText(elevation);
                    }
                    builder.setTitle(mapsGpsActivity.getString(R.string.edit_add_elevation));
                    builder.setPositiveButton(mapsGpsActivity.getString(R.string.ok), new GpsMarkerEditListener(mapsGpsActivity, editText, markerId, (byte)2));
                    builder.setNegativeButton(mapsGpsActivity.getString(R.string.cancel), new DismissDialogClickListener((byte)25));
                    builder.create().show();
                    return;
                }
                break;
            }
            case 10: {
                // The export id is stored before the finishing check, as in the fullscreen menu.
                mapsGpsActivity.exportMarkerId = markerId;
                if (!mapsGpsActivity.isFinishing()) {
                    final String[] formats = { "KML", "DXF" };
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mapsGpsActivity);
                    builder.setTitle(mapsGpsActivity.getString(R.string.select_file_format));
                    builder.setItems(formats, new ExportFormatListener(mapsGpsActivity, name, (byte)1));
                    DialogUtils.showDialog(builder, true);
                    return;
                }
                break;
            }
            case 11: {
                if (!mapsGpsActivity.isFinishing()) {
                    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mapsGpsActivity, R.style.NormalButtonDialogTheme);
                    final View view = mapsGpsActivity.getLayoutInflater().inflate(R.layout.custom_dialog_update_feature_project, null);
                    dialogBuilder.setView(view);
                    dialogBuilder.setTitle(mapsGpsActivity.getString(R.string.edit_project));
                    // Same spinner and position map as the fullscreen menu, with "no_project" at
                    // position 0 and the active project pre-selected.
                    final HashMap<Integer, String> hashMap = new HashMap<>();
                    hashMap.put(0, "no_project");
                    final ArrayList<String> list = new ArrayList<>();
                    list.add("no_project");
                    final Cursor cursor = mapsGpsActivity.db.queryProjects();
                    if (cursor.getCount() != 0) {
                        int index = 1;
                        while (cursor.moveToNext()) {
                            final String string = cursor.getString(1);
                            list.add(string);
                            hashMap.put(index, string);
                            index++;
                        }
                    }
                    cursor.close();
                    final Spinner spinner = (Spinner)view.findViewById(R.id.spinner_project_update_feature_project_dialog);
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(mapsGpsActivity, android.R.layout.simple_spinner_item, list);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(adapter);
                    int selection = 0;
                    for (final Map.Entry<Integer, String> entry : hashMap.entrySet()) {
                        if (entry.getValue().equals(AppSettings3.activeProject)) {
                            selection = entry.getKey();
                        }
                    }
                    spinner.setSelection(selection);
                    ((TextView)view.findViewById(R.id.textActiveProject_update_feature_project_dialog))
                            .setText("Current Project: " + AppSettings3.activeProject);
                    final EditText editText = (EditText)view.findViewById(R.id.editText_project_description_update_feature_project);
                    // Listener modes differ from the fullscreen menu: 4 for the spinner listener
                    // and 21 for DeleteByNameListener.
                    spinner.setOnItemSelectedListener(new SpinnerSelectionListener3(mapsGpsActivity, spinner, editText, (byte)4));
                    dialogBuilder.setPositiveButton(mapsGpsActivity.getString(R.string.ok), new DeleteByNameListener(mapsGpsActivity, spinner, markerId, (byte)21));
                    dialogBuilder.setNegativeButton(R.string.cancel, new DismissDialogClickListener((byte)21));
                    dialogBuilder.show();
                    return;
                }
                break;
            }
            case 12: {
                if (!mapsGpsActivity.isFinishing()) {
                    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mapsGpsActivity, R.style.RedButtonDialogTheme);
                    dialogBuilder.setTitle(mapsGpsActivity.getString(R.string.confirmation));
                    dialogBuilder.setMessage(mapsGpsActivity.getString(R.string.are_you_sure_to_delete_this_object));
                    // Yes passes this handler to DialogActionListener4 mode 29.
                    dialogBuilder.setPositiveButton(mapsGpsActivity.getString(R.string.yes), new DialogActionListener4(this, (byte)29));
                    dialogBuilder.setNegativeButton(mapsGpsActivity.getString(R.string.cancel), new DismissDialogClickListener((byte)21));
                    dialogBuilder.show();
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Threshold for MapsGpsActivity. Like action 2, it finishes the activity after saving and then
     * shows threshold_updated.
     */
    private void saveMapsGpsClusterThreshold(final DialogInterface dialogInterface, final int which) {
        final SharedPreferences.Editor sharedPrefsEditor = (SharedPreferences.Editor)this.extra;
        final MapsGpsActivity mapsGpsActivity = (MapsGpsActivity)this.host;
        dialogInterface.dismiss();
        final EditText thresholdText = (EditText)this.primary;
        if (thresholdText.getText().length() != 0) {
            final String string = thresholdText.getText().toString();
            try {
                AppSettings3.markerClusterThreshold = (int)Double.parseDouble(string);
                if (AppSettings3.markerClusterThreshold > 250) {
                    AppSettings3.markerClusterThreshold = 250;
                    Toast.makeText(mapsGpsActivity, mapsGpsActivity.getString(R.string.maximum_threshold), Toast.LENGTH_LONG).show();
                }
                AppSettings3.markerClusterAnimation = ((CheckBox)this.secondary).isChecked();
                sharedPrefsEditor.putInt("markerCLusterThresholdValue", AppSettings3.markerClusterThreshold);
                sharedPrefsEditor.putBoolean("markerCLusterAnimationValue", AppSettings3.markerClusterAnimation);
                sharedPrefsEditor.apply();
                mapsGpsActivity.finish();
                Toast.makeText(mapsGpsActivity, mapsGpsActivity.getString(R.string.threshold_updated), Toast.LENGTH_SHORT).show();
                return;
            }
            catch (Exception ex) {
                Toast.makeText(mapsGpsActivity, mapsGpsActivity.getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        DialogUtils.showToast(mapsGpsActivity, R.string.point_threshold_empty, mapsGpsActivity, Toast.LENGTH_SHORT);
    }

    /**
     * Buffer settings for MapsGpsActivity: primary is the distance field, secondary the union
     * CheckBox and extra the keep-source CheckBox. An empty or unparseable distance clears
     * isBufferEnabled and returns without a reload.
     */
    private void applyMapsGpsBuffer(final DialogInterface dialogInterface, final int which) {
        final MapsGpsActivity mapsGpsActivity = (MapsGpsActivity)this.host;
        dialogInterface.dismiss();
        final EditText lengthText = (EditText)this.primary;
        if (lengthText.getText().length() == 0) {
            DialogUtils.showToast(mapsGpsActivity, R.string.buffer_length_is_empty, mapsGpsActivity, Toast.LENGTH_SHORT);
            mapsGpsActivity.isBufferEnabled = false;
            return;
        }
        // The union and keep-source flags are stored before the distance is parsed, so they take
        // the new values even when the parse fails.
        if (((CheckBox)this.secondary).isChecked()) {
            mapsGpsActivity.isBufferUnion = true;
        }
        else {
            mapsGpsActivity.isBufferUnion = false;
        }
        if (((CheckBox)this.extra).isChecked()) {
            mapsGpsActivity.isBufferKeepSource = true;
        }
        else {
            mapsGpsActivity.isBufferKeepSource = false;
        }
        // Any text parseDouble accepts is taken, including negative values or exponents such as
        // "1e3".
        try {
            mapsGpsActivity.bufferDistance = Double.parseDouble(lengthText.getText().toString());
        }
        catch (NumberFormatException ex) {
            Toast.makeText(mapsGpsActivity, mapsGpsActivity.getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
            mapsGpsActivity.isBufferEnabled = false;
            return;
        }
        // On success only bufferDistance and the two flags change before reloadMap;
        // isBufferEnabled is not touched here.
        mapsGpsActivity.reloadMap();
    }

    /**
     * WMS source for MapsGpsActivity, the same flow as action 1 but stored in wmsSource and
     * wmsStyle. isSingleLayer marks the single-layer path, and the URL is saved under wmsURLValue
     * after each successful apply.
     */
    private void applyMapsGpsWms(final DialogInterface dialogInterface, final int which) {
        final SharedPreferences.Editor sharedPrefsEditor = (SharedPreferences.Editor)this.extra;
        dialogInterface.dismiss();
        final MapsGpsActivity mapsGpsActivity = (MapsGpsActivity)this.host;
        final boolean retrieved = mapsGpsActivity.isWmsRetrieved;
        final ArrayList selectedLayers = mapsGpsActivity.selectedLayers;
        if (retrieved) {
            final String url = ((EditText)this.primary).getText().toString();
            mapsGpsActivity.wmsCrs = ((Spinner)this.secondary).getSelectedItem().toString();
            mapsGpsActivity.wmsStyle = mapsGpsActivity.styleSpinner.getSelectedItem().toString();
            mapsGpsActivity.wmsLayer = mapsGpsActivity.layerSpinner.getSelectedItem().toString();
            // The literal entry "Show Multiple Layer" joins the host's selectedLayers; every other
            // entry uses the one chosen layer.
            if (mapsGpsActivity.layerSpinner.getSelectedItem().toString().equals("Show Multiple Layer")) {
                if (selectedLayers.size() > 0) {
                    String layers = "";
                    for (int i = 0; i < selectedLayers.size(); i++) {
                        if (i == selectedLayers.size() - 1) {
                            layers = new StringBuilder(layers).append((String)selectedLayers.get(i)).toString();
                        }
                        else {
                            layers = ToastUtils.concat(new StringBuilder(layers), (String)selectedLayers.get(i), ",");
                        }
                    }
                    if (mapsGpsActivity.wmsStyle.equals("No Style")) {
                        AppSettings3.wmsUseStyles = false;
                        final WmsLayerSource wmsSource = new WmsLayerSource();
                        wmsSource.baseUrl = url;
                        wmsSource.layers = layers;
                        wmsSource.crs = mapsGpsActivity.wmsCrs;
                        mapsGpsActivity.wmsSource = wmsSource;
                    }
                    else {
                        AppSettings3.wmsUseStyles = true;
                        final WmsLayerSource wmsSource = new WmsLayerSource();
                        wmsSource.baseUrl = url;
                        wmsSource.layers = layers;
                        wmsSource.crs = mapsGpsActivity.wmsCrs;
                        wmsSource.styles = mapsGpsActivity.wmsStyle;
                        mapsGpsActivity.wmsSource = wmsSource;
                    }
                    mapsGpsActivity.reloadMap();
                    sharedPrefsEditor.putString("wmsURLValue", url);
                    sharedPrefsEditor.apply();
                    return;
                }
                DialogUtils.showToast(mapsGpsActivity, R.string.no_layers_selected, mapsGpsActivity, Toast.LENGTH_SHORT);
                return;
            }
            if (mapsGpsActivity.wmsStyle.equals("No Style")) {
                AppSettings3.wmsUseStyles = false;
                final WmsLayerSource wmsSource = new WmsLayerSource();
                wmsSource.baseUrl = url;
                wmsSource.layers = mapsGpsActivity.wmsLayer;
                wmsSource.crs = mapsGpsActivity.wmsCrs;
                mapsGpsActivity.wmsSource = wmsSource;
            }
            else {
                AppSettings3.wmsUseStyles = true;
                final WmsLayerSource wmsSource = new WmsLayerSource();
                wmsSource.baseUrl = url;
                wmsSource.layers = mapsGpsActivity.wmsLayer;
                wmsSource.crs = mapsGpsActivity.wmsCrs;
                wmsSource.styles = mapsGpsActivity.wmsStyle;
                mapsGpsActivity.wmsSource = wmsSource;
            }
            // isSingleLayer is set only when one layer was chosen from the spinner.
            mapsGpsActivity.isSingleLayer = true;
            mapsGpsActivity.reloadMap();
            sharedPrefsEditor.putString("wmsURLValue", url);
            sharedPrefsEditor.apply();
            return;
        }
        Toast.makeText(mapsGpsActivity, mapsGpsActivity.getString(R.string.you_have_to_retrieve), Toast.LENGTH_SHORT).show();
        mapsGpsActivity.showWmsUrlDialog();
    }

    /**
     * Naming options for MgrsActivity with the same rules as action 3, saved to this activity's
     * prefs.
     */
    private void saveMgrsNamePrefs(final DialogInterface dialogInterface, final int which) {
        final MgrsActivity mgrsActivity = (MgrsActivity)this.host;
        dialogInterface.dismiss();
        AppSettings3.askDataName = ((CheckBox)this.primary).isChecked();
        final String oldPrefix = AppSettings3.namePrefix;
        AppSettings3.namePrefix = ((EditText)this.secondary).getText().toString();
        final boolean prefixUnchanged = oldPrefix.equalsIgnoreCase(AppSettings3.namePrefix);
        AppSettings3.autoIncrement = ((CheckBox)this.extra).isChecked();
        if (AppSettings3.askDataName) {
            AppSettings3.autoIncrement = false;
        }
        final SharedPreferences.Editor edit = mgrsActivity.prefs.edit();
        edit.putBoolean("isAskedDataNameValue", AppSettings3.askDataName);
        edit.putBoolean("isAutoIncrementValue", AppSettings3.autoIncrement);
        edit.putString("namePrefixValue", AppSettings3.namePrefix);
        edit.apply();
        // The reset prompt uses a plain AlertDialog, with ResetIncrementListener mode 2 and
        // DismissDialogClickListener mode 22.
        if (AppSettings3.autoIncrement && !prefixUnchanged && !mgrsActivity.isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mgrsActivity);
            builder.setTitle(mgrsActivity.getString(R.string.confirmation));
            builder.setMessage(mgrsActivity.getString(R.string.reset_increment));
            builder.setPositiveButton(mgrsActivity.getString(R.string.yes), new ResetIncrementListener(mgrsActivity, (byte)2));
            builder.setNegativeButton(mgrsActivity.getString(R.string.no), new DismissDialogClickListener((byte)22));
            builder.create().show();
        }
    }

    /**
     * Naming options for OLCToLatlong with the same rules as action 3, saved to this activity's
     * prefs.
     */
    private void saveOlcNamePrefs(final DialogInterface dialogInterface, final int which) {
        final OLCToLatlong olcToLatlong = (OLCToLatlong)this.host;
        dialogInterface.dismiss();
        AppSettings3.askDataName = ((CheckBox)this.primary).isChecked();
        final String oldPrefix = AppSettings3.namePrefix;
        AppSettings3.namePrefix = ((EditText)this.secondary).getText().toString();
        final boolean prefixUnchanged = oldPrefix.equalsIgnoreCase(AppSettings3.namePrefix);
        AppSettings3.autoIncrement = ((CheckBox)this.extra).isChecked();
        if (AppSettings3.askDataName) {
            AppSettings3.autoIncrement = false;
        }
        final SharedPreferences.Editor edit = olcToLatlong.prefs.edit();
        edit.putBoolean("isAskedDataNameValue", AppSettings3.askDataName);
        edit.putBoolean("isAutoIncrementValue", AppSettings3.autoIncrement);
        edit.putString("namePrefixValue", AppSettings3.namePrefix);
        edit.apply();
        if (AppSettings3.autoIncrement && !prefixUnchanged && !olcToLatlong.isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(olcToLatlong);
            builder.setTitle(olcToLatlong.getString(R.string.confirmation));
            builder.setMessage(olcToLatlong.getString(R.string.reset_increment));
            builder.setPositiveButton(olcToLatlong.getString(R.string.yes), new ResetIncrementListener(olcToLatlong, (byte)2));
            // Here no goes to CancelClickListener6 mode 4 rather than a dismiss listener.
            builder.setNegativeButton(olcToLatlong.getString(R.string.no), new CancelClickListener6((byte)4));
            builder.create().show();
        }
    }

    /**
     * Threshold for OverlayActivity, with the same parse, truncation and 250 cap as action 2.
     */
    private void saveOverlayClusterThreshold(final DialogInterface dialogInterface, final int which) {
        final SharedPreferences.Editor sharedPrefsEditor = (SharedPreferences.Editor)this.extra;
        final OverlayActivity overlayActivity = (OverlayActivity)this.host;
        dialogInterface.dismiss();
        final EditText thresholdText = (EditText)this.primary;
        if (thresholdText.getText().length() != 0) {
            final String string = thresholdText.getText().toString();
            try {
                AppSettings3.markerClusterThreshold = (int)Double.parseDouble(string);
                if (AppSettings3.markerClusterThreshold > 250) {
                    AppSettings3.markerClusterThreshold = 250;
                    Toast.makeText(overlayActivity, overlayActivity.getString(R.string.maximum_threshold), Toast.LENGTH_LONG).show();
                }
                AppSettings3.markerClusterAnimation = ((CheckBox)this.secondary).isChecked();
                sharedPrefsEditor.putInt("markerCLusterThresholdValue", AppSettings3.markerClusterThreshold);
                sharedPrefsEditor.putBoolean("markerCLusterAnimationValue", AppSettings3.markerClusterAnimation);
                sharedPrefsEditor.apply();
                // The activity finishes after saving, and threshold_updated follows.
                overlayActivity.finish();
                Toast.makeText(overlayActivity, overlayActivity.getString(R.string.threshold_updated), Toast.LENGTH_SHORT).show();
                return;
            }
            catch (Exception ex) {
                Toast.makeText(overlayActivity, overlayActivity.getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        DialogUtils.showToast(overlayActivity, R.string.point_threshold_empty, overlayActivity, Toast.LENGTH_SHORT);
    }

    /**
     * TIN display toggles for labels, markers and shapes, set on the activity only and not
     * persisted, before reloadMapLayers.
     */
    private void saveTinOptions(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        final TINActivity tinActivity = (TINActivity)this.host;
        tinActivity.showLabels = ((CheckBox)this.primary).isChecked();
        tinActivity.showMarkers = ((CheckBox)this.secondary).isChecked();
        tinActivity.showShapes = ((CheckBox)this.extra).isChecked();
        tinActivity.reloadMapLayers();
    }

    /**
     * Random point generation for TINActivity: primary is the point count, secondary the
     * inside-only CheckBox and extra the save-to-file CheckBox.
     */
    private void applyRandomPoints(final DialogInterface dialogInterface, final int which) {
        final TINActivity tinActivity = (TINActivity)this.host;
        dialogInterface.dismiss();
        final EditText countText = (EditText)this.primary;
        if (countText.getText().length() != 0) {
            int count;
            try {
                // The count is trimmed before parseInt, so " 40 " is accepted, while "40.5" fails
                // and shows the error message.
                count = Integer.parseInt(countText.getText().toString().trim());
            }
            catch (NumberFormatException ex) {
                tinActivity.showMessage(tinActivity.getString(R.string.error));
                return;
            }
            // Zero and negative counts are refused before any flag is stored.
            if (count < 1) {
                tinActivity.showMessage(tinActivity.getString(R.string.random_points_minimum));
                return;
            }
            // The inside-only flag, the file flag and the count are stored on the activity before
            // the branch below, including when the large-count notice is shown.
            tinActivity.randomInsideOnly = ((CheckBox)this.secondary).isChecked();
            // The chained assignment sets saveRandomToFile and keeps the same value in saveToFile
            // for the branch below.
            final boolean saveToFile = tinActivity.saveRandomToFile = ((CheckBox)this.extra).isChecked();
            tinActivity.randomPointCount = count;
            // Counts above 500 get an information dialog instead of running here. The notice
            // formats the count and 500 with Locale.US, so 600 shows 600 and 500, and OK goes to
            // ConfirmRandomListener mode 2. When the activity is finishing, nothing is shown.
            if (count > 500) {
                if (tinActivity.isFinishing()) {
                    return;
                }
                final String format = String.format(Locale.US, tinActivity.getString(R.string.random_points_file_only_notice), count, 500);
                final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(tinActivity, R.style.NormalButtonDialogTheme);
                final String string = tinActivity.getString(R.string.information);
                dialogBuilder.setTitle(string);
                dialogBuilder.setMessage(format);
                dialogBuilder.setPositiveButton(tinActivity.getString(R.string.ok), new ConfirmRandomListener(tinActivity, (byte)2));
                dialogBuilder.setNegativeButton(tinActivity.getString(R.string.cancel), new CancelListener4((byte)24));
                dialogBuilder.show();
                return;
            }
            // For 1 to 500 points with save-to-file checked, a document named random_points.csv is
            // requested with code 93.
            if (saveToFile) {
                tinActivity.createDocument(93, "random_points.csv");
                return;
            }
            // Otherwise the points are generated at once with a null second argument and true.
            tinActivity.generateRandomPoints(count, null, true);
            return;
        }
        // An empty count field ends here with a fixed message.
        tinActivity.showMessage("Input data is not complete..");
    }
}
