/*
 * Described implementation that returns the Payload given at construction; isEmpty always reports
 * false, whatever that Payload holds.
 */
package unnamed;

public final class FixedSource implements Described {
    public final Payload source;

    @Override
    public Payload getSource() {
        return this.source;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    public FixedSource(Payload source) {
        this.source = source;
    }
}
