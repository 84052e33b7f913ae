/*
 * Stores attributes as parallel id/value arrays, one pair of arrays for each value type (int,
 * float, String, boolean), each with its own count of filled slots. Each add method writes the
 * entry at index count and doubles both arrays of that type when the id array is full, so an id
 * and its value share an index. No method here removes or deduplicates entries, so adding the same
 * id twice stores two entries. Callers read the public arrays directly and must stop at the
 * matching count, because slots past it are spare capacity.
 */
package unnamed;

import java.util.Arrays;

public final class AttributeTable {
    /**
     * intIds[k] names the value in intValues[k], for k below intCount; the other three types
     * follow the same layout.
     */
    public int[] intIds;
    public int[] intValues;
    public int intCount;
    public int[] floatIds;
    public float[] floatValues;
    public int floatCount;
    public int[] stringIds;
    public String[] stringValues;
    public int stringCount;
    public int[] boolIds;
    public boolean[] boolValues;
    public int boolCount;

    /**
     * Starting capacities differ by type (10 ints, 10 floats, 5 strings, 4 booleans), and each
     * type grows on its own.
     */
    public AttributeTable() {
        this.intIds = new int[10];
        this.intValues = new int[10];
        this.floatIds = new int[10];
        this.floatValues = new float[10];
        this.stringIds = new int[5];
        this.stringValues = new String[5];
        this.boolIds = new int[4];
        this.boolValues = new boolean[4];
    }

    public final void addFloat(int i, float f) {
        int i2 = this.floatCount;
        int[] iArr = this.floatIds;
        // Only the id array's length is checked; both arrays start the same size and double
        // together, so the eleventh float (floatCount 10) grows both from 10 to 20 slots.
        if (i2 >= iArr.length) {
            this.floatIds = Arrays.copyOf(iArr, iArr.length << 1);
            float[] fArr = this.floatValues;
            this.floatValues = Arrays.copyOf(fArr, fArr.length << 1);
        }
        // The entry is written at the old count before the increment, so count always equals the
        // number of filled slots.
        this.floatValues[this.floatCount] = f;
        this.floatIds[this.floatCount] = i;
        this.floatCount++;
    }

    public final void addInt(int i, int i2) {
        int i3 = this.intCount;
        int[] iArr = this.intIds;
        if (i3 >= iArr.length) {
            this.intIds = Arrays.copyOf(iArr, iArr.length << 1);
            int[] iArr2 = this.intValues;
            this.intValues = Arrays.copyOf(iArr2, iArr2.length << 1);
        }
        this.intValues[this.intCount] = i2;
        this.intIds[this.intCount] = i;
        this.intCount++;
    }

    public final void addString(int i, String str) {
        int i2 = this.stringCount;
        int[] iArr = this.stringIds;
        if (i2 >= iArr.length) {
            this.stringIds = Arrays.copyOf(iArr, iArr.length << 1);
            String[] strArr = this.stringValues;
            this.stringValues = Arrays.copyOf(strArr, strArr.length << 1);
        }
        this.stringValues[this.stringCount] = str;
        this.stringIds[this.stringCount] = i;
        this.stringCount++;
    }

    public final void addBoolean(int i, boolean z) {
        int i2 = this.boolCount;
        int[] iArr = this.boolIds;
        if (i2 >= iArr.length) {
            this.boolIds = Arrays.copyOf(iArr, iArr.length << 1);
            boolean[] zArr = this.boolValues;
            this.boolValues = Arrays.copyOf(zArr, zArr.length << 1);
        }
        this.boolValues[this.boolCount] = z;
        this.boolIds[this.boolCount] = i;
        this.boolCount++;
    }
}
