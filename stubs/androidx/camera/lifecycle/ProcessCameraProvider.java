// Stands in for CameraX (androidx.camera.lifecycle.ProcessCameraProvider): the camera is a device and CameraX is not served here.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.Camera;
import androidx.camera.core.CompletedFuture;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.List;

/** The process's one camera provider: binds use cases to a camera for the life of a screen. */
public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /** A future that is already complete with the provider. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new CompletedFuture<>(INSTANCE);
    }

    /** Opens the selected camera and binds the use cases to it. */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        Camera camera = new Camera(cameraSelector, useCases);
        for (UseCase useCase : useCases) {
            bound.add(useCase);
        }
        return camera;
    }

    /** Unbinds every use case bound earlier. */
    public void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.unbindFromCamera();
        }
        bound.clear();
    }
}
