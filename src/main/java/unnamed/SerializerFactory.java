/*
 * Factory whose serializer method returns a new ContentSerializer on every call.
 */
package unnamed;

public final class SerializerFactory
{
    public final ContentSource serializer() {
        return new ContentSerializer();
    }
}
