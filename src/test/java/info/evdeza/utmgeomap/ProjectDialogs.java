package info.evdeza.utmgeomap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.shadows.ShadowDialog;

/** The select project dialog of a screen and its create project button, worked as a user does. */
final class ProjectDialogs {
    private ProjectDialogs() {
    }

    /** In the open select project dialog: Create project, the name, the active box, OK. */
    static void create(String name, boolean active) {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_create_project_select_project_dialog).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.editText_project_name)).setText(name);
        ((CheckBox) create.findViewById(R.id.checkBox_active_project)).setChecked(active);
        ok(create);
    }

    /** In the open select project dialog: the project name in the spinner, OK. */
    static void select(String name) {
        Dialog select = ShadowDialog.getLatestDialog();
        Spinner spinner = select.findViewById(R.id.spinner_project_select_project_dialog);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ok(select);
    }

    private static void ok(Dialog dialog) {
        (dialog instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
