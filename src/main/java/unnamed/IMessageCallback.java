/*
 * A binder interface callback that receives a message as two strings.
 */
package unnamed;

import android.os.IInterface;

public interface IMessageCallback extends IInterface {
    void onMessage(String str, String str2);
}
