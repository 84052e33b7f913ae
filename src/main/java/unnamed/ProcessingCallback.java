/*
 * Continuation that, when complete is called, stores the result, sets the top bit of bits and
 * re-enters chain.process. process receives this object with result and bits already set.
 */
package unnamed;

import java.util.List;

public final class ProcessingCallback extends ContinuationBase {
    public final CallbackChain chain;
    public CallbackChain owner3;
    public Object result;
    public ValueSlot handler;
    public List pending;
    public int index;
    public int bits;

    public ProcessingCallback(CallbackChain chain, ContinuationBase parent) {
        super(parent);
        this.chain = chain;
    }

    @Override
    public final Object complete(Object res) {
        this.result = res;
        // 0x80000000 is the sign bit, so bits is negative after this line.
        this.bits |= 0x80000000;
        return chain.process(null, 0, null, this);
    }
}
