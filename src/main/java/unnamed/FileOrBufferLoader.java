/*
 * Delivers data to a DataCallback in one of two ways chosen by kind: kind 0 treats data as a File
 * and turns it into a ByteBuffer through io.fromFile, while any other kind hands the stored object
 * back unchanged. getDataClass reports the matching type, and cleanup, cancel and getDataSource do
 * no per-kind work.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class FileOrBufferLoader implements AssetData {
    public final Object data;
    public final byte kind;

    public FileOrBufferLoader(Object data, byte kind) {
        this.kind = kind;
        this.data = data;
    }

    private void pause() {
    }

    private void resume() {
    }

    private void stopLoading() {
    }

    private void reset() {
    }

    @Override
    public final void cleanup() {
        byte kind = this.kind;
    }

    @Override
    public final Class getDataClass() {
        switch (kind) {
            case 0:
                return ByteBuffer.class;
            default:
                return data.getClass();
        }
    }

    @Override
    public final void loadData(Priority priority, DataCallback callback) {
        byte kind = this.kind;
        Object data = this.data;
        switch (kind) {
            case 0:
                try {
                    callback.onDataReady(io.fromFile((File) data));
                    return;
                } catch (IOException e) {
                    String str = "ByteBufferFileLoader";
                    // Level 3 is Log.DEBUG, so the failure is logged only when this tag is
                    // loggable at debug level; the callback hears about it either way.
                    if (Log.isLoggable(str, 3)) {
                        Log.d(str, "Failed to obtain ByteBuffer for file", e);
                    }
                    callback.onLoadFailed(e);
                    return;
                }
            default:
                callback.onDataReady(data);
                return;
        }
    }

    @Override
    public final void cancel() {
        byte kind = this.kind;
    }

    @Override
    public final int getDataSource() {
        byte kind = this.kind;
        // Returns 1 for every kind.
        return 1;
    }
}
