/*
 * Returns the serializer held in vn2.a each time it is called.
 */
package unnamed;

public final class SerializerProvider2 {
    public final rt1 serializer() {
        return vn2.a;
    }
}
