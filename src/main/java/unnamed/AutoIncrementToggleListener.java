package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import info.evdeza.utmgeomap.CRSToLatlongKt;

/**
 * The auto-increment box of CRSToLatlongKt's data name options dialog (kind 1): the prefix field
 * shows while it is checked, and the screen's flag follows it so the ask-name box sees it.
 */
public final class AutoIncrementToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final CRSToLatlongKt host;
    public final View header;

    public AutoIncrementToggleListener(CRSToLatlongKt host, View header, byte kind) {
        this.kind = kind;
        this.host = host;
        this.header = header;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 1:
            default:
                this.host.autoIncrement = isChecked;
                this.header.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
        }
    }
}
