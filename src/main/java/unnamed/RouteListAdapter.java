/*
 * Binds route records to list rows: element i of each parallel list (ids, types, names, results,
 * notes, photoUrls) fills row i. getView reuses recycled rows through a RouteViewHolder stored as
 * the view tag and loads the row photo with Glide. It also attaches hide and delete click handlers
 * built with the row position. Whether the id, the title and the photo are shown follows the
 * AppSettings3 flags at the moment each row is bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

public final class RouteListAdapter extends BaseAdapter {
    /**
     * Sets the row count; every other list must hold at least as many elements, or getView fails
     * with an index error.
     */
    public ArrayList ids;
    public ArrayList names;
    public ArrayList notes;
    public ArrayList photoUrls;
    public ArrayList results;
    public ArrayList types;
    /**
     * Used as the context for the layout inflater service.
     */
    public ListRoute listRoute;

    @Override
    public final int getCount() {
        return ids.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the route id at position i, not a whole record.
        return ids.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        RouteViewHolder viewHolder;
        ArrayList photoUrls = this.photoUrls;
        // A new row is inflated only when there is nothing to recycle; the holder keeps its views
        // so later binds skip findViewById.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) listRoute.getSystemService("layout_inflater");
            view = layoutInflater.inflate(R.layout.listviewdatalayoutroute, viewGroup, false);
            viewHolder = new RouteViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.textView1ListRoute);
            viewHolder.idView = (TextView) view.findViewById(R.id.textViewIDListRoute);
            viewHolder.typeView = (TextView) view.findViewById(R.id.textViewTYPEListRoute);
            viewHolder.nameView = (TextView) view.findViewById(R.id.textViewNameListRoute);
            viewHolder.resultView = (TextView) view.findViewById(R.id.textViewRESULTListRoute);
            viewHolder.noteView = (TextView) view.findViewById(R.id.textViewNOTEListRoute);
            viewHolder.avatarView = (ImageView) view.findViewById(R.id.avatarListRoute);
            viewHolder.hideView = (ImageView) view.findViewById(R.id.image_hideListRoute);
            viewHolder.deleteView = (ImageView) view.findViewById(R.id.image_deleteListRoute);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RouteViewHolder) view.getTag();
        }
        // Each element is cast to CharSequence, so these lists must hold strings or other
        // CharSequences.
        viewHolder.idView.setText((CharSequence) this.ids.get(i));
        viewHolder.typeView.setText((CharSequence) this.types.get(i));
        viewHolder.nameView.setText((CharSequence) this.names.get(i));
        viewHolder.resultView.setText((CharSequence) this.results.get(i));
        viewHolder.noteView.setText((CharSequence) this.notes.get(i));
        // Rows with a photo show it, others show the no-camera placeholder
        if (photoUrls.get(i) != null && !"".equals(photoUrls.get(i))) {
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(viewHolder.avatarView.getContext()).load((String) photoUrls.get(i)).apply(requestOptions).into(viewHolder.avatarView);
        } else {
            RequestOptions requestOptions2 = new RequestOptions();
            Glide.with(viewHolder.avatarView.getContext()).load(R.drawable.no_camera_reds).apply(requestOptions2).into(viewHolder.avatarView);
        }
        // Listeners are replaced on every bind so a recycled row reports its current position, not
        // the one it was first built for; code 0 is the hide icon and 1 the delete icon.
        viewHolder.hideView.setOnClickListener(new RouteItemClickListener(this, i, (byte) 0));
        viewHolder.deleteView.setOnClickListener(new RouteItemClickListener(this, i, (byte) 1));
        // Visibility is set in both branches because a recycled row keeps the state of its last
        // use.
        boolean showId = AppSettings3.showIdRoute;
        TextView idView = viewHolder.idView;
        TextView titleView = viewHolder.titleView;
        // The title label is shown and hidden together with the id.
        if (showId) {
            idView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            idView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
        if (!AppSettings3.showPhotoRoute) {
            viewHolder.avatarView.setVisibility(View.GONE);
        } else {
            viewHolder.avatarView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
