/*
 * Marks a MemberInfo descriptor as nullable: getName and toString add a trailing ?, and isNullable
 * returns true. Count, item names, annotations, children, values, flags, type and index lookup are
 * forwarded to the delegate. The name and names set are computed once in the constructor and are
 * not refreshed.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class NullableTypeDescriptor implements MemberInfo, NullabilityAware {
    public final MemberInfo delegate;
    public final String nullableName;
    public final Set namesSet;

    public NullableTypeDescriptor(MemberInfo delegate) {
        // Throws NullPointerException for a null delegate before any field is set.
        delegate.getClass();
        this.delegate = delegate;

        nullableName = delegate.getName() + "?";
        namesSet = GeoUtils.toSet(delegate);
    }

    @Override
    public final String getName() {
        return nullableName;
    }

    @Override
    public final Set getNamesSet() {
        return namesSet;
    }

    @Override
    public final boolean isNullable() {
        return true;
    }

    @Override
    public final int indexOf(String name) {
        // Rejects a null name before forwarding.
        name.getClass();
        return delegate.indexOf(name);
    }

    @Override
    public final DescriptorKind getType() {
        return delegate.getType();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof NullableTypeDescriptor)) {
            return false;
        }

        // Equality rests only on the delegates, so wrappers over equal delegates are equal, but a
        // wrapper never equals its bare delegate.
        MemberInfo other = ((NullableTypeDescriptor) obj).delegate;

        if (!Objects2.areEqual(this.delegate, other)) {
            return false;
        }

        return true;
    }

    @Override
    public final int getCount() {
        return delegate.getCount();
    }

    @Override
    public final String getItemName(int index) {
        return delegate.getItemName(index);
    }

    @Override
    public final List getAnnotations() {
        return delegate.getAnnotations();
    }

    @Override
    public final int hashCode() {
        // Consistent with equals because it uses only the delegate; a delegate hash of 2 gives 62.
        return delegate.hashCode() * 31;
    }

    @Override
    public final boolean isDeprecated() {
        return delegate.isDeprecated();
    }

    @Override
    public final List getValues(int index) {
        return delegate.getValues(index);
    }

    @Override
    public final MemberInfo getChild(int index) {
        return delegate.getChild(index);
    }

    @Override
    public final boolean isSet(int index) {
        return delegate.isSet(index);
    }

    @Override
    public final String toString() {
        return delegate + "?";
    }

}
