package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.GriddingActivity;

/**
 * The Yes and No buttons of the gridding screen's "delete the old contours first?" question, before
 * contours are traced through the grid (GriddingDialogClickListener mode 2, item 3). Kind 0 (Yes)
 * deletes the project's saved contours first; kind 1 (No) keeps them. Either way the new contours
 * are traced, saved and drawn.
 */
public final class OldContoursChoiceListener implements DialogInterface.OnClickListener {
    public final GriddingDialogClickListener owner;
    public final byte kind;

    public OldContoursChoiceListener(GriddingDialogClickListener owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        GriddingActivity activity = owner.activity;
        switch (kind) {
            case 0:
                activity.contourDb.deleteContourSavesByProject();
                activity.saveAllContours();
                return;
            default:
                activity.saveAllContours();
        }
    }
}
