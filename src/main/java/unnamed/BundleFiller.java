/*
 * Fills an Android Bundle passed to accept. The type byte fixed at construction chooses which
 * entries are written, and whether the value is read as a String (types 0 and 1) or as Metadata
 * (any other type).
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;

public final class BundleFiller implements Consumer3 {
    public final byte type;
    public final Object value;
    public final boolean flag;

    public BundleFiller(byte type, Object value, boolean flag) {
        this.type = type;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void accept(Object bundleObj) {
        switch (this.type) {
            case 0:
                String afai = (String) this.value;
                Bundle b0 = (Bundle) bundleObj;
                // A null string writes nothing, not even the flag entry.
                if (afai != null) {
                    BaseBundle ob = KmlUtils.getOrCreateBundle(b0, "");
                    ob.putString("afai", afai);
                    ob.putBoolean("is_afai_lat", this.flag);
                }
                break;
            case 1:
                BaseBundle b1 = (Bundle) bundleObj;
                b1.putString("", (String) this.value);
                // The extra entry is added only when the flag is true.
                if (this.flag) {
                    b1.putString("", "1");
                }
                break;
            default:
                Bundle b2 = (Bundle) bundleObj;
                // app_switched is written only while this settings flag reads true, whatever the
                // Metadata holds.
                if (((Boolean) AdSettings2.instance.flags.getValue(AdFlagKeys.appSwitchedFlag)).booleanValue()) {
                    b2.putBoolean("app_switched", this.flag);
                }
                Metadata posEvents = (Metadata) this.value;
                if (posEvents != null) {
                    int caseNumber = posEvents.kind;
                    // Only kinds 1 and 2 add an entry; any other kind, or a null Metadata, adds
                    // nothing.
                    if (caseNumber == 1) {
                        b2.putString("", "");
                    } else if (caseNumber == 2) {
                        b2.putString("", "");
                    }
                }
                break;
        }
    }
}
