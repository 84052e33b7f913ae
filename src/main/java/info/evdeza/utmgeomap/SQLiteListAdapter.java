/*
 * Shows stored point records in a list whose rows each hold nine text fields, kept as nine
 * parallel lists that share one index per record. The constructor keeps the caller's lists as both
 * the full data and the shown data, and getCount and getView read only the shown lists. getFilter
 * builds a Filter whose performFiltering copies the records whose ID starts with the typed text.
 * Its publishResults then swaps all nine shown lists at once and redraws, so the lists stay
 * aligned.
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

public class SQLiteListAdapter extends BaseAdapter implements Filterable{


    Context context;
    /**
     * Full data, read by performFiltering. All nine lists must have the same length, since a
     * record's fields sit at the same index in each.
     */
    ArrayList<String> UserID;
    ArrayList<String> UserLatlong;
    ArrayList<String> UserDms;
    ArrayList<String> UserUtm;
    ArrayList<String> UserMgrs;
    ArrayList<String> UserNote;
    ArrayList<String> UserDate;
    ArrayList<String> UserElevation;
    ArrayList<String> UserAddress;
    /**
     * The lists drawn on screen. After a filter they are new, shorter copies; before one, they are
     * the same objects as the full lists.
     */
    ArrayList<String> filterUserID;
    ArrayList<String> filterUserLatlong;
    ArrayList<String> filterUserDms;
    ArrayList<String> filterUserUtm;
    ArrayList<String> filterUserMgrs;
    ArrayList<String> filterUserNote;
    ArrayList<String> filterUserDate;
    ArrayList<String> filterUserElevation;
    ArrayList<String> filterUserAddress;

    public SQLiteListAdapter(Context context2,
                             ArrayList<String> UserID2,
                             ArrayList<String> UserLatlong2,
                             ArrayList<String> UserDms2,
                             ArrayList<String> UserUtm2,
                             ArrayList<String> UserMgrs2,
                             ArrayList<String> UserNote2,
                             ArrayList<String> UserDate2,
                             ArrayList<String> UserElevation2,
                             ArrayList<String> UserAddress2) {
        context         = context2;
        UserID          = UserID2;
        UserLatlong     = UserLatlong2;
        UserDms         = UserDms2;
        UserUtm         = UserUtm2;
        UserMgrs        = UserMgrs2;
        UserNote        = UserNote2;
        UserDate        = UserDate2;
        UserElevation   = UserElevation2;
        UserAddress     = UserAddress2;
        // These are plain reference assignments, so until a filter runs, any change the caller
        // makes to its lists shows in both the full and the shown data.
        filterUserID         = UserID;
        filterUserLatlong    = UserLatlong2;
        filterUserDms        = UserDms2;
        filterUserUtm        = UserUtm2;
        filterUserMgrs       = UserMgrs2;
        filterUserNote       = UserNote2;
        filterUserDate       = UserDate2;
        filterUserElevation  = UserElevation2;
        filterUserAddress    = UserAddress2;
    }

    @Override
    public int getCount() {
        // Counts the shown ID list, so getView indexes every shown list by positions below this
        // size, and each must be at least as long.
        return filterUserID.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record's ID string, not a view or row object.
        return filterUserID.get(position);
    }

    @Override
    public long getItemId(int position) {
        // This is the position in the current shown list, which shifts after filtering; the
        // record's ID comes from getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View child = convertView;
        Holder holder = null;

        // Inflation and the nine findViewById lookups happen once per row view; the Holder saved
        // as its tag lets recycled views skip them.
        if(child == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            child = inflater.inflate(R.layout.listviewdatalayout,null);

            holder = new Holder();

            holder.textviewid = child.findViewById(R.id.textViewID);
            holder.textviewlatlong = child.findViewById(R.id.textViewLATLONG);
            holder.textviewdms = child.findViewById(R.id.textViewDMS);
            holder.textviewutm = child.findViewById(R.id.textViewUTM);
            holder.textviewmgrs = child.findViewById(R.id.textViewMGRS);
            holder.textviewnote = child.findViewById(R.id.textViewNOTE);
            holder.textviewdate = child.findViewById(R.id.textViewDATE);
            holder.textviewelevation = child.findViewById(R.id.textViewELEV);
            holder.textviewaddress = child.findViewById(R.id.textViewADDRESS);
            child.setTag(holder);
        }
        else
        {
            holder = (Holder) child.getTag();
        }

        // All nine fields are set on every call, so a recycled row keeps nothing from its previous
        // record.
        holder.textviewid.setText(filterUserID.get(position));
        holder.textviewlatlong.setText(filterUserLatlong.get(position));
        holder.textviewdms.setText(filterUserDms.get(position));
        holder.textviewutm.setText(filterUserUtm.get(position));
        holder.textviewmgrs.setText(filterUserMgrs.get(position));
        holder.textviewnote.setText(filterUserNote.get(position));
        holder.textviewdate.setText(filterUserDate.get(position));
        holder.textviewelevation.setText(filterUserElevation.get(position));
        holder.textviewaddress.setText(filterUserAddress.get(position));

        return child;

    }

    /**
     * Holds a row view's nine TextViews so getView finds them without searching the layout again.
     */
    public class Holder
    {
        TextView textviewid, textviewlatlong, textviewdms,
                textviewutm, textviewmgrs, textviewnote,
                textviewdate, textviewelevation, textviewaddress;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The results carry the nine filtered lists, which are swapped in here on the UI
                // thread.
                if (filterResults.values != null) {
                    // This index order must match the order performFiltering packs the array in: 0
                    // ID, 1 lat/long, 2 DMS, 3 UTM, 4 MGRS, 5 note, 6 date, 7 elevation, 8
                    // address.
                    Object[] lists = (Object[]) filterResults.values;
                    filterUserID = (ArrayList<String>) lists[0];
                    filterUserLatlong = (ArrayList<String>) lists[1];
                    filterUserDms = (ArrayList<String>) lists[2];
                    filterUserUtm = (ArrayList<String>) lists[3];
                    filterUserMgrs = (ArrayList<String>) lists[4];
                    filterUserNote = (ArrayList<String>) lists[5];
                    filterUserDate = (ArrayList<String>) lists[6];
                    filterUserElevation = (ArrayList<String>) lists[7];
                    filterUserAddress = (ArrayList<String>) lists[8];
                }
                // Runs even when values is null, so the list redraws with the shown data it
                // already had.
                notifyDataSetChanged();
            }

            // Filter calls this on a worker thread. The filter* fields are reassigned only in
            // publishResults, and the list redraws then.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Only the first FilterResults is returned. The other eight just hold a count and
                // a list that get packed into it at the end.
                FilterResults filterResultsid = new FilterResults();
                FilterResults filterResultslatlong = new FilterResults();
                FilterResults filterResultsdms = new FilterResults();
                FilterResults filterResultsutm = new FilterResults();
                FilterResults filterResultsmgrs = new FilterResults();
                FilterResults filterResultsnote = new FilterResults();
                FilterResults filterResultsdate = new FilterResults();
                FilterResults filterResultselevation = new FilterResults();
                FilterResults filterResultsaddress = new FilterResults();

                ArrayList<String> tmpListIDFiltered = new ArrayList<>();
                ArrayList<String> tmpListLatlongFiltered = new ArrayList<>();
                ArrayList<String> tmpListDmsFiltered = new ArrayList<>();
                ArrayList<String> tmpListUtmFiltered = new ArrayList<>();
                ArrayList<String> tmpListMgrsFiltered = new ArrayList<>();
                ArrayList<String> tmpListNoteFiltered = new ArrayList<>();
                ArrayList<String> tmpListDateFiltered = new ArrayList<>();
                ArrayList<String> tmpListElevationFiltered = new ArrayList<>();
                ArrayList<String> tmpListAddressFiltered = new ArrayList<>();

                // The typed text is lowercased once here and each ID is lowercased below, so the
                // match ignores case.
                CharSequence prefix = constraint.toString().toLowerCase();

                // The scan always covers the full lists, not the shown ones, so a shorter prefix
                // after a longer one brings back hidden rows.
                for(int i = 0; i<UserID.size(); i++) {

                    String tmpID = UserID.get(i);
                    String tmpLatlong = UserLatlong.get(i);
                    String tmpDms = UserDms.get(i);
                    String tmpUtm = UserUtm.get(i);
                    String tmpMgrs = UserMgrs.get(i);
                    String tmpNote = UserNote.get(i);
                    String tmpDate = UserDate.get(i);
                    String tmpElevation = UserElevation.get(i);
                    String tmpAddress = UserAddress.get(i);


                    // Only the ID is matched, as a prefix: typing "1" keeps IDs 1, 10 and 12 but
                    // not 21. Empty text matches every ID and restores the full list.
                    if(tmpID.toLowerCase().startsWith(prefix.toString()))
                    {

                        // All nine fields of a match are added in the same step, keeping the new
                        // lists aligned and in their original order.
                        tmpListIDFiltered.add(tmpID);

                        tmpListLatlongFiltered.add(tmpLatlong);
                        tmpListDmsFiltered.add(tmpDms);
                        tmpListUtmFiltered.add(tmpUtm);
                        tmpListMgrsFiltered.add(tmpMgrs);

                        tmpListNoteFiltered.add(tmpNote);
                        tmpListDateFiltered.add(tmpDate);

                        tmpListElevationFiltered.add(tmpElevation);
                        tmpListAddressFiltered.add(tmpAddress);
                    }
                }

                // This is the number of matching records; every other count equals it.
                filterResultsid.count = tmpListIDFiltered.size();
                filterResultsid.values = tmpListIDFiltered;

                filterResultslatlong.count = tmpListLatlongFiltered.size();
                filterResultslatlong.values = tmpListLatlongFiltered;

                filterResultsdms.count = tmpListDmsFiltered.size();
                filterResultsdms.values = tmpListDmsFiltered;

                filterResultsutm.count = tmpListUtmFiltered.size();
                filterResultsutm.values = tmpListUtmFiltered;

                filterResultsmgrs.count = tmpListMgrsFiltered.size();
                filterResultsmgrs.values = tmpListMgrsFiltered;

                filterResultsnote.count = tmpListNoteFiltered.size();
                filterResultsnote.values = tmpListNoteFiltered;

                filterResultsdate.count = tmpListDateFiltered.size();
                filterResultsdate.values = tmpListDateFiltered;

                filterResultselevation.count = tmpListElevationFiltered.size();
                filterResultselevation.values = tmpListElevationFiltered;

                filterResultsaddress.count = tmpListAddressFiltered.size();
                filterResultsaddress.values = tmpListAddressFiltered;

                // Only the ID result is returned. Its values carry all nine filtered lists, in
                // order, for publishResults to store in the fields.
                filterResultsid.values = new Object[]{
                        filterResultsid.values, filterResultslatlong.values, filterResultsdms.values,
                        filterResultsutm.values, filterResultsmgrs.values, filterResultsnote.values,
                        filterResultsdate.values, filterResultselevation.values, filterResultsaddress.values};
                return filterResultsid;
            }
        };
    }
}
