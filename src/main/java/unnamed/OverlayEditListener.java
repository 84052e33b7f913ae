/*
 * Dialog click handler shared by two OverlayActivity dialogs. Mode 0 handles the tessellation
 * settings and any other mode handles the line settings. Each branch dismisses the dialog and then
 * acts on the activity's current sub-mode: it reopens directly, stores a number and checkbox
 * state, or stores CRS text, and then reopens. A failure shows an error dialog instead of
 * reopening.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import info.evdeza.utmgeomap.OverlayActivity;

public final class OverlayEditListener implements DialogInterface.OnClickListener {
   /**
    * 0 selects the tessellation branch; any other value selects the line branch.
    */
   public final byte mode;
   public final OverlayActivity activity;
   public final EditText numberField;
   public final CheckBox checkBox;
   public final EditText textField;

   public OverlayEditListener(OverlayActivity activity, EditText numberField, CheckBox checkBox, EditText textField, byte mode) {
      this.mode = mode;
      this.activity = activity;
      this.numberField = numberField;
      this.checkBox = checkBox;
      this.textField = textField;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      byte currentMode = this.mode;
      CheckBox box = this.checkBox;
      EditText numberInput = this.numberField;
      EditText textInput = this.textField;
      OverlayActivity target = this.activity;
      switch (currentMode) {
         case 0:
            dialog.dismiss();
            byte tessellateMode = target.tessellateMode;
            // Sub-mode 0 reopens with request code 119 without reading any input, 1 reads opacity
            // and visibility, 2 reads the source CRS, and any other value only dismisses.
            if (tessellateMode != 0) {
               if (tessellateMode != 1) {
                  if (tessellateMode == 2) {
                     try {
                        // Any exception while storing the text or inside openDocument shows the
                        // same error dialog.
                        target.sourceCrs = textInput.getText().toString();
                        target.openDocument(119);
                     } catch (Exception e) {
                        target.showErrorDialog("Error: check your input data");
                     }
                  }
               } else {
                  try {
                     // parseInt runs first. "50" stores 50, while "" or "abc" throws, shows the
                     // error dialog, and leaves visibility unchanged with nothing reopened.
                     target.opacityLevel = Integer.parseInt(numberInput.getText().toString());
                     if (box.isChecked()) {
                        target.visibleLayer = true;
                     } else {
                        target.visibleLayer = false;
                     }

                     target.openDocument(119);
                  } catch (Exception e) {
                     target.showErrorDialog("Error: check your input data");
                  }
               }
            } else {
               target.openDocument(119);
            }
            break;
         default:
            dialog.dismiss();
            // Mirrors the tessellation branch but writes the line fields and reopens through
            // openDocuments.
            byte lineMode = target.lineMode;
            if (lineMode != 0) {
               if (lineMode != 1) {
                  if (lineMode == 2) {
                     try {
                        target.targetCrs = textInput.getText().toString();
                        target.openDocuments();
                     } catch (Exception e) {
                        target.showErrorDialog("Error: check your input data");
                     }
                  }
               } else {
                  try {
                     // Same parsing rule as above: non-numeric text reaches the error dialog
                     // before lineVisible or openDocuments is touched.
                     target.lineOpacity = Integer.parseInt(numberInput.getText().toString());
                     if (box.isChecked()) {
                        target.lineVisible = true;
                     } else {
                        target.lineVisible = false;
                     }

                     target.openDocuments();
                  } catch (Exception e) {
                     target.showErrorDialog("Error: check your input data");
                  }
               }
            } else {
               target.openDocuments();
            }
      }

   }
}
