/*
 * Abstract base holding one integer constant, set to zero at load.
 */
package unnamed;

public abstract class ConstantsBase {
    public static final int ZERO;

    public ConstantsBase() { }

    static {
        ZERO = 0;
        ConstantsBase.class.getClassLoader();
    }
}
