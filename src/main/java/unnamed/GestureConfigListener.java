/*
 * Reads one entry from a settings map and passes it to a GestureController; mode chooses which
 * entry. Mode 0 maps the "gesture" value to a GestureType and passes it to h() with true. Every
 * other mode passes "test_mode_enabled" to b() as a boolean. A missing or empty value leads to no
 * call.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public final class GestureConfigListener implements ConfigListener {
    public final GestureController callback;
    public final byte mode;

    public GestureConfigListener(GestureController callback, byte mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void a(HashMap map) {
        byte mode = this.mode;
        GestureController callback2 = this.callback;
        switch (mode) {
            case 0: {
                String gestureValue = (String) map.get("gesture");
                if (!TextUtils.isEmpty(gestureValue)) {
                    // The cases match the value's hash code and are then confirmed with equals;
                    // any other non-empty value falls through to NONE.
                    switch (gestureValue.hashCode()) {
                        default:
                            break;
                        case 97520651:
                            if (gestureValue.equals("flick")) {
                                callback2.h(GestureType.FLICK, true);
                                return;
                            }
                            break;
                        case 109399814:
                            if (gestureValue.equals("shake")) {
                                callback2.h(GestureType.SHAKE, true);
                                return;
                            }
                            break;
                    }
                    callback2.h(GestureType.NONE, true);
                }
                break;
            }
            default: {
                String testEnabledValue = (String) map.get("test_mode_enabled");
                if (!TextUtils.isEmpty(testEnabledValue)) {
                    // The match is case-sensitive, so "TRUE" passes false.
                    callback2.b(testEnabledValue.equals("true"));
                }
                break;
            }
        }
    }
}
