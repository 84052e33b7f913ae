/*
 * Immutable position settings that keep the raw type code and map it to a PositionKind: 3 gives
 * CODE_THREE, 5 gives CODE_FIVE, and any other value, including 0 or a negative number, gives
 * DEFAULT.
 */
package unnamed;

public final class PositionConfig {
    public final PositionContext context;
    public final int typeCode;
    public final PositionKind type;
    public final int count;
    public final boolean hasBorder;
    public final boolean visible;

    public PositionConfig(PositionContext context, int i, int i2, boolean hasBorder, boolean visible) {
        this.context = context;
        this.typeCode = i;
        this.type = (i == 3) ? PositionKind.CODE_THREE : (i == 5) ? PositionKind.CODE_FIVE : PositionKind.DEFAULT;
        this.count = i2;
        this.hasBorder = hasBorder;
        this.visible = visible;
    }
}
