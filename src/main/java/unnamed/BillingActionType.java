/*
 * Lists billing broadcast actions, each storing a one-byte code from 0 to 3; toString prints that
 * code in decimal, so PURCHASES_UPDATED_ACTION prints "1".
 */
package unnamed;

public enum BillingActionType {
    BROADCAST_ACTION_UNSPECIFIED(0),
    PURCHASES_UPDATED_ACTION(1),
    LOCAL_PURCHASES_UPDATED_ACTION(2),
    ALTERNATIVE_BILLING_ACTION(3);
    
    public final byte value;

    private BillingActionType(int i) {
        this.value = (byte) i;
    }

    @Override
    public final String toString() {
        return Integer.toString(this.value);
    }
}
