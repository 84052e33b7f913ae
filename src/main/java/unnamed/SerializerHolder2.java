/*
 * Returns SerializerImpl.INSTANCE as a CodecInterface on each call.
 */
package unnamed;

public final class SerializerHolder2 {
   public final CodecInterface serializer() {
      return SerializerImpl.INSTANCE;
   }
}
