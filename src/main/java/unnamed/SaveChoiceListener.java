package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.KMLActivity;

/**
 * Answers KMLActivity's "last data not yet saved" question on leaving: kind 1 (yes) saves the
 * trace and closes the screen once it is saved, kind 0 (no) closes the screen without saving.
 */
public final class SaveChoiceListener implements DialogInterface.OnClickListener {
    public final KMLActivity activity;
    public final byte kind;

    public SaveChoiceListener(KMLActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (this.kind) {
            case 1:
                this.activity.saveData();
                // A save that succeeds clears the trace; otherwise the screen stays open.
                if (this.activity.pointStack.isEmpty()) {
                    this.activity.finish();
                }
                return;
            default:
                this.activity.finish();
        }
    }
}
