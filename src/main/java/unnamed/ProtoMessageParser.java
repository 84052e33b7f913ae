/*
 * Lite protocol-buffer message with two int fields and two byte-string fields. dispatch answers
 * the runtime's method kinds: initialization flag, schema description, new instance, builder
 * factory, the shared default instance, and a parser created once on first request.
 */
package unnamed;

public final class ProtoMessageParser extends LiteMessage {
   private static volatile MessageParser PARSER;
   private static final ProtoMessageParser DEFAULT_INSTANCE = new ProtoMessageParser();
   private int id;
   private int count;
   private ByteString2 payload;
   private ByteString2 extra;

   static {
      LiteMessage.registerDefaultInstance(ProtoMessageParser.class, DEFAULT_INSTANCE);
   }

   public ProtoMessageParser() {
      // Both byte-string fields start as the shared empty value rather than null.
      ByteString2 empty = ByteString2.EMPTY;
      this.payload = empty;
      this.extra = empty;
   }

   @Override
   public final Object dispatch(int method, LiteMessage other) {
      switch (StringFormatter2.getMethodKind(method)) {
         case 0:
            return (byte)1;
         case 1:
         default:
            // Kind 1 and unknown kinds end here; throw null raises a NullPointerException.
            throw null;
         case 2:
            // The schema info is built from the default instance and four object entries.
            Object[] objects = new Object[]{"", "", "", ""};
            ProtoMessageParser defaultInstance = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(defaultInstance, "", objects);
         case 3:
            return new ProtoMessageParser();
         case 4:
            return new MessageBuilderFactory(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            // The volatile field with double-checked locking ensures only one parser is ever
            // published and that it is visible to all threads once set.
            MessageParser parser = PARSER;
            if (parser == null) {
               synchronized (ProtoMessageParser.class) {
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
