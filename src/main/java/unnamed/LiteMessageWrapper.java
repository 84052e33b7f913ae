package unnamed;

public final class LiteMessageWrapper extends AbstractWrapper {
   public LiteMessageWrapper(GeneratedMessageLite defaultInstance) {
      super(defaultInstance);
   }
}
