/*
 * Wraps another MemberInfo under a new name: getName returns the stored name and every other
 * accessor delegates to the wrapped instance. Equality and hashing use both the name and the
 * wrapped instance, so two wrappers with the same name over different members are unequal.
 */
package unnamed;

import java.util.List;

public final class NamedTypeWrapper implements MemberInfo {
    public final String name;
    public final MemberInfo original;

    public NamedTypeWrapper(String name, MemberInfo protoType) {
        // getClass() throws NullPointerException for a null wrapped member at construction rather
        // than on first use.
        protoType.getClass();
        this.name = name;
        this.original = protoType;
    }

    @Override public final String getName() { return this.name; }
    @Override public final boolean isNullable() { return this.original.isNullable(); }
    /**
     * A null value is rejected here, before delegation.
     */
    @Override public final int indexOf(String value) { value.getClass(); return this.original.indexOf(value); }
    @Override public final DescriptorKind getType() { return this.original.getType(); }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        return (obj instanceof NamedTypeWrapper) && this.name.equals(((NamedTypeWrapper) obj).name) && Objects2.equal(this.original, ((NamedTypeWrapper) obj).original);
    }

    @Override public final int getCount() { return this.original.getCount(); }
    @Override public final String getItemName(int index) { return this.original.getItemName(index); }
    @Override public final List getAnnotations() { return this.original.getAnnotations(); }
    /**
     * Consistent with equals: the name's hash times 31 plus the wrapped member's hash.
     */
    public final int hashCode() { return this.name.hashCode() * 31 + this.original.hashCode(); }
    @Override public final boolean isDeprecated() { return this.original.isDeprecated(); }
    @Override public final List getValues(int index) { return this.original.getValues(index); }
    @Override public final MemberInfo getChild(int index) { return this.original.getChild(index); }
    @Override public final boolean isSet(int index) { return this.original.isSet(index); }
    public final String toString() { return WmsMapUtils.describeFunction(this); }
}
