/*
 * Forwards each int it receives to the owner's target through sendMessage, and drops values once
 * that target is released.
 */
package unnamed;

import java.util.function.IntConsumer;

public final class ValueConsumer implements IntConsumer {
    public final Owner owner;

    public ValueConsumer(Owner owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(int n) {
        Owner owner = this.owner;
        if (owner.target.released) {
            return;
        }
        owner.target.sendMessage(1, 19, n);
    }
}
