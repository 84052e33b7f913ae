package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsDispatcher {
    public static WindowInsets applyWindowInsets(View v,
            WindowInsets insets) {
        // Reads WindowInsetsConfig so that class is initialized before dispatching.
        int value = WindowInsetsConfig.value;
        return v.dispatchApplyWindowInsets(insets);
    }
}
