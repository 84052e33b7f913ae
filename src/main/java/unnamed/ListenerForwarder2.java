package unnamed;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Forwards calls to a delegate and keeps track of the currently registered entries.
 */
public final class ListenerForwarder2 implements RemoveListener, AddListener2 {

    public final HashSet<Map.Entry<String, Payload3>> entries;
    public final ChangeListener delegate;

    public ListenerForwarder2(ChangeListener delegate) {
        this.delegate = delegate;
        this.entries = new HashSet<>();
    }

    @Override
    public final void register(String key, Payload3 value) {
        // The delegate is called before the entry is tracked.
        delegate.register(key, value);

        // Create a new Map.Entry and add it to our set to track it.
        Map.Entry<String, Payload3> entry = new AbstractMap.SimpleEntry<>(key, value);
        // HashSet holds one entry per equal key and value pair, so registering the same pair twice
        // tracks it once.
        entries.add(entry);
    }

    @Override
    public final void unregister(String key, Payload3 value) {
        delegate.unregister(key, value);

        // Create a new Map.Entry and remove it from our set to stop tracking it.
        Map.Entry<String, Payload3> entry = new AbstractMap.SimpleEntry<>(key, value);
        // SimpleEntry compares by key and value, so a fresh entry removes the one that register
        // added.
        entries.remove(entry);
    }

    @Override
    public final void send(String key) {
        delegate.send(key);
    }
}
