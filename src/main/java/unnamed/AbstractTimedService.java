/*
 * Abstract Android Service base whose only member is a flags constant of zero.
 */
package unnamed;

import android.app.Service;

public abstract class AbstractTimedService extends Service {

    public static final int DEFAULT_FLAGS = 0;

}
