/*
 * A random-access list whose tail method, given an int, returns another IndexedSequence.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface IndexedSequence extends List, RandomAccess {
    IndexedSequence tail(int i);
}
