package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.UtmToLatlong;
import info.evdeza.utmgeomap.measureActivity;

/**
 * The auto increment box of a data name dialog. The screen's auto increment flag follows the box,
 * and the name prefix heading is shown while the box is checked. kind names the screen: 0
 * CompassMap, 2 GpsActivity, 3 MainActivity (linear data), 4 measureActivity, 5 OLCToLatlong,
 * 7 UtmToLatlong.
 * Kind 1 is the drawer's H/V guidance switch on the main screen, which is saved to "myPref".
 */
public final class AutoIncrementBoxListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final Object owner;
    public final View prefixHeader;

    public AutoIncrementBoxListener(Object owner, View checkBox, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.prefixHeader = checkBox;
    }

    public AutoIncrementBoxListener(SharedPreferences.Editor editor, CompoundButton checkBox) {
        this(editor, checkBox, (byte) 1);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 1: {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.owner;
                AppSettings3.showHvGuidance = isChecked;
                editor.putBoolean("isShowHVGuidanceValue", isChecked);
                editor.apply();
                return;
            }
            case 0:
                ((CompassMap) this.owner).autoIncrementEnabled = isChecked;
                break;
            case 2:
                ((GpsActivity) this.owner).autoIncrement = isChecked;
                break;
            case 3:
                ((MainActivity) this.owner).autoIncrement = isChecked;
                break;
            case 4:
                ((measureActivity) this.owner).autoIncrement = isChecked;
                break;
            case 5:
                ((OLCToLatlong) this.owner).autoIncrement = isChecked;
                break;
            case 7:
                ((UtmToLatlong) this.owner).isAutoIncrement = isChecked;
                break;
            default:
                return;
        }
        this.prefixHeader.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
