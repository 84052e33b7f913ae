/*
 * Its static initializer touches BaseRecord.DEFAULT, so BaseRecord is initialized before this
 * class.
 */
package unnamed;

import java.io.Closeable;

public abstract class ClosableRecordBase extends BaseRecord implements Closeable, AutoCloseable {

    static {
        BaseRecord.DEFAULT.getClass();
    }
}
