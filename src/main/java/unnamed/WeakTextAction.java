/*
 * Updates an EditText through TextFieldHelper while holding it only weakly, so the action does not
 * keep the field alive.
 */
package unnamed;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class WeakTextAction extends TextAction {
    public final WeakReference textRef;

    public WeakTextAction(EditText editText) {
        this.textRef = new WeakReference(editText);
    }

    @Override
    public void apply() {
        // If the field has been collected, get() returns null, and that null is what update
        // receives.
        TextFieldHelper.update((EditText) this.textRef.get(), 1);
    }
}
