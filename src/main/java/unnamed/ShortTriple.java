/*
 * Immutable holder for three int values narrowed to short.
 */
package unnamed;

public final class ShortTriple {

    public final short x;
    public final short z;
    public final short y;

    /**
     * The casts keep only the low 16 bits, so 40000 is stored as -25536 and -40000 as 25536.
     */
    public ShortTriple(int x, int y, int z) {
        this.x = (short) x;
        this.z = (short) z;
        this.y = (short) y;
    }
}
