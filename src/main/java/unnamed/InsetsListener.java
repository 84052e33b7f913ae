package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a screen's root layout out from under the system bars. kind tells which screen set it:
 * 2 ListRoute, 3 MainActivity, 8 MapsActivityKt, 12 MarkerDetailActivity, 13
 * MeasureDetail3DActivity, 16 MgrsActivity, 20 NivoActivity, 24 OLCToLatlong, 25
 * OSMPointActivity.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final byte kind;

    public InsetsListener(byte kind) {
        this.kind = kind;
    }

    /**
     * The left, right and bottom system bar insets become the root's margins; the top margin is
     * left as it was. The insets are consumed, so child views get none.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        switch (kind) {
            case 2:
            case 3:
            case 8:
            case 12:
            case 13:
            case 16:
            case 20:
            case 24:
            case 25:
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
