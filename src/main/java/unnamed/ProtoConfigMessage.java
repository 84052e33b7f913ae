/*
 * Message type holding a timestamp and a list of ConfigItem entries. A static default instance is
 * registered with zr7 when the class loads, and newBuilder obtains builders from it. v maps a
 * method number to an ordinal and returns, by case, a marker byte, schema info, a new instance, a
 * builder, the default instance or a parser that is created once.
 */
package unnamed;

public final class ProtoConfigMessage extends zr7 {
   private static volatile MessageParser PARSER;
   private static final ProtoConfigMessage DEFAULT_INSTANCE = new ProtoConfigMessage();
   private long timestamp;
   /**
    * Starts as the shared empty list, which addItem replaces with its own copy before the first
    * add.
    */
   private gs7 items = EmptyByteString.EMPTY;

   static {
      zr7.t(ProtoConfigMessage.class, DEFAULT_INSTANCE);
   }

   public static ProtoConfigBuilder newBuilder() {
      return (ProtoConfigBuilder)DEFAULT_INSTANCE.q();
   }

   public final void addItem(ConfigItem item) {
      gs7 list = this.items;
      // grow to a mutable copy before adding
      if(!((cr7)list).a) {
         // The copy is requested at twice the current size; for example, 3 items ask for 6.
         list = list.D(list.size() << 1);
         this.items = list;
      }

      list.add(item);
   }

   public final void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   @Override
   public final Object v(int method, zr7 other) {
      // The raw method number is turned into an ordinal before the switch.
      method = EnumOrdinals.ordinalOf(method);
      switch(method) {
      case 0:
         return (byte)1;
      case 1:
      default:
         // Ordinal 1 and unknown ordinals end in throw null, which raises NullPointerException.
         throw null;
      case 2:
         // Field layout for ft7: ConfigItem.class gives the element type of the repeated field.
         Object[] objects = new Object[]{"", ConfigItem.class, ""};
         ProtoConfigMessage instance = DEFAULT_INSTANCE;
         return new ft7(instance, "", objects);
      case 3:
         return new ProtoConfigMessage();
      case 4:
         return new ProtoConfigBuilder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         // Double-checked locking: the volatile PARSER lets the unlocked read see a fully built
         // parser, and the second check inside the lock stops two threads from each storing their
         // own parser.
         MessageParser parser = PARSER;
         if(parser == null) {
            synchronized(ProtoConfigMessage.class) {
               parser = PARSER;
               if(parser == null) {
                  parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      }
   }
}
