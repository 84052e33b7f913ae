/*
 * Keeps a secondary check box in the opposite state to a primary one: on each change event, the
 * secondary is set to the negation of the primary's current state. Every mode value, including
 * values outside 0 to 6, runs the same code, so mode does not change the outcome.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class CheckBoxLinker implements CompoundButton.OnCheckedChangeListener {
    /**
     * Only chooses a switch branch in onCheckedChanged; since all branches are identical, any byte
     * value behaves the same.
     */
    public final byte mode;
    public final CheckBox primaryBox;
    public final CheckBox secondaryBox;

    public CheckBoxLinker(CheckBox primary, CheckBox secondary, byte mode) {
        this.mode = mode;
        this.primaryBox = primary;
        this.secondaryBox = secondary;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        byte mode = this.mode;
        CheckBox secondary = this.secondaryBox;
        CheckBox primary = this.primaryBox;
        // For example, if the primary is checked the secondary becomes unchecked, and if the
        // primary is unchecked the secondary becomes checked.
        switch (mode) {
            case 0:
                if (primary.isChecked()) {
                    secondary.setChecked(false);
                    break;
                } else {
                    secondary.setChecked(true);
                    break;
                }
            case 1:
                if (primary.isChecked()) {
                    secondary.setChecked(false);
                    break;
                } else {
                    secondary.setChecked(true);
                    break;
                }
            case 2:
                if (primary.isChecked()) {
                    secondary.setChecked(false);
                    break;
                } else {
                    secondary.setChecked(true);
                    break;
                }
            case 3:
                if (primary.isChecked()) {
                    secondary.setChecked(false);
                    break;
                } else {
                    secondary.setChecked(true);
                    break;
                }
            case 4:
                if (primary.isChecked()) {
                    secondary.setChecked(false);
                    break;
                } else {
                    secondary.setChecked(true);
                    break;
                }
            case 5:
                if (primary.isChecked()) {
                    secondary.setChecked(false);
                    break;
                } else {
                    secondary.setChecked(true);
                    break;
                }
            case 6:
                if (primary.isChecked()) {
                    secondary.setChecked(false);
                    break;
                } else {
                    secondary.setChecked(true);
                    break;
                }
            default:
                if (primary.isChecked()) {
                    secondary.setChecked(false);
                    break;
                } else {
                    secondary.setChecked(true);
                    break;
                }
        }
    }
}
