package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** The south-west corner of a set of map points (the smallest latitude and longitude). */
public final class calculateArea {

    /** The smallest latitude of the points. */
    public static double getMinX(List<LatLng> points) {
        double min = Double.MAX_VALUE;
        for (LatLng point : points) {
            min = Math.min(min, point.latitude);
        }
        return min;
    }

    /** The smallest longitude of the points. */
    public static double getMinY(List<LatLng> points) {
        double min = Double.MAX_VALUE;
        for (LatLng point : points) {
            min = Math.min(min, point.longitude);
        }
        return min;
    }
}
