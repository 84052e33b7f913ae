package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.TINActivity;

/**
 * Kind 2: OK on the notice that more than 500 random points go to a file only; asks for the
 * "random_points.csv" document (request code 93), where TINActivity writes the points.
 */
public final class ConfirmRandomListener implements DialogInterface.OnClickListener {
    public final TINActivity activity;
    public final byte kind;

    public ConfirmRandomListener(TINActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (this.kind) {
            case 2:
                this.activity.createDocument(93, "random_points.csv");
                return;
            default:
                return;
        }
    }
}
