/*
 * Shows pairs of EPSG codes and names as list rows and filters them with a case-insensitive
 * substring match on either the code or the name. The filter always scans the full lists given to
 * the constructor and hands back two new lists that replace the shown ones together. Until a
 * filter runs, the shown lists are the given lists themselves. Row positions always refer to the
 * shown lists.
 */
package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of ListCRSActivity: EPSG codes and their names in two lists indexed alike. The filter
 * keeps the rows whose code or name contains the typed text, always searching the full lists.
 */
public class CrsListAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final List<String> codes;
    private final List<String> names;
    /**
     * The rows now on screen. publishResults swaps them as a pair, so both lists keep the same
     * length and order.
     */
    private List<String> shownCodes;
    private List<String> shownNames;

    public CrsListAdapter(Context context, List<String> codes, List<String> names) {
        this.context = context;
        this.codes = codes;
        this.names = names;
        this.shownCodes = codes;
        this.shownNames = names;
    }

    @Override
    public int getCount() {
        return shownCodes.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the code of the shown row, without its name.
        return shownCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so after filtering the same id can point to another code.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds both text views, so only their texts change.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.listviewdatalayoutcrs, parent, false);
        ((TextView) row.findViewById(R.id.listTextCRSCode)).setText(shownCodes.get(position));
        ((TextView) row.findViewById(R.id.listTextCRSName)).setText(shownNames.get(position));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lower-cased, so "wgs" matches a name containing "WGS".
                String text = constraint.toString().toLowerCase();
                List<String> keptCodes = new ArrayList<>();
                List<String> keptNames = new ArrayList<>();
                // The loop runs over codes.size() and reads names by the same index, so names
                // needs at least as many entries as codes.
                for (int i = 0; i < codes.size(); i++) {
                    if (codes.get(i).toLowerCase().contains(text) || names.get(i).toLowerCase().contains(text)) {
                        keptCodes.add(codes.get(i));
                        keptNames.add(names.get(i));
                    }
                }
                FilterResults results = new FilterResults();
                // Both lists travel in one array, with the codes at index 0 and the names at index
                // 1, which is how publishResults reads them.
                results.values = new List[]{keptCodes, keptNames};
                results.count = keptCodes.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                List[] kept = (List[]) results.values;
                shownCodes = kept[0];
                shownNames = kept[1];
                // Redraws the list from the new shown rows.
                notifyDataSetChanged();
            }
        };
    }
}
