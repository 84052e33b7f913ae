/*
 * A lite protocol-buffer message whose defaults, schema, builder and parser are all served through
 * dynamicMethod, the single entry point the GeneratedMessageLite runtime calls with an operation
 * code. The static block creates the default instance and registers it with the runtime when the
 * class loads. The returned objects include the byte 1, schema info built from the default
 * instance, new instances, a builder and a shared parser that is created lazily.
 */
package unnamed;

public final class ProtoMessageBase extends GeneratedMessageLite {
   private String mTitle_ = "";
   private String mSubTitle_ = "";
   private int bitField;
   private double mValue_;
   private int mCounter_;
   private boolean mSet_;
   private boolean mEnable_;
   /**
    * This is a non-zero default, so the registered default instance also carries 4.
    */
   private int mLevel_ = 4;
   private String mTag_ = "";
   private ProtoList mEmpty_ = ProtoArrayList.EMPTY;
   private String mUrl_ = "";
   private boolean mFlag_;
   private boolean mDone_;
   private boolean mActive_;
   /**
    * Starts out as the same empty list object that mEmpty_ holds.
    */
   private ProtoList mBlob_ = mEmpty_;
   private static final ProtoMessageBase defaultInstance;
   private static volatile MessageParser PARSER;

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageLite message) {
      switch(StringFormatter2.ordinalOf(method)) {
      case 0:
         return (byte)1;
      case 1:
      default:
         throw null;
      case 2:
         Object[] objects = new Object[]{"", "", "", FieldTypeConstants.LEVEL_VERIFIER, "", "", "", "", "", "", NestedMessage.class, "", "", FieldTypeConstants.MODE_VERIFIER, "", "", "", ""};
         ProtoMessageBase instance = defaultInstance;
         return new RawMessageInfo(instance, "", objects);
      case 3:
         return new ProtoMessageBase();
      case 4:
         return new MessageBuilderFactory(defaultInstance);
      case 5:
         return defaultInstance;
      case 6:
         MessageParser parser = PARSER;
         if (parser == null) {
            // Lazily create the shared parser under the class lock
            MessageParser created;
            synchronized(ProtoMessageBase.class) {
               // Re-reading PARSER inside the lock stops two racing threads from each creating a
               // parser, and the volatile field publishes the one that is stored.
               created = PARSER;
               if (created == null) {
                  created = new DefaultInstanceParser(defaultInstance);
                  PARSER = created;
               }
            }

            return created;
         }

         return parser;
      }
   }

   static {
      ProtoMessageBase instance = new ProtoMessageBase();
      defaultInstance = instance;
      GeneratedMessageLite.registerDefaultInstance(ProtoMessageBase.class, instance);
   }
}
