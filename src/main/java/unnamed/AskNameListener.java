package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import info.evdeza.utmgeomap.UtmToLatlong;

/**
 * The ask-name box of UtmToLatlong's data name options dialog (kind 10). While checked the prefix
 * field shows and the auto-increment box is hidden; unchecking brings the box back and keeps the
 * prefix field only when auto-increment is on.
 */
public final class AskNameListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final UtmToLatlong host;
    public final View header;
    public final CheckBox autoIncrementBox;

    public AskNameListener(UtmToLatlong host, View header, CheckBox autoIncrementBox, byte kind) {
        this.kind = kind;
        this.host = host;
        this.header = header;
        this.autoIncrementBox = autoIncrementBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 10:
            default:
                if (isChecked) {
                    this.header.setVisibility(View.VISIBLE);
                    this.autoIncrementBox.setVisibility(View.GONE);
                } else {
                    this.autoIncrementBox.setVisibility(View.VISIBLE);
                    this.header.setVisibility(this.host.isAutoIncrement ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }
}
