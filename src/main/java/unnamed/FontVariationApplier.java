/*
 * Applies a font-variation-settings string to a TextView's typeface. On API 31 and later it first
 * shifts the weight axis by the system's font-weight adjustment, then hands the resulting Typeface
 * to a callback. Results are kept in the shared VariationCache, keyed by base typeface, settings
 * string and weight, and cache misses are computed on one Paint that VariationCache also holds.
 * appliedTypeface remembers the last result, so a later call can tell whether the TextView's paint
 * typeface was replaced elsewhere and, if so, uses that replacement as the base.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import java.util.Objects;

/**
 * Applies font variation settings to a TextView's typeface, caching the resulting
 * typefaces in {@link VariationCache}.
 */
public final class FontVariationApplier {

    public final TextView textView;
    public final Consumer2 callback;

    /**
     * The last typeface handed to the callback; the next call compares it by reference with the
     * paint's typeface.
     */
    public Typeface appliedTypeface;
    /**
     * The base typeface for the next call, unless the paint's typeface no longer matches
     * appliedTypeface.
     */
    public Typeface currentTypeface;
    /**
     * The caller's original settings string from the last successful call, not the weight-adjusted
     * one.
     */
    public String appliedSettings;

    public FontVariationApplier(TextView textView, Consumer2 callback) {
        this.textView = textView;
        this.callback = callback;
    }

    /**
     * Resolves variation settings with the configured weight adjustment, uses the
     * {@link VariationCache} cache, and fires the callback on success.
     *
     * @param fontVariationSettings settings string
     * @return true if settings were applied successfully
     */
    public final boolean applyVariationSettings(String fontVariationSettings) {
        Typeface typeface = currentTypeface;

        Paint originalPaint = textView.getPaint();
        // A reference comparison, so any other Typeface object on the paint counts as an outside
        // change.
        if (appliedTypeface != originalPaint.getTypeface()) {
            Log.w("FontVarSettings",
                    "getPaint().getTypeface() changed unexpectedly. App code should not modify the result of getPaint().");
            typeface = originalPaint.getTypeface();
        }

        // Compute resolved fontWeight from configuration
        int fontWeight = 0;
        if (Build.VERSION.SDK_INT >= 31) {
            fontWeight = FontWeightHelper.getFontWeightAdjustment(textView.getContext().getResources().getConfiguration());
            // Integer.MAX_VALUE marks that there is no adjustment, so it is treated as zero.
            if (fontWeight == Integer.MAX_VALUE) {
                fontWeight = 0;
            }
        }
        if (fontWeight == Integer.MAX_VALUE) {
            fontWeight = 0;
        }

        // The weight is part of the key, so the same settings under two system weight settings are
        // cached separately.
        VariationKey cacheKey = new VariationKey(typeface, fontVariationSettings, fontWeight);
        KeyedCache cache = VariationCache.typefaces;

        // Cache hit: reuse pre-computed Typeface
        Typeface result;
        result = (Typeface) cache.get(cacheKey);

        if (result == null) {
            // Cache miss: apply settings on the shared paint
            Paint paint = VariationCache.paint;
            // Created once and shared by every applier that misses the cache.
            if (paint == null) {
                paint = new Paint();
                VariationCache.paint = paint;
            }

            // Weight-aware variation settings: adjust the weight axis
            String resolvedSettings = fontVariationSettings;
            boolean applyFontWeight = true;

            // With a zero adjustment the caller's settings string is used unchanged.
            if (fontWeight != 0) {
                FontVariationAxis[] axes;
                if (TextUtils.isEmpty(fontVariationSettings)) {
                    // An empty or null string starts from no axes, so only the weight axis gets
                    // added.
                    axes = new FontVariationAxis[0];
                } else {
                    axes = FontVariationAxis.fromFontVariationSettings(fontVariationSettings);
                    // If the string cannot be parsed into axes, the weight change is skipped and
                    // the original string is applied as it is.
                    if (axes == null) {
                        applyFontWeight = false;
                    }
                }
                if (applyFontWeight) {
                    boolean hasWeightAxis = false;
                    for (int i = 0; i < axes.length; i++) {
                        FontVariationAxis axis = axes[i];
                        if ("".equals(axis.getTag())) {
                            hasWeightAxis = true;
                            float newValue;
                            // The adjusted weight is clamped to 1..1000: a style value of 700 plus
                            // 200 gives 900, 900 plus 300 gives 1200, which becomes 1000, and 100
                            // minus 200 gives -100, which becomes 1.
                            if (axis.getStyleValue() + fontWeight < 1.0f) {
                                newValue = 1.0f;
                            } else {
                                newValue = Math.min(axis.getStyleValue() + fontWeight, 1000.0f);
                            }
                            axes[i] = new FontVariationAxis("", newValue);
                        }
                    }
                    if (!hasWeightAxis) {
                        // No matching axis found: append one at 400 plus the weight adjustment
                        FontVariationAxis[] extended = new FontVariationAxis[axes.length + 1];
                        System.arraycopy(axes, 0, extended, 0, axes.length);
                        // With no weight axis the default weight 400 is shifted: an adjustment of
                        // 300 gives 700, and -500 gives -100, which is clamped to 1.
                        float defaultWeight = 400 + fontWeight;
                        if (defaultWeight < 1.0f) {
                            defaultWeight = 1.0f;
                        } else {
                            defaultWeight = Math.min(defaultWeight, 1000.0f);
                        }
                        extended[axes.length] = new FontVariationAxis("", defaultWeight);
                        axes = extended;
                    }
                    // The adjusted axes are written back into a settings string for the paint.
                    resolvedSettings = FontVariationAxis.toFontVariationSettings(axes);
                }
            }

            // Apply typeface and settings to the paint
            if (Objects.equals(paint.getFontVariationSettings(), resolvedSettings)) {
                paint.setFontVariationSettings(null);
            }
            paint.setTypeface(typeface);
            // If the paint rejects the settings, nothing is cached, so the next call with the same
            // key tries again.
            boolean success = paint.setFontVariationSettings(resolvedSettings);
            if (success) {
                result = paint.getTypeface();
                cache.put(cacheKey, result);
            } else {
                result = null;
            }
        }

        if (result != null) {
            appliedTypeface = result;
            callback.accept(result);
            appliedSettings = fontVariationSettings;
            return true;
        }
        // On failure the callback is not called and the applier's fields keep their earlier
        // values.
        return false;
    }
}
