/*
 * Wraps a provider so its value is computed at most once and then cached, serving both the plain
 * and the lazy provider interfaces. The factories avoid double wrapping by returning an argument
 * that already has the wanted type. get compares against the UNSET sentinel rather than null, so a
 * null result is cached too. It clears the delegate after the first computation.
 */
package unnamed;

import java.util.Objects;

public final class SingletonProvider implements ScopedProvider, ScopedLazyProvider {
   public static final Object UNSET = new Object();
   public volatile ScopedProvider provider;
   public volatile Object instance = UNSET;

   public SingletonProvider(ScopedProvider provider) {
      this.provider = provider;
   }

   public static SingletonProvider of(ScopedProvider provider) {
      if (provider instanceof SingletonProvider) {
         return (SingletonProvider)provider;
      } else {
         return new SingletonProvider(provider);
      }
   }

   public static ScopedLazyProvider lazyOf(ScopedProvider provider) {
      if (provider instanceof ScopedLazyProvider) {
         return (ScopedLazyProvider)provider;
      } else {
         return new SingletonProvider(Objects.requireNonNull(provider));
      }
   }

   @Override
   public final Object get() {
      Object result = this.instance;
      Object unset = UNSET;
      if (result == unset) {
         // Double-checked locking: compute the value once and drop the delegate
         Object created;
         synchronized(this) {
            created = this.instance;
            if (created == unset) {
               // The lock is reentrant, so the delegate may call back into get on this thread
               // through a circular dependency, and that nested call may already have stored a
               // value.
               created = this.provider.get();
               Object current = this.instance;
               // A nested result identical to the new one is accepted. A different one means two
               // instances were produced, and that is rejected.
               if (current != unset && current != created) {
                  throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                        + current + " & " + created + ". This is likely due to a circular dependency.");
               }

               this.instance = created;
               // Dropping the delegate releases whatever it references once the value is fixed.
               this.provider = null;
            }
         }

         return created;
      } else {
         return result;
      }
   }
}
