/*
 * An IntHolder subclass with one shared instance that holds -1.
 */
package unnamed;

public final class UnsetValue extends IntHolder {
    public static final UnsetValue MINUS_ONE = new UnsetValue(-1);

    public UnsetValue(int i) {
        super(i);
    }
}
