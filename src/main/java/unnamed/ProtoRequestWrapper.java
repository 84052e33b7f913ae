/*
 * Wraps a Controller built from a StateSource and exposes its counts, timings, status and request
 * queue. Every accessor calls guard.block() first and then delegates to the controller. The
 * constructor opens the guard in a finally block, so it is opened even when building the
 * Controller throws. clearState and resetState both come down to controller.syncState().
 */
package unnamed;

public final class ProtoRequestWrapper extends AbstractState {
  public final ReentrantGuard guard;
  public final Controller controller;

  public ProtoRequestWrapper(StateSource source) {
    super((byte)9);
    this.guard = new ReentrantGuard();

    try {
      this.controller = new Controller(source, this);
    } finally {
      // Runs whether or not the Controller constructor succeeds.
      this.guard.open();
    }

  }

  @Override
  public final int getCount() {
    this.guard.block();
    return this.controller.getCount();
  }

  @Override
  public final int getLength() {
    this.guard.block();
    return this.controller.getLength();
  }

  @Override
  public final boolean isClosed() {
    this.guard.block();
    return this.controller.isClosed();
  }

  @Override
  public final void clearState() {
    this.guard.block();
    // Does the same as resetState: both only call syncState.
    this.controller.syncState();
  }

  @Override
  public final void resetState() {
    this.guard.block();
    this.controller.syncState();
  }

  @Override
  public final StateTimeline getStatus() {
    this.guard.block();
    return this.controller.getStatus();
  }

  @Override
  public final int getSize() {
    this.guard.block();
    return this.controller.getSize();
  }

  @Override
  public final int getCapacity() {
    this.guard.block();
    return this.controller.getCapacity();
  }

  public final PendingQueue getRequestQueue() {
    this.guard.block();
    Controller current = this.controller;
    // syncState runs before currentState.result.data is read, and that data is cast to
    // PendingQueue, which throws ClassCastException if it holds another type.
    current.syncState();
    return (PendingQueue) current.currentState.result.data;
  }

  public final long getStartTime() {
    this.guard.block();
    return this.controller.getStartTime();
  }

  public final long getEndTime() {
    this.guard.block();
    return this.controller.getEndTime();
  }

  public final long getElapsedTime() {
    this.guard.block();
    return this.controller.getElapsedTime();
  }

  public final boolean isReady() {
    this.guard.block();
    return this.controller.isReady();
  }

  public final int getRetryCount() {
    this.guard.block();
    return this.controller.getRetryCount();
  }

  @Override
  public final void setValue(int index, long value) {
    this.guard.block();
    this.controller.setValue(index, value);
  }
}
