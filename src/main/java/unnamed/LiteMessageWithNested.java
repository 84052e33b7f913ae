/*
 * Lite message with a name, an int kind and a nested SettingsProto5 message. Its v dispatch
 * mirrors the list variant, but it builds a MessageWrapper builder and a schema that carries
 * ProtoEnums.VERIFIER. The class initializer registers the shared default instance with zr7.
 */
package unnamed;

public final class LiteMessageWithNested extends zr7 {
   private static final LiteMessageWithNested DEFAULT_INSTANCE = new LiteMessageWithNested();
   private int bitField;
   private String name = "";
   private int kind;
   /**
    * Left null until set; this class has no getter that supplies a default.
    */
   private SettingsProto5 nested;
   public static final int VERSION_1 = 1;
   public static final int VERSION_2 = 2;
   public static final int VERSION_3 = 3;
   private static volatile MessageParser parser;

   @Override
   public final Object v(int method, zr7 message) {
      switch(StringFormatter2.toIndex(method)) {
         case 0:
            return (byte)1;
         case 2:
            Object[] objects = new Object[]{"", "", "", ProtoEnums.VERIFIER, ""};
            LiteMessageWithNested defaultInstance = DEFAULT_INSTANCE;
            return new ft7(defaultInstance, "", objects);
         case 3:
            return new LiteMessageWithNested();
         case 4:
            MessageWrapper builder = new MessageWrapper(DEFAULT_INSTANCE);
            return builder;
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            MessageParser current = parser;
            // Only the first caller that finds parser null builds it; the recheck inside the class
            // lock stops a second thread from creating another.
            if (current == null) {
               synchronized(LiteMessageWithNested.class) {
                  current = parser;
                  if (current == null) {
                     current = new DefaultParser(DEFAULT_INSTANCE);
                     parser = current;
                  }

                  return current;
               }
            }

            return current;
         default:
            // Any index not listed throws NullPointerException through throw null.
            throw null;
      }
   }

   static {
      zr7.t(LiteMessageWithNested.class, DEFAULT_INSTANCE);
   }
}
