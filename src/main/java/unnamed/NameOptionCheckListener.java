/*
 * Keeps the data-name options dialog consistent while its boxes change, by updating the host's
 * autoIncrement flag and the visibility of views found in dialogView. Kind 0 is the auto-increment
 * box, and any other kind acts as the ask-name box. The prefix header shows while either option is
 * on, and ticking ask-name hides the auto-increment box.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.R;

/**
 * The two boxes of MgrsActivity's data name options dialog: kind 0 auto-increment, kind 1 ask-name.
 * The prefix field shows while either is on; ask-name hides the auto-increment box.
 */
public final class NameOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final MgrsActivity host;
    public final View dialogView;

    public NameOptionCheckListener(MgrsActivity host, View dialogView, byte kind) {
        this.kind = kind;
        this.host = host;
        this.dialogView = dialogView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        View header = this.dialogView.findViewById(R.id.editTextPointNamePrefix_header);
        switch (this.kind) {
            case 0:
                // Only the auto-increment box writes host.autoIncrement; the ask-name branch reads
                // this value back when it is unticked.
                this.host.autoIncrement = isChecked;
                header.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            default: {
                View autoIncrementBox = this.dialogView.findViewById(R.id.checkBox_auto_increment);
                if (isChecked) {
                    header.setVisibility(View.VISIBLE);
                    autoIncrementBox.setVisibility(View.GONE);
                } else {
                    autoIncrementBox.setVisibility(View.VISIBLE);
                    header.setVisibility(this.host.autoIncrement ? View.VISIBLE : View.GONE);
                }
                break;
            }
        }
    }
}
