/*
 * Binder-style interface for a service that registers a callback and opens or closes files passed
 * as ParcelFileDescriptor.
 */
package unnamed;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;

public interface FileDescriptorService extends IInterface {
    void registerCallback(w45 callback);

    void openFile(ParcelFileDescriptor parcelFileDescriptor, yn5 options);

    void closeFile(ParcelFileDescriptor parcelFileDescriptor);
}
