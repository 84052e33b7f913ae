/*
 * Reports whether a member is marked deprecated and is also one of the four descriptors held in
 * supportedTypes; both conditions must hold.
 */
package unnamed;

import java.util.Set;

public abstract class TypeSupport {
    public static final Set supportedTypes = ArrayLists.toSet(new MemberInfo[]{UIntTypes.descriptor, ULongTypes.descriptor, UByteTypes.descriptor, UShortTypes.descriptor});

    public static final boolean isSupported(MemberInfo memberInfo) {
        memberInfo.getClass();
        return memberInfo.isDeprecated() && supportedTypes.contains(memberInfo);
    }
}
