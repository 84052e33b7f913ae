/*
 * Collection descriptor whose name is fixed at kotlin.collections.ArrayList; the member info goes
 * unchanged to the parent.
 */
package unnamed;

/**
 * Descriptor named "kotlin.collections.ArrayList".
 */
public final class ArrayListType extends CollectionDescriptor {
  @Override
  public final String getName() {
    return "kotlin.collections.ArrayList";
  }

  public ArrayListType(MemberInfo member) {
    super(member);
  }
}
