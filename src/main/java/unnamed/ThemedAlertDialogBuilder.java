/*
 * Builds alert dialogs with a Material-styled background. Construction resolves a themed context
 * and reads the dialog style's four background insets and its surface color. It then prepares a
 * shape drawable with elevation and, on API 28 and later, the platform dialog corner radius.
 * create lets the base builder make the dialog, installs that drawable inside an InsetDrawable as
 * the window background, and attaches a touch listener given the same insets. The button setters
 * only write text and listeners into DialogParams.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import info.evdeza.utmgeomap.R;

public final class ThemedAlertDialogBuilder extends AlertDialogBuilderBase {
    /**
     * Left, top, right and bottom in pixels after RTL resolution; set once in the constructor and
     * reused by create for both the InsetDrawable and the touch listener.
     */
    public final Rect backgroundInsets;
    public final DrawableImpl background;

    public ThemedAlertDialogBuilder(Context context, int i) {
        // Both helpers are static because arguments to super are evaluated before this instance
        // exists; an i of 0 falls back to the context's materialAlertDialogTheme value.
        super(themedContext(context), overridingTheme(context, i));

        // From here on, context is the one held in DialogParams rather than the caller's, so the
        // theme and every attribute below are read from it.
        context = ((DialogParams) this.params).context;
        Resources.Theme theme = context.getTheme();
        // Empty, so the styled-attributes check is given no text appearance indices to verify.
        int[] textAppearanceIndices = new int[0];
        CommonUtils.checkTheme(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        int[] attrs = StyleableAttrs.MATERIAL_ALERT_DIALOG;
        CommonUtils.checkStyledAttributes(context, null, attrs, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents, textAppearanceIndices);
        // Reads the background insets from the dialog style
        TypedArray typedArray = context.obtainStyledAttributes(
                null,
                attrs,
                R.attr.alertDialogStyle,
                R.style.MaterialAlertDialog_MaterialComponents);
        // Indices 0 to 3 of the styled array hold bottom, end, start and top; each falls back to
        // the matching dimension resource when the style leaves it unset.
        int backgroundInsetStart =
                typedArray.getDimensionPixelSize(
                        2,
                        context
                                .getResources()
                                .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
        int backgroundInsetTop =
                typedArray.getDimensionPixelSize(
                        3,
                        context
                                .getResources()
                                .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
        int backgroundInsetEnd =
                typedArray.getDimensionPixelSize(
                        1,
                        context
                                .getResources()
                                .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
        int backgroundInsetBottom =
                typedArray.getDimensionPixelSize(
                        0,
                        context
                                .getResources()
                                .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
        // Recycled before the same attributes are obtained again for the surface color below.
        typedArray.recycle();
        // Resolves left and right insets. If the layout direction is resolved as RTL, then swaps the
        // left and right inset values.
        int insetLeft;
        int insetTop = backgroundInsetTop;
        int insetRight;
        int insetBottom = backgroundInsetBottom;
        // Example: start 24 and end 16 under RTL give left 16 and right 24; top and bottom never
        // swap.
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            insetLeft = backgroundInsetEnd;
            insetRight = backgroundInsetStart;
        } else {
            insetLeft = backgroundInsetStart;
            insetRight = backgroundInsetEnd;
        }
        // Cache backgroundInsets, since the window background is set in create().
        this.backgroundInsets = new Rect(insetLeft, insetTop, insetRight, insetBottom);

        TypedValue colorSurfaceValue = KmlUtils.requireThemeAttribute(R.attr.colorSurface, context, ThemedAlertDialogBuilder.class.getCanonicalName());
        int colorSurface = colorSurfaceValue.resourceId;
        // A nonzero resourceId means the attribute points to a color resource, which is resolved;
        // otherwise data already holds the literal color.
        if (colorSurface != 0) {
            colorSurface = ColorResolver.getColor(context, colorSurface);
        } else {
            colorSurface = colorSurfaceValue.data;
        }
        typedArray = context.obtainStyledAttributes(
                null,
                attrs,
                R.attr.alertDialogStyle,
                R.style.MaterialAlertDialog_MaterialComponents);
        // Index 4 of the dialog style overrides the theme's surface color; the value resolved
        // above is only the default.
        colorSurface = typedArray.getColor(4, colorSurface);
        typedArray.recycle();
        // Set background
        this.background = new DrawableImpl(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);

        // create later sets the drawable's elevation to the decor view's.
        this.background.initializeElevation(context);
        this.background.setFillColor(ColorStateList.valueOf(colorSurface));
        // Set corner size to the background of the dialog. We can only get corner size from
        // android:dialogCornerRadius on API 28 and above.
        if (Build.VERSION.SDK_INT >= 28) {
            final TypedValue typedValue = new TypedValue();
            // theme was captured from the DialogParams context at the start of the constructor.
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue, true);
            final float cornerSize = typedValue.getDimension(((DialogParams) this.params).context.getResources().getDisplayMetrics());
            // The radius is applied only when the attribute resolves to a dimension of zero or
            // more; otherwise the drawable keeps its existing shape appearance.
            if (typedValue.type == TypedValue.TYPE_DIMENSION && cornerSize >= 0) {
                this.background.setShapeAppearanceModel(
                        this.background.drawableState.shapeAppearanceModel.withCornerSize(cornerSize));
            }
        }
    }

    // Sets the inset background and the outside-touch listener on the created dialog.
    @Override
    public final AlertDialog2 create() {
        AlertDialog2 alertDialog2 = super.create();
        Window window = alertDialog2.getWindow();
        View decorView = window.getDecorView();
        DrawableImpl background = this.background;
        if (background != null) {
            background.setElevation(decorView.getElevation());
        }
        // InsetDrawable draws the background only inside the margins given by backgroundInsets and
        // leaves those margins empty.
        window.setBackgroundDrawable(
                new InsetDrawable(
                        background,
                        this.backgroundInsets.left,
                        this.backgroundInsets.top,
                        this.backgroundInsets.right,
                        this.backgroundInsets.bottom));
        // The listener receives the same Rect instance used for the drawable's insets.
        decorView.setOnTouchListener(new OnTouchDismissListener(alertDialog2, this.backgroundInsets));
        return alertDialog2;
    }

    /**
     * Resolves the text now through the DialogParams context; calling again replaces both text and
     * listener.
     */
    public final void setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        ((DialogParams) this.params).positiveButtonText = ((DialogParams) this.params).context.getText(textId);
        ((DialogParams) this.params).positiveButtonListener = listener;
    }

    public final void setPositiveButton(final String text, final DialogInterface.OnClickListener listener) {
        ((DialogParams) this.params).positiveButtonText = text;
        ((DialogParams) this.params).positiveButtonListener = listener;
    }

    /**
     * The label defaults to the cancel string; the String overload below takes any text.
     */
    public final void setNegativeButton(final DialogInterface.OnClickListener listener) {
        ((DialogParams) this.params).negativeButtonText = ((DialogParams) this.params).context.getText(R.string.cancel);
        ((DialogParams) this.params).negativeButtonListener = listener;
    }

    public final void setNegativeButton(final String text, final DialogInterface.OnClickListener listener) {
        ((DialogParams) this.params).negativeButtonText = text;
        ((DialogParams) this.params).negativeButtonListener = listener;
    }

    /**
     * The label defaults to the help string.
     */
    public final void setNeutralButton(final DialogInterface.OnClickListener listener) {
        ((DialogParams) this.params).neutralButtonText = ((DialogParams) this.params).context.getText(R.string.help);
        ((DialogParams) this.params).neutralButtonListener = listener;
    }

    public final void setNeutralButton(final String text, final DialogInterface.OnClickListener listener) {
        ((DialogParams) this.params).neutralButtonText = text;
        ((DialogParams) this.params).neutralButtonListener = listener;
    }

    /**
     * Returns the context passed to super: the caller's context with the alert dialog style
     * overlay, further wrapped with materialAlertDialogTheme when that attribute resolves to a
     * nonzero value.
     */
    private static Context themedContext(Context context) {
        TypedValue materialAlertDialogThemeValue = KmlUtils.resolveThemeAttribute(context.getTheme(), R.attr.materialAlertDialogTheme);
        // An unresolved attribute counts as 0, which skips the extra wrapper.
        int materialAlertDialogTheme = materialAlertDialogThemeValue == null ? 0 : materialAlertDialogThemeValue.data;
        // Apply the same overlay as the AlertDialog to the context used for styling.
        Context themedContext = ThemeOverlayUtils.wrapWithThemeOverlay(context, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
        if (materialAlertDialogTheme != 0) {
            themedContext = new ContextThemeWrapper2(themedContext, materialAlertDialogTheme);
        }
        return themedContext;
    }

    private static int overridingTheme(Context context, int i) {
        // Only 0 triggers the lookup; any explicit theme id is returned unchanged.
        if (i == 0) {
            TypedValue overridingThemeValue = KmlUtils.resolveThemeAttribute(context.getTheme(), R.attr.materialAlertDialogTheme);
            i = overridingThemeValue == null ? 0 : overridingThemeValue.data;
        }
        return i;
    }
}
