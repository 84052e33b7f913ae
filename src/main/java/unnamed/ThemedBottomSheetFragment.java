/*
 * Builds this fragment's bottom sheet dialog. It first picks a theme, then creates a Cancelable
 * dialog that cancels on an outside touch and through a CancelOnHiddenCallback. Finally it removes
 * the title bar and reads the edge-to-edge flag from the dialog's own theme.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import info.evdeza.utmgeomap.R;

public class ThemedBottomSheetFragment extends BaseDialogFragment {
   public ThemedBottomSheetFragment() {
   }

   @Override
   public final Dialog createDialog() {
      final Context context = this.requireContext();
      int configuredTheme = this.pendingNote;
      int theme = configuredTheme;
      // A non-zero pendingNote is used directly as the theme resource; otherwise the context
      // theme's attribute is tried before the fixed light style.
      if (configuredTheme == 0) {
         // fall back to the default bottom sheet theme when the attribute is not set
         TypedValue value = new TypedValue();
         if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, value, true)) {
            theme = value.resourceId;
         } else {
            theme = R.style.Theme_Design_Light_BottomSheetDialog;
         }
      }

      final Cancelable dialog = new Cancelable(context, theme);
      dialog.cancelable = true;
      dialog.cancelOnTouchOutside = true;
      dialog.hiddenCallback = new CancelOnHiddenCallback(dialog);
      // Feature 1 is Window.FEATURE_NO_TITLE, and it is requested through the dialog's delegate.
      dialog.getDelegate().requestWindowFeature(1);
      // The attribute is read from the dialog's context so the chosen theme applies, defaulting to
      // false; the TypedArray is recycled after the read.
      TypedArray attributes = dialog.getContext()
         .getTheme()
         .obtainStyledAttributes(new int[]{R.attr.enableEdgeToEdge});
      dialog.edgeToEdgeEnabled = attributes.getBoolean(0, false);
      attributes.recycle();
      return dialog;
   }
}
