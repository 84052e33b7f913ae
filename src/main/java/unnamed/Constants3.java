/*
 * Holds one int constant, assigned 0 in the static initializer.
 */
package unnamed;

public abstract class Constants3 {
    public static final int ZERO;

    static {
        ZERO = 0;
        Constants3.class.getClassLoader();
    }
}
