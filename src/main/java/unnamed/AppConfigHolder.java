/*
 * Pairs a config store with the application-level context taken from the given Application.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public final class AppConfigHolder {
    public final Context appContext;
    public final ConfigStore store;

    public AppConfigHolder(Application app, ConfigStore store) {
        this.store = store;
        appContext = app.getApplicationContext();
    }
}
