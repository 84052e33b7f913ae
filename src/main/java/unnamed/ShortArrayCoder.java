/*
 * Coder for short[] values. It sizes an array, supplies an empty one, copies an array into an fb3
 * for filling, reads one short at a time into that fb3, and writes elements each paired with a tag
 * and its index.
 */
package unnamed;

public final class ShortArrayCoder extends PrimitiveArrayCoder {
    public static final ShortArrayCoder INSTANCE = new ShortArrayCoder(PrimitiveKinds.SHORT);

    @Override
    public final int sizeOf(Object obj) {
        short[] sArr = (short[]) obj;
        // Calling getClass on a null array throws NullPointerException before the length is read.
        // The same pattern appears in the other methods here.
        sArr.getClass();
        return sArr.length;
    }

    @Override
    public final Object newEmptyArray() {
        return new short[0];
    }

    @Override
    public final void readElement(ExportTarget exportTarget, int i, Object obj) {
        fb3 shortArrayBuilder = (fb3) obj;
        shortArrayBuilder.getClass();
        short readShort = exportTarget.readShort(this.tag, i);
        // ensureWritable runs on the builder before the store. The new value then goes into slot b
        // of a, and b advances by one.
        DoubleListBase.ensureWritable(shortArrayBuilder);
        short[] sArr = shortArrayBuilder.a;
        int i2 = shortArrayBuilder.b;
        shortArrayBuilder.b = i2 + 1;
        sArr[i2] = readShort;
    }

    @Override
    public final Object toBuilder(Object obj) {
        short[] sArr = (short[]) obj;
        sArr.getClass();
        fb3 shortArrayBuilder = new fb3();
        shortArrayBuilder.a = sArr;
        // b starts at the array length, so a length-3 array gives b = 3 before b(10) is called.
        shortArrayBuilder.b = sArr.length;
        shortArrayBuilder.b(10);
        return shortArrayBuilder;
    }

    @Override
    public final void writeElements(JsonWriter2 jsonWriter, Object obj, int i) {
        short[] sArr = (short[]) obj;
        jsonWriter.getClass();
        sArr.getClass();
        // Only the first i elements are written. An i larger than the array length throws
        // ArrayIndexOutOfBoundsException.
        for (int i2 = 0; i2 < i; i2++) {
            short s = sArr[i2];
            jsonWriter.writeTag(this.tag, i2);
            jsonWriter.writeShort(s);
        }
    }

    public ShortArrayCoder(ContentSource contentSource) {
        super(contentSource);
    }
}
