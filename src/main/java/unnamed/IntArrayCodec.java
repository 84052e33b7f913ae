/*
 * Converts int arrays held in IntArrayHolder for serialization. toBuilder wraps an existing array
 * in a growable IntArrayBuilder, readElement appends each decoded int to such a builder, and empty
 * gives a zero-length holder. writeContent writes the first count ints through one element writer
 * per index.
 */
package unnamed;

public final class IntArrayCodec extends PrimitiveArrayCodec {

    public IntArrayCodec(ValueCodec elementCodec) {
        super(elementCodec);
    }

    @Override
    public final int collectionSize(Object value) {
        // The element count is the backing array's full length.
        return ((IntArrayHolder) value).storage.length;
    }

    @Override
    public final void readElement(ExportTarget exportTarget, int index, Object builderObject) {
        IntArrayBuilder targetObject = (IntArrayBuilder) builderObject;
        // getClass() throws NullPointerException on a null builder before any input is read.
        targetObject.getClass();
        int unmarshalledData = exportTarget.elementReader(this.descriptor, index).readInt();
        // Capacity is ensured before the post-increment store, so buffer[position] is in bounds;
        // for example, position 3 writes index 3 and leaves position at 4.
        DoubleListBase.ensureCapacity(targetObject);
        int[] buffer = targetObject.buffer;
        int targetSize = targetObject.position++;
        buffer[targetSize] = unmarshalledData;
    }

    @Override
    public final Object toBuilder(Object value) {
        int[] storage = ((IntArrayHolder) value).storage;
        IntArrayBuilder builder = new IntArrayBuilder();
        // Position starts after the existing elements, so later reads append rather than
        // overwrite; then room for at least 10 is requested.
        builder.buffer = storage;
        builder.position = storage.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        int[] arr = new int[0];
        return new IntArrayHolder(arr);
    }

    @Override
    public final void writeContent(JsonWriter2 writer, Object builder, int count) {
        int[] arr = ((IntArrayHolder) builder).storage;
        // getClass() fails fast on a null writer.
        writer.getClass();

        // count is not checked against the array length; a count larger than it throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < count; ++index) {
            writer.elementWriter(descriptor, index).writeInt(arr[index]);
        }

    }

    /**
     * Shared instance that uses IntElementCodec for its element descriptor.
     */
    public static final IntArrayCodec INSTANCE = new IntArrayCodec(IntElementCodec.INSTANCE);

}
