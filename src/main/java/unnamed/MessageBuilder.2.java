package unnamed;

public final class MessageBuilder extends ContentBase {
   public MessageBuilder(xb8 message) {
      super(message);
   }
}
