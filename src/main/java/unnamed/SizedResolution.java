/*
 * Passes an int type and a Size straight to SizedState and adds nothing else.
 */
package unnamed;

import android.util.Size;

public final class SizedResolution extends SizedState
{
    public SizedResolution(final int type, final Size size) {
        super(type, size);
    }
}
