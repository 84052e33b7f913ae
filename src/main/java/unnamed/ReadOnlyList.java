/*
 * List type that guarantees random access and adds a sublist method taking one index.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface ReadOnlyList extends List, RandomAccess {
    ReadOnlyList sublist(int index);
}
