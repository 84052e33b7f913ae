/*
 * Abstract Binder base for ServiceInterface2, with a DEFAULT_VALUE constant set to zero in a
 * static block.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class ServiceStub2 extends Binder implements ServiceInterface2, IInterface {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
