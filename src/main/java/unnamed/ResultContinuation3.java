/*
 * Continuation that stores the resumed result, sets the sign bit of label, and calls owner10.run
 * with itself so the suspended call resumes.
 */
package unnamed;

public final class ResultContinuation3 extends ContinuationBase {
   public SuspendFrame frameState;
   public Object result;
   public int label;
   public final SuspendOwner owner10;

   public ResultContinuation3(SuspendOwner owner, ContinuationBase completion) {
      super(completion);
      this.owner10 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner10.run(null, this);
   }
}
