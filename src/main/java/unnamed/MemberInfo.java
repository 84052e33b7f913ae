/*
 * Describes a named element and its indexed children, where each index has a name, a value list, a
 * child descriptor and a set flag.
 */
package unnamed;

import java.util.List;

public interface MemberInfo {
   default boolean isNullable() {
      return false;
   }

   default List getAnnotations() {
      return py0.a;
   }

   default boolean isDeprecated() {
      return false;
   }

   String getName();

   int indexOf(String name);

   DescriptorKind getType();

   int getCount();

   String getItemName(int index);

   List getValues(int index);

   MemberInfo getChild(int index);

   boolean isSet(int index);
}
