/*
 * Wraps a view that must implement CollapsibleActionView in a FrameLayout and forwards the expand
 * and collapse callbacks to it unchanged.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class ActionViewWrapper extends FrameLayout implements CollapsibleViewCallbacks {

    public final CollapsibleActionView actionView;

    public ActionViewWrapper(View actionView) {
        super(actionView.getContext());
        // The cast throws ClassCastException when the view does not implement
        // CollapsibleActionView, before addView runs.
        this.actionView = (CollapsibleActionView) actionView;
        addView(actionView);
    }

    @Override
    public void onActionViewExpanded() {
        actionView.onActionViewExpanded();
    }

    @Override
    public void onActionViewCollapsed() {
        actionView.onActionViewCollapsed();
    }
}
