package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.List;

/** The area and the perimeter of a closed ring of map points (a closed contour). */
public final class calculateArea {

    /** The area in square metres. */
    public static double getArea(List<LatLng> points) {
        return SphericalUtil.computeArea(points);
    }

    /** The length of the ring in metres. */
    public static double getPerimeter(List<LatLng> points) {
        return SphericalUtil.computeLength(points);
    }
}
