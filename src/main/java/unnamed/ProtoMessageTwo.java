/*
 * Lite generated message with two list fields, registered under its default instance when the
 * class loads; dispatch serves the generic operations from that instance.
 */
package unnamed;

public final class ProtoMessageTwo extends GeneratedMessage {
   private static final ProtoMessageTwo DEFAULT_INSTANCE = new ProtoMessageTwo();
   private int bitField0;
   private FieldList firstList;
   private RepeatedField secondList;

   static {
      GeneratedMessage.registerInstance(ProtoMessageTwo.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dispatch(int method) {
      // Subtracting 1 maps operation 1 to the byte 1, 3 to field info, 4 to a new message, 5 to a
      // ProtoInstanceB around the default, and 6 to the default itself; 2 and others throw
      // NullPointerException.
      switch (method - 1) {
         case 0:
            return (byte)1;
         case 2:
            Object[] fieldInfo = new Object[]{"", "", ""};
            ProtoMessageTwo instance = DEFAULT_INSTANCE;
            return new RawMessageInfo2(instance, "", fieldInfo);
         case 3:
            return new ProtoMessageTwo();
         case 4:
            return new ProtoInstanceB(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            throw null;
      }
   }
}
