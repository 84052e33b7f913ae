/*
 * Horizontal strip placed at the start of a TextInputLayout, holding a checkable start icon and a
 * prefix text view. The constructor reads styled attributes by index to set up both, then calls
 * updateVisibility. The strip is shown whenever the icon is visible or a non-empty prefix is
 * allowed by hintHidden, and is GONE otherwise. setStartIconDrawable drives setStartIconVisible,
 * which refreshes the prefix padding and visibility, and onMeasure refreshes the padding after
 * every measure.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import info.evdeza.utmgeomap.R;

public final class TextInputStartLayout extends LinearLayout {
    public final CheckableImageButton startIconView;
    public final PrefixTextView prefixTextView;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    public View.OnLongClickListener startIconLongClickListener;
    public int startIconSize;
    public ImageView.ScaleType startIconScaleType;

    public CharSequence prefixText;
    public boolean hintHidden;

    public final TextInputLayout inputLayout;

    public TextInputStartLayout(TextInputLayout textInputLayout, GpxRouteData styledAttributes) {
        super(textInputLayout.getContext());
        this.inputLayout = textInputLayout;
        this.setVisibility(GONE);
        this.setOrientation(0);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, and 8388611 is Gravity.START, so the strip
        // hugs the field's start edge at full height.
        this.setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
        this.startIconView = (CheckableImageButton)LayoutInflater.from(this.getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
        this.prefixTextView = new PrefixTextView(this.getContext(), null);
        // With a large font scale the icon sits directly against the prefix, with no end margin.
        if (AdUtils.isLargeFontScale(this.getContext())) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.startIconView.getLayoutParams();
            layoutParams.setMarginEnd(0);
        }

        // Clear the click and long-click listeners of the start icon
        View.OnLongClickListener longClickListener = this.startIconLongClickListener;
        this.startIconView.setOnClickListener(null);
        IconSupport.setClickBehavior(this.startIconView, longClickListener);
        this.startIconLongClickListener = null;
        this.startIconView.setOnLongClickListener(null);
        IconSupport.setClickBehavior(this.startIconView, null);
        TypedArray attributes = (TypedArray) styledAttributes.attributes;
        if (attributes.hasValue(70)) {
            // Tint list and mode are stored before the drawable is set, because
            // setStartIconDrawable applies whatever tint is stored at that moment.
            this.startIconTintList = AdUtils.resolveColorStateListFromHolder(this.getContext(), styledAttributes, 70);
        }

        if (attributes.hasValue(71)) {
            this.startIconTintMode = ComponentErrors.parseTintMode(attributes.getInt(71, -1), (PorterDuff.Mode)null);
        }

        if (attributes.hasValue(67)) {
            this.setStartIconDrawable(styledAttributes.getDrawable(67));
            if (attributes.hasValue(66)) {
                this.setStartIconContentDescription(attributes.getText(66));
            }

            this.startIconView.setCheckable(attributes.getBoolean(65, true));
        }

        // Without the attribute, the size defaults to the minimum touch target dimension.
        int iconSize = attributes.getDimensionPixelSize(68, this.getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size));
        // A negative size stops construction here, either from the helper or from the throw that
        // follows it.
        if (iconSize < 0) {
            MarginInsetsApplier.throwIllegalArgument("startIconSize cannot be less than 0");
            throw null;
        }
        // startIconSize starts at 0, so a size of 0 leaves the minimum width and height untouched,
        // while any positive size is applied.
        if (iconSize != this.startIconSize) {
            this.startIconSize = iconSize;
            this.startIconView.setMinimumWidth(iconSize);
            this.startIconView.setMinimumHeight(iconSize);
        }

        if (attributes.hasValue(69)) {
            this.startIconScaleType = IconSupport.toScaleType(attributes.getInt(69, -1));
            this.startIconView.setScaleType(this.startIconScaleType);
        }

        this.prefixTextView.setVisibility(GONE);
        this.prefixTextView.setId(R.id.textinput_prefix_text);
        this.prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // 1 is ACCESSIBILITY_LIVE_REGION_POLITE, so accessibility services announce prefix changes
        // without interrupting.
        this.prefixTextView.setAccessibilityLiveRegion(1);
        this.prefixTextView.setTextAppearance(attributes.getResourceId(61, 0));
        if (attributes.hasValue(62)) {
            this.prefixTextView.setTextColor(styledAttributes.getColorStateList(62));
        }

        CharSequence text = attributes.getText(60);
        // Empty text is stored as null so updateVisibility treats it as no prefix, while the view
        // itself still gets the raw text.
        this.prefixText = TextUtils.isEmpty(text) ? null : text;
        this.prefixTextView.setText(text);
        this.updateVisibility();
        this.addView(this.startIconView);
        this.addView(this.prefixTextView);
        this.startIconView.setOnFocusableChangedListener(new ActivityRef(this, (byte)25));
    }

    /**
     * Adds the strip's and the prefix's start padding, plus the icon's measured width and end
     * margin only when it is VISIBLE. Example: a 48 px icon, 8 px margin, strip padding 4 and
     * prefix padding 0 give 60. It relies on measured width, so it is 0-based before a measure
     * pass.
     */
    public final int getPrefixPaddingWidth() {
        int width = 0;
        View iconView = this.startIconView;
        int part;
        if (iconView.getVisibility() == 0) {
            width = iconView.getMeasuredWidth();
            part = ((ViewGroup.MarginLayoutParams)iconView.getLayoutParams()).getMarginEnd();
            width += part;
        }

        part = this.getPaddingStart();
        width += part;
        part = this.prefixTextView.getPaddingStart();
        width += part;
        return width;
    }

    /**
     * Compares by reference, so an equal but different CharSequence still resets the description
     * and the tooltip.
     */
    public final void setStartIconContentDescription(CharSequence description) {
        CharSequence current = this.startIconView.getContentDescription();
        if (current != description) {
            this.startIconView.setContentDescription(description);
            IconSupport.setTooltipText(this.startIconView, description);
        }

    }

    /**
     * A non-null drawable is tinted and then made visible; null hides the icon, clears both click
     * listeners and removes the description.
     */
    public final void setStartIconDrawable(Drawable drawable) {
        this.startIconView.setImageDrawable(drawable);
        if (drawable != null) {
            ColorStateList tintList = this.startIconTintList;
            PorterDuff.Mode tintMode = this.startIconTintMode;
            TextInputLayout layout = this.inputLayout;
            IconSupport.applyTint(layout, this.startIconView, tintList, tintMode);
            this.setStartIconVisible(true);
            IconSupport.applyIconColors(layout, this.startIconView, this.startIconTintList);
        } else {
            this.setStartIconVisible(false);
            View.OnLongClickListener longClickListener = this.startIconLongClickListener;
            this.startIconView.setOnClickListener(null);
            IconSupport.setClickBehavior(this.startIconView, longClickListener);
            this.startIconLongClickListener = null;
            this.startIconView.setOnLongClickListener(null);
            IconSupport.setClickBehavior(this.startIconView, null);
            this.setStartIconContentDescription((CharSequence)null);
        }
    }

    /**
     * Does nothing when the icon is already in the requested state.
     */
    public final void setStartIconVisible(boolean visible) {
        boolean currentlyVisible = false;
        int visibility = this.startIconView.getVisibility();
        byte visibleValue = 0;
        if (visibility == 0) {
            currentlyVisible = true;
        }

        if (currentlyVisible != visible) {
            CheckableImageButton iconView = this.startIconView;
            int newVisibility;
            // Before a focused icon is hidden, focus is handed to the field's EditText so it does
            // not stay on a view that is about to be GONE.
            if (!visible && iconView.hasFocus()) {
                EditText editText = this.inputLayout.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                }
            }

            newVisibility = 8;
            if (visible) {
                newVisibility = visibleValue;
            }

            iconView.setVisibility(newVisibility);
            // Padding and strip visibility both depend on whether the icon is visible, so they are
            // recomputed after every change.
            this.updatePrefixPadding();
            this.updateVisibility();
        }
    }

    public final void updatePrefixPadding() {
        EditText editText = this.inputLayout.f;
        if (editText == null) {
            return;
        }
        // With the icon visible the prefix needs no start padding; otherwise it copies the
        // EditText's start padding. Top and bottom follow the EditText's compound padding.
        int paddingStart = this.startIconView.getVisibility() == 0 ? 0 : editText.getPaddingStart();
        int paddingTop = editText.getCompoundPaddingTop();
        int paddingEnd = this.getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
        int paddingBottom = editText.getCompoundPaddingBottom();
        this.prefixTextView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    public final void updateVisibility() {
        int layoutVisibility = 8;
        // prefixVisibility is first used as a flag, 1 when a prefix exists and hintHidden is
        // false, then replaced by VISIBLE (0) or GONE (8).
        int prefixVisibility = 0;
        CharSequence text = this.prefixText;
        if (text != null) {
            if (!this.hintHidden) {
                prefixVisibility = 1;
            }
        }

        if (prefixVisibility != 0) {
            prefixVisibility = 0;
        } else {
            prefixVisibility = 8;
        }

        // The strip is VISIBLE if the icon is VISIBLE or the prefix is shown; with neither, it is
        // GONE.
        if (this.startIconView.getVisibility() != 0) {
            if (prefixVisibility == 0) {
                layoutVisibility = 0;
            }
        } else {
            layoutVisibility = 0;
        }

        this.setVisibility(layoutVisibility);
        this.prefixTextView.setVisibility(prefixVisibility);
        this.inputLayout.s();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is refreshed after each measure so it follows EditText padding changes made
        // since the last pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.updatePrefixPadding();
    }
}
