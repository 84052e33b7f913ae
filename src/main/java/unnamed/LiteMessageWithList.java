/*
 * Lite message with a name, a count and a list of items that starts empty. v(method, …) is its
 * single dispatch point: it yields a byte flag, the field schema, a new message, a builder, the
 * shared default instance or a lazily built parser. The static block registers that default with
 * zr7.
 */
package unnamed;

public final class LiteMessageWithList extends zr7 {
   private static final LiteMessageWithList DEFAULT_INSTANCE = new LiteMessageWithList();
   private int bitField;
   private String name = "";
   private int count;
   private ProtoList items = ProtoArrayList.EMPTY;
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
            Object[] objects = new Object[]{"", "", "", PayloadType.class, "", ProtoEnums.VERIFIER};
            LiteMessageWithList defaultInstance = DEFAULT_INSTANCE;
            return new ft7(defaultInstance, "", objects);
         case 3:
            return new LiteMessageWithList();
         case 4:
            ProtoBuilder builder = new ProtoBuilder(DEFAULT_INSTANCE);
            return builder;
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            MessageParser current = parser;
            // Double-checked lazy init: the volatile field lets the unsynchronized read see a
            // fully built parser, and the recheck under the class lock keeps it to one instance.
            if (current == null) {
               synchronized(LiteMessageWithList.class) {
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
            // Unlisted indices throw NullPointerException, because throw null raises that
            // exception.
            throw null;
      }
   }

   static {
      zr7.t(LiteMessageWithList.class, DEFAULT_INSTANCE);
   }
}
