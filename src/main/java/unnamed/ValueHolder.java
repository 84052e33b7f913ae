/*
 * Holds one Clock4 reference, fixed at construction.
 */
package unnamed;

public final class ValueHolder {
    public final Clock4 value;

    public ValueHolder(Clock4 clock4) {
        this.value = clock4;
    }
}
