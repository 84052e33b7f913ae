/*
 * Returns the shared SerializerImpl3 instance as its ContentSource serializer.
 */
package unnamed;

public final class SerializerHolder3 {
    public final ContentSource serializer() {
        return SerializerImpl3.INSTANCE;
    }
}
