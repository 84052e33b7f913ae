/*
 * Abstract TagHandler base whose constructor always passes zero to its parent.
 */
package unnamed;

public abstract class AbstractTagHolder extends BaseOptions2 implements TagHandler {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    protected AbstractTagHolder() {
        super(0);
    }
}
