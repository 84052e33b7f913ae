/*
 * For each image-available callback, hands a TaskRunnable built from the processor and callback to
 * the executor, unless the processor is closed. The closed check and the submission both happen
 * under the processor's lock.
 */
package unnamed;

import android.media.ImageReader;

import java.util.concurrent.Executor;

public final class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
    public final OnEventListener callback;
    public final Executor executor;
    public final GeocodeResult processor;

    public ImageAvailableHandler(GeocodeResult processor, Executor executor, OnEventListener callback) {
        this.processor = processor;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        GeocodeResult result = this.processor;
        Executor executor = this.executor;
        OnEventListener callback = this.callback;
        synchronized (result.lock) {
            // A closed processor makes the callback do nothing, so no task is queued for that
            // image.
            if (!result.closed) {
                executor.execute(new TaskRunnable(result, callback, (byte) 0));
            }
        }
    }
}
