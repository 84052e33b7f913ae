/*
 * Lite protobuf-style message holding a ka8 key template and a ProtoMessage5 params field. One
 * default instance is built and registered with GeneratedMessageBase when the class loads.
 * s(method) hands out schema info, fresh messages, builders or that default, and parseFrom decodes
 * bytes against the same default.
 */
package unnamed;

public final class KeyTemplateMessage extends GeneratedMessageBase {
   private static final KeyTemplateMessage DEFAULT_INSTANCE;
   private int bitField0_;
   private ka8 keyTemplate_;
   private ProtoMessage5 params_;

   @Override
   public final Object s(int method) {
      // Cases are offset by one: s(4) lands on case 3 and returns a fresh message, and any method
      // outside 3 to 7 returns null.
      switch(method - 1) {
         case 2:
            Object[] objects = new Object[]{"", "", ""};
            KeyTemplateMessage defaultInstance = DEFAULT_INSTANCE;
            return new hn4(defaultInstance, "", objects);
         case 3:
            return new KeyTemplateMessage();
         case 4:
            ForwardingWrapper2 builder = new ForwardingWrapper2(DEFAULT_INSTANCE);
            return builder;
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            return buildDefaultValue(KeyTemplateMessage.class);
         default:
            return null;
      }
   }

   public final ka8 getKeyTemplate() {
      ka8 keyTemplate = this.keyTemplate_;
      // An unset field reads as the ka8.J() default instead of null.
      return keyTemplate == null ? ka8.J() : keyTemplate;
   }

   public final ProtoMessage5 getParams() {
      ProtoMessage5 params = this.params_;
      return params == null ? ProtoMessage5.getDefaultInstance() : params;
   }

   public final void setKeyTemplate(ka8 keyTemplate) {
      this.keyTemplate_ = keyTemplate;
      // Bit 0 of bitField0_ records that the key template was set.
      this.bitField0_ |= 1;
   }

   static {
      KeyTemplateMessage instance = new KeyTemplateMessage();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageBase.o(KeyTemplateMessage.class, instance);
   }

   public static KeyTemplateMessage parseFrom(byte[] bytes, nk4 registry) throws IoFailureException {
      return (KeyTemplateMessage)parseMessage(DEFAULT_INSTANCE, bytes, registry);
   }

   public static ForwardingWrapper2 newBuilder() {
      return (ForwardingWrapper2)DEFAULT_INSTANCE.j();
   }
}
