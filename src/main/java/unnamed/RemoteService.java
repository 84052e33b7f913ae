/*
 * Marker interface for a binder-backed service; it declares no methods of its own.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteService extends IInterface {}
