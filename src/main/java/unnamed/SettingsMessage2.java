/*
 * Protocol-buffers-lite message holding a revision number, an optional nested SessionMessage and
 * six byte-string fields. A single default instance is built in the static initializer and
 * registered with GeneratedMessageLite. That registration serves parsing, builders and the parser
 * through dispatch. Setters change the instance directly: the byte fields reject null and start as
 * the empty byte string, while presence of the nested message is tracked in a bit flag.
 */
package unnamed;

public final class SettingsMessage2 extends GeneratedMessageLite {
   private static final SettingsMessage2 defaultInstance;
   private static volatile MessageParser parser;
   /**
    * Bit 1 records that setConfig has been called.
    */
   private int presenceFlags;
   private int revision;
   private SessionMessage config;
   private ByteString2 nameBytes;
   private ByteString2 bodyBytes;
   private ByteString2 titleBytes;
   private ByteString2 urlBytes;
   private ByteString2 emailBytes;
   private ByteString2 tokenBytes;

   /**
    * All six byte fields start as the shared empty value, so their getters never return null.
    */
   public SettingsMessage2() {
      ByteStringValue empty = ByteString2.EMPTY;
      this.nameBytes = empty;
      this.bodyBytes = empty;
      this.titleBytes = empty;
      this.urlBytes = empty;
      this.emailBytes = empty;
      this.tokenBytes = empty;
   }

   /**
    * Unlike the byte setters, this accepts null; the flag is set anyway, and getConfig then falls
    * back to the default instance.
    */
   public final void setConfig(SessionMessage value) {
      this.config = value;
      this.presenceFlags |= 1;
   }

   public final void setNameBytes(ByteStringValue value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.nameBytes = value;
      }
   }

   public final void setBodyBytes(ByteStringValue value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.bodyBytes = value;
      }
   }

   public final void setTitleBytes(ByteStringValue value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.titleBytes = value;
      }
   }

   public final void setUrlBytes(ByteStringValue value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.urlBytes = value;
      }
   }

   public final void setEmailBytes(ByteStringValue value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.emailBytes = value;
      }
   }

   public final void setTokenBytes(ByteStringValue value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.tokenBytes = value;
      }
   }

   /**
    * Builds a new message from data, using the registered default instance as the prototype.
    */
   public static SettingsMessage2 parseFrom(ByteString2 data, ParserOptions options) {
      return (SettingsMessage2)GeneratedMessageLite.parsePartialFrom(defaultInstance, data, options);
   }

   @Override
   public final Object dispatch(int method, GeneratedMessageLite other) {
      // the mapped method number selects: 0 init flag, 2 message info, 3 new instance,
      // 4 builder, 5 default instance, 6 parser
      switch (StringFormatter2.getMethod(method)) {
         case 0:
            // The initialization flag is a constant 1, regardless of field contents.
            return (byte)1;
         case 2:
            Object[] objects = new Object[]{"", "", "", "", "", "", "", "", ""};
            return new RawMessageInfo(defaultInstance, "", objects);
         case 3:
            return new SettingsMessage2();
         case 4:
            return new SettingsMessageBuilder(defaultInstance);
         case 5:
            return defaultInstance;
         case 6:
            // Double-checked locking: the volatile read avoids locking after the first creation,
            // and the second read under the lock stops two threads from each creating a parser.
            MessageParser current = parser;
            if (current == null) {
               synchronized(SettingsMessage2.class) {
                  current = parser;
                  if (current == null) {
                     current = new DefaultInstanceParser(defaultInstance);
                     parser = current;
                  }
               }
            }

            return current;
         default:
            // Unmapped method numbers throw NullPointerException.
            throw null;
      }
   }

   public static SettingsMessageBuilder newBuilder() {
      return (SettingsMessageBuilder)defaultInstance.createBuilder();
   }

   public static MessageParser getParser() {
      return defaultInstance.getParserForType();
   }

   public final int getRevision() {
      return this.revision;
   }

   /**
    * Never returns null, since an unset config yields SessionMessage's default instance.
    */
   public final SessionMessage getConfig() {
      SessionMessage current = this.config;
      if (current == null) {
         current = SessionMessage.getDefaultInstance();
      }

      return current;
   }

   public final ByteString2 getNameBytes() {
      return this.nameBytes;
   }

   public final ByteString2 getBodyBytes() {
      return this.bodyBytes;
   }

   public final ByteString2 getTitleBytes() {
      return this.titleBytes;
   }

   public final ByteString2 getUrlBytes() {
      return this.urlBytes;
   }

   public final ByteString2 getEmailBytes() {
      return this.emailBytes;
   }

   public final ByteString2 getTokenBytes() {
      return this.tokenBytes;
   }

   public final void clearRevision() {
      this.revision = 0;
   }

   static {
      // Must run before any parse or builder call, because every path above relies on
      // defaultInstance.
      SettingsMessage2 instance = new SettingsMessage2();
      defaultInstance = instance;
      GeneratedMessageLite.registerDefaultInstance(SettingsMessage2.class, instance);
   }
}
