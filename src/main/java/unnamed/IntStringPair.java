/*
 * Immutable pair of an int index and a string name.
 */
package unnamed;

public final class IntStringPair {

    public final int index;

    public final String name;

    public IntStringPair(int i, String s) {
        index = i;
        name = s;
    }
}
