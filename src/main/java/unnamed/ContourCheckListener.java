/*
 * Listens to a checkbox and keeps the fill-closed-contours option in rootView in step with it.
 * While the box is checked, that option is visible. On uncheck, the option is hidden, the checkBox
 * given at construction is cleared, and the global AppSettings3.fillClosedContours flag is reset
 * to false. The fill setting therefore cannot remain on once its control is hidden.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import info.evdeza.utmgeomap.R;

public final class ContourCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Both mode values run the same code in onCheckedChanged.
     */
    public final byte mode;
    public final View rootView;
    public final CheckBox checkBox;

    public ContourCheckListener(View rootView, CheckBox checkBox, byte mode) {
        this.mode = mode;
        this.rootView = rootView;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        View rootView = this.rootView;
        switch (mode) {
            case 0:
                 if (compoundButton.isChecked()) {
                     rootView.findViewById(R.id.checkBox_fillClosedContours).setVisibility(View.VISIBLE);
                    } else {
                     rootView.findViewById(R.id.checkBox_fillClosedContours).setVisibility(View.GONE);
                     checkBox.setChecked(false);
                        // The global flag is reset together with the box, so the stored setting
                        // matches the hidden, unchecked control.
                        AppSettings3.fillClosedContours = false;
                    }
                 break;
            default:
                if (compoundButton.isChecked()) {
                    rootView.findViewById(R.id.checkBox_fillClosedContours).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.checkBox_fillClosedContours).setVisibility(View.GONE);
                    checkBox.setChecked(false);
                        AppSettings3.fillClosedContours = false;
                    }
                 break;
        }
    }
}
