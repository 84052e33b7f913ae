package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import info.evdeza.utmgeomap.MainActivity;

/**
 * Two boxes of the data name dialogs that the drawer opens on the main screen. Kind 5 is the auto
 * increment box of the point data dialog: the activity's flag follows it, and the next number
 * and prefix headings show while it is checked. Kind 3 is the "ask a name" box of the linear
 * data dialog: while it is checked the prefix heading shows and the auto increment box is
 * hidden; unchecking brings the box back and keeps the heading only when auto increment is set.
 */
public final class VisibilityCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final MainActivity activity;
    public final View firstView;
    public final View secondView;

    public VisibilityCheckListener(MainActivity activity, View firstView, View secondView, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 5: {
                // firstView is the next number heading, secondView the prefix heading.
                this.activity.autoIncrement = isChecked;
                int visibility = isChecked ? View.VISIBLE : View.GONE;
                this.firstView.setVisibility(visibility);
                this.secondView.setVisibility(visibility);
                return;
            }
            case 3: {
                // firstView is the prefix heading, secondView the auto increment box.
                if (isChecked) {
                    this.firstView.setVisibility(View.VISIBLE);
                    this.secondView.setVisibility(View.GONE);
                } else {
                    this.secondView.setVisibility(View.VISIBLE);
                    this.firstView.setVisibility(this.activity.autoIncrement ? View.VISIBLE : View.GONE);
                }
                return;
            }
            default:
                return;
        }
    }
}
