/*
 * Protobuf-lite message holding a seed string, metadata, an int version and a checksum string. It
 * registers a shared default instance when the class loads. Each setter records presence in
 * bitField: version sets bit 1, seed bit 2, metadata bit 8. dynamicMethod answers the runtime by
 * index with the byte 1, message info, a new message, a builder, the default instance, or a parser
 * shared across threads.
 */
package unnamed;

public final class VariationsSeed extends GeneratedMessageLite {
   private static volatile MessageParser PARSER;
   private static final VariationsSeed DEFAULT_INSTANCE = new VariationsSeed();
   private int bitField;
   private String seed = "";
   private SeedMetadata metadata;
   private int version;
   private String checksum = "";


   public static VariationsSeedBuilder newBuilder() {
      return (VariationsSeedBuilder) DEFAULT_INSTANCE.createBuilder();
   }


   /**
    * A null seed throws NullPointerException through getClass before bitField changes; setMetadata
    * does not check for null.
    */
   public final void setSeed(String seed) {
      seed.getClass();
      this.bitField |= 2;
      this.seed = seed;
   }
   public final void setMetadata(SeedMetadata metadata) {
      this.metadata = metadata;
      this.bitField |= 8;
   }
   public final void setVersion(int version) {
      this.version = version;
      this.bitField |= 1;
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageLite message) {
      int index = StringFormatter2.toIndex(method);
      if (index != 0) {
         if (index != 2) {
            if (index != 3) {
               if (index != 4) {
                  if (index != 5) {
                     if (index == 6) {
                        // Double-checked locking: PARSER is volatile, so the parser built under
                        // the class lock is created at most once and every thread sees it.
                        MessageParser parser = PARSER;
                        if (parser == null) {
                           synchronized(VariationsSeed.class) {
                              parser = PARSER;
                              if (parser == null) {
                                 parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                                 PARSER = parser;
                              }
                           }
                        }
                        return parser;
                     } else {
                        // Any other index, including 1, ends in a NullPointerException from throw
                        // null.
                        throw null;
                     }
                  } else {
                     return DEFAULT_INSTANCE;
                  }
               } else {
                  return new VariationsSeedBuilder(DEFAULT_INSTANCE);
               }
            } else {
               return new VariationsSeed();
            }
         } else {
            Object[] fields = new Object[]{"", "", FieldDescriptor.INSTANCE, "", "", ""};
            VariationsSeed defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, "", fields);
         }
      } else {
         return (byte)1;
      }
   }

   static {
      GeneratedMessageLite.registerDefaultInstance(VariationsSeed.class, DEFAULT_INSTANCE);
   }
}
