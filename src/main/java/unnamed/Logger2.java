package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Listeners of the camera and compass map screens, told apart by kind: 4 (CameraActivity), 7
 * (CameraGeneralActivity) and 12 (CompassMap) keep the root layout out from under the system
 * bars; 13 and 14 take taps on the compass map's distance and contour label markers. Also
 * throw helpers, each of which always throws.
 */
public final class Logger2 implements OnApplyWindowInsetsListener, GoogleMap.OnMarkerClickListener {
    public final byte kind;

    public Logger2(byte kind) {
        this.kind = kind;
    }

    /** Always throws IllegalStateException with message. */
    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Always throws: cause wrapped in a RuntimeException. */
    public static void propagate(Throwable cause) {
        throw new RuntimeException(cause);
    }

    /** Always throws UnsupportedOperationException with message. */
    public static void unsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    /**
     * The left, right and bottom system bar insets become the root's margins; the top margin is
     * left as it was. The insets are consumed, so child views get none.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        switch (kind) {
            case 4:
            case 7:
            case 12:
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
     * Kinds 13 and 14, the distance and contour label markers: the marker's info window opens
     * and the camera stays where it is.
     */
    @Override
    public final boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return true;
    }
}
