/*
 * Marker interface extending Android's IInterface and declaring no methods of its own.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteInterface extends IInterface {}
