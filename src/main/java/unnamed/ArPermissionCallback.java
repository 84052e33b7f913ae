package unnamed;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import info.evdeza.utmgeomap.ArActivity;

import java.util.Map;

/**
 * Told the answer to a request for runtime permissions. Kind 2: ArActivity asked for the camera
 * and fine location; with both granted the camera preview and the location updates start,
 * otherwise the user is told that the AR view needs them.
 */
public final class ArPermissionCallback implements ActivityResultCallback<Map<String, Boolean>> {
    public final Object target;
    public final byte kind;

    public ArPermissionCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> result) {
        ArActivity activity = (ArActivity) target;
        boolean granted = !result.isEmpty();
        for (Boolean value : result.values()) {
            granted &= Boolean.TRUE.equals(value);
        }
        if (granted) {
            ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(activity);
            providerFuture.addListener(new TaskRunnable(activity, providerFuture, (byte) 2), ContextCompat.getMainExecutor(activity));
            activity.startLocationUpdates();
        } else {
            Toast.makeText(activity, "Camera and location permissions are needed", Toast.LENGTH_LONG).show();
        }
    }
}
