/*
 * When a touch scroll begins in the popup's list, runs the owner's pending popupRunnable at once.
 * It does nothing when the popup's input method mode is INPUT_METHOD_NOT_NEEDED or the popup has
 * no content view.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

public final class ScrollStateListener implements AbsListView.OnScrollListener {
    public final SpinnerPopup2 owner;

    public ScrollStateListener(SpinnerPopup2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        SpinnerPopup2 spinner = owner;
        PopupRunnable listSelector = spinner.popupRunnable;
        PopupWindow popup = spinner.popup;

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (popup.getInputMethodMode() == PopupWindow.INPUT_METHOD_NOT_NEEDED) {
                return;
            }
            if (popup.getContentView() != null) {
                // Removing the queued callback first stops the runnable from running again when
                // the handler would have delivered it.
                spinner.handler.removeCallbacks(listSelector);
                listSelector.run();
            }
        }
    }
}
