/*
 * SerialNameAnnotation built from a name, namespace and prefix, compared and hashed on those three
 * values so it can stand in for an annotation instance.
 */
package unnamed;

import java.util.Objects;

public final class XmlSerialNameImpl implements SerialNameAnnotation {
   public final String namespace;
   public final String prefix;
   public final String value;

   public XmlSerialNameImpl(String value, int defaults) {
      // Bit 2 of defaults selects an empty namespace, otherwise a fixed one; for example 2 gives
      // empty, 0 or 1 the fixed one; the prefix is always empty.
      this(value, (defaults & 2) != 0 ? "" : "http://www.opengis.net/kml/2.2", "");
   }

   public XmlSerialNameImpl(String value, String namespace, String prefix) {
      Objects.requireNonNull(namespace);
      this.value = value;
      this.namespace = namespace;
      this.prefix = prefix;
   }

   public Class annotationType() {
      return SerialNameAnnotation.class;
   }

   public boolean equals(Object other) {
      if (!(other instanceof SerialNameAnnotation)) {
         return false;
      } else {
         SerialNameAnnotation annotation = (SerialNameAnnotation)other;
         // Compares through the accessors, so any SerialNameAnnotation with equal values matches,
         // not only this class.
         return !TypeOperator.areEqual(this.value(), annotation.value()) ? false : (!TypeOperator.areEqual(this.namespace(), annotation.namespace()) ? false : TypeOperator.areEqual(this.prefix(), annotation.prefix()));
      }
   }

   public int hashCode() {
      // Each member hash is XORed with its own constant and the three are summed, using the same
      // members as equals.
      return (0x4f9c270f ^ this.value.hashCode()) + (0x7075825 ^ this.namespace.hashCode()) + (0x4c4966e ^ this.prefix.hashCode());
   }

   public String namespace() {
      return this.namespace;
   }

   public String prefix() {
      return this.prefix;
   }

   public String toString() {
      return ConcatEnd.end(ConcatStart.begin("@nl.adaptivity.xmlutil.serialization.XmlSerialName(value=", this.value, ", namespace=", this.namespace, ", prefix="), this.prefix, ")");
   }

   public String value() {
      return this.value;
   }
}
