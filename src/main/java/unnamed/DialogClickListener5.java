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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

/**
 * One click listener shared by several dialogs. `kind` picks the branch and decides how owner,
 * firstArg and secondArg are cast, so a kind passed with the wrong argument types throws
 * ClassCastException only when the dialog is clicked.
 */
public final class DialogClickListener5 implements DialogInterface.OnClickListener {
    public final byte kind;
    public final KeyEvent.Callback owner;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Callers must match the argument types to the kind. Kind 0 takes ElevationProfileActivity
     * plus two Strings (object id, width text or null). Kind 1 takes EditText, ListCRSActivityKt
     * and SharedPreferences.Editor. Kind 2 takes MapFullscreenActivity and two CheckBoxes.
     */
    public DialogClickListener5(KeyEvent.Callback callback, Object first, Object second, byte kind) {
        this.kind = kind;
        this.owner = callback;
        this.firstArg = first;
        this.secondArg = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                // Object menu of the elevation profile screen
                ElevationProfileActivity elevationActivity = (ElevationProfileActivity) this.owner;
                String str = (String) this.firstArg;
                String str2 = (String) this.secondArg;
                // The menu is closed before any follow-up dialog is opened from it.
                dialogInterface.dismiss();
                if (i == 0) {
                    // Item 0 is for premium users only; everyone else gets the premium dialog
                    // instead.
                    if (AppSettings3.elevationPurchased) {
                        // No dialog is built for an activity that is finishing, since Android
                        // cannot attach a window to it.
                        if (!elevationActivity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(elevationActivity, R.style.NormalButtonDialogTheme);
                            builder.setTitle(elevationActivity.getString(R.string.title_elevation_profile));
                            builder.setMessage(elevationActivity.getString(R.string.ask_generate_elavation_profile));
                            builder.setPositiveButton(elevationActivity.getString(R.string.yes), new TinDialogListener1(elevationActivity, str, (byte) 1));
                            builder.setNegativeButton(elevationActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 5));
                            builder.show();
                        }
                    } else {
                        elevationActivity.showPremiumDialog();
                    }
                } else if (i == 1) {
                    // The first pick starts a selection. While a selection is active, a pick
                    // either switches the target or turns the selection off.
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
                    // secondArg must be null or decimal integer text, because parseInt throws on
                    // anything else. Null means width 7 on this screen and 5 on the TIN screen.
                    if (str2 == null) {
                        elevationActivity.showLineWidthDialog(7, str);
                    } else {
                        elevationActivity.showLineWidthDialog(Integer.parseInt(str2), str);
                    }
                } else if (i == 3 && !elevationActivity.isFinishing()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(elevationActivity, R.style.RedButtonDialogTheme);
                    builder.setTitle(elevationActivity.getString(R.string.confirmation));
                    builder.setMessage(elevationActivity.getString(R.string.are_you_sure_to_permanently_delete_this_object));
                    builder.setPositiveButton(elevationActivity.getString(R.string.yes), new TinDialogListener1(elevationActivity, str, (byte) 5));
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
                // Empty input only shows a toast, and nothing is saved.
                if (editText.getText().length() == 0) {
                    Toast.makeText(crsActivity, crsActivity.getString(R.string.crs_empty), 0).show();
                } else {
                    String obj = editText.getText().toString();
                    // Only text that passes validation is stored. The static setting and the
                    // preference are written together so the in-memory and saved values stay in
                    // step; apply() writes the preference asynchronously.
                    if (WktValidator.isValidWkt(obj)) {
                        AppSettings3.customPrjText = obj;
                        editor.putString("WKTValue", obj);
                        AppSettings3.useCustomPrj = true;
                        editor.putBoolean("isWKTValue", true);
                        editor.apply();
                        Toast.makeText(crsActivity, crsActivity.getString(R.string.your_active_crs_is) + "Custom WKT", 0).show();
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
            case 2: {
                MapFullscreenActivity mapActivity = (MapFullscreenActivity) this.owner;
                CheckBox markersBox = (CheckBox) this.firstArg;
                CheckBox labelsBox = (CheckBox) this.secondArg;
                dialogInterface.dismiss();
                if (markersBox.isChecked()) {
                    mapActivity.showMarkers = true;
                } else {
                    mapActivity.showMarkers = false;
                }
                if (labelsBox.isChecked()) {
                    mapActivity.showLabels = true;
                } else {
                    mapActivity.showLabels = false;
                }
                // Both flags are set before a single refresh, so one redraw reflects both
                // checkboxes.
                mapActivity.refreshMap();
                return;
            }
        }
    }
}
