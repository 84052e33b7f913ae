/*
 * MemberInfo that holds a LazyValue2 built from a provider and takes its real descriptor from it.
 * Every overridden method fetches that delegate through getDelegate and forwards the call with the
 * same arguments. This lets a descriptor be referred to before the value behind it is obtained.
 */
package unnamed;

import java.util.List;

public final class LazyDelegatingCodec implements MemberInfo {
   public final LazyValue2 lazyDelegate;

   public LazyDelegatingCodec(ValueProvider provider) {
      this.lazyDelegate = new LazyValue2(provider);
   }

   public final MemberInfo getDelegate() {
      // The stored value must be a MemberInfo, or this cast throws ClassCastException on the first
      // forwarded call.
      return (MemberInfo) this.lazyDelegate.getValue();
   }

   @Override
   public final MemberInfo getChild(int index) {
      return this.getDelegate().getChild(index);
   }

   @Override
   public final int getCount() {
      return this.getDelegate().getCount();
   }

   @Override
   public final String getItemName(int index) {
      return this.getDelegate().getItemName(index);
   }

   @Override
   public final String getName() {
      return this.getDelegate().getName();
   }

   @Override
   public final DescriptorKind getType() {
      return this.getDelegate().getType();
   }

   @Override
   public final List getValues(int index) {
      return this.getDelegate().getValues(index);
   }

   @Override
   public final int indexOf(String name) {
      // A null name throws NullPointerException here, before the delegate is fetched.
      name.getClass();
      return this.getDelegate().indexOf(name);
   }

   @Override
   public final boolean isSet(int index) {
      return this.getDelegate().isSet(index);
   }
}
