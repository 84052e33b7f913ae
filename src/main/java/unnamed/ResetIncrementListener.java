package unnamed;

import android.content.DialogInterface;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Yes button of the "reset increment" question that the converter screens (UtmToLatlong,
 * MgrsActivity, OLCToLatlong) ask after the point name prefix changed. Kind 2 starts the point
 * counter again from 0 and stores it in the screen's "myPref" preferences.
 */
public final class ResetIncrementListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final byte kind;

    public ResetIncrementListener(BaseActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 2:
                dialogInterface.dismiss();
                // Only the counter is reset; the prefix and the naming flags stay as just saved.
                AppSettings3.currentIncrementNumber = 0;
                SharedPreferences.Editor edit = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit();
                edit.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                edit.apply();
                return;
            default:
                dialogInterface.dismiss();
        }
    }
}
