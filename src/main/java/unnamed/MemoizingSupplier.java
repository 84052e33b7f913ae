/*
 * Caches the first result of a wrapped ValueSupplier4, so each later get2 returns that value
 * without calling the delegate again. A volatile flag read outside the lock lets callers skip
 * locking after the first call, and toString shows the cached value once it exists, or the
 * delegate before that.
 */
package unnamed;

import java.io.Serializable;

public final class MemoizingSupplier implements Serializable, ValueSupplier4 {
   public final ValueSupplier4 delegate;
   public final transient Monitor lock = new Monitor();
   public transient Object cachedValue;
   public transient volatile boolean initialized;

   public MemoizingSupplier(ValueSupplier4 delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Object get2() {
      // double-checked locking so the delegate is queried only once
      if (!this.initialized) {
         synchronized (this.lock) {
            if (!this.initialized) {
               // cachedValue is written before the volatile flag is set, so a thread that reads
               // initialized as true also sees the stored value.
               Object value = this.cachedValue = this.delegate.get2();
               this.initialized = true;
               return value;
            }
         }
      }
      return this.cachedValue;
   }

   @Override
   public final String toString() {
      Object described;
      if (this.initialized) {
         String value = String.valueOf(this.cachedValue);
         int length = value.length();
         described = StringConcat.join(new StringBuilder(length + 25), "<supplier that returned ", value, ">");
      } else {
         described = this.delegate;
      }
      String text = described.toString();
      int length = text.length();
      return StringConcat.join(new StringBuilder(length + 19), "Suppliers.memoize(", text, ")");
   }
}
