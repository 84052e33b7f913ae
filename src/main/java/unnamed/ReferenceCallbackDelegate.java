/*
 * Forwards launch to the launcher held in a shared AtomicReference. The reference is read anew on
 * each call, so a later set takes effect, and an empty reference reports a failure instead.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ReferenceCallbackDelegate extends InputLauncher {
    public final AtomicReference mRef;

    public ReferenceCallbackDelegate(AtomicReference mRef) {
        this.mRef = mRef;
    }

    @Override
    public final void launch(Object layoutBinding) {
        InputLauncher launcher = (InputLauncher) this.mRef.get();
        if (launcher != null) {
            launcher.launch(layoutBinding);
        } else {
            ErrorReporter.fail("Operation cannot be started before fragment is in created state");
        }
    }
}
