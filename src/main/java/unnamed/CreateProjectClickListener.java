package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.R;

/**
 * The "create project" button of a select project dialog. The select dialog closes and the
 * create project dialog opens in its place. kind names the screen: 1 MainActivity, 5
 * GpsActivity, 8 KMLActivity, 2 ElevationProfileActivity. The new project is saved by
 * ScaleDialogOkListener with that screen's code (9, 6, 8 and 5). For ContourActivity (3),
 * GriddingActivity (7), MapFullscreenActivity (11), MapsGpsActivity (12), TINActivity (16) and
 * measureActivity (18) the kind is the code.
 */
public final class CreateProjectClickListener implements View.OnClickListener {
    public final byte kind;
    public final BaseActivity host;
    public final Dialog selectDialog;

    public CreateProjectClickListener(BaseActivity host, Dialog selectDialog, byte kind) {
        this.kind = kind;
        this.host = host;
        this.selectDialog = selectDialog;
    }

    @Override
    public final void onClick(View view) {
        this.selectDialog.dismiss();
        switch (this.kind) {
            case 0:
                showCreateProjectDialog((byte) 0);
                return;
            case 1:
                ((MainActivity) this.host).showCreateProjectDialog();
                return;
            case 5:
                showCreateProjectDialog((byte) 6);
                return;
            case 8:
            case 3:
            case 7:
            case 11:
            case 12:
            case 16:
            case 18:
                showCreateProjectDialog(this.kind);
                return;
            case 2:
                showCreateProjectDialog((byte) 5);
                return;
            default:
                return;
        }
    }

    private void showCreateProjectDialog(byte saveCode) {
        BaseActivity host = this.host;
        if (host.isFinishing()) {
            return;
        }
        View layout = host.getLayoutInflater().inflate(R.layout.custom_dialog_create_project, null);
        EditText name = layout.findViewById(R.id.editText_project_name);
        EditText description = layout.findViewById(R.id.editText_project_description_create_project);
        CheckBox makeActive = layout.findViewById(R.id.checkBox_active_project);
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setView(layout);
        builder.setTitle(host.getString(R.string.create_project));
        // Nothing is written until OK; the editor goes to the OK listener with the fields.
        builder.setPositiveButton(host.getString(R.string.ok), new ScaleDialogOkListener(host, name, description, makeActive,
                host.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit(), saveCode));
        builder.setNegativeButton(host.getString(R.string.cancel), new DismissDialogClickListener((byte) 4));
        builder.create().show();
    }
}
