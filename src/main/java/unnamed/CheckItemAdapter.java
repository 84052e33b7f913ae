package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The checkable layer list of the WMS layer dialog: one row per layer of the capabilities, shown
 * by its text (indented title and name). A layer without a name only groups others and cannot be
 * drawn, so its row cannot be checked.
 */
public final class CheckItemAdapter extends ArrayAdapter<Object> {

    public CheckItemAdapter(int layout, Context context, ArrayList items) {
        super(context, layout, items);
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        Object item = getItem(position);
        return !(item instanceof WmsLayer) || ((WmsLayer) item).hasKey();
    }
}
