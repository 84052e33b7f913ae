package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Lets a screen draw behind the status and navigation bars. Each screen then moves its own views
 * out of the bars with a window insets listener.
 */
public final class EdgeToEdgeHelper {
    /** Navigation bar scrim in day mode: white at 90% opacity. */
    private static final int LIGHT_SCRIM = Color.argb(0xe6, 0xff, 0xff, 0xff);
    /** Navigation bar scrim in night mode: near black at 50% opacity. */
    private static final int DARK_SCRIM = Color.argb(0x80, 0x1b, 0x1b, 0x1b);

    private EdgeToEdgeHelper() {
    }

    /**
     * The status bar becomes transparent and the navigation bar gets a scrim. Bar icons are dark
     * in day mode and light in night mode. Called before the content view is set.
     */
    public static void enable(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int nightMode = decorView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean night = nightMode == Configuration.UI_MODE_NIGHT_YES;
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(night ? DARK_SCRIM : LIGHT_SCRIM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setStatusBarContrastEnforced(false);
            window.setNavigationBarContrastEnforced(true);
        }
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        controller.setAppearanceLightStatusBars(!night);
        controller.setAppearanceLightNavigationBars(!night);
    }
}
