/*
 * Visitor registered under the name storePicture with code 21, holding the delegator's activity
 * captured at construction.
 */
package unnamed;

import android.app.Activity;

import java.util.Map;

public final class StorePictureCall extends TriangulationVisitor
{
    public final Activity activity;

    public StorePictureCall(DestroyableView delegator, Map options) {
        super(delegator, "storePicture", (byte)21);

        activity = delegator.getActivity();
    }
}
