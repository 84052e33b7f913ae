/*
 * One listener object serves insets, marker, polyline and polygon callbacks, and the mode byte set
 * at construction selects a switch branch in each. The insets callback copies the system bar
 * insets into the view's left, bottom and right margins and consumes them. A marker click shows
 * that marker's info window and reports the click handled, while polyline and polygon clicks
 * return at once. The static helpers build a message by appending values to a prefix and throw it;
 * throwChecked passes a checked Exception through sneakyThrow so that no throws clause is needed.
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;


import java.util.NoSuchElementException;

// Applies window insets to a view's margins; the remaining callbacks do no work
public final class MarginInsetsApplier implements OnApplyWindowInsetsListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnPolygonClickListener {
    /**
     * Selects the branch in each callback below. In onApplyWindowInsets, every value, including values
     * with no case of their own, leads to the same margin update.
     */
    public final byte mode;
    public MarginInsetsApplier(byte mode) {
        this.mode = mode;
    }

    /**
     * Unchecked cast: any object that is not an ApplicationExitInfo throws ClassCastException, and
     * null passes through as null.
     */
    public static ApplicationExitInfo asApplicationExitInfo(Object o) {
        return (ApplicationExitInfo) o;
    }

    public static void throwIllegalArgument(int value, String prefix) {
        // The value is appended right after the prefix with no separator, so prefix "index " and
        // value 4 give "index 4".
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(Object first, Object second, String prefix) {
        // The two values follow the prefix back to back, so prefix "x=" with first "a" and second
        // "b" gives "x=ab".
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwIllegalState(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentWithChar(String prefix, Object value, int ch) {
        // The int is appended as a char, not as a number, so 41 adds ')'.
        String message = new StringBuilder(prefix).append(value).append((char) ch).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalStateWithCause(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwIllegalStateConcat(Object first, Object second, String prefix) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalStateException(message);
    }

    // Throws a checked exception without declaring it
    public static void throwChecked(Object value, String prefix) {
        try {
            // The Exception is thrown and caught at once only so that the catch can hand it, as a
            // Throwable, to sneakyThrow.
            throw new Exception(new StringBuilder(prefix).append(value).toString());
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw statement is never reached; it only tells
            // the compiler that the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        switch (mode) {
            // Cases 7, 10, 12, 19, 24, 27 and 28 repeat the default body exactly, so a change to
            // the margin handling has to be made in all eight branches to keep every mode alike.
            case 7: {
                // Only the left, bottom and right insets are used; the top margin keeps whatever
                // value the layout gave it.
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The cast throws ClassCastException if the parent supplies layout params without
                // margins.
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                mlp.leftMargin = systemBars.left;
                mlp.bottomMargin = systemBars.bottom;
                mlp.rightMargin = systemBars.right;
                // Setting the params back is what makes the view lay out again with the new
                // margins; changing the fields alone does not request layout.
                view.setLayoutParams(mlp);
                // Returning CONSUMED keeps the insets from being passed on to the view's children.
                return WindowInsetsCompat.CONSUMED;
            }
            case 10: {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                mlp.leftMargin = systemBars.left;
                mlp.bottomMargin = systemBars.bottom;
                mlp.rightMargin = systemBars.right;
                view.setLayoutParams(mlp);
                return WindowInsetsCompat.CONSUMED;
            }
            case 12: {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                mlp.leftMargin = systemBars.left;
                mlp.bottomMargin = systemBars.bottom;
                mlp.rightMargin = systemBars.right;
                view.setLayoutParams(mlp);
                return WindowInsetsCompat.CONSUMED;
            }
            case 19: {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                mlp.leftMargin = systemBars.left;
                mlp.bottomMargin = systemBars.bottom;
                mlp.rightMargin = systemBars.right;
                view.setLayoutParams(mlp);
                return WindowInsetsCompat.CONSUMED;
            }
            case 24: {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)layoutParams;
                mlp.leftMargin = systemBars.left;
                mlp.bottomMargin = systemBars.bottom;
                mlp.rightMargin = systemBars.right;
                view.setLayoutParams((ViewGroup.LayoutParams)mlp);
                return WindowInsetsCompat.CONSUMED;
            }
            case 27: {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                mlp.leftMargin = systemBars.left;
                mlp.bottomMargin = systemBars.bottom;
                mlp.rightMargin = systemBars.right;
                view.setLayoutParams(mlp);
                return WindowInsetsCompat.CONSUMED;
            }
            case 28: {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                mlp.leftMargin = systemBars.left;
                mlp.bottomMargin = systemBars.bottom;
                mlp.rightMargin = systemBars.right;
                view.setLayoutParams(mlp);
                return WindowInsetsCompat.CONSUMED;
            }
            default: {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                mlp.leftMargin = systemBars.left;
                mlp.bottomMargin = systemBars.bottom;
                mlp.rightMargin = systemBars.right;
                view.setLayoutParams(mlp);
                return WindowInsetsCompat.CONSUMED;
            }
        }
    }
    @Override
    public final void onPolylineClick(Polyline polyline) {
        // Every mode, listed or not, returns without acting.
        switch (mode) {
            default:
            case 19: {
                return;
            }
        }
    }
    @Override
    public final boolean onMarkerClick(Marker marker) {
        switch (mode) {

            default:
            case 19: {
                // Returning true marks the click handled, so the map skips its default marker
                // behavior and the info window is shown here instead.
                marker.showInfoWindow();
                return true;
            }
        }
    }
    @Override
    public final void onPolygonClick(Polygon polygon) {
        switch (mode) {

            default:
            case 19: {
                return;
            }
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler requires no throws
     * clause; the cast is erased at runtime and the original throwable propagates unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
