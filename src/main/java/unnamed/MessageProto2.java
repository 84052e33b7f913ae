/*
 * Message type with two ints, two booleans and a presence bit field; one default instance is built
 * in the static initializer and passed to xb8.k. f maps a code to a byte, message info built from
 * that instance, a new instance, a builder, or the instance itself.
 */
package unnamed;

public final class MessageProto2 extends xb8 {
   private static final MessageProto2 DEFAULT_INSTANCE;
   private int presenceBits;
   private int firstValue;
   private int secondValue;
   private boolean firstFlag;
   private boolean secondFlag;

   static {
      MessageProto2 instance = new MessageProto2();
      DEFAULT_INSTANCE = instance;
      xb8.k(MessageProto2.class, instance);
   }

   public Object f(int method) {
      switch(method - 1) {
      case 0:
         return (byte)1;
      case 2:
         Object[] objects = new Object[]{"", "", FirstValueVerifier.VERIFIER, "", SecondValueVerifier.VERIFIER, "", ""};
         return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
      case 3:
         return new MessageProto2();
      case 4:
         return new ProtoBuilder2(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      }

      // Codes other than 1, 3, 4, 5 and 6 reach throw null, which raises NullPointerException.
      throw null;
   }
}
