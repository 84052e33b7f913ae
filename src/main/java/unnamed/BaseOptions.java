/*
 * Abstract base that implements RemoteService and builds its BinderStub superclass with a null
 * argument.
 */
package unnamed;

public abstract class BaseOptions extends BinderStub implements RemoteService {
    public static final int DEFAULT_FLAGS = 0;

    protected BaseOptions() {
        super(null);
    }
}
