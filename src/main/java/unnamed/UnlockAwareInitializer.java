/*
 * Holds back work until the device user is unlocked. Both entry points check
 * UserManager.isUserUnlocked and only then submit an UnlockTask on the executor. Otherwise they
 * use an already completed result. dataStore is a LazyHolder around a provider built from the
 * context and name.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;

import java.util.Set;
import java.util.concurrent.Executor;

public final class UnlockAwareInitializer implements BackgroundInitializer, ShutdownListener {
   public final LazyHolder dataStore;
   public final Set dependencies;
   public final Executor executor;
   public final Provider2 userTimer;
   public final Context context;

   public UnlockAwareInitializer(Context context, String name, Set dependencies, Provider2 userTimer, Executor executor) {
      this.dataStore = new LazyHolder(new FirebaseLazyProvider(context, name, (byte)1));
      this.dependencies = dependencies;
      this.executor = executor;
      this.userTimer = userTimer;
      this.context = context;
   }

   public final Task initIfUnlocked() {
      // Before the first unlock after boot, credential-protected storage cannot be read. In that
      // state no task runs and an immediate task with "" is returned.
      Object userManager = this.context.getSystemService(UserManager.class);
      return ((UserManager)userManager).isUserUnlocked() ? NamespaceHandler.submit(new UnlockTask(this, (byte)0), this.executor) : NamespaceHandler.immediate("");
   }

   public final void initDependenciesWhenUnlocked() {
      // An empty dependency set skips the unlock check entirely. On every path the resulting task
      // is discarded, so callers get no handle to wait on.
      if (this.dependencies.size() <= 0) {
         NamespaceHandler.immediate(null);
      } else {
         Object userManager = this.context.getSystemService(UserManager.class);
         if (((UserManager)userManager).isUserUnlocked()) {
            // Task selector 1 is submitted here, while initIfUnlocked submits selector 0.
            NamespaceHandler.submit(new UnlockTask(this, (byte)1), this.executor);
         } else {
            NamespaceHandler.immediate(null);
         }
      }
   }
}
