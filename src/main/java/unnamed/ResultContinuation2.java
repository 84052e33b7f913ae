/*
 * Stores the value passed to l, sets label's top bit (Integer.MIN_VALUE), then calls owner.invoke
 * with null and this object, returning its result.
 */
package unnamed;

public final class ResultContinuation2 extends CancellableContextHolder {
    public Object result;
    public int label;
    public final CoroutineBody owner;
    public CoroutineBody pending;

    public ResultContinuation2(CoroutineBody coroutineBody, CancellableContextHolder completion) {
        super(completion);
        owner = coroutineBody;
    }

    @Override
    public final Object l(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.invoke(null, this);
    }
}
