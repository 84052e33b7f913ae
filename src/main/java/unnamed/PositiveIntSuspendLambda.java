/*
 * Suspend-style lambda that takes an int and yields whether it is above zero. g builds a fresh
 * instance through j and runs it with l.
 */
package unnamed;

public final class PositiveIntSuspendLambda extends zj3 implements kb1 {
    public int value;

    @Override
    public final Object g(Object obj, Object obj2) {
        Number number = (Number) obj;
        return ((PositiveIntSuspendLambda) j((jb0) obj2, number.intValue())).l(ResultBox.INSTANCE);
    }

    @Override
    public final jb0 j(jb0 continuation, Object obj) {
        PositiveIntSuspendLambda positiveIntSuspendLambda = new PositiveIntSuspendLambda(2, continuation);
        positiveIntSuspendLambda.value = ((Number) obj).intValue();
        return positiveIntSuspendLambda;
    }

    @Override
    public final Object l(Object obj) {
        int i = this.value;
        AdUtils.throwOnFailure(obj);
        // Any failure carried in obj is thrown first. After that, 3 gives true, and 0 or -2 gives
        // false.
        return Boolean.valueOf(i > 0);
    }

    public PositiveIntSuspendLambda(int i, jb0 continuation) {
        super(i, continuation);
    }
}
