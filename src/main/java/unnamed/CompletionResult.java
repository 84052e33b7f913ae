/*
 * Records whether a completion came from an interruption, plus an optional cause. The two shared
 * causeless instances exist only when AtomicUpdater.generateCancellationCauses is false; when it
 * is true both stay null, so callers must not assume they are set.
 */
package unnamed;

public final class CompletionResult {
   public static CompletionResult causelessCancelled;
   public static CompletionResult causelessInterrupted;
   public final boolean wasInterrupted;
   public final RuntimeException cause;

   static {
      if (AtomicUpdater.generateCancellationCauses) {
         causelessCancelled = null;
         causelessInterrupted = null;
      } else {
         causelessCancelled = new CompletionResult(false, null);
         causelessInterrupted = new CompletionResult(true, null);
      }
   }

   public CompletionResult(boolean wasInterrupted, RuntimeException cause) {
      this.wasInterrupted = wasInterrupted;
      this.cause = cause;
   }
}
