/*
 * Wraps a camera capture controller and passes most calls straight to it, with mode choosing how
 * capture requests, zoom and exposure are handled. In mode 1, which only the ActivityRef
 * constructor sets, a capture request becomes a takePicture call followed by a chain of async
 * transforms. In mode 0, zoom and exposure go through delegate, which holds the wrapped controller
 * in that mode.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ModeSwitchingController implements CameraCaptureController {
  public final CameraCaptureController wrapped;
  /**
   * Only 0 and 1 are ever assigned, and the marker constructor leaves the field at its default of
   * 0.
   */
  public byte mode;
  /**
   * Holds the wrapped controller in mode 0 and an ActivityRef in mode 1, so the casts below must
   * happen only in mode 0.
   */
  public Object delegate;

  public ModeSwitchingController(CameraCaptureController wrapped) {
    this.wrapped = wrapped;
    mode = 0;
    delegate = wrapped;
  }

  public ModeSwitchingController(CameraCaptureController wrapped, ActivityRef delegate) {
    this.wrapped = wrapped;
    mode = 1;
    this.delegate = delegate;
  }

  /**
   * The marker is not stored; mode stays 0 and delegate is wrapped itself.
   */
  public ModeSwitchingController(CameraCaptureController wrapped, byte marker) {
    this.wrapped = wrapped;
    delegate = wrapped;
  }

  @Override
  public void resetState() {
    wrapped.resetState();
  }

  @Override
  public void close() {
    wrapped.close();
  }

  @Override
  public void setCaptureSettings(CaptureSettings captureSettings) {
    wrapped.setCaptureSettings(captureSettings);
  }

  @Override
  public void setCaptureOptions(CaptureOptions captureOptions) {
    wrapped.setCaptureOptions(captureOptions);
  }

  @Override
  public ResultFuture takePicture(int flashType) {
    return wrapped.takePicture(flashType);
  }

  @Override
  public ResultFuture submitCaptureRequests(
          ArrayList captureConfigs, int flashMode, int quality) {
    switch (mode)
    {
      case 1: {
        // The list must hold exactly one config, so a list of two fails this check before any
        // picture is taken.
        Checks.checkArgument("Only support one capture config.", captureConfigs.size() == 1);
        ResultFuture takePictureFuture = wrapped.takePicture(flashMode);
        // Take the picture, then run the capture request mapping and finish the chain on the direct executor.
        List chainedFutures =
                Collections.singletonList(
                        CompatUtils.transformAsync(
                                CompatUtils.transformAsync(
                                        CompatUtils.transformAsync(
                                                takePictureFuture instanceof ChainedFuture
                                                        ? (ChainedFuture) takePictureFuture
                                                        : new ChainedFuture(takePictureFuture),
                                                new ChainFunction(takePictureFuture, (byte) 1),
                                                ByteCodec.executor()),
                                        new CaptureRequestMapper(this, captureConfigs, (byte) 13),
                                        ByteCodec.executor()),
                                new ChainFunction(takePictureFuture, (byte) 2),
                                ByteCodec.executor()));
        // The single chained future is put in a fresh list and combined, and all stages run on the
        // same executor.
        return new CombinedFuture(new ArrayList(chainedFutures), true, ByteCodec.executor());
      }
      default: {
        return wrapped.submitCaptureRequests(captureConfigs, flashMode, quality);
      }
    }
  }

  @Override
  public void setFlashMode(int flashMode) {
    wrapped.setFlashMode(flashMode);
  }

  @Override
  public ResultFuture setZoomRatio(float zoomRatio) {
    switch (mode)
    {
      case 0: {
        // Delegate is the wrapped controller in mode 0, so this call lands on the same object that
        // the default branch uses.
        return ((CameraCaptureController)delegate).setZoomRatio(zoomRatio);
      }
      default: {
        return wrapped.setZoomRatio(zoomRatio);
      }
    }
  }

  @Override
  public ResultFuture setExposureCompensation(float index) {
    switch (mode)
    {
      case 0: {
        return ((CameraCaptureController)delegate).setExposureCompensation(index);
      }
      default: {
        return wrapped.setExposureCompensation(index);
      }
    }
  }

  @Override
  public CameraStatus getCameraState() {
    return wrapped.getCameraState();
  }

  @Override
  public void setCameraState(CameraStatus cameraState) {
    wrapped.setCameraState(cameraState);
  }
}
