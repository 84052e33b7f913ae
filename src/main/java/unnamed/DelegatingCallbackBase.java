/*
 * Task base whose releaseDelegate reaches the ExperimentRequest held by its ExperimentsHolder,
 * runs checkInitialized on that request, and then forwards the release to it.
 */
package unnamed;

public abstract class DelegatingCallbackBase extends TaskBase {
   @Override
   public final void releaseDelegate() {
      ExperimentRequest request = ((ExperimentsHolder) this.holder).request;
      ExperimentsHolder.checkInitialized(request);
      request.releaseDelegate();
   }

   public DelegatingCallbackBase(ExperimentsHolder holder) {
      super(holder);
   }
}
