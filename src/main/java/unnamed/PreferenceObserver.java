/*
 * Registers a change listener on each SharedPreferences file named in an AdFlags value and records
 * a snapshot of the parsed name map. registerPreferences returns at once unless the
 * observePreferences flag is true. Otherwise it parses the observedPreferenceFiles string into a
 * map, registers a listener for each new name, and then appends a PrefSnapshot. Both the listeners
 * map and the snapshots list are changed only while holding this object's lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public final class PreferenceObserver {
    public final HashMap listeners = new HashMap();
    public final Context context;
    public final ArrayList snapshots = new ArrayList();

    public PreferenceObserver(Context context) {
        this.context = context;
    }

    public final void registerPreferences() {
        AdFlagKey enabledKey = AdFlagKeys.observePreferences;
        AdFlags settings = AdFlags.instance;
        if (!(Boolean) settings.values.get(enabledKey)) {
            return;
        }
        PersonalInfo info = AppContext.instance.personalInfo;
        AdFlagKey filesKey = AdFlagKeys.observedPreferenceFiles;

        HashMap prefsMap = PersonalInfo.parseMap(
                (String) settings.values.get(filesKey));

        for (String name : (Set<String>) prefsMap.keySet()) {
            synchronized (this) {
                HashMap listeners = this.listeners;
                // A name already in the listeners map is skipped, so repeated calls never register
                // a second listener for the same file.
                if (listeners.containsKey(name)) {
                    continue;
                }
                // The name __default__ selects the app's default preferences file; any other name
                // opens a file of that name in private mode (0).
                boolean isDefault = Objects.equals(name, "__default__");

                SharedPreferences preferences;
                if (isDefault) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
                } else {
                    preferences = this.context.getSharedPreferences(name, 0);
                }

                PrefChangeListener prefChangeListener = new PrefChangeListener(this, name);
                listeners.put(name, prefChangeListener);
                preferences.registerOnSharedPreferenceChangeListener(prefChangeListener);
            }
        }

        PrefSnapshot snapshot = new PrefSnapshot(prefsMap);
        synchronized (this) {
            this.snapshots.add(snapshot);
        }
    }
}
