/*
 * Descriptor that pairs a SerialDescriptorBase with an XML QName. Names, kind, element names,
 * annotations, child descriptors and optionality are read from the delegate, while the QName is
 * held here. It is never nullable or deprecated, acts as its own inline descriptor, and adds one
 * SerializableAnnotation to the delegate's annotations on every call.
 */
package unnamed;

import java.util.List;

import javax.xml.namespace.QName;

public final class XmlSerialDescriptor implements MemberInfo, QNameDescriptor {
    public final SerialDescriptorBase delegate;
    public final QName qName;

    public XmlSerialDescriptor(SerialDescriptorBase delegate, QName qName) {
        super();
        this.delegate = delegate;
        this.qName = qName;
    }

    @Override
    public final String getName() {
        return this.delegate.serialName;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final int indexOf(String s) {
        return this.delegate.getElementIndex(s);
    }

    @Override
    public final DescriptorKind getType() {
        return this.delegate.kind;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal only for the same class with equal delegates and QNames; after that, element names
        // are compared pairwise over this delegate's count.
        if(this == other) {
            return true;
        }
        if(other == null) {
            return false;
        }
        if(this.getClass() != other.getClass()) {
            return false;
        }
        SerialDescriptorBase ownDelegate = this.delegate;
        SerialDescriptorBase otherDelegate = ((XmlSerialDescriptor)other).delegate;
        if(!ownDelegate.equals(otherDelegate)) {
            return false;
        }
        if(!this.qName.equals(((XmlSerialDescriptor)other).qName)) {
            return false;
        }
        int count = ownDelegate.elementsCount;
        for(int index = 0; index < count; ++index) {
            if(!Equality.equal(ownDelegate.elementNames[index], otherDelegate.elementNames[index])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int getCount() {
        return this.delegate.elementsCount;
    }

    @Override
    public final String getItemName(int index) {
        return this.delegate.elementNames[index];
    }

    @Override
    public final List getAnnotations() {
        List list = Checks.listOf(new SerializableAnnotation());
        return CollectionUtils.plus(this.delegate.annotations, list);
    }

    @Override
    public final QName getQName() {
        return this.qName;
    }

    @Override
    public final int hashCode() {
        // 31 times the delegate hash plus the QName hash; a delegate hash of 2 and a QName hash of
        // 5 give 67.
        return this.qName.hashCode() + this.delegate.hashCode() * 0x1F;
    }

    @Override
    public final boolean isDeprecated() {
        return false;
    }

    @Override
    public final XmlSerialDescriptor getInlineDescriptor() {
        return this;
    }

    @Override
    public final List getValues(int index) {
        return this.delegate.elementAnnotations[index];
    }

    @Override
    public final MemberInfo getChild(int index) {
        // A negative index yields this descriptor; other indexes read the delegate's array and
        // throw ArrayIndexOutOfBoundsException past its end.
        return index < 0 ? this : this.delegate.elementDescriptors[index];
    }

    @Override
    public final boolean isSet(int index) {
        return this.delegate.elementOptionality[index];
    }

    @Override
    public final String toString() {
        return "BaseXmlSerialDescriptor<" + this.qName + ">(" + this.delegate + ")";
    }
}
