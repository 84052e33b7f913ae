/*
 * Text view that, after applying a text appearance, also takes a line height from that appearance
 * when the theme enables it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import info.evdeza.utmgeomap.R;

public final class LineHeightTextView extends CompatTextView {
    /**
     * Tries each attribute in order and stops at the first non-negative pixel size; a reference to
     * a theme attribute is resolved through the context theme. Returns -1 when no attribute gives
     * a size, including when the id list is empty.
     */
    public static int resolveDimensionPixelSize(Context context, TypedArray attribSource, int... attributeIds) {
        int value = -1;
        for (int i = 0; i < attributeIds.length && value < 0; i++) {
            int attributeId = attributeIds[i];
            TypedValue typedValue = new TypedValue();
            if (attribSource.getValue(attributeId, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray matchingValue = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                value = matchingValue.getDimensionPixelSize(0, -1);
                matchingValue.recycle();
            } else {
                value = attribSource.getDimensionPixelSize(attributeId, -1);
            }
        }
        return value;
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setTextAppearance(Context context, int appearanceResId) {
        super.setTextAppearance(context, appearanceResId);
        // The theme flag defaults to true, so a theme that does not define it still gets the line
        // height.
        if (KmlUtils.resolveBooleanAttribute(context.getTheme(), R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray array = context.getTheme().obtainStyledAttributes(appearanceResId, StyleableAttrs.textAppearance);
            // Index 2 is tried first and index 4 only when 2 gives no size; a result of -1 leaves
            // the current line height unchanged.
            int lineHeight = resolveDimensionPixelSize(getContext(), array, 2, 4);
            array.recycle();
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
