package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Edge to edge: the toolbar takes the status bar height as top padding, the controls panel the
 * navigation bar height on top of its own bottom padding.
 */
public final class ControlsInsetsListener implements OnApplyWindowInsetsListener {
    public final int basePaddingBottom;
    public final View toolbar;
    public final View controls;

    public ControlsInsetsListener(int basePaddingBottom, View toolbar, View controls) {
        this.basePaddingBottom = basePaddingBottom;
        this.toolbar = toolbar;
        this.controls = controls;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        toolbar.setPadding(toolbar.getPaddingLeft(), bars.top, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        controls.setPadding(bars.left, controls.getPaddingTop(), bars.right, basePaddingBottom + bars.bottom);
        return insets;
    }
}
