/*
 * Implements both consumer interfaces by passing each call to the matching delegate given at
 * construction. Signal events reach only the primary and change events only the secondary, and
 * neither delegate is null-checked.
 */
package unnamed;

public final class ForwardingConsumerPair implements PrimaryConsumer, SecondaryConsumer {

    public final PrimaryConsumer primary;
    public final SecondaryConsumer secondary;

    public ForwardingConsumerPair(PrimaryConsumer primaryConsumer, SecondaryConsumer secondaryConsumer) {
        this.primary = primaryConsumer;
        this.secondary = secondaryConsumer;
    }

    @Override
    public final void dispatchPrimary(SignalEvent event) {
        primary.dispatchPrimary(event);
    }

    @Override
    public final void dispatchSecondary(ChangeEvent event) {
        secondary.dispatchSecondary(event);
    }
}
