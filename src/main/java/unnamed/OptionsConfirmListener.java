/*
 * Applies the data-name options from CRSToLatlongKt's dialog when OK is pressed. The three widgets
 * are read into the shared AppSettings3 fields, and those fields are then written to the host's
 * prefs under the same keys the other options listeners use.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import info.evdeza.utmgeomap.CRSToLatlongKt;

/**
 * OK of CRSToLatlongKt's data name options dialog (kind 1): applies ask-name, the name prefix and
 * auto-increment (off while ask-name is on) and saves them to "myPref".
 */
public final class OptionsConfirmListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final CheckBox askNameBox;
    public final EditText prefixText;
    public final CheckBox autoIncrementBox;
    public final CRSToLatlongKt host;

    public OptionsConfirmListener(CheckBox askNameBox, EditText prefixText, CheckBox autoIncrementBox, CRSToLatlongKt host, byte kind) {
        this.kind = kind;
        this.askNameBox = askNameBox;
        this.prefixText = prefixText;
        this.autoIncrementBox = autoIncrementBox;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing first closes the dialog, while its widgets, which this listener still holds,
        // go on giving their values.
        dialog.dismiss();
        AppSettings3.askDataName = this.askNameBox.isChecked();
        AppSettings3.namePrefix = this.prefixText.getText().toString();
        // For example, ask-name ticked with auto-increment ticked stores false, and ask-name
        // unticked with auto-increment ticked stores true.
        AppSettings3.autoIncrement = !AppSettings3.askDataName && this.autoIncrementBox.isChecked();
        SharedPreferences.Editor editor = this.host.prefs.edit();
        editor.putBoolean("isAskedDataNameValue", AppSettings3.askDataName);
        editor.putBoolean("isAutoIncrementValue", AppSettings3.autoIncrement);
        editor.putString("namePrefixValue", AppSettings3.namePrefix);
        // apply() saves in the background, while the AppSettings3 fields already hold the new
        // values.
        editor.apply();
    }
}
