/*
 * Handles clicks from several different dialogs in one listener class: the kind byte fixed at
 * construction picks a branch in onClick, which casts owner, firstArg and secondArg to the types
 * that branch expects. Kinds 0 and 3 treat the clicked index as a menu item for an object id and
 * open follow-up dialogs, screens or profile views on their owning activity. Kind 1 saves custom
 * WKT text into AppSettings3 and shared preferences, kind 2 copies two checkbox states into map
 * flags, and the default branch checks a typed CRS code for the comparison surface. Every branch
 * except the default dismisses the dialog before acting.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.ListCRSActivityKt;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

import org.locationtech.jts.densify.Densifier;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.GeometryFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

public final class DialogClickListener5 implements DialogInterface.OnClickListener {
    /**
     * Picks the onClick branch. Values 0 to 3 have their own cases, and any other value, including
     * the 4 set by the second constructor, falls to the default branch.
     */
    public final byte kind;
    /**
     * Typed as KeyEvent.Callback because both Android activities and views implement it, which
     * lets one field hold the activity for kinds 0, 2, 3 and 4 and the EditText for kind 1.
     */
    public final KeyEvent.Callback owner;
    /**
     * Cast in onClick according to kind, so an argument of the wrong type for a kind surfaces only
     * there, as a ClassCastException at click time.
     */
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Callers must match the argument types to the kind. Kind 0 takes ElevationProfileActivity
     * plus two Strings (object id, width text or null). Kind 1 takes EditText, ListCRSActivityKt
     * and SharedPreferences.Editor. Kind 2 takes MapFullscreenActivity and two CheckBoxes. Kind 3
     * takes TINActivity plus two Strings (object id, width text or null). Kind 4 (the constructor
     * below) takes TINActivity, the CRS field and the comparison file's name.
     */
    public DialogClickListener5(KeyEvent.Callback callback, Object first, Object second, byte kind) {
        this.kind = kind;
        this.owner = callback;
        this.firstArg = first;
        this.secondArg = second;
    }

    /**
     * Stores the name in firstArg and the EditText in secondArg, the reverse of the parameter
     * order, which is the order the default branch reads them back.
     */
    public DialogClickListener5(TINActivity tINActivity, EditText editText, String str) {
        this.kind = (byte) 4;
        this.owner = tINActivity;
        this.firstArg = str;
        this.secondArg = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked index i is read only by kinds 0 and 3; the other branches act the same
        // whichever button was pressed.
        switch (this.kind) {
            case 0: {
                // Object menu of the elevation profile screen
                ElevationProfileActivity elevationActivity = (ElevationProfileActivity) this.owner;
                String str = (String) this.firstArg;
                String str2 = (String) this.secondArg;
                // Closing the list first means any dialog opened below appears on its own rather
                // than over the menu.
                dialogInterface.dismiss();
                // Index 0 offers an elevation profile, 1 toggles selection, 2 edits line width and
                // 3 deletes; any other index does nothing after the dismiss.
                if (i == 0) {
                    // Without the purchase flag the premium dialog replaces the confirmation.
                    if (AppSettings3.elevationPurchased) {
                        // No new dialog is built for an activity that is finishing, since its
                        // window may already be going away.
                        if (!elevationActivity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(elevationActivity, R.style.NormalButtonDialogTheme);
                            builder.setTitle(elevationActivity.getString(R.string.title_elevation_profile));
                            builder.setMessage(elevationActivity.getString(R.string.ask_generate_elavation_profile));
                            // The yes handler gets the object id with kind 1; the delete
                            // confirmation below passes the same id with kind 5.
                            builder.setPositiveButton(elevationActivity.getString(R.string.yes), new ElevationDialogListener(elevationActivity, str, (byte) 1));
                            builder.setNegativeButton(elevationActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 5));
                            builder.show();
                        }
                    } else {
                        elevationActivity.showPremiumDialog();
                    }
                } else if (i == 1) {
                    // With no selection active, this click starts one on this object.
                    if (!elevationActivity.isSelectionActive) {
                        elevationActivity.isSelectionActive = true;
                        elevationActivity.selectedObjectId = str;
                        elevationActivity.startSelection();
                    } else {
                        // Clicking the selected object again turns the selection off
                        if (Objects.equals(elevationActivity.selectedObjectId, str)) {
                            elevationActivity.isSelectionActive = false;
                        } else {
                            elevationActivity.selectedObjectId = str;
                        }
                        elevationActivity.refreshSelection();
                    }
                } else if (i == 2) {
                    // No stored width text means the dialog starts at 7, while a stored "12"
                    // starts it at 12.
                    if (str2 == null) {
                        elevationActivity.showLineWidthDialog(7, str);
                    } else {
                        elevationActivity.showLineWidthDialog(Integer.parseInt(str2), str);
                    }
                } else if (i == 3 && !elevationActivity.isFinishing()) {
                    // The red button theme marks this as a destructive confirmation.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(elevationActivity, R.style.RedButtonDialogTheme);
                    builder.setTitle(elevationActivity.getString(R.string.confirmation));
                    builder.setMessage(elevationActivity.getString(R.string.are_you_sure_to_permanently_delete_this_object));
                    builder.setPositiveButton(elevationActivity.getString(R.string.yes), new ElevationDialogListener(elevationActivity, str, (byte) 5));
                    builder.setNegativeButton(elevationActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 3));
                    builder.show();
                }
                return;
            }
            case 1: {
                EditText editText = (EditText) this.owner;
                ListCRSActivityKt crsActivity = (ListCRSActivityKt) this.firstArg;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.secondArg;
                dialogInterface.dismiss();
                // Empty text is rejected with a toast and nothing is saved.
                if (editText.getText().length() == 0) {
                    Toast.makeText(crsActivity, crsActivity.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
                } else {
                    String obj = editText.getText().toString();
                    // A valid WKT is written both to the in-memory AppSettings3 fields and to the
                    // preferences under WKTValue and isWKTValue; apply writes the preferences
                    // asynchronously.
                    if (WktValidator.isValidWkt(obj)) {
                        AppSettings3.customPrjText = obj;
                        editor.putString("WKTValue", obj);
                        AppSettings3.useCustomPrj = true;
                        editor.putBoolean("isWKTValue", true);
                        editor.apply();
                        Toast.makeText(crsActivity, crsActivity.getString(R.string.your_active_crs_is) + "Custom WKT", Toast.LENGTH_SHORT).show();
                    } else if (!crsActivity.isFinishing()) {
                        AlertDialog.Builder k = new AlertDialog.Builder(crsActivity);
                        k.setTitle(crsActivity.getString(R.string.warning));
                        k.setMessage(crsActivity.getString(R.string.unsupported_crs_codes));
                        k.setPositiveButton(crsActivity.getString(R.string.yes), new ConfirmClickListener(crsActivity, (byte) 1));
                        k.setNegativeButton(crsActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 13));
                        k.create().show();
                    }
                }
                return;
            }
            case 3: {
                // Object menu of the TIN screen
                TINActivity tinActivity = (TINActivity) this.owner;
                String str = (String) this.firstArg;
                String str2 = (String) this.secondArg;
                dialogInterface.dismiss();
                // Index 0 opens the 3D detail screen, 1 edits line style and colour, 2 edits
                // width, 3 draws an elevation profile along the object and 4 asks to delete it.
                if (i == 0) {
                    Intent intent = new Intent(tinActivity, MeasureDetail3DActivity.class);
                    // The object id travels under the extra key "1".
                    intent.putExtra("1", str);
                    tinActivity.startActivity(intent);
                } else if (i == 1) {
                    if (!tinActivity.isFinishing()) {
                        // Each row overwrites lineColor, lineWidth and lineStyle, so the last row
                        // wins; with no rows the activity keeps the values it already had.
                        Cursor cursor = tinActivity.linearDatabase.queryRoute3dById(str);
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                // Stored colour is "a,r,g,b"
                                String colorText = cursor.getString(5);
                                if (colorText != null) {
                                    // For example "255,0,128,255" gives Color.argb(255, 0, 128,
                                    // 255). Fewer than four parts or a non-number throws, and the
                                    // catch falls back to the default TIN colour.
                                    try {
                                        String[] parts = colorText.split(",");
                                        tinActivity.lineColor = Color.argb(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                                                Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
                                    } catch (Exception unused) {
                                        tinActivity.lineColor = AppSettings3.tinLineColor;
                                    }
                                } else {
                                    tinActivity.lineColor = AppSettings3.tinLineColor;
                                }
                                String widthText = cursor.getString(8);
                                if (widthText != null) {
                                    // A non-numeric width falls back to the default TIN width in
                                    // the same way.
                                    try {
                                        tinActivity.lineWidth = Integer.parseInt(widthText);
                                    } catch (Exception unused) {
                                        tinActivity.lineWidth = AppSettings3.tinLineWidth;
                                    }
                                } else {
                                    tinActivity.lineWidth = AppSettings3.tinLineWidth;
                                }
                                tinActivity.lineStyle = cursor.getString(9);
                                // A missing style falls back to the drawing default.
                                if (tinActivity.lineStyle == null) {
                                    tinActivity.lineStyle = AppSettings3.drawingLineStyle;
                                }
                            }
                        }
                        // The cursor is closed before the dialog is built, because only the copied
                        // activity fields are used from here on.
                        cursor.close();
                        ArrayList<String> styles = new ArrayList<>();
                        Collections.addAll(styles, tinActivity.getResources().getStringArray(R.array.menu_array_line_style));
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(tinActivity, R.style.NormalButtonDialogTheme);
                        View view = tinActivity.getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
                        builder.setView(view);
                        builder.setTitle(tinActivity.getString(R.string.line_style));
                        SeekBar seekBar = (SeekBar) view.findViewById(R.id.simpleSeekBar_line_width_dialog);
                        // The slider starts at the width just loaded, and SeekBarListener kind 0
                        // is handed the activity.
                        seekBar.setProgress(tinActivity.lineWidth);
                        seekBar.setOnSeekBarChangeListener(new SeekBarListener(tinActivity, (byte) 0));
                        // The style header, spinner, colour header and colour button are made
                        // visible here; the 0 passed to setChildVisibilities is the value of
                        // View.VISIBLE.
                        view.findViewById(R.id.textLineStyleHeader_line_width_dialog).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.spinner_line_style_line_width_dialog).setVisibility(View.VISIBLE);
                        ViewUtils.setChildVisibilities(view, R.id.textLineColorHeader_line_width_dialog, 0,
                                R.id.button_line_color_line_width_dialog, 0);
                        Button colorButton = (Button) view.findViewById(R.id.button_line_color_line_width_dialog);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(tinActivity, android.R.layout.simple_spinner_item, styles);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_line_style_line_width_dialog);
                        spinner.setAdapter(adapter);
                        // Style codes "0", "1" and "2" select the spinner rows of the same number,
                        // and any other value, null included, selects row 3.
                        if (Objects.equals(tinActivity.lineStyle, "0")) {
                            spinner.setSelection(0);
                        } else if (Objects.equals(tinActivity.lineStyle, "1")) {
                            spinner.setSelection(1);
                        } else if (Objects.equals(tinActivity.lineStyle, "2")) {
                            spinner.setSelection(2);
                        } else {
                            spinner.setSelection(3);
                        }
                        colorButton.setBackgroundColor(tinActivity.lineColor);
                        colorButton.setOnClickListener(new ColorPickListener(tinActivity, colorButton, (byte) 0));
                        // OK passes the spinner and object id to TinLineStyleListener kind 0; the
                        // colour button's picker was wired just above with the same activity.
                        builder.setPositiveButton(tinActivity.getString(R.string.ok), new TinLineStyleListener(tinActivity, spinner, str, (byte) 0));
                        builder.setNegativeButton(tinActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 3));
                        builder.show();
                    }
                } else if (i == 2) {
                    if (str2 == null) {
                        // The TIN screen's default width is 5, unlike 7 on the elevation screen.
                        tinActivity.showLineWidthDialog(5, str);
                    } else {
                        tinActivity.showLineWidthDialog(Integer.parseInt(str2), str);
                    }
                } else if (i == 3) {
                    // A profile needs the generated surface. Without it a caution dialog is shown
                    // instead, and its OK is handled by TinDialogClickListener kind 11.
                    if (tinActivity.showSurface) {
                        ArrayList arrayList = new ArrayList();
                        Cursor cursor = tinActivity.linearDatabase.queryRoute3dById(str);
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                // Column 2 holds the geometry as WKT; a parse failure is swallowed
                                // and adds no coordinates.
                                String wkt = cursor.getString(2);
                                try {
                                    arrayList.addAll(Arrays.asList(tinActivity.geometryReader.read(wkt).getCoordinates()));
                                } catch (Exception unused) {
                                }
                                ArrayList points = new ArrayList();
                                int size = arrayList.size();
                                int index = 0;
                                while (index < size) {
                                    Object item = arrayList.get(index);
                                    index++;
                                    Coordinate coordinate = (Coordinate) item;
                                    // Coordinate x is used as latitude and y as longitude.
                                    points.add(new LatLng(coordinate.x, coordinate.y));
                                }
                                // Great-circle length of the line in metres
                                double d = 0.0d;
                                // Each step adds the haversine central angle
                                // 2·asin(sqrt(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2)))
                                // between consecutive points, and the first pass compares the
                                // first point with itself, adding 0. The summed radians are scaled
                                // by 6371009 m, so two equator points one degree of longitude
                                // apart give about 0.0174533 × 6371009 ≈ 111195 m. With fewer than
                                // two points d stays 0.
                                if (points.size() >= 2) {
                                    LatLng first = (LatLng) points.get(0);
                                    double radians = Math.toRadians(first.latitude);
                                    double radians2 = Math.toRadians(first.longitude);
                                    int pointCount = points.size();
                                    int pointIndex = 0;
                                    while (pointIndex < pointCount) {
                                        Object item = points.get(pointIndex);
                                        pointIndex++;
                                        LatLng point = (LatLng) item;
                                        double radians3 = Math.toRadians(point.latitude);
                                        double radians4 = Math.toRadians(point.longitude);
                                        double sinLat = Math.sin((radians - radians3) * 0.5d);
                                        double sinLng = Math.sin((radians2 - radians4) * 0.5d);
                                        double weightedLng = Math.cos(radians) * (sinLng * sinLng);
                                        d = Math.asin(Math.sqrt(Math.cos(radians3) * weightedLng + sinLat * sinLat))
                                                * 2.0d + d;
                                        radians = radians3;
                                        radians2 = radians4;
                                    }
                                    d *= 6371009.0d;
                                }
                                // Sample spacing: 1/255 of the length, converted from metres to degrees at the equator
                                double d4 = d / 255.0d / 111319.49079327357d;
                                // A line needs at least two coordinates; otherwise no profile is
                                // drawn and the previous profile state is left as it was.
                                if (arrayList.size() > 1) {
                                    GeometryFactory factory = tinActivity.surfaceBuilder;
                                    CoordinateSequence sequence = TINActivity.toSurfaceGeometry(arrayList);
                                    // Densifying inserts vertices so that no segment is longer
                                    // than the spacing, and each resulting vertex becomes one
                                    // elevation sample.
                                    LatLng[] samples = TINActivity.toLatLngArray(Densifier.densify(factory.createLineString(sequence), d4).getCoordinates());
                                    float[] elevations = new float[samples.length];
                                    for (int k = 0; k < samples.length; k++) {
                                        LatLng sample = samples[k];
                                        double elevation = CoordinateFormatter.interpolateElevation(tinActivity.tinSurface,
                                                new Coordinate(sample.latitude, sample.longitude));
                                        // A NaN elevation, where interpolation gives no value,
                                        // leaves that entry at the array default of 0.
                                        if (!Double.isNaN(elevation)) {
                                            elevations[k] = (float) elevation;
                                        }
                                    }
                                    // The views are shown and fed the formatted length and
                                    // samples, and invalidate requests a redraw. The same values
                                    // are also kept in profileElevations, profileLength and
                                    // hasProfile on the activity.
                                    tinActivity.elevationProfileView.setVisibility(View.VISIBLE);
                                    tinActivity.profileContainer.setVisibility(View.VISIBLE);
                                    tinActivity.elevationProfileView.setProfileLength(TINActivity.formatDistance(d));
                                    tinActivity.elevationProfileView.setElevationData(elevations);
                                    tinActivity.elevationProfileView.invalidate();
                                    tinActivity.profileElevations = elevations;
                                    tinActivity.profileLength = d;
                                    tinActivity.hasProfile = true;
                                }
                            }
                        }
                        cursor.close();
                    } else if (!tinActivity.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(tinActivity, R.style.NormalButtonDialogTheme);
                        builder.setTitle(tinActivity.getString(R.string.caution));
                        builder.setMessage(tinActivity.getString(R.string.you_have_to_generate_surface));
                        builder.setPositiveButton(tinActivity.getString(R.string.ok), new TinDialogClickListener(tinActivity, (byte) 11));
                        builder.setNegativeButton(tinActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 13));
                        builder.show();
                    }
                } else if (i == 4) {
                    // Deletion confirmation is left to the activity.
                    tinActivity.confirmDeleteObject(str);
                }
                return;
            }
            case 2: {
                MapFullscreenActivity mapActivity = (MapFullscreenActivity) this.owner;
                CheckBox markersBox = (CheckBox) this.firstArg;
                CheckBox labelsBox = (CheckBox) this.secondArg;
                dialogInterface.dismiss();
                // The first checkbox sets dissolveVariableBuffers and the second sets
                // randomBufferColors. refreshMap runs only after both are set, so it sees the two
                // new values together.
                if (markersBox.isChecked()) {
                    mapActivity.dissolveVariableBuffers = true;
                } else {
                    mapActivity.dissolveVariableBuffers = false;
                }
                if (labelsBox.isChecked()) {
                    mapActivity.randomBufferColors = true;
                } else {
                    mapActivity.randomBufferColors = false;
                }
                mapActivity.refreshMap();
                return;
            }
            // Unlike the other branches, this one does not dismiss the dialog itself.
            default: {
                // CRS entered for the comparison surface
                TINActivity tINActivity122 = (TINActivity) this.owner;
                EditText editText2 = (EditText) this.secondArg;
                String str10 = (String) this.firstArg;
                // Locale.US keeps upper-casing independent of the device language; for example "
                // epsg:4326 " becomes "EPSG:4326".
                String uc = editText2.getText().toString().trim().toUpperCase(Locale.US);
                // A bare number is treated as an EPSG code, so "32633" becomes "EPSG:32633".
                if (uc.matches("\\d+")) {
                    uc = "EPSG:".concat(uc);
                }
                try {
                    // getCRS serves only as a check: any exception it throws sends the code to the
                    // error path, and its result is not kept.
                    tINActivity122.crsFactory.getCRS(uc);
                    // On success the label shows the comparison heading, the name and the code in
                    // brackets, such as "… name (EPSG:32633)".
                    tINActivity122.comparisonName = uc;
                    tINActivity122.comparisonText.setText(tINActivity122.getString(R.string.comparison_surface_) + " " + str10 + " (" + uc + ")");
                } catch (Exception unused3) {
                    // On failure the import URI and loaded flag are cleared and the label returns
                    // to its hint, so no half-set comparison remains.
                    tINActivity122.importUri = null;
                    tINActivity122.comparisonLoaded = false;
                    tINActivity122.comparisonText.setText(tINActivity122.getString(R.string.comparison_surface_hint));
                    tINActivity122.showMessage(tINActivity122.getString(R.string.error_) + " " + uc);
                }
                return;
            }
        }
    }
}
