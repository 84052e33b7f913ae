/*
 * Plain public fields with no logic. The adapter fills them and reads them for one row: the
 * point's values in several coordinate formats, elevations, address, accuracy and date, their
 * labels, and three icons.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row of the recycled points list, kept in the row's tag by PointListAdapter. */
public final class RecyclePointViewHolder {
    public TextView id;
    public TextView name;
    public TextView latLong;
    public TextView dms;
    public TextView utm;
    public TextView mgrs;
    public TextView crs;
    public TextView note;
    public TextView date;
    public TextView elevation;
    public TextView ellipsoidElevation;
    public TextView address;
    public TextView accuracy;
    public TextView idLabel;
    public TextView latLongLabel;
    public TextView text3;
    public TextView text4;
    public TextView text5;
    public TextView crsText;
    public TextView text6;
    public TextView text7a;
    public TextView text7;
    public TextView text8;
    public TextView text9;
    public TextView text10;
    public ImageView avatar;
    public ImageView hideButton;
    public ImageView deleteButton;
}
