/*
 * Dispatches the button or list tap of many dialogs, using the byte actionId fixed at construction
 * to pick a branch and casting host to the activity that built the dialog. Most branches do one of
 * three things. Project branches read a name and description, insert a new project into that
 * activity's database and can make it the active project. Visibility branches copy four CheckBox
 * states into static AppSettings3 flags and persist them, and scale branches parse two numbers for
 * the host. Action 2 is a CompassMap route menu keyed by the tapped item index.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.measureActivity;

import java.util.Objects;

/**
 * Every field is final and set once by a constructor, so an instance keeps one action and one set
 * of inputs for its whole life. The four input fields are typed Object because their meaning and
 * runtime type change with actionId, and each branch casts them to what it needs.
 */
public final class ScaleDialogOkListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 18 each have their own case; any other byte, including negatives, reaches the
     * default scale branch, which requires a measureActivity host.
     */
    public final byte actionId;
    /**
     * Must match actionId. It is CompassMap for 0–2, ContourActivity 3, ElevationProfileActivity
     * 4–5, GpsActivity 6, GriddingActivity 7, KMLActivity 8, MainActivity 9, MapFullscreenActivity
     * 10–11, MapsGpsActivity 12, OverlayActivity 13–15, TINActivity 16, and measureActivity for
     * 17, 18 and default. A mismatch throws ClassCastException at the branch's cast.
     */
    public final BaseActivity host;
    /**
     * Visibility branches: the point CheckBox. Project branches: the CheckBox that makes the new
     * project active. Scale branches: the CheckBox whose state is passed as the last scale
     * argument. Route menu: the current note String.
     */
    public final Object firstInput;
    /**
     * Visibility: the measure CheckBox; project: the name EditText; scale: the X scale EditText;
     * route menu: the route id String.
     */
    public final Object secondInput;
    /**
     * Visibility: the contour CheckBox; project: the description EditText; scale: the Y scale
     * EditText; route menu: the feature name String.
     */
    public final Object thirdInput;
    /**
     * Visibility: the route CheckBox; project: the SharedPreferences.Editor that receives the
     * active project; scale: the String id handed to the host's scale method; route menu: the line
     * width as a decimal String, or null.
     */
    public final Object fourthInput;

    /**
     * Parameters line up with the fields in order, which suits the visibility branches 1, 4, 10,
     * 14 and 17, where all four inputs are CheckBoxes.
     */
    public ScaleDialogOkListener(BaseActivity host, CheckBox firstInput, CheckBox secondInput, CheckBox thirdInput, CheckBox fourthInput, byte actionId) {
        this.actionId = actionId;
        this.host = host;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The fields are copied into locals once and each branch then casts them to the types it
        // expects.
        byte actionId = this.actionId;
        Object fourthInput = this.fourthInput;
        Object firstInput = this.firstInput;
        Object secondInput = this.secondInput;
        Object thirdInput = this.thirdInput;
        BaseActivity host = this.host;
        // Case labels are out of numeric order and default sits in the middle. Every branch ends
        // in return, so nothing falls through, and default still catches only values outside 0–18.
        switch (actionId) {
            case 16: {
                // Project creation for TINActivity. Cases 18, 15, 12, 11, 8, 9, 6, 7, 5, 3 and 0
                // repeat this flow and differ only in the database field, the message method and
                // the refresh that follows activation.
                TINActivity tinActivity = (TINActivity) host;
                dialog.dismiss();
                // An empty name ends the branch with the 'empty' message. The text is not trimmed,
                // so a name made only of spaces passes this check and is inserted as typed.
                if (((EditText) secondInput).getText().length() != 0) {
                    String projectName = ((EditText) secondInput).getText().toString();
                    // An empty description is passed to insertProject as null, not as an empty
                    // string.
                    String projectDescription = (((EditText) thirdInput).getText().length() != 0) ? ((EditText) thirdInput).getText().toString() : null;
                    // Any name the database already has and the literal 'no_project' are both
                    // refused with the same 'already exist' message. For example, typing
                    // no_project on a fresh database still reports that the name exists.
                    if (!tinActivity.pointDatabase.projectExists(projectName) && !projectName.equals("no_project")) {
                        // If insertProject returns false, no message is shown and the active
                        // project is left as it was.
                        if (tinActivity.pointDatabase.insertProject(projectName, projectDescription)) {
                            tinActivity.showMessage(tinActivity.getString(R.string.project_is_created));
                            if (((CheckBox) firstInput).isChecked()) {
                                // With the box ticked, the new name is stored in the static
                                // AppSettings3.activeProject and, through the editor in
                                // fourthInput, under currentActiveProjectValue. Both writes happen
                                // before the map layers are reloaded.
                                AppSettings3.activeProject = projectName;
                                ((SharedPreferences.Editor) fourthInput).putString("currentActiveProjectValue", projectName);
                                ((SharedPreferences.Editor) fourthInput).apply();
                                tinActivity.reloadMapLayers();
                            }
                        }
                    } else {
                        // Shown for both an existing name and the reserved no_project name.
                        tinActivity.showMessage(tinActivity.getString(R.string.project_name_is_already_exist));
                    }
                } else {
                    tinActivity.showMessage(tinActivity.getString(R.string.project_name_is_empty));
                }
                return;
            }
            case 17: {
                dialog.dismiss();
                // Visibility branch: the four CheckBox states are written to the static flags
                // first and then persisted from those flags. Cases 14, 10, 4 and 1 repeat these
                // steps for their own host and refresh call.
                AppSettings3.showPoint = ((CheckBox) firstInput).isChecked();
                AppSettings3.showMeasure = ((CheckBox) secondInput).isChecked();
                AppSettings3.showContour = ((CheckBox) thirdInput).isChecked();
                AppSettings3.showRoute = ((CheckBox) fourthInput).isChecked();
                measureActivity measureScreen = (measureActivity) host;
                // The measure flag is stored under isShowMeasureNewValue, while the other three
                // keys follow the isShow<Name>Value form. Other code reading the flag must use
                // this exact key.
                SharedPreferences.Editor editor = measureScreen.prefs.edit();
                editor.putBoolean("isShowPointValue", AppSettings3.showPoint);
                editor.putBoolean("isShowMeasureNewValue", AppSettings3.showMeasure);
                editor.putBoolean("isShowContourValue", AppSettings3.showContour);
                editor.putBoolean("isShowRouteValue", AppSettings3.showRoute);
                // apply() persists the edit in the background, so the static flags set above are
                // the values available at once when resetState runs.
                editor.apply();
                measureScreen.resetState();
                return;
            }
            case 18: {
                // Project creation for measureActivity, using dbHelper and showErrorDialog;
                // activation is followed by resetState.
                measureActivity measureScreen = (measureActivity) host;
                dialog.dismiss();
                if (((EditText) secondInput).getText().length() != 0) {
                    String projectName = ((EditText) secondInput).getText().toString();
                    String projectDescription = (((EditText) thirdInput).getText().length() != 0) ? ((EditText) thirdInput).getText().toString() : null;
                    if (!measureScreen.dbHelper.projectExists(projectName) && !projectName.equals("no_project")) {
                        if (measureScreen.dbHelper.insertProject(projectName, projectDescription)) {
                            measureScreen.showErrorDialog(measureScreen.getString(R.string.project_is_created));
                            if (((CheckBox) firstInput).isChecked()) {
                                AppSettings3.activeProject = projectName;
                                ((SharedPreferences.Editor) fourthInput).putString("currentActiveProjectValue", projectName);
                                ((SharedPreferences.Editor) fourthInput).apply();
                                measureScreen.resetState();
                            }
                        }
                    } else {
                        measureScreen.showErrorDialog(measureScreen.getString(R.string.project_name_is_already_exist));
                    }
                } else {
                    measureScreen.showErrorDialog(measureScreen.getString(R.string.project_name_is_empty));
                }
                return;
            }
            default: {
                // Scale branch for measureActivity, reached by any actionId outside 0–18. Case 13
                // runs the same steps for OverlayActivity.
                measureActivity measureScreen = (measureActivity) host;
                dialog.dismiss();
                try {
                    // Each empty field gets its own toast, so two empty fields show two toasts one
                    // after another. The scale call below runs only when both fields have text.
                    if (((EditText) secondInput).getText().length() == 0) {
                        Toast.makeText(measureScreen, "X Scale is empty", Toast.LENGTH_SHORT).show();
                    }
                    if (((EditText) thirdInput).getText().length() == 0) {
                        Toast.makeText(measureScreen, "Y Scale is empty", Toast.LENGTH_SHORT).show();
                    }
                    // The checkbox is read even when a field is empty, but its value is used only
                    // if the scale call runs.
                    boolean checked = ((CheckBox) firstInput).isChecked();
                    if (((EditText) secondInput).getText().length() != 0 && ((EditText) thirdInput).getText().length() != 0) {
                        // Double.parseDouble accepts text such as 2, 0.5 or 1e3. With X 2 and Y
                        // 0.5 the call below gets 2.0 and 0.5. Text such as abc or a lone minus
                        // sign throws NumberFormatException, which the catch turns into a toast.
                        double scaleX = Double.parseDouble(((EditText) secondInput).getText().toString());
                        double scaleY = Double.parseDouble(((EditText) thirdInput).getText().toString());
                        // fourthInput is cast to String here, so whoever builds this listener must
                        // pass the object id as a String.
                        measureScreen.scaleObjectXY((String) fourthInput, scaleX, scaleY, checked);
                    }
                } catch (Exception ex) {
                    // Any exception from parsing or from the scale call is shown as the localized
                    // error_ text followed by the exception's toString, which is its class name
                    // and message.
                    Toast.makeText(measureScreen, measureScreen.getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 15: {
                // Project creation for OverlayActivity through projectDatabase; activation is
                // followed by resetMeasurements.
                OverlayActivity overlayActivity = (OverlayActivity) host;
                dialog.dismiss();
                if (((EditText) secondInput).getText().length() != 0) {
                    String projectName = ((EditText) secondInput).getText().toString();
                    String projectDescription = (((EditText) thirdInput).getText().length() != 0) ? ((EditText) thirdInput).getText().toString() : null;
                    if (!overlayActivity.projectDatabase.projectExists(projectName) && !projectName.equals("no_project")) {
                        if (overlayActivity.projectDatabase.insertProject(projectName, projectDescription)) {
                            overlayActivity.showErrorDialog(overlayActivity.getString(R.string.project_is_created));
                            if (((CheckBox) firstInput).isChecked()) {
                                AppSettings3.activeProject = projectName;
                                ((SharedPreferences.Editor) fourthInput).putString("currentActiveProjectValue", projectName);
                                ((SharedPreferences.Editor) fourthInput).apply();
                                overlayActivity.resetMeasurements();
                            }
                        }
                    } else {
                        overlayActivity.showErrorDialog(overlayActivity.getString(R.string.project_name_is_already_exist));
                    }
                } else {
                    overlayActivity.showErrorDialog(overlayActivity.getString(R.string.project_name_is_empty));
                }
                return;
            }
            case 14: {
                dialog.dismiss();
                AppSettings3.showPoint = ((CheckBox) firstInput).isChecked();
                AppSettings3.showMeasure = ((CheckBox) secondInput).isChecked();
                AppSettings3.showContour = ((CheckBox) thirdInput).isChecked();
                AppSettings3.showRoute = ((CheckBox) fourthInput).isChecked();
                // Visibility branch for OverlayActivity; the flags are saved through its
                // preferences field and then resetMeasurements runs.
                OverlayActivity overlayActivity = (OverlayActivity) host;
                SharedPreferences.Editor editor = overlayActivity.preferences.edit();
                editor.putBoolean("isShowPointValue", AppSettings3.showPoint);
                editor.putBoolean("isShowMeasureNewValue", AppSettings3.showMeasure);
                editor.putBoolean("isShowContourValue", AppSettings3.showContour);
                editor.putBoolean("isShowRouteValue", AppSettings3.showRoute);
                editor.apply();
                overlayActivity.resetMeasurements();
                return;
            }
            case 13: {
                // Scale branch for OverlayActivity, with the same empty checks, parsing and error
                // toast as the default branch.
                OverlayActivity overlayActivity = (OverlayActivity) host;
                dialog.dismiss();
                try {
                    if (((EditText) secondInput).getText().length() == 0) {
                        Toast.makeText(overlayActivity, "X Scale is empty", Toast.LENGTH_SHORT).show();
                    }
                    if (((EditText) thirdInput).getText().length() == 0) {
                        Toast.makeText(overlayActivity, "Y Scale is empty", Toast.LENGTH_SHORT).show();
                    }
                    boolean checked = ((CheckBox) firstInput).isChecked();
                    if (((EditText) secondInput).getText().length() != 0 && ((EditText) thirdInput).getText().length() != 0) {
                        double scaleX = Double.parseDouble(((EditText) secondInput).getText().toString());
                        double scaleY = Double.parseDouble(((EditText) thirdInput).getText().toString());
                        // The same four values as the measure scale call, but handed to
                        // loadFeatureAtPoint on the overlay host.
                        overlayActivity.loadFeatureAtPoint((String) fourthInput, scaleX, scaleY, checked);
                    }
                } catch (Exception ex) {
                    Toast.makeText(overlayActivity, overlayActivity.getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 12: {
                // Project creation for MapsGpsActivity through dbHelper; activation is followed by
                // applyPendingActions.
                MapsGpsActivity mapsGpsActivity = (MapsGpsActivity) host;
                dialog.dismiss();
                if (((EditText) secondInput).getText().length() != 0) {
                    String projectName = ((EditText) secondInput).getText().toString();
                    String projectDescription = (((EditText) thirdInput).getText().length() != 0) ? ((EditText) thirdInput).getText().toString() : null;
                    if (!mapsGpsActivity.dbHelper.projectExists(projectName) && !projectName.equals("no_project")) {
                        if (mapsGpsActivity.dbHelper.insertProject(projectName, projectDescription)) {
                            mapsGpsActivity.showMessageDialog(mapsGpsActivity.getString(R.string.project_is_created));
                            if (((CheckBox) firstInput).isChecked()) {
                                AppSettings3.activeProject = projectName;
                                ((SharedPreferences.Editor) fourthInput).putString("currentActiveProjectValue", projectName);
                                ((SharedPreferences.Editor) fourthInput).apply();
                                mapsGpsActivity.applyPendingActions();
                            }
                        }
                    } else {
                        mapsGpsActivity.showMessageDialog(mapsGpsActivity.getString(R.string.project_name_is_already_exist));
                    }
                } else {
                    mapsGpsActivity.showMessageDialog(mapsGpsActivity.getString(R.string.project_name_is_empty));
                }
                return;
            }
            case 10: {
                dialog.dismiss();
                AppSettings3.showPoint = ((CheckBox) firstInput).isChecked();
                AppSettings3.showMeasure = ((CheckBox) secondInput).isChecked();
                AppSettings3.showContour = ((CheckBox) thirdInput).isChecked();
                AppSettings3.showRoute = ((CheckBox) fourthInput).isChecked();
                // Visibility branch for MapFullscreenActivity; after saving, resetMapData runs.
                MapFullscreenActivity mapFullscreenActivity = (MapFullscreenActivity) host;
                SharedPreferences.Editor editor = mapFullscreenActivity.preferences.edit();
                editor.putBoolean("isShowPointValue", AppSettings3.showPoint);
                editor.putBoolean("isShowMeasureNewValue", AppSettings3.showMeasure);
                editor.putBoolean("isShowContourValue", AppSettings3.showContour);
                editor.putBoolean("isShowRouteValue", AppSettings3.showRoute);
                editor.apply();
                mapFullscreenActivity.resetMapData();
                return;
            }
            case 11: {
                // Project creation for MapFullscreenActivity through pointDatabase; activation
                // also ends in resetMapData, the same refresh as its visibility branch.
                MapFullscreenActivity mapFullscreenActivity = (MapFullscreenActivity) host;
                dialog.dismiss();
                if (((EditText) secondInput).getText().length() != 0) {
                    String projectName = ((EditText) secondInput).getText().toString();
                    String projectDescription = (((EditText) thirdInput).getText().length() != 0) ? ((EditText) thirdInput).getText().toString() : null;
                    if (!mapFullscreenActivity.pointDatabase.projectExists(projectName) && !projectName.equals("no_project")) {
                        if (mapFullscreenActivity.pointDatabase.insertProject(projectName, projectDescription)) {
                            mapFullscreenActivity.showMessageDialog(mapFullscreenActivity.getString(R.string.project_is_created));
                            if (((CheckBox) firstInput).isChecked()) {
                                AppSettings3.activeProject = projectName;
                                ((SharedPreferences.Editor) fourthInput).putString("currentActiveProjectValue", projectName);
                                ((SharedPreferences.Editor) fourthInput).apply();
                                mapFullscreenActivity.resetMapData();
                            }
                        }
                    } else {
                        mapFullscreenActivity.showMessageDialog(mapFullscreenActivity.getString(R.string.project_name_is_already_exist));
                    }
                } else {
                    mapFullscreenActivity.showMessageDialog(mapFullscreenActivity.getString(R.string.project_name_is_empty));
                }
                return;
            }
            case 8: {
                // Project creation for KMLActivity through projectDatabase; activation is followed
                // by resetDrawing.
                KMLActivity kmlActivity = (KMLActivity) host;
                dialog.dismiss();
                if (((EditText) secondInput).getText().length() != 0) {
                    String projectName = ((EditText) secondInput).getText().toString();
                    String projectDescription = (((EditText) thirdInput).getText().length() != 0) ? ((EditText) thirdInput).getText().toString() : null;
                    if (!kmlActivity.projectDatabase.projectExists(projectName) && !projectName.equals("no_project")) {
                        if (kmlActivity.projectDatabase.insertProject(projectName, projectDescription)) {
                            kmlActivity.showMessage(kmlActivity.getString(R.string.project_is_created));
                            if (((CheckBox) firstInput).isChecked()) {
                                AppSettings3.activeProject = projectName;
                                ((SharedPreferences.Editor) fourthInput).putString("currentActiveProjectValue", projectName);
                                ((SharedPreferences.Editor) fourthInput).apply();
                                kmlActivity.resetDrawing();
                            }
                        }
                    } else {
                        kmlActivity.showMessage(kmlActivity.getString(R.string.project_name_is_already_exist));
                    }
                } else {
                    kmlActivity.showMessage(kmlActivity.getString(R.string.project_name_is_empty));
                }
                return;
            }
            case 9: {
                // Project creation for MainActivity through coordinateDb. This case and case 6
                // store the active project but call no refresh afterwards.
                MainActivity mainActivity = (MainActivity) host;
                dialog.dismiss();
                if (((EditText) secondInput).getText().length() != 0) {
                    String projectName = ((EditText) secondInput).getText().toString();
                    String projectDescription = (((EditText) thirdInput).getText().length() != 0) ? ((EditText) thirdInput).getText().toString() : null;
                    if (!mainActivity.coordinateDb.projectExists(projectName) && !projectName.equals("no_project")) {
                        if (mainActivity.coordinateDb.insertProject(projectName, projectDescription)) {
                            mainActivity.showErrorMessage(mainActivity.getString(R.string.project_is_created));
                            if (((CheckBox) firstInput).isChecked()) {
                                AppSettings3.activeProject = projectName;
                                ((SharedPreferences.Editor) fourthInput).putString("currentActiveProjectValue", projectName);
                                ((SharedPreferences.Editor) fourthInput).apply();
                            }
                        }
                    } else {
                        mainActivity.showErrorMessage(mainActivity.getString(R.string.project_name_is_already_exist));
                    }
                } else {
                    mainActivity.showErrorMessage(mainActivity.getString(R.string.project_name_is_empty));
                }
                return;
            }
            case 6: {
                // Project creation for GpsActivity through projectDatabase, with showMessage for
                // every outcome and no refresh after activation.
                GpsActivity gpsActivity = (GpsActivity) host;
                dialog.dismiss();
                if (((EditText) secondInput).getText().length() != 0) {
                    String projectName = ((EditText) secondInput).getText().toString();
                    String projectDescription = (((EditText) thirdInput).getText().length() != 0) ? ((EditText) thirdInput).getText().toString() : null;
                    if (!gpsActivity.projectDatabase.projectExists(projectName) && !projectName.equals("no_project")) {
                        if (gpsActivity.projectDatabase.insertProject(projectName, projectDescription)) {
                            gpsActivity.showMessage(gpsActivity.getString(R.string.project_is_created));
                            if (((CheckBox) firstInput).isChecked()) {
                                AppSettings3.activeProject = projectName;
                                ((SharedPreferences.Editor) fourthInput).putString("currentActiveProjectValue", projectName);
                                ((SharedPreferences.Editor) fourthInput).apply();
                            }
                        }
                    } else {
                        gpsActivity.showMessage(gpsActivity.getString(R.string.project_name_is_already_exist));
                    }
                } else {
                    gpsActivity.showMessage(gpsActivity.getString(R.string.project_name_is_empty));
                }
                return;
            }
            case 7: {
                // Project creation for GriddingActivity through pointDb.
                GriddingActivity griddingActivity = (GriddingActivity) host;
                dialog.dismiss();
                if (((EditText) secondInput).getText().length() != 0) {
                    String projectName = ((EditText) secondInput).getText().toString();
                    String projectDescription = (((EditText) thirdInput).getText().length() != 0) ? ((EditText) thirdInput).getText().toString() : null;
                    if (!griddingActivity.pointDb.projectExists(projectName) && !projectName.equals("no_project")) {
                        if (griddingActivity.pointDb.insertProject(projectName, projectDescription)) {
                            griddingActivity.showMessage(griddingActivity.getString(R.string.project_is_created));
                            if (((CheckBox) firstInput).isChecked()) {
                                AppSettings3.activeProject = projectName;
                                ((SharedPreferences.Editor) fourthInput).putString("currentActiveProjectValue", projectName);
                                ((SharedPreferences.Editor) fourthInput).apply();
                                // After activation, points are reloaded and contourLayerAlt is
                                // cleared before loadContoursToMap runs. Clearing first removes
                                // the contours drawn before the switch.
                                griddingActivity.reloadPoints();
                                griddingActivity.contourLayerAlt.clear();
                                griddingActivity.loadContoursToMap();
                            }
                        }
                    } else {
                        griddingActivity.showMessage(griddingActivity.getString(R.string.project_name_is_already_exist));
                    }
                } else {
                    griddingActivity.showMessage(griddingActivity.getString(R.string.project_name_is_empty));
                }
                return;
            }
            case 5: {
                // Project creation for ElevationProfileActivity through pointDatabase; activation
                // is followed by refreshMap.
                ElevationProfileActivity elevationProfileActivity = (ElevationProfileActivity) host;
                dialog.dismiss();
                if (((EditText) secondInput).getText().length() != 0) {
                    String projectName = ((EditText) secondInput).getText().toString();
                    String projectDescription = (((EditText) thirdInput).getText().length() != 0) ? ((EditText) thirdInput).getText().toString() : null;
                    if (!elevationProfileActivity.pointDatabase.projectExists(projectName) && !projectName.equals("no_project")) {
                        if (elevationProfileActivity.pointDatabase.insertProject(projectName, projectDescription)) {
                            elevationProfileActivity.showMessage(elevationProfileActivity.getString(R.string.project_is_created));
                            if (((CheckBox) firstInput).isChecked()) {
                                AppSettings3.activeProject = projectName;
                                ((SharedPreferences.Editor) fourthInput).putString("currentActiveProjectValue", projectName);
                                ((SharedPreferences.Editor) fourthInput).apply();
                                elevationProfileActivity.refreshMap();
                            }
                        }
                    } else {
                        elevationProfileActivity.showMessage(elevationProfileActivity.getString(R.string.project_name_is_already_exist));
                    }
                } else {
                    elevationProfileActivity.showMessage(elevationProfileActivity.getString(R.string.project_name_is_empty));
                }
                return;
            }
            case 4: {
                dialog.dismiss();
                AppSettings3.showPoint = ((CheckBox) firstInput).isChecked();
                AppSettings3.showMeasure = ((CheckBox) secondInput).isChecked();
                AppSettings3.showContour = ((CheckBox) thirdInput).isChecked();
                AppSettings3.showRoute = ((CheckBox) fourthInput).isChecked();
                // Visibility branch for ElevationProfileActivity, saved through its prefs field
                // and followed by refreshMap.
                ElevationProfileActivity elevationProfileActivity = (ElevationProfileActivity) host;
                SharedPreferences.Editor editor = elevationProfileActivity.prefs.edit();
                editor.putBoolean("isShowPointValue", AppSettings3.showPoint);
                editor.putBoolean("isShowMeasureNewValue", AppSettings3.showMeasure);
                editor.putBoolean("isShowContourValue", AppSettings3.showContour);
                editor.putBoolean("isShowRouteValue", AppSettings3.showRoute);
                editor.apply();
                elevationProfileActivity.refreshMap();
                return;
            }
            case 3: {
                // Project creation for ContourActivity through pointDatabase; activation reloads
                // points and then contours.
                ContourActivity contourActivity = (ContourActivity) host;
                dialog.dismiss();
                if (((EditText) secondInput).getText().length() != 0) {
                    String projectName = ((EditText) secondInput).getText().toString();
                    String projectDescription = (((EditText) thirdInput).getText().length() != 0) ? ((EditText) thirdInput).getText().toString() : null;
                    if (!contourActivity.pointDatabase.projectExists(projectName) && !projectName.equals("no_project")) {
                        if (contourActivity.pointDatabase.insertProject(projectName, projectDescription)) {
                            contourActivity.showMessage(contourActivity.getString(R.string.project_is_created));
                            if (((CheckBox) firstInput).isChecked()) {
                                AppSettings3.activeProject = projectName;
                                ((SharedPreferences.Editor) fourthInput).putString("currentActiveProjectValue", projectName);
                                ((SharedPreferences.Editor) fourthInput).apply();
                                contourActivity.reloadPoints();
                                contourActivity.loadContours();
                            }
                        }
                    } else {
                        contourActivity.showMessage(contourActivity.getString(R.string.project_name_is_already_exist));
                    }
                } else {
                    contourActivity.showMessage(contourActivity.getString(R.string.project_name_is_empty));
                }
                return;
            }
            case 2: {
                // Route menu for CompassMap. The which value is the tapped item index 0–10, and
                // any other index reaches the inner default, which only leaves the dialog
                // dismissed.
                CompassMap compassMap = (CompassMap) host;
                // In this branch thirdInput is the feature name and secondInput the route id. Both
                // are cast to String, and a null value casts without error.
                String featureName = (String) thirdInput;
                String routeId = (String) secondInput;
                dialog.dismiss();
                switch (which) {
                    case 0: {
                        // Opens RouteDetailActivity and passes the route id under the extra key
                        // "1".
                        Intent intent = new Intent(compassMap, RouteDetailActivity.class);
                        intent.putExtra("1", routeId);
                        compassMap.startActivity(intent);
                        break;
                    }
                    case 1: {
                        // Direction points toggle. When they are off, they turn on for this route
                        // and labels are drawn. When they are on for this same route they turn
                        // off, and for another route they switch to this one; both of those paths
                        // then call reloadMap. Tapping route A twice turns its points on, then
                        // off.
                        if (!compassMap.isShowRouteDirectionPoints) {
                            compassMap.isShowRouteDirectionPoints = true;
                            compassMap.currentRouteArrowID = routeId;
                            compassMap.drawBearingLabels();
                            break;
                        }
                        if (Objects.equals(compassMap.currentRouteArrowID, routeId)) {
                            compassMap.isShowRouteDirectionPoints = false;
                        } else {
                            compassMap.currentRouteArrowID = routeId;
                        }
                        compassMap.reloadMap();
                        break;
                    }
                    case 2: {
                        // Edit toggle with the same three paths, using isEditing and
                        // routeTableName. The first tap draws route arrows; a second tap on the
                        // same route stops editing, and a tap on another route moves editing to
                        // it.
                        if (!compassMap.isEditing) {
                            compassMap.isEditing = true;
                            compassMap.routeTableName = routeId;
                            compassMap.drawRouteArrows();
                            break;
                        }
                        if (Objects.equals(compassMap.routeTableName, routeId)) {
                            compassMap.isEditing = false;
                        } else {
                            compassMap.routeTableName = routeId;
                        }
                        // distanceCollection is emptied both when editing stops and when it moves
                        // to a different route.
                        compassMap.distanceCollection.clear();
                        break;
                    }
                    case 3: {
                        compassMap.showTargetOnRouteDialog(routeId, "Route", false);
                        break;
                    }
                    case 4: {
                        compassMap.showRouteGotoDialog(routeId, "Route", false);
                        break;
                    }
                    case 5: {
                        // The rename dialog is built only while the activity is not finishing,
                        // because showing a dialog for a finishing activity can fail.
                        if (!compassMap.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(compassMap, R.style.NormalButtonDialogTheme);
                            View view = compassMap.getLayoutInflater().inflate(R.layout.update_name_measure, null);
                            builder.setView(view);
                            EditText featureNameEditText = (EditText) view.findViewById(R.id.editTextFeatureName_measure);
                            // A null or empty feature name pre-fills the field with the localized
                            // route string instead.
                            if (featureName != null && !featureName.equals("")) {
                                featureNameEditText.setText(featureName);
                            } else {
                                featureNameEditText.setText(compassMap.getString(R.string.route));
                            }
                            builder.setTitle(compassMap.getString(R.string.create_edit_feature_name));
                            // SaveFeatureListener gets the edited field, the route id and mode 0
                            // here; the note branch below passes mode 1.
                            builder.setPositiveButton(compassMap.getString(R.string.save), new SaveFeatureListener(compassMap, featureNameEditText, routeId, (byte) 0));
                            builder.setNegativeButton(compassMap.getString(R.string.cancel), new DismissClickListener((byte) 21));
                            builder.show();
                        }
                        break;
                    }
                    case 6: {
                        // For this item firstInput holds the current note. When it is null, the
                        // field keeps whatever text the inflated layout gives it.
                        String note = (String) firstInput;
                        if (!compassMap.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(compassMap, R.style.NormalButtonDialogTheme);
                            View view = compassMap.getLayoutInflater().inflate(R.layout.update_note, null);
                            builder.setView(view);
                            EditText noteEditText = (EditText) view.findViewById(R.id.editTextNote);
                            if (note != null) {
                                noteEditText.setText(note);
                            }
                            builder.setTitle(compassMap.getString(R.string.create_edit_note));
                            builder.setPositiveButton(compassMap.getString(R.string.save), new SaveFeatureListener(compassMap, noteEditText, routeId, (byte) 1));
                            builder.setNegativeButton(compassMap.getString(R.string.cancel), new DismissClickListener((byte) 22));
                            builder.show();
                        }
                        break;
                    }
                    case 7: {
                        // The route's rows are read to find a colour to open the picker with.
                        Cursor cursor = compassMap.dbHelper.queryRouteById(routeId);
                        int blue;
                        int green;
                        int red;
                        int alpha;
                        // With no rows, the picker opens at alpha, red, green and blue all 0.
                        if (cursor.getCount() != 0) {
                            alpha = 0;
                            red = 0;
                            // Rows without a stored "a,r,g,b" colour fall back to a default for their feature type.
                            resetGreen:
                            while (true) {
                                green = 0;
                                resetBlue:
                                while (true) {
                                    blue = 0;
                                    // Rows are read in order and each one overwrites the
                                    // components, so the last row decides. A stored value of
                                    // 128,255,0,0 splits into alpha 128, red 255, green 0, blue 0.
                                    // With no stored value, an Area row sets 128, 255, 0, and
                                    // resetBlue sets blue to 0. Any other type sets alpha 128, red
                                    // 0, and resetGreen sets green and blue to 0.
                                    while (cursor.moveToNext()) {
                                        String type = cursor.getString(1);
                                        if (cursor.getString(5) != null) {
                                            String[] parts = cursor.getString(5).split(",");
                                            // A part that is not an integer makes parseInt throw
                                            // NumberFormatException, and fewer than four parts
                                            // throws ArrayIndexOutOfBoundsException. Neither is
                                            // caught in this branch.
                                            alpha = Integer.parseInt(parts[0]);
                                            red = Integer.parseInt(parts[1]);
                                            green = Integer.parseInt(parts[2]);
                                            blue = Integer.parseInt(parts[3]);
                                            continue;
                                        }
                                        if (type.equals("Area")) {
                                            red = 255;
                                            alpha = 128;
                                            green = 0;
                                            continue resetBlue;
                                        }
                                        alpha = 128;
                                        red = 0;
                                        continue resetGreen;
                                    }
                                    break;
                                }
                                break;
                            }
                        } else {
                            alpha = 0;
                            red = 0;
                            green = 0;
                            blue = 0;
                        }
                        cursor.close();
                        // The picker starts from the colour worked out above.
                        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(compassMap, alpha, red, green, blue);
                        colorPickerDialog.show();
                        // autoClose and colorCallback are set after show(). The callback is an
                        // ActionHandler2 given this listener itself and mode 8.
                        colorPickerDialog.autoClose = true;
                        colorPickerDialog.colorCallback = new ActionHandler2(this, (byte) 8);
                        break;
                    }
                    case 8: {
                        // fourthInput carries the current line width as a decimal String. Null
                        // opens the width dialog at 7, and a non-numeric value throws
                        // NumberFormatException from parseInt.
                        String styleValue = (String) fourthInput;
                        // The activity's current searchTerm is passed through to the width dialog
                        // unchanged.
                        String searchTerm = compassMap.searchTerm;
                        if (styleValue == null) {
                            compassMap.showLineWidthDialog(7, searchTerm);
                            break;
                        }
                        compassMap.showLineWidthDialog(Integer.parseInt(styleValue), searchTerm);
                        break;
                    }
                    case 9: {
                        if (!compassMap.isFinishing()) {
                            // The route id is stored before the format is chosen, so the export
                            // step can read it from exportRouteId. Index 0 of the list is KML and
                            // index 1 is DXF.
                            compassMap.exportRouteId = routeId;
                            String[] formats = {"KML", "DXF"};
                            AlertDialog.Builder formatDialogBuilder = new AlertDialog.Builder(compassMap);
                            formatDialogBuilder.setTitle(compassMap.getString(R.string.select_file_format));
                            // ExportFormatListener gets the feature name and mode 0, while the
                            // route id travels through compassMap.exportRouteId.
                            formatDialogBuilder.setItems(formats, new ExportFormatListener(compassMap, featureName, (byte) 0));
                            DialogUtils.showDialog(formatDialogBuilder, true);
                        }
                        break;
                    }
                    case 10: {
                        if (!compassMap.isFinishing()) {
                            // Deleting asks for confirmation with the red button theme. The Yes
                            // button's DialogActionListener4 receives this listener itself with
                            // mode 4, so it can reach the same host and inputs.
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(compassMap, R.style.RedButtonDialogTheme);
                            builder.setTitle(compassMap.getString(R.string.confirmation));
                            builder.setMessage(compassMap.getString(R.string.are_you_sure_to_permanently_delete_this_object));
                            builder.setPositiveButton(compassMap.getString(R.string.yes), new DialogActionListener4(this, (byte) 4));
                            builder.setNegativeButton(compassMap.getString(R.string.cancel), new DismissClickListener((byte) 19));
                            builder.show();
                        }
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            case 1: {
                dialog.dismiss();
                // Visibility branch for CompassMap; after the flags are saved through its
                // preferences field, reloadMap redraws the map.
                AppSettings3.showPoint = ((CheckBox) firstInput).isChecked();
                AppSettings3.showMeasure = ((CheckBox) secondInput).isChecked();
                AppSettings3.showContour = ((CheckBox) thirdInput).isChecked();
                AppSettings3.showRoute = ((CheckBox) fourthInput).isChecked();
                CompassMap compassMap = (CompassMap) host;
                SharedPreferences.Editor editor = compassMap.preferences.edit();
                editor.putBoolean("isShowPointValue", AppSettings3.showPoint);
                editor.putBoolean("isShowMeasureNewValue", AppSettings3.showMeasure);
                editor.putBoolean("isShowContourValue", AppSettings3.showContour);
                editor.putBoolean("isShowRouteValue", AppSettings3.showRoute);
                editor.apply();
                compassMap.reloadMap();
                return;
            }
            case 0: {
                // Project creation for CompassMap through pointDatabase, reported with
                // showErrorDialog and followed by reloadMap on activation.
                CompassMap compassMap = (CompassMap) host;
                dialog.dismiss();
                if (((EditText) secondInput).getText().length() != 0) {
                    String projectName = ((EditText) secondInput).getText().toString();
                    String projectDescription = (((EditText) thirdInput).getText().length() != 0) ? ((EditText) thirdInput).getText().toString() : null;
                    if (!compassMap.pointDatabase.projectExists(projectName) && !projectName.equals("no_project")) {
                        if (compassMap.pointDatabase.insertProject(projectName, projectDescription)) {
                            compassMap.showErrorDialog(compassMap.getString(R.string.project_is_created));
                            if (((CheckBox) firstInput).isChecked()) {
                                AppSettings3.activeProject = projectName;
                                ((SharedPreferences.Editor) fourthInput).putString("currentActiveProjectValue", projectName);
                                ((SharedPreferences.Editor) fourthInput).apply();
                                compassMap.reloadMap();
                            }
                        }
                    } else {
                        compassMap.showErrorDialog(compassMap.getString(R.string.project_name_is_already_exist));
                    }
                } else {
                    compassMap.showErrorDialog(compassMap.getString(R.string.project_name_is_empty));
                }
                return;
            }
        }
    }

    /**
     * The parameter order differs from the field order: second, third, first, fourth. A project
     * dialog therefore passes (host, nameEditText, descriptionEditText, activeCheckBox, editor,
     * id), and the route menu passes (host, routeId, featureName, note, width, 2).
     */
    public ScaleDialogOkListener(BaseActivity host, Object secondInput, Object thirdInput, Object firstInput, Object fourthInput, byte actionId) {
        this.actionId = actionId;
        this.host = host;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.firstInput = firstInput;
        this.fourthInput = fourthInput;
    }
}
