/*
 * Wraps a ScopedProvider so that its value is computed on the first get and cached afterwards;
 * lazyOf does not wrap providers that already are a LazyValue or a SingletonProvider.
 */
package unnamed;

public final class LazyValue implements ScopedProvider {
  public static final Object UNSET = new Object();
  public volatile Object cached;
  public volatile ScopedProvider initializer;

  public static ScopedProvider lazyOf(ScopedProvider provider) {
    ScopedProvider result;
    if (provider instanceof LazyValue) {
      result = provider;
    } else if ((provider instanceof SingletonProvider)) {
      result = provider;
    } else {
      LazyValue lazyValue = new LazyValue();
      lazyValue.cached = UNSET;
      lazyValue.initializer = provider;
      result = lazyValue;
    }
    return result;
  }

  @Override
  public final Object get() {
    Object value = cached;
    if (value == UNSET) {
      ScopedProvider provider = initializer;
      // initializer is cleared only after cached is written, and both fields are volatile, so a
      // null here means cached already holds the value.
      if (provider == null) {
        return cached;
      }
      value = provider.get();
      cached = value;
      initializer = null;
    }
    return value;
  }
}
