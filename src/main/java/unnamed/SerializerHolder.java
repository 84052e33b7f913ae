/*
 * Returns ContentSourceSerializer.INSTANCE, typed as ContentSource, from serializer().
 */
package unnamed;

public final class SerializerHolder {
    public final ContentSource serializer() {
        return ContentSourceSerializer.INSTANCE;
    }
}
