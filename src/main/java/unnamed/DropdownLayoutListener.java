/*
 * Layout-change listener whose mode byte, set at construction, picks what it updates after a view
 * is laid out. Mode 1 resizes and shifts a SearchView's suggestion dropdown to match its anchor
 * view, and any mode other than 0 and 1 copies the view's screen X position and visible window
 * frame into a PopupAnchor. The untyped target is cast per mode, so it must fit the mode that was
 * given.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import info.evdeza.utmgeomap.R;

public final class DropdownLayoutListener implements View.OnLayoutChangeListener {

    public final byte mode;
    public final Object target;

    public DropdownLayoutListener(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int inputSpacerWidth;
        switch (this.mode) {
            case 0: {
                throw null;
            }
            case 1: {
                SearchView searchView = (SearchView) this.target;
                AutoCompleteTextView dropDownListView = searchView.mSearchSrcTextView;
                View anchorView = searchView.mDropDownAnchor;
                // An anchor 1 pixel wide or less is treated as not yet measured, and nothing is
                // changed.
                if (anchorView.getWidth() > 1) {
                    Resources res = searchView.getContext().getResources();
                    int anchorPadding = searchView.mSearchPlate.getPaddingLeft();
                    Rect outRect = new Rect();
                    boolean compatFlag = LayoutCompat.featureSupported;
                    int dropDownOffset = 0;
                    // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
                    boolean isLayoutRtl = searchView.getLayoutDirection() == 1;
                    if (searchView.mIconifiedByDefault) {
                        inputSpacerWidth = res.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width) + res.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left);
                    } else {
                        inputSpacerWidth = 0;
                    }
                    dropDownListView.getDropDownBackground().getPadding(outRect);
                    if (isLayoutRtl) {
                        dropDownOffset = -outRect.left;
                    } else {
                        // In left-to-right layouts the offset moves the list by the search plate
                        // padding minus the background padding and icon spacer, e.g. 16 - (8 + 0)
                        // = 8 pixels.
                        dropDownOffset = anchorPadding - (outRect.left + inputSpacerWidth);
                    }
                    dropDownListView.setDropDownHorizontalOffset(dropDownOffset);
                    // The width adds both background paddings and the spacer to the anchor width
                    // and removes the plate padding: 300 + 8 + 8 + 0 - 16 = 300.
                    dropDownListView.setDropDownWidth((anchorView.getWidth() + outRect.left + outRect.right + inputSpacerWidth) - anchorPadding);
                    return;
                }
                return;
            }
            default: {
                PopupAnchor popupAnchor = (PopupAnchor) this.target;
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                popupAnchor.anchorX = location[0];
                v.getWindowVisibleDisplayFrame(popupAnchor.visibleFrame);
                return;
            }
        }
    }
}
