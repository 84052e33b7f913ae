package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row of the routes list, kept in the row's tag by RouteListAdapter. */
public final class RouteViewHolder {
    public TextView titleView;
    public TextView idView;
    public TextView typeView;
    public TextView nameView;
    public TextView resultView;
    public TextView noteView;
    public ImageView avatarView;
    public ImageView hideView;
    public ImageView deleteView;
}
