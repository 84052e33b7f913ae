/*
 * Decoder for an element that stands for a null object: every typed member read throws
 * AssertionError, getSize reports zero, and beginStructure returns this same decoder. Data can
 * come only from the element itself: when it is a DeferredNodeImpl, it is resolved with the shared
 * context, and a missing or null result falls back to null, an empty string or the previous value.
 */
package unnamed;

import java.util.Objects;

public final class NullObjectDescriptor extends XmlElementDecoder implements ExportTarget {
   public final ParserContext context;

   public NullObjectDescriptor(ParserContext context, DomElement element, boolean inline) {
      // Element reaches the superclass before the null check below runs.
      super(context, element, null, inline, ParseCallback.DEFAULT, 10);
      Objects.requireNonNull(element);
      this.context = context;
   }

   public Object readDefault(MemberInfo descriptor, int index, NodeRef deserializer, Object previous) {
      Objects.requireNonNull(descriptor);
      Objects.requireNonNull(deserializer);
      return null;
   }

   /**
    * True only for a DeferredNodeImpl element whose name is set; any other element gives false.
    */
   public boolean decodeBoolean() {
      DomElement element = this.element;
      DeferredNodeImpl node;
      if (element instanceof DeferredNodeImpl) {
         node = (DeferredNodeImpl)element;
      } else {
         node = null;
      }

      boolean present;
      if (node != null && node.name != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean readBoolean(DecodeScope scope, int index) {
      throw new AssertionError("Null objects have no members");
   }

   public double readDouble(MemberInfo descriptor, int index) {
      Objects.requireNonNull(descriptor);
      throw new AssertionError("Null objects have no members");
   }

   public long readLong(MemberInfo descriptor, int index) {
      Objects.requireNonNull(descriptor);
      throw new AssertionError("Null objects have no members");
   }

   public um0 readElement(DecodeScope scope, int index) {
      throw new AssertionError("Null objects have no members");
   }

   public int getSize(MemberInfo descriptor) {
      Objects.requireNonNull(descriptor);
      return 0;
   }

   public Object decodeSerializableValue(NodeRef deserializer) {
      Objects.requireNonNull(deserializer);
      DomElement element = this.element;
      DeferredNodeImpl node;
      if (element instanceof DeferredNodeImpl) {
         node = (DeferredNodeImpl)element;
      } else {
         node = null;
      }

      Object result;
      if (node != null) {
         result = node.resolve(this.context, deserializer);
      } else {
         result = null;
      }

      return result;
   }

   public float readFloat(MemberInfo descriptor, int index) {
      Objects.requireNonNull(descriptor);
      throw new AssertionError("Null objects have no members");
   }

   /**
    * Map and list descriptors get -1; any other descriptor is reported through ErrorReporter and
    * gets 0.
    */
   public int getKind(MemberInfo descriptor) {
      byte kind;
      Objects.requireNonNull(descriptor);
      DescriptorKind type = descriptor.getType();
      if (!(type instanceof MapKind) && !(type instanceof ListKind)) {
         ErrorReporter.report("Null objects have no members");
         kind = 0;
      } else {
         kind = -1;
      }

      return kind;
   }

   public char readChar(DecodeScope scope, int index) {
      throw new AssertionError("Null objects have no members");
   }

   public byte readByte(DecodeScope scope, int index) {
      throw new AssertionError("Null objects have no members");
   }

   public String readString(MemberInfo descriptor, int index) {
      Objects.requireNonNull(descriptor);
      throw new AssertionError("Null objects have no members");
   }

   public short readShort(DecodeScope scope, int index) {
      throw new AssertionError("Null objects have no members");
   }

   /**
    * An inline element without force skips resolution; otherwise the node is resolved with the
    * default deserializer, whose result is cast to String. Each path that yields null ends in the
    * empty string.
    */
   public String readRaw(boolean force) {
      String text;
      if (!this.inline || force) {
         DomElement element = this.element;
         DeferredNodeImpl node;
         if (element instanceof DeferredNodeImpl) {
            node = (DeferredNodeImpl)element;
         } else {
            node = null;
         }

         if (node != null) {
            NodeRef deserializer = DecodeDefaults.DEFAULT;
            text = (String)node.resolve(this.context, deserializer);
         } else {
            text = null;
         }

         if (text != null) {
            return text;
         }
      }

      text = "";
      return text;
   }

   public void write(MemberInfo descriptor) {
      Objects.requireNonNull(descriptor);
   }

   /**
    * Keeps previous unless the element resolves to a non-null value, so a null resolution never
    * overwrites it.
    */
   public Object readOrDefault(MemberInfo descriptor, int index, NodeRef deserializer, Object previous) {
      Objects.requireNonNull(descriptor);
      Objects.requireNonNull(deserializer);
      DomElement element = this.element;
      DeferredNodeImpl node;
      if (element instanceof DeferredNodeImpl) {
         node = (DeferredNodeImpl)element;
      } else {
         node = null;
      }

      Object result = previous;
      if (node != null) {
         Object resolved = node.resolve(this.context, deserializer);
         result = previous;
         if (resolved != null) {
            result = resolved;
         }
      }

      return result;
   }

   public int readInt(MemberInfo descriptor, int index) {
      Objects.requireNonNull(descriptor);
      throw new AssertionError("Null objects have no members");
   }

   public ExportTarget beginStructure(MemberInfo descriptor) {
      Objects.requireNonNull(descriptor);
      return (ExportTarget)this;
   }
}
