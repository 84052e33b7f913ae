/*
 * Reads a boolean styled attribute for a TextView and applies it as the output-enabled setting of
 * the helper's target; input and output can also be set directly.
 */
package unnamed;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public final class TextViewAttributeHelper {
    public final TextView textView;
    public final ActionHandler2 helper;

    public TextViewAttributeHelper(TextView textView) {
        this.textView = textView;
        this.helper = new ActionHandler2(textView);
    }

    public final void loadFromAttributes(AttributeSet attributeSet, int i) {
        boolean z;
        TypedArray obtainStyledAttributes = this.textView.getContext().obtainStyledAttributes(attributeSet, AttrStyleables.textViewStyleable, i, 0);
        try {
            // The attribute at index 14 of AttrStyleables.textViewStyleable defaults to true when
            // absent; the TypedArray is recycled in finally, even if reading throws, before the
            // value is applied.
            if (obtainStyledAttributes.hasValue(14)) {
                z = obtainStyledAttributes.getBoolean(14, true);
            } else {
                z = true;
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
        setEnabledForOutput(z);
    }

    /**
     * Both setters cast the helper's target to Checks, so a target of any other type throws
     * ClassCastException.
     */
    public final void setEnabledForInput(boolean z) {
        ((Checks) this.helper.target).setInputEnabled(z);
    }

    public final void setEnabledForOutput(boolean z) {
        ((Checks) this.helper.target).setOutputEnabled(z);
    }
}
