/*
 * Stores each value into the shared slot, then throws SuspendSignal carrying this function, so
 * apply never returns normally. With slot 0 the store runs twice through the fallthrough, with the
 * same outcome.
 */
package unnamed;

public final class ValueCaptureFunction implements Transform2 {

    public final byte slot;
    public final ValueSlot2 valueSlot;

    public ValueCaptureFunction(ValueSlot2 param, byte contKind) {
        this.slot = contKind;
        this.valueSlot = param;
    }

    @Override
    public final Object apply(Object value, CoroutineContinuation cont) {
        switch (slot) {
            case 0:
                valueSlot.value = value; // fallthrough
            default:
                valueSlot.value = value;
                throw new SuspendSignal(this);
        }
    }
}
