/*
 * Supplies the shared IconSerializer singleton as a CodecInterface.
 */
package unnamed;

public final class SerializerProvider3 {
    public final CodecInterface serializer() {
        return IconSerializer.INSTANCE;
    }
}
