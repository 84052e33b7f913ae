/*
 * Converts raw bytes into a value of type T and reports the class of T.
 */
package unnamed;

public interface ByteFetcherFactory<T> {
    T deserialize(byte[] bArr);

    Class<T> getType();
}
