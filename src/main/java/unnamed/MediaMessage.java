/*
 * Message with an optional header, config, flag and name, each tracked by a presence bit, plus the
 * reflective hooks that GeneratedMessageBase reaches through dynamicMethod. The sub-message
 * getters never return null: an unset field yields that type's default instance.
 */
package unnamed;

public final class MediaMessage extends GeneratedMessageBase {
   /**
    * Presence bits are 1 for header, 2 for config, 4 for flag and 8 for name. Of these, only
    * setName sets a bit in this class.
    */
   private int bitField;
   private ProtoSettings header;
   private ConfigMessage2 config;
   private boolean flag;
   private String name = "";
   private static final MediaMessage DEFAULT_INSTANCE = new MediaMessage();

   public static MediaMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      this.bitField |= 8;
      this.name = name;
   }

   @Override
   public final Object dynamicMethod(int method) {
      Object[] fieldInfo;
      MediaMessage defaultInstance;
      // The code is shifted down by one. Method 3 yields the message info, 4 a new instance, 5 an
      // InstanceFactory2 over the default, 6 the default itself and 7 a parser; any other code
      // yields null.
      switch (method - 1) {
         case 2:
            fieldInfo = new Object[]{"", "", "", "", ""};
            defaultInstance = DEFAULT_INSTANCE;
            return new MessageInfo(defaultInstance, (String)"", fieldInfo);
         case 3:
            return new MediaMessage();
         case 4:
            return new InstanceFactory2(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            return GeneratedMessageBase.parserFor(MediaMessage.class);
         default:
            return null;
      }
   }

   public final boolean hasHeader() {
      return (this.bitField & 1) != 0;
   }

   public final ProtoSettings getHeader() {
      ProtoSettings current = this.header;
      ProtoSettings result;
      if (current == null) {
         result = ProtoSettings.getDefaultInstance();
      } else {
         result = current;
      }

      return result;
   }

   public final boolean hasConfig() {
      return (this.bitField & 2) != 0;
   }

   public final ConfigMessage2 getConfig() {
      ConfigMessage2 current = this.config;
      ConfigMessage2 result;
      if (current == null) {
         result = ConfigMessage2.getDefaultInstance();
      } else {
         result = current;
      }

      return result;
   }

   public final boolean hasFlag() {
      return (this.bitField & 4) != 0;
   }

   public final boolean getFlag() {
      return this.flag;
   }

   public final boolean hasName() {
      return (this.bitField & 8) != 0;
   }

   static {
      // This runs after DEFAULT_INSTANCE is built, because static initializers execute in textual
      // order.
      GeneratedMessageBase.registerDefaultInstance(MediaMessage.class, DEFAULT_INSTANCE);
   }
}
