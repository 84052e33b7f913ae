/*
 * Hash-keyed node whose next link is fixed when it is built: getNext always returns the delegate
 * given to the constructor.
 */
package unnamed;

public final class DelegatingNode<K, V> extends HashedKeyNode<K, V> {
    public final HashedKeyNode<K, V> delegate;

    public DelegatingNode(K key, int i, HashedKeyNode<K, V> delegate) {
        super(i, key);
        this.delegate = delegate;
    }

    @Override
    public final CacheNode<K, V> getNext() {
        return this.delegate;
    }
}
