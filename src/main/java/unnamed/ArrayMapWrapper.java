/*
 * Wraps an android.util.ArrayMap as the map behind CaptureConfig; create() starts with an empty
 * one.
 */
package unnamed;

import android.util.ArrayMap;

public final class ArrayMapWrapper extends CaptureConfig {
    public static ArrayMapWrapper create() {
        return new ArrayMapWrapper(new ArrayMap());
    }

    public ArrayMapWrapper(ArrayMap arrayMap) {
        super(arrayMap);
    }
}
