/*
 * Runnable that holds one of three deferred calls as a kind byte, a target, a payload and a long,
 * and picks the call by kind when run. Kind 0 forwards a finished capture sequence to the
 * adapter's callback, and kind 1 records an event at the given time. Any other kind, including the
 * 2 set by the reporter constructor, writes a message to the log store.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class CameraCaptureTask implements Runnable {
  public final byte kind;
  public final long value;
  public final Object target;
  public final Object payload;

  /**
   * Builds the log-writing task; kind 2 has no case of its own and lands in the default branch of
   * run.
   */
  public CameraCaptureTask(CrashReporter reporter, long value, String message) {
    this.kind = (byte)2;
    this.target = reporter;
    this.value = value;
    this.payload = message;
  }

  @Override
  public final void run() {
    byte kind = this.kind;
    Object payload = this.payload;
    long value = this.value;
    Object target = this.target;

    switch (kind) {
      default:
        String message = (String)payload;
        CrashController controller = ((CrashReporter)target).controller;
        UncaughtCrashHandler handler = controller.exceptionHandler;
        // Logging is skipped while the crash handler is handling an exception; with no handler
        // installed the message is still written.
        if ((handler != null) && (handler).handlingException.get()) return;
        ((LogStore)controller.logManager.logStore).writeToLog(message, value);
        return;
      case 0:
        CaptureCallbackAdapter adapter = (CaptureCallbackAdapter)target;
        CameraCaptureSession cameraCaptureSession = (CameraCaptureSession)payload;
        long frameNumber = value;
        // The sequence id is passed as -1, and the long field carries the frame number.
        adapter.callback.onCaptureSequenceCompleted(cameraCaptureSession, -1, frameNumber);
        return;
      case 1:
        EventRecorder recorder = (EventRecorder)target;
        RecordedEvent event = (RecordedEvent)payload;
        long time = value;
        recorder.record(event, time);
        return;
    }
  }

  /**
   * The caller chooses kind, so target and payload must have the types that run casts them to for
   * that kind, or run throws ClassCastException.
   */
  public CameraCaptureTask(Object target, Object payload, long value, byte kind) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
    this.value = value;
  }
}
