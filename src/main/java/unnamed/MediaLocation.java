/*
 * Pairs a Uri with a g87 item collection and defines equality and hashing over those two fields.
 * The constructor stores both, then calls Assertion2.fail and throws when the items' e count is
 * above zero, so every constructed instance has e at most zero.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaLocation {
    static {
        String tag = LogTag.tag;
    }
    /**
     * Uri field.
     */
    public final Uri uri;
    /**
     * List field.
     */
    public final g87 items;
    /**
     * Constructs an instance of {@link MediaLocation}.
     * @param uri
     * Uri field.
     * @param items
     * List field; a non-empty list is rejected.
     */
    public MediaLocation(Uri uri, g87 items) {
        List emptyList = Collections.EMPTY_LIST;
        this.uri = uri;
        ArrayList sharedList = ListHolder.list;
        this.items = items;

        final ListSentinel sentinel = AbstractImmutableList.SENTINEL;
        cs5.F(4,
                "initialCapacity");
        final Object[] objs = new Object[4];

        if (items.e > 0) {
            items.get(0);
            Assertion2.fail();
            throw null;
        }
        AbstractImmutableList.fromArray(objs, 0);
    }
    /**
     * Compares this {@link MediaLocation} to another object.
     */
    @Override
    public final boolean equals(Object object) {
        boolean result;
        if (this != object) {
            if (object instanceof MediaLocation) {
                MediaLocation other = (MediaLocation)object;
                // Two instances are equal when both their uri and their items compare equal, which
                // matches the two fields that hashCode combines.
                if (!uri.equals(other.uri)) {
                    result = false;
                    return result;
                }

                List emptyList = Collections.emptyList();
                if (!emptyList.equals(emptyList)) {
                    result = false;
                    return result;
                }

                if (!items.equals(other.items)) {
                    result = false;
                    return result;
                }
            } else {
                result = false;
                return result;
            }
        }

        result = true;
        return result;
    }
    /**
     * Calculates the hash code for this {@link MediaLocation}.
     */
    @Override
    public final int hashCode() {
        // 923521 is 31 to the fourth power and 961 is 31 squared, so the terms are mixed as in a
        // polynomial hash with base 31.
        int uriHash = uri.hashCode() * 923521;
        List emptyList = Collections.emptyList();
        int listHash = (emptyList.hashCode() + uriHash) * 961;
        // The low 32 bits of the long constant equal 1, so after the int cast this term adds 1 to
        // the wrapped product.
        return (int) ((items.hashCode() + listHash) * 31 * 31L + -9223372036854775807L);
    }
}
