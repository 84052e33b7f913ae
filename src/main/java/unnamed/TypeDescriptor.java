package unnamed;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

public final class TypeDescriptor {
   public final MemberInfo member;
   public final ElementDescriptor qualifiedName;
   public final LazyValue3 typeLazy;
   public final LazyValue3 elementLazy;
   public final ArrayList names;
   public final Boolean required;
   public final Boolean nillable;
   public final boolean valueFlag;
   public final Boolean nillableDefault;
   public final XmlSchemaType xmlSchemaType;
   public final SerialNameAnnotation xmlElement;
   public final StringValues xmlAdapter;

   public TypeDescriptor(final ModelContext context, MemberInfo member, NamespaceEntry resolver) {
      context.getClass();
      member.getClass();
      this.member = member;
      ArrayList foundNames = null;
      SerialNameAnnotation foundElement = null;
      Boolean foundRequired = null;
      Boolean foundNillable = null;
      boolean foundValueFlag = false;
      Boolean foundNillableDefault = null;
      XmlSchemaType foundSchemaType = null;
      StringValues foundAdapter = null;

      for (Annotation annotation : (List<Annotation>) member.getAnnotations()) {
         if (annotation instanceof Labels) {
            foundNames = AddressService.namesOf((Labels) annotation);
            continue;
         }
         if (annotation instanceof SerialNameAnnotation) {
            foundElement = (SerialNameAnnotation) annotation;
            continue;
         }
         if (annotation instanceof Required) {
            foundRequired = ((Required) annotation).value();
            continue;
         }
         if (annotation instanceof Nillable) {
            foundNillable = ((Nillable) annotation).value();
            continue;
         }
         if (annotation instanceof ValueFlag) {
            foundValueFlag = true;
            continue;
         }
         if (annotation instanceof RuntimeEnabled) {
            foundNillableDefault = ((RuntimeEnabled) annotation).value();
            continue;
         }
         if (annotation instanceof XmlSchemaType) {
            foundSchemaType = (XmlSchemaType) annotation;
            continue;
         }
         if (annotation instanceof StringValues) {
            foundAdapter = (StringValues) annotation;
         }
      }

      // Fall back to the serial name annotation declared on the member's class.
      if (foundElement == null) {
         ClassKey sourceKey = GeoFileUtils.resolveSource(this.member);
         SerialNameAnnotation inherited;
         if (sourceKey != null) {
            Annotation[] classAnnotations = SerializationUtil.asClass(sourceKey).getAnnotations();
            classAnnotations.getClass();
            Iterator iterator = ArrayViews.asList(classAnnotations).iterator();
            inherited = null;
            while (iterator.hasNext()) {
               Object candidate = iterator.next();
               if (candidate instanceof SerialNameAnnotation) {
                  inherited = (SerialNameAnnotation) candidate;
                  break;
               }
            }
         } else {
            inherited = null;
         }
         foundElement = inherited;
      }

      this.names = foundNames;
      this.xmlElement = foundElement;
      this.required = foundRequired;
      this.nillable = foundNillable;
      this.valueFlag = foundValueFlag;
      this.nillableDefault = foundNillableDefault;
      this.xmlSchemaType = foundSchemaType;
      this.xmlAdapter = foundAdapter;

      MemberInfo described = this.member;
      SerialNameAnnotation element = this.xmlElement;
      XmlNamespace defaultNamespace = XmlUtils.EMPTY;
      described.getClass();
      String serialName;
      nameLookup: {
         if (described.isNullable()) {
            String fullName = described.getName();
            fullName.getClass();
            if (fullName.length() > 0) {
               char last = fullName.charAt(fullName.length() - 1);
               if (CharUtil.charsEqual(last, '?', false)) {
                  String nullableName = described.getName();
                  nullableName.getClass();
                  int keep = nullableName.length() - 1;
                  serialName = StringSlices.take(keep >= 0 ? keep : 0, nullableName);
                  break nameLookup;
               }
            }
         }
         ClassKey classKey = GeoFileUtils.resolveSource(described);
         if (classKey == null || (serialName = QNameUtil.nameOf(classKey)) == null) {
            serialName = described.getName();
         }
      }

      String localPart;
      NamespaceEntry effectiveNamespace;
      if (resolver != null) {
         effectiveNamespace = resolver;
      } else {
         effectiveNamespace = XmlUtils.EMPTY;
      }

      localPart = context.resolver.toQName(new ElementDescriptor(serialName), effectiveNamespace).getLocalPart();
      QName qName;
      if (element != null) {
         localPart.getClass();
         qName = XmlNameBuilder.buildQName(element, localPart, resolver);
      } else {
         TypedDescriptor typed;
         if (described instanceof TypedDescriptor) {
            typed = (TypedDescriptor)described;
         } else {
            typed = null;
         }

         if (typed != null) {
            qName = typed.getQName();
         } else {
            qName = null;
         }
      }

      String namespaceUri;
      if (element != null) {
         namespaceUri = element.namespace();
      } else {
         namespaceUri = null;
      }

      this.qualifiedName = new ElementDescriptor(serialName, qName, Objects2.equal(namespaceUri, "ZXC\u0001VBNBVCXZ"));
      TypeLazyInit typeInit = new TypeLazyInit(context, this, (byte)15);
      LazyMode mode = LazyMode.PUBLICATION;
      this.typeLazy = AddressService.lazyOf(mode, typeInit);
      this.elementLazy = AddressService.lazyOf(mode, new ElementLazyInit(this, resolver, context, (byte)5));
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (other != null && TypeDescriptor.class == other.getClass()) {
         TypeDescriptor that = (TypeDescriptor)other;
         MemberInfo otherMember = that.member;
         if (Objects2.equal(this.qualifiedName, that.qualifiedName) && Objects2.equal(this.member, otherMember)) {
            IndexRange range = RangeMath.until(0, this.member.getCount());
            if (range instanceof Collection && ((Collection)range).isEmpty()) {
               return true;
            }
            Iterator iterator = range.iterator();
            int index;
            do {
               IndexRangeIterator rangeIterator = (IndexRangeIterator)iterator;
               if (!rangeIterator.hasMore) {
                  return true;
               }
               index = rangeIterator.nextInt();
            } while(Objects2.equal(this.member.getItemName(index), otherMember.getItemName(index)));
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return this.member.hashCode() * 31 + this.qualifiedName.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("TypeDescriptor(");
      builder.append(this.qualifiedName.localName);
      builder.append(", ");
      builder.append(this.member.getType());
      builder.append(')');
      return builder.toString();
   }
}
