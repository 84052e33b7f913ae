/*
 * Writes one optional Boolean into the Bundle passed to accept, with id choosing the key and the
 * encoding. Id 0 stores a boolean under hw_accel only when the value is non-null. Any other id
 * always stores lft as an int.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;

public final class BundleWriter implements Consumer3 {
    public final byte id;
    public final Boolean value;

    public BundleWriter(Boolean value, byte id){
        this.id = id;
        this.value = value;
    }

    @Override
    public final void accept(Object object){
        Boolean value = this.value;
        switch (id){
            case 0:
                BaseBundle extras = (Bundle)object;
                if (value != null) {
                    extras.putBoolean("hw_accel", value);
                }
                return;
            default:
                Bundle extra2 = (Bundle)object;
                // For lft, null becomes -1, true becomes 1 and false becomes 0, so the key is
                // written on every call.
                if (value == null) {
                    extra2.putInt("lft", -1);
                } else if (value) {
                    extra2.putInt("lft", 1);
                } else {
                    extra2.putInt("lft", 0);
                }
                return;
        }
    }
}
