package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens and their dialog listeners: toasts, dialogs, view
 * visibility, starting screens and file exports, reading cursor columns, and string joins.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * Shows the text of resId, read through context, as a toast on toastContext. duration is
     * Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showToast(Context context, int resId, Context toastContext, int duration) {
        Toast.makeText(toastContext, context.getString(resId), duration).show();
    }

    /**
     * Finds two views under root and sets their visibilities, for example View.GONE (8) or
     * View.VISIBLE (0).
     */
    public static void setVisibilities(View root, int firstId, int firstVisibility, int secondId, int secondVisibility) {
        root.findViewById(firstId).setVisibility(firstVisibility);
        root.findViewById(secondId).setVisibility(secondVisibility);
    }

    /**
     * The data name options of the map screens (dataname_options): the auto-increment box shows, and shows or
     * hides the prefix and next-number rows; the ask-name box shows the prefix row (AskNameCheckListener kind 2).
     * Set before the boxes' state, so the rows are right at open too.
     */
    public static void showNameRowsWithBoxes(Object host, View view, CheckBox autoIncrement, CheckBox askName) {
        autoIncrement.setVisibility(View.VISIBLE);
        autoIncrement.setOnCheckedChangeListener((box, checked) -> setVisibilities(view, R.id.editTextPointNamePrefix_header, checked ? View.VISIBLE : View.GONE,
                R.id.editTextAutoIncrementCurrentNumber_View, checked ? View.VISIBLE : View.GONE));
        askName.setOnCheckedChangeListener(new AskNameCheckListener(host, view.findViewById(R.id.editTextPointNamePrefix_header), autoIncrement,
                view.findViewById(R.id.editTextAutoIncrementCurrentNumber_View), (byte) 2));
    }

    /**
     * The view of a select project dialog: the active project, and the spinner
     * (spinner_project_select_project_dialog) of "no_project" and the projects of db, set on the
     * active one. The screen adds its OK listener and its create project button.
     */
    public static View selectProjectView(Activity host, SurveyDatabaseHelper db) {
        View view = host.getLayoutInflater().inflate(R.layout.custom_dialog_select_project, null);
        ((TextView) view.findViewById(R.id.textActiveProject_select_project_dialog)).setText(host.getString(R.string.current_active_project_is) + AppSettings3.activeProject);
        ArrayList<String> names = new ArrayList<>();
        names.add("no_project");
        try (Cursor cursor = db.queryProjects()) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(1));
            }
        }
        Spinner spinner = view.findViewById(R.id.spinner_project_select_project_dialog);
        spinner.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setSelection(Math.max(0, names.indexOf(AppSettings3.activeProject)));
        return view;
    }

    /**
     * The name field (update_name_measure) of a new line or polygon of the measure and overlay screens: the name
     * prefix of the data options, plus the next number while numbering is on (countShapeName counts it once saved).
     */
    public static EditText shapeNameField(Activity activity) {
        EditText name = activity.getLayoutInflater().inflate(R.layout.update_name_measure, null).findViewById(R.id.editTextFeatureName_measure);
        name.setText(AppSettings3.namePrefixMeasure + (AppSettings3.autoIncrementMeasure ? String.valueOf(AppSettings3.currentIncrementNumberMeasure + 1) : ""));
        return name;
    }

    /** Shows the dialog of shapeNameField's name while asking a name is on, onSave on its Save button; else runs onSave at once. */
    public static void askShapeName(Activity activity, EditText name, DialogInterface.OnClickListener onSave) {
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(activity.getString(R.string.create_edit_feature_name))
                .setView(name.getRootView()).setPositiveButton(activity.getString(R.string.save), onSave)
                .setNegativeButton(activity.getString(R.string.cancel), new DismissListener2((byte) 30)).create();
        if (AppSettings3.askDataNameMeasure && !activity.isFinishing()) {
            dialog.show();
        } else {
            onSave.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /** After a save named by askShapeName: while numbering is on, its number is counted and stored for the next start. */
    public static void countShapeName(Context context) {
        if (AppSettings3.autoIncrementMeasure) {
            context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putInt("currentIncrementNumberMeasureValue", ++AppSettings3.currentIncrementNumberMeasure).apply();
        }
    }

    /** Starts the screen activityClass from context. */
    public static void openActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    /**
     * Creates and shows the dialog. With cancelable true a touch outside the dialog closes it.
     */
    public static void showDialog(AlertDialog.Builder builder, boolean cancelable) {
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /**
     * Lets the user pick where to save an export. The suggested name is the current date and
     * time plus extension (for example "20240131_154500.kml"), appended to name. The chosen
     * document comes back to the activity's onActivityResult under requestCode, which tells
     * which export to write.
     */
    public static void startExport(StringBuilder name, String extension, Activity activity, int requestCode) {
        name.append(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()));
        name.append(extension);
        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, name.toString());
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the strings of two columns of the cursor's current row to two lists, firstColumn to
     * first and secondColumn to second.
     */
    public static void addColumns(Cursor cursor, int firstColumn, List<String> first, int secondColumn, List<String> second) {
        first.add(cursor.getString(firstColumn));
        second.add(cursor.getString(secondColumn));
    }

    /** A ContentValues holding one column, for an update of that column alone. */
    public static ContentValues valuesOf(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return values;
    }

    /** first, second and third joined with nothing between them. */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** prefix, the decimal value and suffix joined, for example "Threads (0) must be > 0". */
    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * One term of a power series added to sum: coefficient times x to the power exponent, plus
     * sum. Nested calls add the terms of a series one after the other.
     */
    public static double addPowerTerm(double x, double exponent, double coefficient, double sum) {
        return Math.pow(x, exponent) * coefficient + sum;
    }
}
