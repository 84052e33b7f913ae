/*
 * Builds one AppConfig at construction from empty surface and callback lists, options from a new
 * SharedExecutor passed through ConfigFactory.from, the value -1, and a copy of a fresh tag map.
 * The config is final once built.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class DefaultConfigHolder {
    public final AppConfig config;

    public DefaultConfigHolder() {
        HashSet set = new HashSet<>();
        SharedExecutor options = SharedExecutor.create();
        ArrayList list = new ArrayList<>();
        ArrayMapWrapper tags = MutableArrayMapWrapper.create();
        Object option = AppConfig.OPTION;
        ArrayList surfaces = new ArrayList<>(set);
        ConfigFactory frozenOptions = ConfigFactory.from(options);
        ArrayList callbacks = new ArrayList<>(list);
        ArrayMapWrapper emptyTags = ArrayMapWrapper.EMPTY;
        // Copy the tags into a new map.
        ArrayMap copy = new ArrayMap<>();
        ArrayMap source = tags.map;
        for (String key : (Set<String>) source.keySet()) {
            copy.put(key, source.get(key));
        }
        ArrayMapWrapper copiedTags = new ArrayMapWrapper(copy);
        config = new AppConfig(surfaces, frozenOptions, -1, callbacks, copiedTags);
    }
}
