/*
 * Cache node holding a precomputed hash and its key. getNext returns null here, so on its own it
 * ends a chain, though subclasses may override it.
 */
package unnamed;

public class HashedKeyNode implements CacheNode {
    public final Object key;
    public final int hash;

    public HashedKeyNode(int hash, Object key) {
        this.key = key;
        this.hash = hash;
    }

    @Override
    public CacheNode getNext() {
        return null;
    }

    @Override
    public final int getHash() {
        return hash;
    }

    @Override
    public final Object getKey() {
        return key;
    }

}
