/*
 * Handles button clicks for many dialogs of the main activity; the actionCode given at
 * construction decides what a click does. Depending on the code, a click resets naming or counter
 * settings, asks for a permission, opens the screen waiting on a permission, opens a help page in
 * WebViewActivity, or builds a project-management dialog from the project rows. Settings live in
 * AppSettings3 static fields and are copied into the activity's SharedPreferences with apply().
 * Some codes only open a confirmation dialog whose Yes button is a new instance of this class with
 * another code: 2 leads to 3, and any unlisted code leads to 1. The reset therefore happens only
 * after the second click.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.WebViewActivity;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Fixed per instance; the same class is attached to many buttons, each with its own code, and
     * onClick switches on it.
     */
    public final byte actionCode;
    /**
     * Supplies the preferences, the coordinate database, string resources and the window for every
     * dialog and activity this listener starts.
     */
    public final MainActivity activity;

    public DialogActionListener(MainActivity activity, byte b) {
        this.actionCode = b;
        this.activity = activity;
    }

    // actionCode selects the dialog this listener serves; for code 10 the clicked item picks the project action
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Spinner position for the select-project dialog; it stays 0, the no_project row, unless
        // the active project name is found.
        int i2 = 0;
        MainActivity mainActivity = activity;
        switch (actionCode) {
            // Resets only the point-name counter and leaves the prefix and flags as they are; the
            // static field and the stored preference are changed together so both hold 0.
            case 0:
                dialogInterface.dismiss();
                AppSettings3.currentIncrementNumber = 0;
                SharedPreferences.Editor edit = mainActivity.preferences.edit();
                edit.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                edit.apply();
                return;
            // Restores the point naming defaults: ask for a name, no auto increment, prefix PT_
            // and counter 0. apply() writes in the background, but the static fields change at
            // once, so code reading AppSettings3 sees the new values immediately.
            case 1:
                dialogInterface.dismiss();
                AppSettings3.askDataName = true;
                AppSettings3.autoIncrement = false;
                AppSettings3.namePrefix = "PT_";
                AppSettings3.currentIncrementNumber = 0;
                SharedPreferences.Editor edit2 = mainActivity.preferences.edit();
                edit2.putBoolean("isAskedDataNameValue", AppSettings3.askDataName);
                edit2.putBoolean("isAutoIncrementValue", AppSettings3.autoIncrement);
                edit2.putString("namePrefixValue", AppSettings3.namePrefix);
                edit2.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                edit2.apply();
                return;
            // Asks for confirmation first; the Yes button is a new listener with code 3, so the
            // measure defaults are reset only after a second click.
            case 2:
                dialogInterface.dismiss();
                if (!mainActivity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle(mainActivity.getString(R.string.confirmation));
                    builder.setMessage(mainActivity.getString(R.string.reset_this_settings));
                    builder.setPositiveButton(mainActivity.getString(R.string.yes), new DialogActionListener(mainActivity, (byte) 3));
                    builder.setNegativeButton(mainActivity.getString(R.string.no), new DismissDialogClickListener((byte) 26));
                    builder.create().show();
                    return;
                }
                return;
            // Same reset as code 1, but for measured objects, with prefix OBJ_ and the Measure
            // preference keys.
            case 3:
                dialogInterface.dismiss();
                AppSettings3.askDataNameMeasure = true;
                AppSettings3.autoIncrementMeasure = false;
                AppSettings3.namePrefixMeasure = "OBJ_";
                AppSettings3.currentIncrementNumberMeasure = 0;
                SharedPreferences.Editor edit3 = mainActivity.preferences.edit();
                edit3.putBoolean("isAskedDataNameMeasureValue", AppSettings3.askDataNameMeasure);
                edit3.putBoolean("isAutoIncrementMeasureValue", AppSettings3.autoIncrementMeasure);
                edit3.putString("namePrefixValueMeasure", AppSettings3.namePrefixMeasure);
                edit3.putInt("currentIncrementNumberMeasureValue", AppSettings3.currentIncrementNumberMeasure);
                edit3.apply();
                return;
            // Resets only the measured-object counter and leaves the other measure settings as
            // they are.
            case 4:
                dialogInterface.dismiss();
                AppSettings3.currentIncrementNumberMeasure = 0;
                SharedPreferences.Editor edit4 = mainActivity.preferences.edit();
                edit4.putInt("currentIncrementNumberMeasureValue", AppSettings3.currentIncrementNumberMeasure);
                edit4.apply();
                return;
            case 5:
                dialogInterface.dismiss();
                // TIN lines go back to the general line width, clamped to at least 1. The clamp is
                // also written back to drawingLineWidth. For example, drawingLineWidth 0 gives 1 for both.
                int i3 = AppSettings3.drawingLineWidth;
                if (i3 < 1) {
                    AppSettings3.drawingLineWidth = 1;
                    i3 = 1;
                }
                AppSettings3.tinLineWidth = i3;
                // TIN lines take the drawing line colour as it is; only the width goes through the
                // clamp above.
                AppSettings3.tinLineColor = AppSettings3.drawingLineColor;
                SharedPreferences.Editor edit5 = mainActivity.preferences.edit();
                edit5.putInt("tinLineWidthValue", AppSettings3.tinLineWidth);
                edit5.putInt("tinLineColorIntValue", AppSettings3.tinLineColor);
                edit5.apply();
                return;
            // Opens a help page inside WebViewActivity, passing the address as the url extra.
            case 6:
                dialogInterface.dismiss();
                Intent intent = new Intent(mainActivity, WebViewActivity.class);
                intent.putExtra("url", "https://docs.example/blog/recycle.html");
                mainActivity.startActivity(intent);
                return;
            case 7:
                dialogInterface.dismiss();
                // The answer comes back to the activity's onRequestPermissionsResult with request
                // code 34.
                ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 34);
                return;
            // pendingPermissionAction names the screen to open. The checks are separate ifs, but
            // the names differ, so at most one matches, and a value that matches none opens
            // nothing. The first four comparisons are case-sensitive and the rest ignore case, so
            // "tin" opens TINActivity while "gps" opens nothing.
            case 8:
                dialogInterface.dismiss();
                if (mainActivity.pendingPermissionAction.equals("GPS")) {
                    DialogUtils.openActivity(mainActivity, MapsGpsActivity.class);
                }
                if (mainActivity.pendingPermissionAction.equals("Measure")) {
                    DialogUtils.openActivity(mainActivity, measureActivity.class);
                }
                if (mainActivity.pendingPermissionAction.equals("Marker")) {
                    DialogUtils.openActivity(mainActivity, MapFullscreenActivity.class);
                }
                if (mainActivity.pendingPermissionAction.equals("GIS")) {
                    DialogUtils.openActivity(mainActivity, OverlayActivity.class);
                }
                if (mainActivity.pendingPermissionAction.equalsIgnoreCase("Contours")) {
                    DialogUtils.openActivity(mainActivity, ContourActivity.class);
                }
                if (mainActivity.pendingPermissionAction.equalsIgnoreCase("Elevation")) {
                    DialogUtils.openActivity(mainActivity, ElevationProfileActivity.class);
                }
                if (mainActivity.pendingPermissionAction.equalsIgnoreCase("Tin")) {
                    DialogUtils.openActivity(mainActivity, TINActivity.class);
                }
                if (mainActivity.pendingPermissionAction.equalsIgnoreCase("Grid")) {
                    DialogUtils.openActivity(mainActivity, GriddingActivity.class);
                }
                if (mainActivity.pendingPermissionAction.equalsIgnoreCase("GeoFence")) {
                    // GeoFence needs the extras id noID and featureCode 0, so it is started with
                    // its own Intent and not through DialogUtils.
                    Intent intent2 = new Intent(mainActivity, GeoFence.class);
                    intent2.putExtra("id", "noID");
                    intent2.putExtra("featureCode", "0");
                    mainActivity.startActivity(intent2);
                    return;
                }
                return;
            case 9:
                // Unlike the other codes, this one does not dismiss the dialog before asking; the
                // camera answer arrives with request code 10.
                ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.CAMERA"}, 10);
                return;
            // Positions map to actions: 0 select, 1 create, 2 delete, 3 reset, 4 point threshold,
            // 5 help page. Any other position does nothing.
            case 10:
                MainActivity activity = this.activity;
                switch (i) {
                    case 0:
                        // A dialog needs a live window, so nothing is shown while the activity is
                        // finishing; the same guard protects the delete, reset and threshold
                        // dialogs.
                        if (!activity.isFinishing()) {
                            // The editor is not applied here; it is handed to the OK listener
                            // below.
                            SharedPreferences.Editor edit7 = activity.preferences.edit();
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                            View inflate = activity.getLayoutInflater().inflate(R.layout.custom_dialog_select_project, null);
                            builder2.setView(inflate);
                            builder2.setTitle(activity.getString(R.string.select_project));
                            ((TextView) inflate.findViewById(R.id.textActiveProject_select_project_dialog)).setText(activity.getString(R.string.current_active_project_is) + AppSettings3.activeProject);
                            // Both collections start with no_project at position 0, and each
                            // project row takes the next position, so a map key always equals that
                            // name's index in the spinner list. For example, projects A and B give
                            // 0 no_project, 1 A, 2 B.
                            HashMap hashMap = new HashMap();
                            hashMap.put(0, "no_project");
                            ArrayList arrayList = new ArrayList();
                            arrayList.add("no_project");
                            Cursor query = activity.coordinateDb.queryProjects();
                            if (query.getCount() != 0) {
                                int i5 = 1;
                                while (query.moveToNext()) {
                                    // Column 1 of the project query is read as the project name.
                                    String string = query.getString(1);
                                    arrayList.add(string);
                                    hashMap.put(i5, string);
                                    i5++;
                                }
                            }
                            // The cursor is closed once the names are copied, so the spinner holds
                            // only the copied strings.
                            query.close();
                            Spinner spinner = (Spinner) inflate.findViewById(R.id.spinner_project_select_project_dialog);
                            ArrayAdapter arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, arrayList);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(arrayAdapter);
                            // Finds the active project's position. With projects A and B and
                            // active project B, i2 becomes 2 and the spinner opens on B; an
                            // unknown name leaves it on no_project.
                            Iterator it = hashMap.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                if (((String) entry.getValue()).equals(AppSettings3.activeProject)) {
                                    i2 = ((Integer) entry.getKey()).intValue();
                                }
                            }
                            spinner.setSelection(i2);
                            EditText editText = (EditText) inflate.findViewById(R.id.editText_project_description_select_project);
                            // The selection listener is given the description field and the point
                            // and linear count labels from this layout.
                            spinner.setOnItemSelectedListener(new ProjectSelectionListener(activity, spinner, editText, (TextView) inflate.findViewById(R.id.textNumberOfPointsSelectProject), (TextView) inflate.findViewById(R.id.textNumberOfLinearSelectProject), (byte) 4));
                            builder2.setPositiveButton(activity.getString(R.string.ok), new DeleteByNameListener(activity, spinner, edit7, (byte) 12));
                            builder2.setNegativeButton(R.string.cancel, new DismissDialogClickListener((byte) 3));
                            // create() is called before show() so that the create-project button
                            // can be given the built dialog.
                            AlertDialog create = builder2.create();
                            ((Button) inflate.findViewById(R.id.button_create_project_select_project_dialog)).setOnClickListener(new CreateProjectClickListener(activity, create, (byte) 1));
                            create.show();
                            return;
                        }
                        return;
                    case 1:
                        // Creating a project is left to the activity.
                        activity.showCreateProjectDialog();
                        return;
                    case 2:
                        // Lists the same projects as the select dialog, with no_project first, but
                        // builds no position map because no starting selection is made.
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                            View inflate2 = activity.getLayoutInflater().inflate(R.layout.custom_dialog_delete_project, null);
                            dialogBuilder.setView(inflate2);
                            dialogBuilder.setTitle(activity.getString(R.string.delete_project));
                            ArrayList arrayList2 = new ArrayList();
                            arrayList2.add("no_project");
                            Cursor query2 = activity.coordinateDb.queryProjects();
                            if (query2.getCount() != 0) {
                                while (query2.moveToNext()) {
                                    arrayList2.add(query2.getString(1));
                                }
                            }
                            query2.close();
                            Spinner spinner2 = (Spinner) inflate2.findViewById(R.id.spinner_project_delete_project_dialog);
                            ArrayAdapter arrayAdapter2 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, arrayList2);
                            arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner2.setAdapter(arrayAdapter2);
                            EditText editText2 = (EditText) inflate2.findViewById(R.id.editText_project_description_delete_project);
                            spinner2.setOnItemSelectedListener(new SpinnerSelectionListener3(activity, spinner2, editText2, (byte) 1));
                            // Deletion is left to DialogActionListener3 with code 11, which
                            // receives the spinner; Cancel only dismisses.
                            dialogBuilder.setPositiveButton(activity.getString(R.string.delete), new DialogActionListener3(activity, spinner2, (byte) 11));
                            dialogBuilder.setNegativeButton(R.string.cancel, new DismissDialogClickListener((byte) 5));
                            dialogBuilder.show();
                            return;
                        }
                        return;
                    // Reset needs a second confirmation; only the Yes button gets a listener
                    // holding the preferences editor.
                    case 3:
                        if (!activity.isFinishing()) {
                            SharedPreferences.Editor edit8 = activity.preferences.edit();
                            MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                            dialogBuilder2.setTitle(activity.getString(R.string.warning));
                            dialogBuilder2.setMessage(activity.getString(R.string.confirm_reset_project));
                            dialogBuilder2.setPositiveButton(activity.getString(R.string.yes), new DialogActionListener3(activity, edit8, (byte) 12));
                            dialogBuilder2.setNegativeButton(activity.getString(R.string.no), new DismissDialogClickListener((byte) 7));
                            dialogBuilder2.show();
                            return;
                        }
                        return;
                    case 4:
                        if (!activity.isFinishing()) {
                            SharedPreferences.Editor edit9 = activity.preferences.edit();
                            MaterialAlertDialogBuilder dialogBuilder3 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View inflate3 = activity.getLayoutInflater().inflate(R.layout.custom_dialog_project_point_threshold, null);
                            dialogBuilder3.setView(inflate3);
                            // The field starts with the current bigDataSplitThreshold as text; the
                            // OK listener receives both the field and the editor.
                            TextView editText3 = (EditText) inflate3.findViewById(R.id.editText_project_threshold);
                            editText3.setText(String.valueOf(AppSettings3.bigDataSplitThreshold));
                            dialogBuilder3.setPositiveButton(activity.getString(R.string.ok), new DeleteByNameListener(activity, editText3, edit9, (byte) 11));
                            dialogBuilder3.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 2));
                            dialogBuilder3.show();
                            return;
                        }
                        return;
                    // Any failure to start the page is caught and shown as a short toast.
                    case 5:
                        try {
                            Intent intent3 = new Intent(activity, WebViewActivity.class);
                            intent3.putExtra("url", "https://docs.example/blog/project.html");
                            activity.startActivity(intent3);
                            return;
                        } catch (Exception unused) {
                            DialogUtils.showToast(activity, R.string.failed_to_open_browser, activity, Toast.LENGTH_SHORT);
                            return;
                        }
                    default:
                        return;
                }
            // Builds a .txt file name and passes it to createDocument with request code 6.
            case 11:
                dialogInterface.dismiss();
                String fileName = FileNameUtils.buildFileName(".txt", new StringBuilder());
                mainActivity.createDocument(6, fileName);
                return;
            // Unlike code 6, a failure to open the page is caught and reported through
            // showErrorMessage.
            case 12:
                dialogInterface.dismiss();
                try {
                    Intent intent4 = new Intent(mainActivity, WebViewActivity.class);
                    intent4.putExtra("url", "https://docs.example/import_txt.html");
                    mainActivity.startActivity(intent4);
                    return;
                } catch (Exception unused2) {
                    mainActivity.showErrorMessage(mainActivity.getString(R.string.failed_to_open_browser));
                    return;
                }
            // Another help page, opened the same way as code 6, without a catch.
            case 13:
                dialogInterface.dismiss();
                Intent intent5 = new Intent(mainActivity, WebViewActivity.class);
                intent5.putExtra("url", "https://docs.example/blog/spline_settings.html");
                mainActivity.startActivity(intent5);
                return;
            // Any code not listed above asks for confirmation; Yes creates a listener with code 1,
            // so the point naming defaults are reset only after that second click.
            default:
                dialogInterface.dismiss();
                if (!mainActivity.isFinishing()) {
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(mainActivity);
                    builder3.setTitle(mainActivity.getString(R.string.confirmation));
                    builder3.setMessage(mainActivity.getString(R.string.reset_this_settings));
                    builder3.setPositiveButton(mainActivity.getString(R.string.yes), new DialogActionListener(mainActivity, (byte) 1));
                    builder3.setNegativeButton(mainActivity.getString(R.string.no), new DismissDialogClickListener((byte) 24));
                    builder3.create().show();
                    return;
                }
                return;
        }
    }
}
