/*
 * Holds a gain setting made of a level, an originator and a signed gain in tenths, all decoded
 * from one packed int, with value equality over all three fields.
 */
package unnamed;

public final class GainField {
    public final float gain;
    public final int level;
    public final byte originator;

    public GainField(float f, int i, int i2) {
        this.level = i;
        this.originator = (byte) i2;
        this.gain = f;
    }

    /**
     * Bits 13 and up give the level, and 0 returns null. Bits 10–12 give the originator, bit 9 the
     * sign, and bits 0–8 the size in tenths. For example, 9753 gives level 1, originator 1, sign
     * bit set and magnitude 25, so the gain is -2.5.
     */
    public static GainField decode(int i) {
        int i2 = i >> 13;
        if (i2 == 0) {
            return null;
        }
        return new GainField((((i & 512) != 0 ? -1 : 1) * (i & 511)) / 10.0f, i2, (i >> 10) & 7);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof GainField) {
            GainField gainField = (GainField) obj;
            if (this.level == gainField.level && this.originator == gainField.originator && Float.compare(this.gain, gainField.gain) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines level, originator and gain with factor 31, which matches the fields that equals
        // compares.
        return Float.hashCode(this.gain) + (((this.level * 31) + this.originator) * 31);
    }

    @Override
    public final String toString() {
        int i = this.level;
        byte b = this.originator;
        float f = this.gain;
        StringBuilder sb = new StringBuilder(String.valueOf(i).length() + 28 + String.valueOf(b).length() + 7 + String.valueOf(f).length() + 1);
        sb.append("GainField{name=").append(i).append(", originator=").append(b);
        sb.append(", gain=").append(f).append("}");
        return sb.toString();
    }
}
