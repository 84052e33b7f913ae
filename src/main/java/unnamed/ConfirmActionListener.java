package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.MapsGpsActivity;

/**
 * Yes of the polygon menu's delete confirmations (MapsMenuClickListener): kind 0 deletes the saved
 * points inside the polygon with id target, kind 1 those outside it.
 */
public final class ConfirmActionListener implements DialogInterface.OnClickListener {
    public final MapsGpsActivity activity;
    public final String target;
    public final byte kind;

    public ConfirmActionListener(MapsGpsActivity activity, String target, byte kind) {
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0:
                activity.filterPointsByBoundary(target, true);
                break;
            default:
                activity.filterPointsByBoundary(target, false);
                break;
        }
    }
}
