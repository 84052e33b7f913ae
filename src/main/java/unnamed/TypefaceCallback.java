/*
 * Applies a typeface that arrives through a callback to a TextView held by a weak reference. On
 * API 28 and later it first rebuilds the typeface from fontStyle and the italic bit, unless
 * fontStyle is -1. The result is stored in the shared TextFontState only while fontPending is set.
 * It is then set on the view directly if the view is detached, or posted to the view's queue if it
 * is attached.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TypefaceCallback extends AppUtils2 {
    public final TextFontState textState;
    public final int fontStyle;
    public final int fontFlags;
    public final WeakReference viewRef;

    public TypefaceCallback(TextFontState state, int style, int flags, WeakReference reference) {
        this.textState = state;
        this.fontStyle = style;
        this.fontFlags = flags;
        this.viewRef = reference;
    }

    @Override
    public void onTypefaceLoaded(Typeface typeface) {
        if (Build.VERSION.SDK_INT >= 28) {
            int i = this.fontStyle;
            if (i != -1) {
                // Bit value 2 of the flags selects italic. For example, flags 3 gives italic true
                // and flags 1 gives false.
                boolean italic = (this.fontFlags & 2) != 0;
                typeface = TypefaceWeightHelper.create(typeface, i, italic);
            }
        }
        TextFontState fontState = this.textState;
        // A cleared fontPending flag drops the late typeface, so neither the state nor the view
        // changes.
        if (fontState.fontPending) {
            fontState.typeface = typeface;
            TextView textView = (TextView) this.viewRef.get();
            if (textView != null) {
                if (!textView.isAttachedToWindow()) {
                    int i = fontState.style;
                    String fontVariationSettings = textView.getFontVariationSettings();
                    // Variation settings are cleared before setTypeface and restored after it, so
                    // they are kept across the typeface change.
                    if (!TextUtils.isEmpty(fontVariationSettings)) {
                        FontVariationHelper.applyVariationSettings(textView, null);
                    }
                    textView.setTypeface(typeface, i);
                    if (!TextUtils.isEmpty(fontVariationSettings)) {
                        FontVariationHelper.applyVariationSettings(textView, fontVariationSettings);
                        return;
                    }
                    return;
                }
                textView.post(new TypefaceUpdateRunnable(textView, typeface, fontState.style, (byte) 0));
            }
        }
    }
}
