/*
 * Tracks an input future together with a scheduled timeout task. When the future completes,
 * afterDone propagates cancellation to the input, cancels the timeout without interrupting it and
 * clears both fields. pendingToString describes the input and any remaining delay.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimeoutFuture extends BaseSessionTask {
  public ChainedFuture inputFuture;
  public ScheduledFuture timeoutFuture;

  @Override
  public final void afterDone() {
    propagateCancellation(inputFuture);
    Future<?> localTimeoutFuture = timeoutFuture;
    if (localTimeoutFuture != null) {
      // false means a timeout task that is already running is left to finish.
      localTimeoutFuture.cancel(/* mayInterruptIfRunning= */ false);
    }
    // Clearing the fields makes pendingToString return null after completion.
    inputFuture = null;
    timeoutFuture = null;
  }

  @Override
  public final String pendingToString() {
    ChainedFuture localInputFuture = inputFuture;
    ScheduledFuture localTimeoutFuture  = timeoutFuture;
    if (localInputFuture != null) {
      String inputText = localInputFuture.toString();
      String message =
          TextAppender.appendAndBuild(new StringBuilder(inputText.length() + 14), "inputFuture=[", inputText, "]");
      if (localTimeoutFuture != null) {
        long delay = localTimeoutFuture.getDelay(TimeUnit.MILLISECONDS);
        // The delay is shown only while positive, e.g. "inputFuture=[...], remaining delay=[250
        // ms]".
        if (delay > 0) {
          message = new StringBuilder(message.length() + String.valueOf(delay).length() + 23)
              .append(message).append(", remaining delay=[").append(delay).append(" ms]").toString();
        }
      }
      return message;
    }
    return null;
  }
}
