package unnamed;

import android.view.View;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListRoute;

/**
 * Focus of a screen's search field. Kind 0 (CompassMap): when the field is left, the markers are
 * drawn again without the search filter. Kind 3 (ListActivity) and 7 (ListRoute): when the field
 * is left, the whole list shows again.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final Object target;
    public final byte kind;

    public SearchFocusListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                if (!hasFocus) {
                    ((CompassMap) target).loadMarkers("");
                }
                return;
            case 3:
                if (!hasFocus) {
                    ((ListActivity) target).loadData();
                }
                return;
            case 7:
                if (!hasFocus) {
                    ((ListRoute) target).loadRoutes();
                }
                return;
            default:
        }
    }
}
