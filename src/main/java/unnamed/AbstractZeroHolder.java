/*
 * Abstract base that passes 0 to the BaseOptions2 constructor and exposes a DEFAULT_ZERO constant
 * of 0.
 */
package unnamed;

public abstract class AbstractZeroHolder extends BaseOptions2 implements StatusListener {

    protected AbstractZeroHolder() {
        super(0);
    }

    public static final int DEFAULT_ZERO;

    static {
        DEFAULT_ZERO = 0;
    }
}
