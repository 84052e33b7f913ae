/*
 * Reference-counted handle to a shared resource. Every handle made by acquire shares one
 * HandlerHolder, which holds the atomic count, a finalizer reference and the resource, while each
 * handle keeps its own closed flag. Each handle's close lowers the count once. The close that
 * brings it to zero drops the finalizer and releases the resource according to its type.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.Image;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class RefCountedResource implements UnwrappableResource {
   public final UnwrappableResource delegate;
   public final HandlerHolder holder;
   /**
    * Per-handle flag, so closing one handle leaves its siblings open.
    */
   public final AtomicFlag closed;

   public RefCountedResource(UnwrappableResource delegate, HandlerHolder holder) {
      this.delegate = delegate;
      this.holder = holder;
      this.closed = AtomicFlags.create(false);
   }

   /**
    * Returns null after a warning when this handle is closed or the shared count has already
    * reached zero.
    */
   public final RefCountedResource acquire() {
      RefCountedResource acquired;
      if (!this.closed.isClosed()) {
         HandlerHolder holder = this.holder;
         AtomicCounter refCount = (AtomicCounter) holder.refCount;
         int current;
         int next;
         // Take another reference unless the count already dropped to zero
         do {
            // E.g. a count of 2 becomes 3 and a new handle is made. A count of 0 stays 0, so no
            // handle can be taken after the last close.
            current = refCount.value;
            if (current == 0) {
               next = 0;
            } else {
               next = current + 1;
            }
         } while (!AtomicCounter.UPDATER.compareAndSet(refCount, current, next));
         // A handle is made only if the count was nonzero and the holder still has a resource.
         if ((next != 0 ? (UnwrappableResource) holder.resource : null) != null) {
            acquired = new RefCountedResource(this.delegate, this.holder);
         } else {
            acquired = null;
         }
      } else {
         acquired = null;
      }
      if (acquired != null) {
         return acquired;
      }
      Logger2.warn("Required value was null.");
      return null;
   }

   @Override
   public final void close() {
      try {
         // tryClose lets each handle lower the count at most once, however often close is called.
         if (this.closed.tryClose()) {
            HandlerHolder holder = this.holder;
            AtomicCounter refCount = (AtomicCounter) holder.refCount;
            // The last reference releases the underlying resource
            if (AtomicCounter.UPDATER.decrementAndGet(refCount) == 0) {
               AtomicReferenceHolder finalizerRef = (AtomicReferenceHolder) holder.finalizerRef;
               ((Finalizer) AtomicReferenceHolder.UPDATER.getAndSet(finalizerRef, null)).getClass();
               AutoCloseable resource = (UnwrappableResource) holder.resource;
               if (resource instanceof AutoCloseable) {
                  resource.close();
               } else if (resource instanceof ExecutorService) {
                  ExecutorService service = (ExecutorService) resource;
                  // The shared common pool is never shut down here.
                  if (service != ForkJoinPool.commonPool()) {
                     boolean terminated = service.isTerminated();
                     if (!terminated) {
                        service.shutdown();
                        // Wait for termination; an interrupt forces shutdownNow and is restored afterwards
                        int interrupted = 0;
                        while (!terminated) {
                           try {
                              terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                           } catch (InterruptedException e) {
                              // The first interrupt forces the executor down with shutdownNow;
                              // later interrupts only repeat the wait.
                              if (interrupted == 0) {
                                 service.shutdownNow();
                                 interrupted = 1;
                              }
                           }
                        }
                        if (interrupted != 0) {
                           // Restores the interrupt status that the wait loop swallowed.
                           Thread.currentThread().interrupt();
                        }
                     }
                  }
               } else if (resource instanceof TypedArray) {
                  ((TypedArray) resource).recycle();
               } else if (resource instanceof MediaMetadataRetriever) {
                  ((MediaMetadataRetriever) resource).release();
               } else if (resource instanceof MediaDrm) {
                  ((MediaDrm) resource).release();
               } else {
                  ResourceErrors.unsupportedType();
               }
            }
         }
      } catch (Throwable thrown) {
         // Any Throwable, checked ones included, is rethrown unchanged through sneakyThrow.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final Object unwrap(ClassKey key) {
      if (this.closed.isClosed()) {
         return null;
      } else if (key.equals(ClassLookup.of(RefCountedResource.class)) || key.equals(ClassLookup.of(UnwrappableResource.class)) || key.equals(ClassLookup.of(ResourceMarker.class))) {
         return this;
      } else if (key.equals(ClassLookup.of(Image.class))) {
         // Image lookups always throw instead of reaching the delegate.
         throw new UnsupportedOperationException("Cannot unwrap " + this + " as android.media.Image. " + "Use setFinalizer" + "instead and close all outstanding references.");
      } else {
         return this.delegate.unwrap(key);
      }
   }

   @Override
   public final String toString() {
      return this.delegate.toString();
   }

   /**
    * The unchecked cast to T lets a checked exception escape without a throws clause, because
    * generics are erased at runtime.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
