package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One stored point as an item of a ClusterManager: its position, its title (the point's id) and
 * its snippet (the text stored beside it).
 */
public final class MarkerData implements ClusterItem {
    public final LatLng position;
    public final String title;
    public final String snippet;

    public MarkerData(double latitude, double longitude, String title, String snippet) {
        this.position = new LatLng(latitude, longitude);
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    /** No z-index of its own; the renderer's default is used. */
    @Override
    public Float getZIndex() {
        return null;
    }
}
