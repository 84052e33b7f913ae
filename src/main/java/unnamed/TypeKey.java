/*
 * Hash key pairing a namespace string with a MemberInfo descriptor. The hash is computed once, in
 * the constructor. Equality requires equal namespaces, equal descriptors and matching item names
 * at every index of the descriptor, which only narrows equality, so equal keys still share the
 * hash.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class TypeKey {
    public final String namespace;
    public final MemberInfo descriptor;
    /**
     * Cached at construction, so namespace and descriptor must not be null there, and their hash
     * codes must not change afterwards.
     */
    public final int hash;

    public TypeKey(String namespace, MemberInfo descriptor) {
        this.namespace = namespace;
        this.descriptor = descriptor;
        // Example: a descriptor hash of 7 and a namespace hash of 2 give 7 + 2 * 31 = 69.
        this.hash = descriptor.hashCode() + namespace.hashCode() * 31;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TypeKey)) {
            return false;
        } else {
            TypeKey that = (TypeKey) other;
            if (!Objects2.equal(this.namespace, that.namespace)) {
                return false;
            } else if (!Objects2.equal(this.descriptor, that.descriptor)) {
                return false;
            } else {
                // equal descriptors must also agree on every element name
                hp1 indices = DataRestoreUtil.range(0, this.descriptor.getCount());
                // An empty range, from a descriptor count of 0, makes the keys equal without
                // iterating.
                if (indices instanceof Collection && ((Collection) indices).isEmpty()) {
                    return true;
                }
                Iterator iterator = indices.iterator();
                boolean allEqual;

                while (true) {
                    ip1 indexIterator = (ip1) iterator;
                    if (indexIterator.c) {
                        int index = indexIterator.nextInt();
                        // The first index whose names differ makes the result false; running out
                        // of indices makes it true.
                        if (Objects2.equal(this.descriptor.getItemName(index), that.descriptor.getItemName(index))) {
                            continue;
                        }

                        allEqual = false;
                        break;
                    }

                    allEqual = true;
                    break;
                }

                return allEqual;
            }
        }
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public String toString() {
        return "TypeKey(namespace=" + this.namespace + ", descriptor=" + this.descriptor + ")";
    }
}
