/*
 * Applies the data-name options of a converter's dialog when OK is pressed. Ask-name, the name
 * prefix and auto-increment go into the shared AppSettings3 fields and into the host's
 * preferences. kind picks the cast used to reach those preferences: 0 reads them as
 * AddressToUtmKt, any other value as LatlongToUtmKt.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import info.evdeza.utmgeomap.AddressToUtmKt;
import info.evdeza.utmgeomap.LatlongToUtmKt;

/**
 * OK of a converter's data name options dialog: applies ask-name, the name prefix and
 * auto-increment (off while ask-name is on) and saves them to "myPref". Kind 0 is AddressToUtmKt,
 * 3 LatlongToUtmKt.
 */
public final class OkClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final CheckBox askNameBox;
    public final EditText prefixText;
    public final CheckBox autoIncrementBox;
    /**
     * This is held as BaseActivity and cast by kind in onClick, so the host's real type has to
     * match the kind it was built with, or the cast throws ClassCastException.
     */
    public final BaseActivity host;

    public OkClickListener(CheckBox askNameBox, EditText prefixText, CheckBox autoIncrementBox, BaseActivity host, byte kind) {
        this.kind = kind;
        this.askNameBox = askNameBox;
        this.prefixText = prefixText;
        this.autoIncrementBox = autoIncrementBox;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences preferences;
        switch (this.kind) {
            case 0:
                preferences = ((AddressToUtmKt) this.host).preferences;
                break;
            default:
                preferences = ((LatlongToUtmKt) this.host).prefs;
                break;
        }
        dialog.dismiss();
        AppSettings3.askDataName = this.askNameBox.isChecked();
        AppSettings3.namePrefix = this.prefixText.getText().toString();
        // With ask-name ticked this is always false. With it unticked, the auto-increment box is
        // copied as it is.
        AppSettings3.autoIncrement = !AppSettings3.askDataName && this.autoIncrementBox.isChecked();
        SharedPreferences.Editor editor = preferences.edit();
        // These are the same keys that NameConfirmListener and OptionsConfirmListener write.
        editor.putBoolean("isAskedDataNameValue", AppSettings3.askDataName);
        editor.putBoolean("isAutoIncrementValue", AppSettings3.autoIncrement);
        editor.putString("namePrefixValue", AppSettings3.namePrefix);
        editor.apply();
    }
}
