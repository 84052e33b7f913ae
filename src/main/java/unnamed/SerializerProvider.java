package unnamed;

/**
 * Gives access to the serializer of this type.
 */
public final class SerializerProvider {

    /**
     * Returns the serializer instance.
     *
     * @return The {@link ContentSource} serializer.
     */
    public final ContentSource serializer() {
        // Every call returns whatever SerializerRegistry.INSTANCE currently holds.
        return SerializerRegistry.INSTANCE;
    }
}
