/*
 * Completes a ScheduledTask with the value of a TaskResult, but only while the owner's value still
 * points at this runner. The compare-and-set stops a competing completion from being overwritten,
 * and complete runs only when the swap succeeds.
 */
package unnamed;

public final class CallbackRunner implements Runnable {
  public final ScheduledTask owner;

  public final TaskResult value;

  @Override
  public final void run() {
    if (this.owner.value != this)
      return;
    TaskResult taskResult=this.value;
    ScheduledTask scheduledTask=this.owner;
    Object result=ScheduledTask.getFutureValue(taskResult);
    if (AtomicUpdater.HELPER.casValue(scheduledTask,this,result)) {
      ScheduledTask.complete(this.owner);
    }
  }

  public CallbackRunner(ScheduledTask scheduledTask,TaskResult taskResult2) {
    this.owner=scheduledTask;
    this.value=taskResult2;
  }
}
