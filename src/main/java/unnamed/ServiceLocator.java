/*
 * Resolves dependencies by DependencyKey through three abstract lookups; the default methods build
 * keys from a Class with DependencyKey.of and call get on the provider they find.
 */
package unnamed;

import java.util.Set;

public interface ServiceLocator {
    DeferredHandle getDeferred(DependencyKey key);

    Provider2 getSetProvider(DependencyKey key);

    Provider2 findProvider(DependencyKey key);

    default Set getInstances(DependencyKey key) {
        Provider2 setProvider = getSetProvider(key);
        Iterable values = (Iterable) setProvider.get();
        return (Set) values;
    }

    default Object getInstanceByKey(DependencyKey key) {
        Provider2 provider = findProvider(key);
        if (provider == null) {
            // A missing provider yields null rather than an exception.
            return null;
        } else {
            return provider.get();
        }
    }

    default Provider2 getProvider(Class type) {
        return findProvider(DependencyKey.of(type));
    }

    default Object getInstance(Class type) {
        return getInstanceByKey(DependencyKey.of(type));
    }


}
