/*
 * Wraps an immutable set taken from a builder's target as a key whose equality depends only on
 * that set; EMPTY is built from a fresh TaskDispatcher.
 */
package unnamed;

import java.util.Objects;

public final class EmptyKey2 {

    public static final EmptyKey2 EMPTY = new EmptyKey2(new TaskDispatcher());
    public final ImmutableSetBase items;

    public EmptyKey2(TaskDispatcher builder) {
        this.items = (ImmutableSetBase) builder.target;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof EmptyKey2)) return false;
        EmptyKey2 that = (EmptyKey2) other;
        return items.equals(that.items);
    }

    @Override
    public final int hashCode() {
        // The other hashed values are constants, so equal sets give equal hashes, as equals
        // requires.
        return Objects.hash(
                items, null, null,
                true, true, true, true, true
        );
    }
}
