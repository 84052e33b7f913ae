/*
 * Continuation for a StateMachine2 call. l stores the delivered value in result, sets the sign bit
 * of stateFlags and then invokes the state machine again with null and this continuation.
 */
package unnamed;

public final class ResumableContinuation extends lb0 {
   public final StateMachine2 stateMachine;
   public int stateFlags;
   public StateMachine2 owner;
   public Object receiver;
   public Object argument;
   public Object result;
   public s41 frame;

   public ResumableContinuation(StateMachine2 stateMachine, lb0 completion) {
      super(completion);
      this.stateMachine = stateMachine;
   }

   // Stores the result and re-enters the suspending call.
   @Override
   public final Object l(Object data) {
      this.result = data;
      this.stateFlags |= Integer.MIN_VALUE;
      return this.stateMachine.invoke((Object)null, this);
   }
}
