/*
 * Resumption frame for ListCollector.collect. invokeSuspend stores the resumed result, sets the
 * sign bit of flags and calls collect again with this same frame, which also keeps two lists
 * between calls.
 */
package unnamed;

import java.util.ArrayList;

public final class ResumableContinuation3 extends CancellableContextHolder {
    public int flags;
    public Object result;
    public ArrayList pendingList;
    public ArrayList collectedList;
    public final ListCollector owner12;

    public ResumableContinuation3(ListCollector owner, CancellableContextHolder completion) {
        super(completion);
        this.owner12 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return owner12.collect(this);
    }
}
