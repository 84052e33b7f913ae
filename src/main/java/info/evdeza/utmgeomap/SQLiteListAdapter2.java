/*
 * Shows records in a list whose rows hold four text fields, ID, type, result and note, kept as
 * four parallel lists and drawn from listviewdatalayout2. The full lists hold every record and the
 * shown lists hold those getView draws. The Filter keeps records whose ID starts with the typed
 * text, ignoring case, and swaps the four shown lists together.
 */
package info.evdeza.utmgeomap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class SQLiteListAdapter2 extends BaseAdapter implements Filterable{


    Context context;
    /**
     * Full data. The four lists must be equal in length, with each record's fields at one shared
     * index.
     */
    ArrayList<String> UserID;
    ArrayList<String> UserType;
    ArrayList<String> UserResult;
    ArrayList<String> UserNote;
    /**
     * Shown data, which stays the same list objects as the full data until a filter publishes new
     * copies.
     */
    ArrayList<String> filterUserID;
    ArrayList<String> filterUserType;
    ArrayList<String> filterUserResult;
    ArrayList<String> filterUserNote;

    public SQLiteListAdapter2(Context context2,
                              ArrayList<String> UserID2,
                              ArrayList<String> UserType2,
                              ArrayList<String> UserResult2,
                              ArrayList<String> UserNote2) {
        context         = context2;
        UserID          = UserID2;
        UserType        = UserType2;
        UserResult      = UserResult2;
        UserNote        = UserNote2;
        filterUserID    = UserID;
        filterUserType  = UserType2;
        filterUserResult    = UserResult2;
        filterUserNote   = UserNote2;
    }

    @Override
    public int getCount() {
        // getView indexes all four shown lists by positions below this size.
        return filterUserID.size();
    }

    @Override
    public Object getItem(int position) {
        return filterUserID.get(position);
    }

    @Override
    public long getItemId(int position) {
        // This is the position in the shown list, which changes with filtering; getItem gives the
        // record's ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View child = convertView;
        Holder holder = null;

        // The layout lookups run only for a new row view; recycled views reuse the Holder stored
        // in their tag.
        if(child == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            child = inflater.inflate(R.layout.listviewdatalayout2,null);

            holder = new Holder();

            holder.textviewid = child.findViewById(R.id.textViewID);
            holder.textviewtype = child.findViewById(R.id.textViewTYPE);
            holder.textviewresult = child.findViewById(R.id.textViewRESULT);
            holder.textviewnote = child.findViewById(R.id.textViewNOTE);
            child.setTag(holder);
        }
        else
        {
            holder = (Holder) child.getTag();
        }

        // Every field is set on each call, so a recycled row keeps nothing from its last record.
        holder.textviewid.setText(filterUserID.get(position));
        holder.textviewtype.setText(filterUserType.get(position));
        holder.textviewresult.setText(filterUserResult.get(position));
        holder.textviewnote.setText(filterUserNote.get(position));

        return child;

    }

    public class Holder
    {
        TextView textviewid, textviewtype, textviewresult, textviewnote;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The four filtered lists are swapped in together here, on the UI thread.
                if (filterResults.values != null) {
                    Object[] lists = (Object[]) filterResults.values;
                    // Indexes 0 to 3 follow the packing order in performFiltering: ID, type,
                    // result, note.
                    filterUserID = (ArrayList<String>) lists[0];
                    filterUserType = (ArrayList<String>) lists[1];
                    filterUserResult = (ArrayList<String>) lists[2];
                    filterUserNote = (ArrayList<String>) lists[3];
                }
                notifyDataSetChanged();
            }

            // Runs on a worker thread and reads only the full lists, so each search starts from
            // all records; it assigns no fields.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResultsid = new FilterResults();
                FilterResults filterResultstype = new FilterResults();
                FilterResults filterResultsresult = new FilterResults();
                FilterResults filterResultsnote = new FilterResults();

                ArrayList<String> tmpListIDFiltered = new ArrayList<>();
                ArrayList<String> tmpListTypeFiltered = new ArrayList<>();
                ArrayList<String> tmpListResultFiltered = new ArrayList<>();
                ArrayList<String> tmpListNoteFiltered = new ArrayList<>();

                // Both this text and each ID are lowercased, so the prefix match ignores case, and
                // empty text keeps every record.
                CharSequence prefix = constraint.toString().toLowerCase();

                for(int i = 0; i<UserID.size(); i++) {

                    String tmpID = UserID.get(i);
                    String tmpType = UserType.get(i);
                    String tmpResult = UserResult.get(i);
                    String tmpNote = UserNote.get(i);


                    // For example, "a1" keeps IDs "A12" and "a1" but not "ba1".
                    if(tmpID.toLowerCase().startsWith(prefix.toString()))
                    {

                        // The four fields of a match are added together, so the new lists stay
                        // aligned and in their original order.
                        tmpListIDFiltered.add(tmpID);

                        tmpListTypeFiltered.add(tmpType);
                        tmpListResultFiltered.add(tmpResult);
                        tmpListNoteFiltered.add(tmpNote);
                    }
                }

                filterResultsid.count = tmpListIDFiltered.size();
                filterResultsid.values = tmpListIDFiltered;

                filterResultstype.count = tmpListTypeFiltered.size();
                filterResultstype.values = tmpListTypeFiltered;

                filterResultsresult.count = tmpListResultFiltered.size();
                filterResultsresult.values = tmpListResultFiltered;

                filterResultsnote.count = tmpListNoteFiltered.size();
                filterResultsnote.values = tmpListNoteFiltered;

                // Only the ID result is returned. It carries all four lists, which publishResults
                // hands to the adapter.
                filterResultsid.values = new Object[]{filterResultsid.values, filterResultstype.values,
                        filterResultsresult.values, filterResultsnote.values};
                return filterResultsid;
            }
        };
    }
}
