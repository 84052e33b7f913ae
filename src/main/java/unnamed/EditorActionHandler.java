/*
 * Handles an editor action in the colour picker's hex field. It parses the typed text as a colour,
 * copies its channels into the dialog, repaints the preview and moves the four seek bars to match.
 * Text that does not parse sets an error on the field instead. The callback is cast by kind, so
 * kind 0 needs a ColorPickerDialog.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import info.evdeza.utmgeomap.R;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final byte kind;
    public final KeyEvent.Callback callback;

    public EditorActionHandler(KeyEvent.Callback callback, byte kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Kind 0, the only kind its caller passes, applies a hex code typed into the colour picker.
        switch (this.kind) {
            case 0:
                ColorPickerDialog dialog = (ColorPickerDialog) this.callback;
                Activity activity = dialog.activity;
                // Only search/done actions or an Enter key press apply the typed hex value
                if (actionId != 3 && actionId != 6 && (keyEvent == null || keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 66)) {
                    return false;
                }
                String charSequence = textView.getText().toString();
                try {
                    // The field holds hex digits without the '#'. Six digits give alpha 255, and
                    // eight give #AARRGGBB, so 80FF0000 yields alpha 128, red 255, green 0, blue
                    // 0; any other length throws.
                    int parseColor = Color.parseColor("#" + charSequence);
                    dialog.alpha = Color.alpha(parseColor);
                    dialog.red = Color.red(parseColor);
                    dialog.green = Color.green(parseColor);
                    dialog.blue = Color.blue(parseColor);
                    // The preview is painted from the channels just stored, and only then does
                    // each bar move.
                    dialog.colorView.setBackgroundColor(dialog.currentColor());
                    dialog.alphaSeekBar.setProgress(dialog.alpha);
                    dialog.redSeekBar.setProgress(dialog.red);
                    dialog.greenSeekBar.setProgress(dialog.green);
                    dialog.blueSeekBar.setProgress(dialog.blue);
                } catch (IllegalArgumentException e) {
                    dialog.hexCode.setError(activity.getResources().getText(R.string.materialcolorpicker__errHex));
                }
                ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(dialog.hexCode.getWindowToken(), 0);
                // True marks the action as consumed.
                return true;
            default:
                return false;
        }
    }
}
