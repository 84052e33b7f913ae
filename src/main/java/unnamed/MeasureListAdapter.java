/*
 * Adapter that fills ListView rows with measurement records held in parallel lists, where the same
 * position indexes every list. The viewType given to the constructor picks one of two binding
 * paths. Both paths use the same row layout and cache its views in a holder kept in the row's tag.
 * Each path sets five text fields, loads one image with Glide, and attaches hide and delete click
 * listeners. Only mode 0 also shows or hides the ID, header and image according to AppSettings3
 * flags. The owner must fill activity and all eight lists before the ListView asks for rows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

/**
 * MeasureListAdapter adapts measurement data for display in a ListView.
 * viewType 0 = ListMeasure3DActivity, any other value = ListRecycleMeasureActivity.
 */
public final class MeasureListAdapter extends BaseAdapter {

    public final byte viewType;  // 0 = 3D mode, otherwise Recycle mode

    /**
     * The activity is cast to ListMeasure3DActivity when viewType is 0 and to
     * ListRecycleMeasureActivity otherwise. It must therefore be of the type that matches
     * viewType, or inflating the first row throws ClassCastException.
     */
    public BaseActivity activity;
    /**
     * ids, names, types, notes and results hold CharSequence entries, and the three photo lists
     * hold String paths or null. Each list needs at least ids.size() entries, because getView
     * indexes all of them with the same position.
     */
    public ArrayList ids;
    public ArrayList names;
    public ArrayList types;
    public ArrayList notes;
    public ArrayList results;
    public ArrayList photoPaths;
    public ArrayList photo2Paths;
    public ArrayList photo3Paths;

    public MeasureListAdapter(byte viewType) { this.viewType = viewType; }

    @Override
    public int getCount() {
        // The row count is ids.size() in either mode, so ids alone sets how many rows the ListView
        // requests.
        return viewType == 0 ? ids.size() : ids.size();
    }

    @Override
    public Object getItem(int position) {
        // both modes return ids.get(position)
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID, so IDs follow list order and are not tied to the
        // stored records.
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        if (viewType == 0) {
            return getView_MeasureAdapter(position, rowView, parent);
        }
        return getView_RecycleMeasureAdapter(position, rowView, parent);
    }

    // ----------------------------------------------------------------
    // viewType 0: rows for ListMeasure3DActivity
    // ----------------------------------------------------------------
    private View getView_MeasureAdapter(int position, View rowView, ViewGroup parent) {
        MeasureViewHolder holder;
        // A null rowView means no row is available for reuse. The layout is inflated once and its
        // child views are looked up once, then stored in the tag. Reused rows skip both steps and
        // only rebind data.
        if (rowView == null) {
            // The string "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater inflater = (LayoutInflater) ((ListMeasure3DActivity) activity).getSystemService("layout_inflater");
            // Passing parent with false gives the row the parent's layout params without attaching
            // it, because the ListView adds the row itself.
            rowView = inflater.inflate(R.layout.listviewdatalayoutmeasure, parent, false);
            holder = new MeasureViewHolder();
            holder.headerText = rowView.findViewById(R.id.textViewHeaderIdMeasure);
            holder.idText = rowView.findViewById(R.id.textViewIDListMeasure);
            holder.typeText = rowView.findViewById(R.id.textViewTYPEListMeasure);
            holder.nameText = rowView.findViewById(R.id.textViewNameListMeasure);
            holder.resultText = rowView.findViewById(R.id.textViewRESULTListMeasure);
            holder.noteText = rowView.findViewById(R.id.textViewNOTEListMeasure);
            holder.avatar = rowView.findViewById(R.id.avatarListMeasure);
            holder.hideButton = rowView.findViewById(R.id.image_hideListMeasure);
            holder.deleteButton = rowView.findViewById(R.id.image_deleteListMeasure);
            rowView.setTag(holder);
        } else {
            holder = (MeasureViewHolder) rowView.getTag();
        }

        // Every field is set on every call, so a reused row never shows text left over from an
        // earlier position.
        holder.idText.setText((CharSequence) ids.get(position));
        holder.typeText.setText((CharSequence) types.get(position));
        holder.nameText.setText((CharSequence) names.get(position));
        holder.resultText.setText((CharSequence) results.get(position));
        holder.noteText.setText((CharSequence) notes.get(position));

        // Use the first available image source, else a placeholder drawable
        ArrayList photos = photoPaths;
        ArrayList thumbs = photo2Paths;
        ArrayList avatars = photo3Paths;
        // photo3Paths is checked first, then photo2Paths, then photoPaths. For example, if
        // position 2 has null in photo3Paths and a path in photo2Paths, the photo2Paths path is
        // loaded and photoPaths is never read.
        if (avatars.get(position) != null) {
            Glide.with(holder.avatar.getContext()).load((String) avatars.get(position))
                    .apply(new RequestOptions()).into(holder.avatar);
        } else if (thumbs.get(position) != null) {
            Glide.with(holder.avatar.getContext()).load((String) thumbs.get(position))
                    .apply(new RequestOptions()).into(holder.avatar);
        } else if (photos.get(position) != null) {
            Glide.with(holder.avatar.getContext()).load((String) photos.get(position))
                    .apply(new RequestOptions()).into(holder.avatar);
        } else {
            // The placeholder also goes through Glide. Any image load still pending on a reused
            // ImageView is replaced rather than left to finish over this row.
            Glide.with(holder.avatar.getContext()).load(R.drawable.no_camera_reds)
                    .apply(new RequestOptions()).into(holder.avatar);
        }

        // A new listener is built on each bind, so it carries the current position instead of the
        // one the row first showed. The byte marks the hide button as 0 and the delete button as
        // 1.
        holder.hideButton.setOnClickListener(new MeasureClickListener(this, position, (byte) 0));
        holder.deleteButton.setOnClickListener(new MeasureClickListener(this, position, (byte) 1));

        // The flags are read on every bind, so a change to AppSettings3 shows up the next time
        // rows are drawn. Both branches set visibility explicitly because a reused row keeps
        // whatever visibility it had before.
        TextView idView = holder.idText;
        if (AppSettings3.showIdMeasure) {
            idView.setVisibility(View.VISIBLE);
            holder.headerText.setVisibility(View.VISIBLE);
        } else {
            idView.setVisibility(View.GONE);
            holder.headerText.setVisibility(View.GONE);
        }
        if (AppSettings3.showPhotoMeasure) {
            holder.avatar.setVisibility(View.VISIBLE);
        } else {
            holder.avatar.setVisibility(View.GONE);
        }

        return rowView;
    }

    // ----------------------------------------------------------------
    // other viewType: rows for ListRecycleMeasureActivity
    // ----------------------------------------------------------------
    private View getView_RecycleMeasureAdapter(int position, View rowView, ViewGroup parent) {
        // This path binds no header view and applies no AppSettings3 flags, so the ID, header and
        // image keep the visibility set in the inflated layout.
        RecycleMeasureViewHolder holder;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) ((ListRecycleMeasureActivity) activity).getSystemService("layout_inflater");
            rowView = inflater.inflate(R.layout.listviewdatalayoutmeasure, parent, false);
            holder = new RecycleMeasureViewHolder();
            holder.idText = rowView.findViewById(R.id.textViewIDListMeasure);
            holder.typeText = rowView.findViewById(R.id.textViewTYPEListMeasure);
            holder.nameText = rowView.findViewById(R.id.textViewNameListMeasure);
            holder.resultText = rowView.findViewById(R.id.textViewRESULTListMeasure);
            holder.noteText = rowView.findViewById(R.id.textViewNOTEListMeasure);
            holder.avatar = rowView.findViewById(R.id.avatarListMeasure);
            holder.hideButton = rowView.findViewById(R.id.image_hideListMeasure);
            holder.deleteButton = rowView.findViewById(R.id.image_deleteListMeasure);
            rowView.setTag(holder);
        } else {
            holder = (RecycleMeasureViewHolder) rowView.getTag();
        }

        holder.idText.setText((CharSequence) ids.get(position));
        holder.typeText.setText((CharSequence) types.get(position));
        holder.nameText.setText((CharSequence) names.get(position));
        holder.resultText.setText((CharSequence) results.get(position));
        holder.noteText.setText((CharSequence) notes.get(position));

        // Use the first available image source, else a placeholder drawable
        ArrayList photos = photoPaths;
        ArrayList thumbs = photo2Paths;
        ArrayList avatars = photo3Paths;
        if (avatars.get(position) != null) {
            Glide.with(holder.avatar.getContext()).load((String) avatars.get(position))
                    .apply(new RequestOptions()).into(holder.avatar);
        } else if (thumbs.get(position) != null) {
            Glide.with(holder.avatar.getContext()).load((String) thumbs.get(position))
                    .apply(new RequestOptions()).into(holder.avatar);
        } else if (photos.get(position) != null) {
            Glide.with(holder.avatar.getContext()).load((String) photos.get(position))
                    .apply(new RequestOptions()).into(holder.avatar);
        } else {
            Glide.with(holder.avatar.getContext()).load(R.drawable.no_camera_reds)
                    .apply(new RequestOptions()).into(holder.avatar);
        }

        // The listeners use the same position-and-byte scheme as mode 0, but go to
        // RecycleMeasureClickListener.
        holder.hideButton.setOnClickListener(new RecycleMeasureClickListener(this, position, (byte) 0));
        holder.deleteButton.setOnClickListener(new RecycleMeasureClickListener(this, position, (byte) 1));

        return rowView;
    }
}
