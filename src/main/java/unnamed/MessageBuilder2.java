/*
 * Hands an xb8 message straight to ContentBase's constructor.
 */
package unnamed;

public final class MessageBuilder2 extends ContentBase {
   public MessageBuilder2(xb8 message) {
      super(message);
   }
}
