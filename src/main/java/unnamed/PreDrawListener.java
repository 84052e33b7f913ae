package unnamed;

import android.view.ViewTreeObserver;

import info.evdeza.utmgeomap.TargetCompassView;

/**
 * Runs just before a view is drawn. kind 2: TargetCompassView takes its drawing size from its
 * measured size.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final byte kind;
    public final Object target;

    public PreDrawListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        switch (kind) {
            case 2:
                TargetCompassView view = (TargetCompassView) target;
                // The view is square (onMeasure), so the shorter side is the largest compass.
                TargetCompassView.compassSize = view.getMeasuredWidth();
                TargetCompassView.maxCompassSize = Math.min(view.getMeasuredWidth(), view.getMeasuredHeight());
                return true;
            default:
                return true;
        }
    }
}
