/*
 * Static helpers for XML output: indentation, choosing how a type is written, unwrapping nullable
 * member types and dropping QName prefixes.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.xml.namespace.QName;

public abstract class XmlUtils {
    public static final XmlNamespace EMPTY_NAMESPACE = new XmlNamespace("", "");

    /**
     * Writes i spaces, and zero or a negative count writes nothing. getClass throws early on a
     * null appendable.
     */
    public static final void writeIndent(Appendable appendable, int i) throws IOException {
        appendable.getClass();
        int i2 = 0;
        while (i2 < i) {
            appendable.append(' ');
            i2++;
        }
    }

    /**
     * Checks run in priority order. nillable TRUE gives Text, then valueFlag gives Attribute, then
     * nillableDefault TRUE gives Element and FALSE gives Attribute. If nillableDefault is unset,
     * the result is null unless a schema type or adapter is present, which gives Element.
     */
    public static final DisplayType resolveNodeKind(TypeDescriptor typeDescriptor) {
        typeDescriptor.getClass();
        Boolean bool = typeDescriptor.nillableDefault;
        Boolean bool2 = typeDescriptor.nillable;
        Boolean bool3 = Boolean.TRUE;
        if (Objects2.isEqual(bool2, bool3)) {
            return DisplayType.Text;
        }
        DisplayType displayType = DisplayType.Attribute;
        if (typeDescriptor.valueFlag) {
            return displayType;
        }
        if (Objects2.isEqual(bool, bool3)) {
            return DisplayType.Element;
        }
        if (Objects2.isEqual(bool, Boolean.FALSE)) {
            return displayType;
        }
        if (typeDescriptor.xmlSchemaType == null && typeDescriptor.xmlAdapter == null) {
            return null;
        }
        return DisplayType.Element;
    }

    public static final MemberInfo unwrapType(MemberInfo memberInfo) {
        memberInfo.getClass();
        if (!(memberInfo instanceof TypedDescriptor)) {
            if (memberInfo.isNullable()) {
                List annotations = memberInfo.getAnnotations();
                // Only a first annotation of type NullableAnnotation triggers unwrapping; an empty
                // list leaves the member as it is.
                if (!annotations.isEmpty() ? annotations.get(0) instanceof NullableAnnotation : false) {
                    MemberInfo child = memberInfo.getChild(-1);
                    child.getClass();
                    // The child is wrapped in NullableTypeDescriptor unless it is already
                    // nullable, so the result stays nullable.
                    return child.isNullable() ? child : new NullableTypeDescriptor(child);
                }
            }
            return memberInfo;
        }
        return ((TypedDescriptor) memberInfo).getInnerType();
    }

    public static final QName normalizeQName(QName qName) {
        qName.getClass();
        XmlCollector collector = XmlDefaults.COLLECTOR;
        // An already empty prefix returns the same object; otherwise a new QName keeps the
        // namespace URI and local part.
        if ("".equals(qName.getPrefix())) {
            return qName;
        }
        return new QName(qName.getNamespaceURI(), qName.getLocalPart(), "");
    }
}
