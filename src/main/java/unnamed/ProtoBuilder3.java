/*
 * Thin subclass that wraps a generated message through AbstractWrapper and adds no behaviour of
 * its own.
 */
package unnamed;

public final class ProtoBuilder3 extends AbstractWrapper {
   public ProtoBuilder3(GeneratedMessageLite message) {
      super(message);
   }
}
