/*
 * Provides Firebase session storage values chosen by id: 0 gives a ContextBackedValue, 1 gives the
 * session config data store file, and any other id gives the session data store file.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class SessionStorageProvider
implements ValueProvider {
    public final byte id;
    public final Context context;

    public SessionStorageProvider(Context context, byte b) {
        this.id = b;
        this.context = context;
    }

    @Override
    public final Object get() {
        byte b = this.id;
        Context context = this.context;
        switch (b) {
            case 0: {
                return new ContextBackedValue(context);
            }
            case 1: {
                File file = DxfParser.getDataStoreFile(context, "firebaseSessions/sessionConfigsDataStore.data");
                // The parent directory is created before the File is returned, so the caller can
                // open the path directly.
                SessionsHelper.ensureParentDirectory(file);
                return file;
            }
            default: {
                File file = DxfParser.getDataStoreFile(context, "firebaseSessions/sessionDataStore.data");
                SessionsHelper.ensureParentDirectory(file);
                return file;
            }
        }
    }
}
