/*
 * Static list helpers that return a shared empty list or a single-element list for small inputs,
 * and otherwise wrap or copy the given elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CollectionHelpers extends ListBase {
    public static List listOf(Object... elements) {
        if (elements.length > 0) {
            // Arrays.asList gives a fixed-size view backed by the array, so writes show through
            // and adding or removing fails.
            return Arrays.asList(elements);
        }
        return EmptyList.INSTANCE;
    }

    public static ArrayList arrayListOf(Object... elements) {
        return elements.length == 0 ? new ArrayList() : new ArrayList(new ArrayAsCollection(elements, true));
    }

    public static final List optimizeReadOnlyList(List list) {
        List result;
        switch (list.size()) {
            case 0:
                result = EmptyList.INSTANCE;
                break;
            case 1:
                result = ListBase.singletonListOf(list.get(0));
                break;
            default:
                result = list;
                break;
        }
        return result;
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
