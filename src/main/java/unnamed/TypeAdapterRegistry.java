/*
 * Keeps two maps from class to adapter, serializers and deserializers. Adding a class to one map
 * removes it from the other, so each class has at most one entry between them. New registries
 * preload shared String, Boolean and Date adapters into the deserializers map. All instances share
 * the static adapters and the default format.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;

public final class TypeAdapterRegistry implements AdapterConfig {
    public static final FallbackAdapter DEFAULT_FORMAT;
    public static final ValueAdapter STRING_ADAPTER;
    public static final ValueAdapter BOOLEAN_ADAPTER;
    public static final DateAdapter DATE_ADAPTER;
    public final HashMap serializers;
    public final HashMap deserializers;
    public final FallbackAdapter format;
    public boolean registered;

    static {
        FallbackAdapter defaultFormat = new FallbackAdapter((byte) 0);
        DEFAULT_FORMAT = defaultFormat;
        STRING_ADAPTER = new ValueAdapter((byte) 0);
        BOOLEAN_ADAPTER = new ValueAdapter((byte) 1);
        DATE_ADAPTER = new DateAdapter();
    }

    public TypeAdapterRegistry() {
        HashMap hashMap = new HashMap();
        this.serializers = hashMap;
        HashMap hashMap2 = new HashMap();
        this.deserializers = hashMap2;
        this.format = DEFAULT_FORMAT;
        this.registered = false;
        hashMap2.put(String.class, STRING_ADAPTER);
        // Removing the class from the other map keeps the two maps disjoint; registerAdapter
        // applies the same rule in the other direction.
        hashMap.remove(String.class);
        Class cls = Boolean.class;
        hashMap2.put(cls, BOOLEAN_ADAPTER);
        hashMap.remove(cls);
        Class cls2 = Date.class;
        hashMap2.put(cls2, DATE_ADAPTER);
        hashMap.remove(cls2);
    }

    /**
     * Registering String, Boolean or Date here moves that class out of deserializers. Returns this
     * so calls can be chained.
     */
    public final AdapterConfig registerAdapter(Class type, ExtendedMarker2 marker2) {
        this.serializers.put(type, marker2);
        this.deserializers.remove(type);
        return this;
    }
}
