package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.OLCToLatlong;

/**
 * The "ask a name every time" box of a data name dialog. While it is checked the name prefix
 * heading shows and the auto increment box is hidden. Unchecking brings the box back, and the
 * heading stays only when the screen's auto increment flag is set. kind names the screen: 0
 * CompassMap, or MainActivity's point data dialog (which also has the next number heading), 1
 * GpsActivity, 2 the marker map and the real-time map (their flag is the auto increment box until
 * OK; both have the next number heading), and the overlay's and measure screen's Data options, 8 OLCToLatlong.
 */
public final class AskNameCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final Object host;
    public final View prefixHeader;
    public final CheckBox autoIncrementBox;
    public final View numberHeader;

    public AskNameCheckListener(Object host, View prefixHeader, CheckBox autoIncrementBox, byte kind) {
        this(host, prefixHeader, autoIncrementBox, null, kind);
    }

    public AskNameCheckListener(Object host, View prefixHeader, CheckBox autoIncrementBox, View numberHeader, byte kind) {
        this.kind = kind;
        this.host = host;
        this.prefixHeader = prefixHeader;
        this.autoIncrementBox = autoIncrementBox;
        this.numberHeader = numberHeader;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean autoIncrement;
        switch (this.kind) {
            case 0:
                autoIncrement = this.host instanceof MainActivity
                        ? ((MainActivity) this.host).autoIncrement
                        : ((CompassMap) this.host).autoIncrementEnabled;
                break;
            case 1:
                autoIncrement = ((GpsActivity) this.host).autoIncrement;
                break;
            case 2:
                autoIncrement = this.autoIncrementBox.isChecked();
                break;
            case 8:
                autoIncrement = ((OLCToLatlong) this.host).autoIncrement;
                break;
            default:
                return;
        }
        if (isChecked) {
            this.prefixHeader.setVisibility(View.VISIBLE);
            this.autoIncrementBox.setVisibility(View.GONE);
            if (this.numberHeader != null) {
                this.numberHeader.setVisibility(View.GONE);
            }
        } else {
            this.autoIncrementBox.setVisibility(View.VISIBLE);
            int visibility = autoIncrement ? View.VISIBLE : View.GONE;
            this.prefixHeader.setVisibility(visibility);
            if (this.numberHeader != null) {
                this.numberHeader.setVisibility(visibility);
            }
        }
    }
}
