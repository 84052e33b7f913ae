/*
 * Broadcast receiver that acts only once, guarded by the AtomicBoolean passed in. Its first
 * delivery unregisters it and starts the completer on the executor as a TaskFuture. The resolver
 * is then tied to that future, so whoever waits on the resolver gets the completer's result.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DirectBootReceiver extends BroadcastReceiver {
  public final AtomicBoolean received;
  public final Context context;
  public final ResultFuture resolver;
  public final HandlerEpsilon completer;
  public final Executor executor;

  public DirectBootReceiver(
      AtomicBoolean atomicBoolean,
      Context context,
      ResultFuture resolver,
      HandlerEpsilon completer,
      Executor executor) {
    this.received = atomicBoolean;
    this.context = context;
    this.resolver = resolver;
    this.completer = completer;
    this.executor = executor;
  }

  /**
   * On the first broadcast only, unregisters this receiver and runs the completer on the
   * executor, feeding its result into the resolver.
   */
  @Override
  public void onReceive(Context ctx, Intent i) {
    // compareAndSet does the check and the mark in one atomic step, so two concurrent deliveries
    // cannot both get through.
    if (received.compareAndSet(false /* expected */, true /* newValue */)) {
      Context context = this.context;
      try {
        // Unregistering throws IllegalArgumentException if the receiver is no longer registered;
        // that case is logged and the work still runs.
        context.unregisterReceiver(this);
      } catch (IllegalArgumentException e) {
        Log.w("DirectBootUtils", "Failed to unregister receiver", e);
      }

      TaskFuture task = new TaskFuture();
      task.callable = new CallableTask(task, completer);
      executor.execute(task);
      // The resolver is handed the task that was already submitted, so it completes with whatever
      // the completer produces or throws.
      resolver.setFuture(task);
    }
  }
}
