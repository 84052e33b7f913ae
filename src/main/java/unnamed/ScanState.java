/*
 * A mutable holder for a flags byte plus offset, index and count ints.
 */
package unnamed;

public final class ScanState {

    public byte flags;
    public int offset;
    public int index;
    public int count;
}
