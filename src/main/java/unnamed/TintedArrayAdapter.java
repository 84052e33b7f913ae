/*
 * String adapter that gives the row matching the field's current text a highlighted background
 * built from the field's selected and ripple colors. The constructor computes the tint lists, and
 * they change again only when updateTintLists is called; getView reads them for every row.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.material.focus.FocusRingDrawable;

public final class TintedArrayAdapter extends ArrayAdapter {
    public ColorStateList checkedTintList;
    public ColorStateList pressedTintList;
    public final SpinnerAutoComplete config;

    public TintedArrayAdapter(SpinnerAutoComplete config, Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.config = config;
        updateTintLists();
    }

    public final void updateTintLists() {
        int[][] states;
        int[] colors;
        SpinnerAutoComplete config = this.config;
        ColorStateList baseTint = config.rippleColor;
        ColorStateList checkedList = null;

        // The pressed list pairs the pressed state with the ripple's pressed color and uses 0 as
        // the default, so unpressed rows get no ripple tint. It is null when there is no ripple
        // color.
        ColorStateList pressedList;
        if (baseTint != null) {
            int[] pressedMask = {android.R.attr.state_pressed};
            states = new int[][]{pressedMask, new int[0]};
            colors = new int[]{baseTint.getColorForState(pressedMask, 0), 0};
            pressedList = new ColorStateList(states, colors);
        } else {
            pressedList = null;
        }
        this.pressedTintList = pressedList;

        // The checked list needs both colors. State order matters because ColorStateList takes the
        // first spec that matches, so selected wins over hovered and both exclude pressed. Any
        // other state falls back to the plain selected color.
        if (config.selectedColor != 0 && config.rippleColor != null) {
            int[] hoveredMask = {android.R.attr.state_hovered, -android.R.attr.state_pressed};
            int[] checkedMask = {android.R.attr.state_selected, -android.R.attr.state_pressed};
            states = new int[][]{checkedMask, hoveredMask, new int[0]};

            int checkedBase = config.rippleColor.getColorForState(checkedMask, 0);
            int hoveredBase = config.rippleColor.getColorForState(hoveredMask, 0);
            colors = new int[]{
                    ColorMath.blend(checkedBase, config.selectedColor),
                    ColorMath.blend(hoveredBase, config.selectedColor),
                    config.selectedColor
            };

            checkedList = new ColorStateList(states, colors);
        }
        this.checkedTintList = checkedList;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            SpinnerAutoComplete config = this.config;
            Drawable drawable = null;

            // Only the row whose text equals the field's text is highlighted, and only when a
            // selected color is set; other rows get a null background, which clears a highlight
            // left on a recycled view.
            if (config.getText().toString().contentEquals(textView.getText()) && config.selectedColor != 0) {
                ColorDrawable colorDrawable = new ColorDrawable(config.selectedColor);
                // pressedTintList is non-null only when there is a ripple color, and with a
                // nonzero selected color that also makes checkedTintList non-null, so the tint set
                // here is not null when both came from the same updateTintLists call.
                if (this.pressedTintList != null) {
                    colorDrawable.setTintList(this.checkedTintList);
                    RippleDrawable rippleDrawable = new RippleDrawable(this.pressedTintList, colorDrawable, null);
                    FocusRingDrawable focusRingDrawable = FocusRingDrawable.f(getContext(), rippleDrawable, null);
                    if (focusRingDrawable != null) {
                        int[] focusStates = config.focusRingStates;
                        focusRingDrawable.X.x = focusStates;
                    }
                    drawable = rippleDrawable;
                } else {
                    drawable = colorDrawable;
                }
            }
            textView.setBackground(drawable);
        }
        return view;
    }
}
