/*
 * Builds a new object on each d() call, chosen by the type byte: ScrollState for 0,
 * ViewVisibilityManager for 1, SourceBinding for any other value, each fed from factory.d() and
 * context.provide().
 */
package unnamed;

import android.content.Context;

import java.util.HashSet;

public final class ProviderFactory2 implements uw7 {
  public final SingletonProvider factory;
  public final ExecutorHelper context;
  public final byte type;
  @Override
  public final Object d() {
    switch (this.type) {
      case 0: {
          return (Object)new ScrollState(this.context.provide(), (ScrollSettings)this.factory.d());
        }
      case 1: {
          // Each manager starts with its own empty HashSet.
          return (Object)new ViewVisibilityManager((Context)this.factory.d(), new HashSet<>(), this.context.provide());
        }
    }
    return (Object)new SourceBinding((ComponentSource)this.factory.d(), this.context.provide());
  }

  /**
   * The two-argument form fixes type at 0, so d() builds ScrollState.
   */
  public ProviderFactory2(final ExecutorHelper executorHelper, final SingletonProvider singletonProvider) {
    this.type = 0;
    this.context = executorHelper;
    this.factory = singletonProvider;
  }
  
  public ProviderFactory2(final SingletonProvider factory, final ExecutorHelper context, final byte type) {
    this.type = type;
    this.factory = factory;
    this.context = context;
  }
}
