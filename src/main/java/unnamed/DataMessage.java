/*
 * Defines an immutable generated message holding a title, a label, a timestamp, a byte payload,
 * flags and a string-keyed map of attribute messages. A shared default instance is registered in a
 * static block so the runtime can find it by class. Parsing builds on that default and then checks
 * that the result is initialized. dynamicMethod is the runtime's dispatch hook: by numeric code it
 * returns the schema layout, a new instance, a builder, the default instance or the class handle,
 * and null for any other code.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class DataMessage extends GeneratedMessageBase {
   private static final DataMessage DEFAULT_INSTANCE = new DataMessage();
   private ImmutableLinkedMap attributes;
   private String title;
   private long timestamp;
   private String label;
   private ByteSequence payload;
   private int flags;

   static {
       registerDefaultInstance(DataMessage.class, DEFAULT_INSTANCE);
   }

   /**
    * Fields start as empty values rather than null, so an unset message reads as empty strings, an
    * empty payload and an empty attribute map.
    */
   public DataMessage() {
       this.attributes = ImmutableLinkedMap.EMPTY;
       this.title = "";
       this.label = "";
       this.payload = ByteSequence.EMPTY;
   }

   public static DataMessage getDefaultInstance() {
       return DEFAULT_INSTANCE;
   }

   public static DataMessage parseFrom(CodedInputReader input, nk4 extensionRegistry) throws IoFailureException {
       DataMessage message = (DataMessage) parsePartialFrom(DEFAULT_INSTANCE, input, extensionRegistry);
       // Parsing may accept a partial message, so the initialization check comes afterwards and
       // rejects incomplete input.
       checkInitialized(message);
       return message;
   }

   @Override
   public final Object dynamicMethod(int methodToInvoke) {
       switch(methodToInvoke) {
           case 3:
               // The schema array has seven slots: six empty-string placeholders and, last, the
               // map entry describing string keys mapped to AttributeMessage values.
               Object[] objects = new Object[7];
               objects[0] = "";
               objects[1] = "";
               objects[2] = "";
               objects[3] = "";
               objects[4] = "";
               objects[5] = "";
               oo4 keyType = oo4.STRING;
               oo4 valueType = oo4.MESSAGE;
               AttributeMessage valueDefault = AttributeMessage.getDefaultInstance();
               objects[6] = new MapFieldInfo(keyType, valueType, valueDefault);
               DataMessage defaultInstance = DEFAULT_INSTANCE;
               return new MessageLayout(defaultInstance, "", objects);
           case 4:
               return new DataMessage();
           case 5:
               return new DataMessageBuilder(DEFAULT_INSTANCE);
           case 6:
               return DEFAULT_INSTANCE;
           case 7:
               return GeneratedMessageBase.forClass(DataMessage.class);
           default:
               return null;
       }
   }

   public final String getTitle() {
       return this.title;
   }

   public final ByteSequence getPayload() {
       return this.payload;
   }

   public final String getLabel() {
       return this.label;
   }

   public final long getTimestamp() {
       return this.timestamp;
   }

   public final int getAttributeCount() {
       return this.attributes.size();
   }

   /**
    * Returns a read-only view, so callers cannot modify the internal map through the returned Map.
    */
   public final Map getAttributes() {
       return Collections.unmodifiableMap(this.attributes);
   }
}
