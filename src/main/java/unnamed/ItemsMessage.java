/*
 * Lite protocol-buffer message with one repeated field of item entry messages. It answers the
 * runtime's method kinds through dispatch: an initialization flag, its schema description, new
 * instances, a builder factory, the shared default instance and a lazily created parser.
 */
package unnamed;

public final class ItemsMessage extends LiteMessage {
   private static volatile MessageParser PARSER;
   private static final ItemsMessage DEFAULT_INSTANCE = new ItemsMessage();
   private MessageList items;

   static {
      // Registering the default instance in the static initializer makes it available to the
      // message runtime as soon as the class loads.
      LiteMessage.registerDefaultInstance(ItemsMessage.class, DEFAULT_INSTANCE);
   }

   public ItemsMessage() {
      // Starts with the shared empty list, so items is never null.
      this.items = MessageArrayList.EMPTY;
   }

   @Override
   public final Object dispatch(int method, LiteMessage other) {
      switch (StringFormatter2.getMethodKind(method)) {
         case 0:
            return (byte)1;
         case 1:
         default:
            // Kind 1 and any unknown kind end here; throw null raises a NullPointerException.
            throw null;
         case 2:
            // The schema names ItemEntryMessage as the element type of the repeated items field.
            Object[] objects = new Object[]{"", ItemEntryMessage.class};
            ItemsMessage defaultInstance = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(defaultInstance, "", objects);
         case 3:
            return new ItemsMessage();
         case 4:
            return new MessageBuilderFactory(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            // Double-checked locking on the volatile field creates a single parser. Other threads
            // see it fully built without locking on later calls.
            MessageParser parser = PARSER;
            if (parser == null) {
               synchronized (ItemsMessage.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
      }
   }
}
