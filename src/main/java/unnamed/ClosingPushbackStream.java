/*
 * Wraps a file-descriptor input stream so one byte can be read and pushed back, and on close
 * releases the holder's result before closing the stream underneath.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.PushbackInputStream;

public final class ClosingPushbackStream extends PushbackInputStream {
    public final DataSourceRequest holder;

    public ClosingPushbackStream(DataSourceRequest dataSourceHolder, ParcelFileDescriptor.AutoCloseInputStream orig) {
        super(orig, 1);
        this.holder = dataSourceHolder;
    }

    @Override
    public synchronized void close() throws IOException {
        ((GeocodeResult) holder.result).release();
        super.close();
    }
}
