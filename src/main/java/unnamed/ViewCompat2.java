package unnamed;

import android.util.DisplayMetrics;
import android.view.Display;

/** Screen size for the CRS converter's banner. */
public final class ViewCompat2 {
    private ViewCompat2() {
    }

    /** The size and density of display, for example to size a banner to the screen width. */
    public static DisplayMetrics displayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
