package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row of the recycled lines and polygons list, kept in the row's tag by MeasureListAdapter. */
public final class RecycleMeasureViewHolder {
    public TextView headerText;
    public TextView idText;
    public TextView typeText;
    public TextView nameText;
    public TextView resultText;
    public TextView noteText;
    public ImageView avatar;
    public ImageView hideButton;
    public ImageView deleteButton;
}
