package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import info.evdeza.utmgeomap.AddressToUtmKt;
import info.evdeza.utmgeomap.DmsToUtmKt;
import info.evdeza.utmgeomap.LatlongToUtmKt;

/**
 * The auto-increment box of a converter's data name options dialog. The box is only visible while
 * ask-name is off, so its state alone decides whether the prefix field (header) shows; the host's
 * flag follows the box so the ask-name box (CheckChangeHandler) sees it. Nothing is saved until OK.
 * Kind 0 is AddressToUtmKt, 2 DmsToUtmKt, 3 LatlongToUtmKt.
 */
public final class AutoIncrementListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final BaseActivity host;
    public final View header;

    public AutoIncrementListener(BaseActivity host, View header, byte kind) {
        this.kind = kind;
        this.host = host;
        this.header = header;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                ((AddressToUtmKt) this.host).autoIncrement = isChecked;
                break;
            case 2:
                ((DmsToUtmKt) this.host).isAutoIncrement_dataName = isChecked;
                break;
            default:
                ((LatlongToUtmKt) this.host).autoIncrement = isChecked;
                break;
        }
        this.header.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
