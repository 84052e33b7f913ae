/*
 * Hands configuration-change and intent callbacks to the owning activity: whatever payload
 * arrives, accept makes the same g() call on the owner's t0.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

public final class ConfigChangeListener implements Consumer2 {
    public final byte type;
    public final BaseActivity owner;

    public ConfigChangeListener(BaseActivity baseActivity, byte b) {
        type = b;
        owner = baseActivity;
    }

    @Override
    public final void accept(Object obj) {
        byte b = type;
        ResolverHost resolverHost = owner;
        // Type 0 expects a Configuration and any other type an Intent; a payload of the other
        // class makes the cast throw ClassCastException.
        switch (b) {
            case 0:
                Configuration config = (Configuration) obj;
                resolverHost.t0.g();
                return;
            default:
                Intent intent = (Intent) obj;
                resolverHost.t0.g();
                return;
        }
    }
}
