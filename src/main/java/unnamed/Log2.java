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
 * Listeners of the KML screen, told apart by kind: 19 keeps the root layout out from under the
 * system bars; 20, 21 and 22 take taps on the drawn points, polygons and lines. Also a throw
 * helper.
 */
public final class Log2 implements OnApplyWindowInsetsListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener {
    public final byte kind;

    public Log2(byte kind) {
        this.kind = kind;
    }

    /** Always throws IllegalArgumentException with message. */
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * Kind 19: the left, right and bottom system bar insets become the root's margins; the top
     * margin is left as it was. The insets are consumed, so child views get none.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        switch (kind) {
            case 19:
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
     * Kind 20, the drawn points: the marker's info window opens and the camera stays where it
     * is.
     */
    @Override
    public final boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return true;
    }

    /** Kind 21, the drawn polygons: a tap changes nothing while drawing. */
    @Override
    public final void onPolygonClick(Polygon polygon) {
    }

    /** Kind 22, the drawn lines: a tap changes nothing while drawing. */
    @Override
    public final void onPolylineClick(Polyline polyline) {
    }
}
