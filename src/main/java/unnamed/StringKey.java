/*
 * Wraps a non-null string as a key whose equality, hash and text all come from that string.
 */
package unnamed;

public final class StringKey {
    public final String value;

    public StringKey(String key) {
        // getClass throws NullPointerException on a null key at construction, so hashCode and
        // toString never see null.
        key.getClass();
        this.value = key;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof StringKey && Objects2.equal(this.value, ((StringKey) o).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
