/*
 * Click listener mirroring the clicked CheckBox's checked state into the static
 * CompassMap.applyDeclination flag; the view must be a CheckBox.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import info.evdeza.utmgeomap.CompassMap;

public final class CheckBoxClickListener2 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        if (((CheckBox) view).isChecked()) {
            CompassMap.applyDeclination = true;
        } else {
            CompassMap.applyDeclination = false;
        }
    }
}
