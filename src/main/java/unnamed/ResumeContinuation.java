/*
 * A continuation that records the value it is resumed with and re-enters the owner's process call,
 * passing itself so the saved label and result go back to the owner.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationBase {
   public final RequestProcessor owner;
   public OperationRequest pendingRequest;
   public Object result;
   public int label;

   public ResumeContinuation(RequestProcessor owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // mark the continuation as resumed before re-entering the suspending call
      this.label |= Integer.MIN_VALUE;
      // The request is passed as null because the owner resumes from this continuation's stored
      // state.
      return this.owner.process((OperationRequest)null, false, this);
   }
}
