/*
 * A message type with one shared default instance, registered with GeneratedMessage when the class
 * loads; buildMethod hands out that instance, new instances, builders and its field description.
 */
package unnamed;

public final class GeneratedLiteMessage extends GeneratedMessage {
   private static final GeneratedLiteMessage DEFAULT_INSTANCE = new GeneratedLiteMessage();
   // field names are resolved by name through the message info
   private int zzd;
   private Object zzf;
   private RepeatedField zzg;
   private RepeatedField zzh;
   private int zzi;
   private int zze = 0;

   static {
      GeneratedMessage.registerDefaultInstance(GeneratedLiteMessage.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object buildMethod(int method) {
      // Request numbers are shifted down by one: 1 returns byte 1, 3 the message info, 4 a new
      // instance, 5 a builder and 6 the default instance; 2 and any other number throw
      // NullPointerException from throw null.
      switch (method - 1) {
         case 0:
            return (byte) 1;
         case 2:
            Object[] objects = {"", "", "", "", "", "", SessionsHelper.INSTANCE, ChildMessage.class};
            return new RawMessageInfo2(GeneratedLiteMessage.DEFAULT_INSTANCE, "", objects);
         case 3:
            return new GeneratedLiteMessage();
         case 4:
            return new ProtoBuilder2(GeneratedLiteMessage.DEFAULT_INSTANCE);
         case 5:
            return GeneratedLiteMessage.DEFAULT_INSTANCE;
         default:
            throw null;
      }
   }
}
