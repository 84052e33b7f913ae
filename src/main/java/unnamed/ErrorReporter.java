package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.io.IOException;

/**
 * Error helpers for file and network readers, and (kind 15, UtmToLatlong) a listener that keeps
 * the root layout out from under the system bars.
 */
public final class ErrorReporter implements OnApplyWindowInsetsListener {
    public final byte kind;

    public ErrorReporter(byte kind) {
        this.kind = kind;
    }

    /** Always throws an IOException with message, for input that cannot be read. */
    public static void report(String message) throws IOException {
        throw new IOException(message);
    }

    /**
     * Always throws an IOException whose message is prefix followed by value, for example
     * "Invalid DXF group code: " and "abc".
     */
    public static void report(String value, String prefix) throws IOException {
        throw new IOException(prefix + value);
    }

    /**
     * Always throws IllegalStateException whose message is prefix, value and suffix, for example
     * "Fragment " + fragment + " is attempting to ...".
     */
    public static void report(Object value, String suffix, String prefix) {
        throw new IllegalStateException(prefix + value + suffix);
    }

    /** Always throws: cause wrapped in a RuntimeException. */
    public static void reportException(Throwable cause) {
        throw new RuntimeException(cause);
    }

    /** Always throws NullPointerException with message, for a required value that is null. */
    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    /** Always throws IllegalArgumentException with message. */
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Logs error with prefix, for example "Direction error: ", and goes on. */
    public static void logError(Exception error, String prefix) {
        Log.e("ErrorReporter", prefix + error.getMessage(), error);
    }

    /**
     * The left, right and bottom system bar insets become the root's margins; the top margin is
     * left as it was. The insets are consumed, so child views get none.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        switch (kind) {
            case 15:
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
}
