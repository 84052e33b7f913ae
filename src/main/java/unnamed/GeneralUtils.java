/*
 * Holds static helpers, and its segment-distance method works in plain x/y units. It returns the
 * distance to the nearer endpoint when the point projects outside the segment, and the
 * perpendicular distance otherwise.
 */
package unnamed;

import java.util.Objects;
import org.locationtech.jts.geom.Coordinate;
import android.content.Context;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.text.TextUtils;



import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class GeneralUtils {

    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    // Distance from a point to the segment between two other points
    public static double distanceToSegment(Coordinate aLocation, Coordinate aSegStart, Coordinate aSegEnd) {
        double startX = aSegStart.x;
        double endX = aSegEnd.x;
        // A segment whose two ends are the same point would make the squared length zero and the
        // division below fail, so it is handled as a point.
        if (startX == endX && aSegStart.y == aSegEnd.y) {
            return aLocation.distance(aSegStart);
        }
        double dxSquared = (endX - startX) * (endX - startX);
        double endY = aSegEnd.y;
        double startY = aSegStart.y;
        double lengthSquared = ToastUtils.addProduct(endY, startY, endY - startY, dxSquared);
        double x = aLocation.x;
        double y = aLocation.y;
        // r is the point's projection along the segment as a fraction of its length: 0 at the
        // start and 1 at the end.
        double r = ((endY - startY) * (y - startY) + (endX - startX) * (x - startX)) / lengthSquared;
        if (r <= 0.0) {
            return aLocation.distance(aSegStart);
        }
        if (r >= 1.0) {
            return aLocation.distance(aSegEnd);
        }
        // s is the absolute cross product divided by the squared length. Times the length it gives
        // the perpendicular distance. For example, for the segment (0,0)-(2,0), the point (1,1)
        // and a squared length of 4: r = 2/4 = 0.5, s = 2/4 = 0.5, and the result is 2 × 0.5 = 1.
        double s = Math.abs(((endX - startX) * (startY - y) - (endY - startY) * (startX - x)) / lengthSquared);
        return Math.sqrt(lengthSquared) * s;
    }
}
