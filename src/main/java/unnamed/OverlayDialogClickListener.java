/*
 * Click handler for views inside an AlertDialog shown by OverlayActivity, with the mode byte
 * selecting the action. Every mode first dismisses that dialog. Mode 0 opens a delete confirmation
 * and mode 1 starts ListRecycleMeasureActivity. Any other mode opens a create-project form, whose
 * OK listener receives the form fields and a preferences editor.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

public final class OverlayDialogClickListener implements View.OnClickListener {
    public final byte mode;
    public final OverlayActivity activity;
    /**
     * The dialog containing the clicked view. It is closed before any follow-up dialog or activity
     * opens.
     */
    public final AlertDialog dialog;

    public OverlayDialogClickListener(OverlayActivity overlayActivity, AlertDialog alertDialog, byte b) {
        this.mode = b;
        this.activity = overlayActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.mode;
        OverlayActivity overlayActivity = this.activity;
        Dialog dialog = this.dialog;
        switch (b) {
            case 0:
                dialog.dismiss();
                // A follow-up dialog is built only while the activity is not finishing, because
                // showing a dialog on a finishing activity can fail with a bad window token.
                if (!overlayActivity.isFinishing()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(overlayActivity, R.style.RedButtonDialogTheme);
                    builder.setTitle(overlayActivity.getString(R.string.confirmation));
                    builder.setMessage(overlayActivity.getString(R.string.deleted_data_cannot_be_recovered));
                    // The confirm button gets this listener itself with mode 14. The cancel
                    // button's listener gets only a mode and no reference to the activity.
                    builder.setPositiveButton(overlayActivity.getString(R.string.yes), new DialogClickListener2(this, (byte) 14));
                    builder.setNegativeButton(overlayActivity.getString(R.string.no), new CancelClickListener6((byte) 19));
                    builder.show();
                    return;
                }
                return;
            case 1:
                dialog.dismiss();
                overlayActivity.startActivity(new Intent(overlayActivity, ListRecycleMeasureActivity.class));
                return;
            default:
                dialog.dismiss();
                // The same object as overlayActivity, read again from the field.
                OverlayActivity overlayActivity2 = this.activity;
                if (!overlayActivity2.isFinishing()) {
                    // The editor is created before the dialog and handed to the OK listener. Its
                    // edits persist only if commit or apply is called on it.
                    SharedPreferences.Editor editorEdit = overlayActivity2.preferences.edit();
                    MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(overlayActivity2, R.style.NormalButtonDialogTheme);
                    View viewInflate = overlayActivity2.getLayoutInflater().inflate(R.layout.custom_dialog_create_project, null);
                    materialAlertDialogBuilder.setView(viewInflate);
                    materialAlertDialogBuilder.setTitle(overlayActivity2.getString(R.string.create_project));
                    // The name, description and active-project views come from the layout inflated
                    // above with a null parent, which the dialog then hosts as its content.
                    materialAlertDialogBuilder.setPositiveButton(overlayActivity2.getString(R.string.ok), new ScaleDialogOkListener(overlayActivity2, (EditText) viewInflate.findViewById(R.id.editText_project_name), (EditText) viewInflate.findViewById(R.id.editText_project_description_create_project), (CheckBox) viewInflate.findViewById(R.id.checkBox_active_project), editorEdit, (byte) 15));
                    materialAlertDialogBuilder.setOnDismissListener(new DismissListener2((byte) 8));
                    materialAlertDialogBuilder.show();
                    return;
                }
                return;
        }
    }
}
