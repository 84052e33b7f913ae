/*
 * Runs one dialog action chosen by actionId: resetting all measurements, refreshing and zooming to
 * a feature, sharing, opening an ad help page, or reporting a cancelled picture download. The
 * constructor fixes actionId at 12 and stores the context as target. An instance built through it
 * therefore always opens the help page.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

// The actionIds of DialogActionListener7 that no caller passes (2, 6, 11, 12 and 13).
public final class DialogActionListener7Uncalled implements DialogInterface.OnClickListener {
    public final byte actionId;
    public final Object target;

    public DialogActionListener7Uncalled(AdsDebugDialog dialog, Context context) {
        actionId = 12;
        this.target = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte actionId = this.actionId;
        Object target = this.target;
        switch (actionId) {
            case 2: {
                dialog.dismiss();
                measureActivity activity = ((ResetConfirmListener) target).activity;
                // deleteAll returns a boxed count. Only a positive count resets the screen and
                // shows the toast, and 0 shows the reset_failed message instead.
                if (activity.database.deleteAll().intValue() > 0) {
                    activity.resetMeasurement();
                    Toast.makeText(activity, activity.getString(R.string.all_data_reset), 0).show();
                } else {
                    Messages.showMessage(activity, R.string.reset_failed, activity, 0);
                }
                return;
            }
            case 6: {
                dialog.dismiss();
                FeatureRequest request = (FeatureRequest) target;
                measureActivity host = (measureActivity) request.host;
                host.refreshFeatures();
                // The features are refreshed first, and only then does the map zoom to the feature
                // carried by the request.
                host.zoomToFeature(request.feature);
                return;
            }
            case 11:
                ((ShareContext) target).share();
                return;
            case 12: {
                AdSettings adSettings = AppContext.instance.adSettings;
                // target must be a Context here, as the constructor stores it; this branch leaves
                // the dialog undismissed.
                AdSettings.openUrl((Context) target,
                        Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
            }
            case 13:
                ((StorePictureCall) target).notifyCanceled("User canceled the download.");
                return;
        }
    }
}
