/*
 * Continuation for MapController.execute: resuming stores the result, marks the label and calls
 * execute again, passing this object back to it.
 */
package unnamed;

import java.io.Serializable;

public final class SuspendContinuation2 extends lb0 {

    public final MapController body;
    public Object result;
    public int label;
    public Transform2 caller;
    public Serializable savedState;

    public SuspendContinuation2(MapController body, jb0 completion) {
        super(completion);
        this.body = body;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // flag the re-entry into the suspending call
        this.label |= Integer.MIN_VALUE;
        return this.body.execute(null, this);
    }
}
