package unnamed;

import com.google.android.gms.maps.model.LatLng;

import org.locationtech.jts.geom.Coordinate;

import java.util.List;

/**
 * Map points as JTS coordinates. The app keeps latitude in x and longitude in y.
 */
public final class PolylineDecoder {
    private PolylineDecoder() {
    }

    /** The points in order, each as a Coordinate (x latitude, y longitude). */
    public static Coordinate[] toPointArray(List<LatLng> points) {
        Coordinate[] result = new Coordinate[points.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new Coordinate(points.get(i).latitude, points.get(i).longitude);
        }
        return result;
    }
}
