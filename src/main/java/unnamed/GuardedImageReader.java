/*
 * Wraps another ImageReaderWrapper so every call to it runs under one lock, and counts the images
 * it hands out. Each acquired image is wrapped in a WrappedImageFrame carrying the shared release
 * listener, and pendingCount rises by one. closeWhenIdle marks a close request and closes at once
 * only when no acquired image is counted as pending.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

public final class GuardedImageReader implements ImageReaderWrapper {
    public final ImageReaderWrapper delegate;
    public StateHolder2 cachedImage;
    public final ImageReleaseListener releaseListener;
    public final Object lock = new Object();
    /**
     * Raised by each successful acquire; closeWhenIdle only closes while it is zero.
     */
    public int pendingCount = 0;
    public boolean closeRequested = false;
    public final Surface surface;

    public GuardedImageReader(ImageReaderWrapper delegate) {
        this.releaseListener = new ImageReleaseListener(this);
        this.delegate = delegate;
        // The surface is read once here; close releases this captured one, while getSurface asks
        // the delegate again.
        this.surface = delegate.getSurface();
    }

    @Override
    public final int getMaxImages() {
        Object lock = this.lock;
        synchronized(lock) {
            return this.delegate.getMaxImages();
        }
    }

    @Override
    public final ImageFrame acquireNextImage() {
        synchronized(this.lock) {
            ImageFrame acquiredImage = this.delegate.acquireNextImage();
            // A null result from the delegate is passed on without touching the count.
            if(acquiredImage != null) {
                ++this.pendingCount;
                ForwardingImageFrame image = new WrappedImageFrame(acquiredImage);
                image.addReleaseListener(this.releaseListener);
                return image;
            }
            return null;
        }
    }

    public final void closeWhenIdle() {
        Object lock = this.lock;
        synchronized(lock) {
            this.closeRequested = true;
            // Discarding runs before the count check, so it happens even when the close is put
            // off.
            this.delegate.discard();
            if(this.pendingCount == 0) {
                // Calling close while holding the lock is allowed because Java monitors are
                // reentrant.
                this.close();
            }
        }
    }

    @Override
    public final void close() {
        synchronized(this.lock) {
            Surface surface = this.surface;
            if(surface != null) {
                surface.release();
            }

            this.delegate.close();
        }
    }

    @Override
    public final int getImageFormat() {
        synchronized(this.lock) {
            return this.delegate.getImageFormat();
        }
    }

    @Override
    public final android.view.Surface getSurface() {
        synchronized(this.lock) {
            return this.delegate.getSurface();
        }
    }

    @Override
    public final int getWidth() {
        synchronized(this.lock) {
            return this.delegate.getWidth();
        }
    }

    @Override
    public final void discard() {
        synchronized(this.lock) {
            this.delegate.discard();
        }
    }

    @Override
    public final void setOnImageAvailableListener(OnEventListener listener, Executor executor) {
        synchronized(this.lock) {
            // The caller's listener is wrapped together with this reader before it reaches the
            // delegate.
            this.delegate.setOnImageAvailableListener(new CaptureRequestMapper(this, listener, ((byte)8)), executor);
        }
    }

    @Override
    public final int getHeight() {
        synchronized(this.lock) {
            return this.delegate.getHeight();
        }
    }

    @Override
    public final ImageFrame acquireLatestImage() {
        synchronized(this.lock) {
            ImageFrame acquiredImage = this.delegate.acquireLatestImage();
            if(acquiredImage != null) {
                ++this.pendingCount;
                ForwardingImageFrame image = new WrappedImageFrame(acquiredImage);
                image.addReleaseListener(this.releaseListener);
                return image;
            }

            return null;
        }
    }
}
