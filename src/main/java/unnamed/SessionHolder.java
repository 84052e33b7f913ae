/*
 * Stores a client wrapper after passing it through CharClass.checkNotNull.
 */
package unnamed;

public final class SessionHolder {
    public final ObjectWrapper2 client;

    public SessionHolder(ObjectWrapper2 wrapper) {
        CharClass.checkNotNull(wrapper);
        this.client = wrapper;
    }
}
