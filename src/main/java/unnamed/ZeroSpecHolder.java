/*
 * Two static RefCounter fields, each set from its own AtomicFlags.create(0) call during class
 * initialization.
 */
package unnamed;

public abstract class ZeroSpecHolder {
    public static final RefCounter zeroSpecA;
    public static final RefCounter zeroSpecB;

    static {
        RefCounter zeroSpec = AtomicFlags.create(0);
        zeroSpecA = zeroSpec;
        zeroSpec = AtomicFlags.create(0);
        zeroSpecB = zeroSpec;
    }
}
