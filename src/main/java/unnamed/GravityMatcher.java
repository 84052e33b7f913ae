package unnamed;

public final class GravityMatcher {

    /**
     * Only bits in the masks 0x7, 0x70, 0x700 and 0x7000 are read; the fourth bit of each group is
     * ignored.
     */
    public int gravity;

    public int xRef;

    public int yRef;

    public int x;

    public int y;

    /**
     * Each 4-bit group of {@link #gravity} lists the allowed results (1 greater, 2 equal, 4 less)
     * of one comparison: x/xRef, x/yRef, y/xRef and y/yRef.
     */
    public boolean matches() {
        // A group with no bits set imposes no check. For example, gravity 0x2 only requires x ==
        // xRef, and gravity 0 always matches.
        if ((this.gravity & 7) != 0
                && ((this.x > this.xRef ? 1 : (this.x == this.xRef ? 2 : 4)) & this.gravity) == 0) {
            return false;
        }
        if ((this.gravity & 112) != 0
                && (((this.x > this.yRef ? 1 : (this.x == this.yRef ? 2 : 4)) << 4) & this.gravity) == 0) {
            return false;
        }
        if ((this.gravity & 1792) != 0
                && (((this.y > this.xRef ? 1 : (this.y == this.xRef ? 2 : 4)) << 8) & this.gravity) == 0) {
            return false;
        }
        if ((this.gravity & 28672) != 0
                && (((this.y > this.yRef ? 1 : (this.y == this.yRef ? 2 : 4)) << 12) & this.gravity) == 0) {
            return false;
        }
        return true;
    }

}
