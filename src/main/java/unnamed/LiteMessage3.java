/*
 * Lite protobuf message holding a schema version int and a repeated list of ItemMessage entries.
 * One default instance is created and registered when the class loads. dynamicMethod answers the
 * runtime's requests for schema info, new instances, builders, the default instance and a lazily
 * built parser.
 */
package unnamed;

public final class LiteMessage3 extends GeneratedMessageLite {
   /**
    * volatile so the double-checked locking in case 6 publishes a fully built parser to other
    * threads.
    */
   private static volatile MessageParser parser;
   private static final LiteMessage3 DEFAULT_INSTANCE;
   private int schemaVersion_;
   private ProtoList items_;

   static {
      LiteMessage3 instance = new LiteMessage3();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(LiteMessage3.class, instance);
   }

   public LiteMessage3() {
      // Starts with the shared empty list; addItem replaces it with a mutable copy before the
      // first write.
      this.items_ = EmptyByteString.EMPTY;
   }

   public static ProtoBuilder3 newBuilder() {
      return (ProtoBuilder3)DEFAULT_INSTANCE.createBuilder();
   }

   public final void setSchemaVersion(int schemaVersion) {
      this.schemaVersion_ = schemaVersion;
   }

   public final void addItem(ItemMessage item) {
      ProtoList items = this.items_;
      // Copy on write: an immutable list is swapped for a mutable copy with twice its size as
      // capacity, so 3 items give capacity 6 and an empty list gives 0.
      if (!((AbstractProtoList)items).isMutable) {
         this.items_ = items.mutableCopyWithCapacity(items.size() << 1);
      }

      this.items_.add(item);
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageLite other) {
      // ordinalOf maps the method code to a case number; case 0 returns the byte 1.
      switch (StringFormatter2.ordinalOf(method)) {
         case 0:
            return (byte)1;
         case 1:
         default:
            throw null;
         case 2:
            Object[] objects = new Object[]{"", "", ItemMessage.class};
            LiteMessage3 instance = DEFAULT_INSTANCE;
            return new RawMessageInfo(instance, "", objects);
         case 3:
            return new LiteMessage3();
         case 4:
            return new ProtoBuilder3(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            // Double-checked locking: a plain read first, then a second check under the class
            // lock, so only one parser is created when threads race.
            MessageParser result = parser;
            if (result == null) {
               synchronized (LiteMessage3.class) {
                  result = parser;
                  if (result == null) {
                     result = new DefaultInstanceParser(DEFAULT_INSTANCE);
                     parser = result;
                  }
               }
            }

            return result;
      }
   }
}
