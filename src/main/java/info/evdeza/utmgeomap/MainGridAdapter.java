/*
 * Supplies the cells of a menu grid. Each position shows one drawable from the icon array and the
 * label at the same index from the text array, in a cell inflated from the gridlayout resource.
 */
package info.evdeza.utmgeomap;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MainGridAdapter extends BaseAdapter {

    private Context mContext;

    // Initial Resources
    private Integer[] mThumbIds = {
            R.drawable.map_icon_menu, R.drawable.gps_icon, R.drawable.convert_icon,
            R.drawable.measure_icon, R.drawable.marker_icon, R.drawable.compass_icon_menu,
            R.drawable.layer_icon, R.drawable.buffer_icon,
            R.drawable.elevation_icon, R.drawable.data_icon, R.drawable.export_icon,
            R.drawable.shop_icon, R.drawable.osm_icon, R.drawable.like_us
    };

    /**
     * Labels pair with mThumbIds by index, so both arrays must keep the same order and length.
     * getCount uses the icon array's length, so a missing label would throw at that position.
     */
    private String[] TextViewValue = {
            "Real-time Map","Offline GPS","Coord. Converter",
            "Area/Dist Measure", "Marker Map", "Compass Map",
            "Overlay", "Buffering", "Elevation Profile",
            "Manage Data", "Export File", "Buy Premium",
            "OSM Map (beta)", "Rate Us"
    };

    private LayoutInflater layoutInflater;

    public MainGridAdapter(Context c) {
        mContext = c;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        // Cells carry no data object or stable ID, so callers act on the position alone.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // Inflates a grid cell showing the icon and label of each menu item
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.gridlayout,null);
            // Colour and padding are set only when a cell is first inflated, and recycled views
            // keep them; the icon and label are set again on every call.
            convertView.setBackgroundColor(Color.parseColor("#c4e2d1"));
            convertView.setPadding(14,14,14,14);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        imageView.setImageResource(mThumbIds[position]);

        TextView textView = (TextView) convertView.findViewById(R.id.text);
        textView.setText(TextViewValue[position]);

        return convertView;
    }

}
