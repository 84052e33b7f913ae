package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

/**
 * The two kinds of ItemSelectedListener that no app code passes (1: a spinner popup's list,
 * the default: a search view's suggestion): library code moved out of ItemSelectedListener.
 * Not in the build.
 */
public final class ItemSelectedListenerUncalled implements AdapterView.OnItemSelectedListener {
    public final byte kind;
    public final Object target;

    public ItemSelectedListenerUncalled(Object target, byte spec) {
        this.kind = spec;
        this.target = target;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        Object obj = this.target;
        switch (this.kind) {
            case 1:
                if (position != -1) {
                    ListPopup lp = ((SpinnerPopup2) obj).popup;
                    if (lp != null) {
                        lp.setListSelectionHidden(false);
                    }
                }
                return;
            default:
                ((SearchView) obj).o(position);
                return;
        }
    }
}
