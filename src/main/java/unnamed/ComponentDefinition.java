/*
 * Describes one container component: its exported keys, the classes it depends on, a type code, an
 * eager flag, its factory and extra registered interfaces. The constructor wraps each set in an
 * unmodifiable view. builderFor and builderOfClass start a ComponentBuilder, while componentOf
 * makes a finished definition around an existing instance.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ComponentDefinition {

    public final String name;
    public final Set publicInterfaces;
    public final Set dependencies;
    public final byte type;
    public final boolean eager;
    public final ComponentCreator factory;
    public final Set registeredInterfaces;

    /**
     * type is narrowed to a byte, and any nonzero eager counts as true.
     */
    public ComponentDefinition(String name, Set publicInterfaces, Set dependencies, int type, int eager, ComponentCreator factory, Set registeredInterfaces) {
        this.name = name;
        this.publicInterfaces = Collections.unmodifiableSet(publicInterfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.type = (byte)type;
        this.eager = eager != 0;
        this.factory = factory;
        this.registeredInterfaces = Collections.unmodifiableSet(registeredInterfaces);
    }

    public static ComponentBuilder builderFor(DependencyKey key) {
        return new ComponentBuilder(key);
    }

    public static ComponentBuilder builderOfClass(Class clazz) {
        return new ComponentBuilder(clazz);
    }

    /**
     * Each extra class is null-checked before keying, and duplicates collapse in the set. The
     * result has no name, no dependencies, type 0, and is not eager.
     */
    public static ComponentDefinition componentOf(Object instance, Class iface, Class... extra) {
        HashSet<DependencyKey> exports = new HashSet<>();
        HashSet<Class> deps = new HashSet<>();
        HashSet<Class> lifecycle = new HashSet<>();

        DependencyKey key = DependencyKey.of(iface);
        exports.add(key);

        for (Class clazz : extra) {
            Checks.requireNonNull(clazz, "Null interface");
            key = DependencyKey.of(clazz);
            exports.add(key);
        }

        InstanceFactory factory = new InstanceFactory(instance, (byte) 1);
        return new ComponentDefinition(null, new HashSet<DependencyKey>(exports), new HashSet<Class>(deps), 0, 0, factory, lifecycle);

    }

    @Override
    public final String toString() {
        // For a componentOf result this prints Component<[keys]>{0, type=0, deps=[]}.
        return "Component<" + Arrays.toString(publicInterfaces.toArray()) + ">{" + type + ", type=" + (eager ? 1 : 0) + ", deps=" + Arrays.toString(dependencies.toArray()) + "}";
    }
}
