package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

/**
 * Listeners of the route detail and target map screens, told apart by kind: 13 (RouteDetail)
 * and 23 (TargetCompassMap) keep the root layout out from under the system bars; 24 to 27 take
 * taps on the target map's route polygons, lines and target marker. Also two throw helpers.
 */
public final class Preconditions implements OnApplyWindowInsetsListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener {
    public final byte kind;

    public Preconditions(byte kind) {
        this.kind = kind;
    }

    /** Always throws NullPointerException with message, for a required value that is null. */
    public static void failWith(String message) {
        throw new NullPointerException(message);
    }

    /** Always throws IllegalArgumentException with message. */
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * The left, right and bottom system bar insets become the root's margins; the top margin is
     * left as it was. The insets are consumed, so child views get none.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        switch (kind) {
            case 13:
            case 23:
            default: {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                mlp.leftMargin = systemBars.left;
                mlp.bottomMargin = systemBars.bottom;
                mlp.rightMargin = systemBars.right;
                view.setLayoutParams(mlp);
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }

    /**
     * Kind 26, the target marker: the marker's info window opens and the camera stays where it
     * is.
     */
    @Override
    public final boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return true;
    }

    /** Kind 24, the route polygons: a tap changes nothing on this map. */
    @Override
    public final void onPolygonClick(Polygon polygon) {
    }

    /** Kinds 25 and 27, the area and direction lines: a tap changes nothing on this map. */
    @Override
    public final void onPolylineClick(Polyline polyline) {
    }
}
