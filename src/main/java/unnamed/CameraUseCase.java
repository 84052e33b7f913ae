/*
 * Holds one camera use case: its config, session config and repository, three surface sources, a
 * boolean state flag, and a numeric id from a shared counter. The constructor requires every
 * argument to be non-null. It then builds three LazyValue2 holders, each wrapping a
 * UseCaseCameraTask for this instance with its own selector byte.
 */
package unnamed;

import android.util.Log;

public final class CameraUseCase {
   public final int id;
   public final UseCaseConfig config;
   public final UseCaseSessionConfig sessionConfig;
   public final UseCaseRepository repository;
   public final SurfaceSource surfaceOne;
   public final SurfaceSource surfaceTwo;
   public final SurfaceSource surfaceThree;
   public final AtomicFlag state;
   public final LazyValue2 runner;
   public final LazyValue2 stopper;
   public final LazyValue2 resetter;

   public CameraUseCase(UseCaseConfig config, UseCaseSessionConfig sessionConfig, UseCaseRepository repository, SurfaceSource surfaceOne, SurfaceSource surfaceTwo, SurfaceSource surfaceThree) {
      // Each getClass call is a null check, so a null argument throws NullPointerException before
      // any field is assigned.
      config.getClass();
      sessionConfig.getClass();
      repository.getClass();
      surfaceOne.getClass();
      surfaceTwo.getClass();
      surfaceThree.getClass();
      this.config = config;
      this.sessionConfig = sessionConfig;
      this.repository = repository;
      this.surfaceOne = surfaceOne;
      this.surfaceTwo = surfaceTwo;
      this.surfaceThree = surfaceThree;
      RefCounter counter = UseCaseCameraIds.counter;
      counter.getClass();
      // Increments the counter shared through UseCaseCameraIds and uses the new value as the id,
      // so each instance takes the next number; toString prints it.
      this.id = RefCounter.counterUpdater.incrementAndGet(counter);
      this.state = AtomicFlags.create(false);
      if (AtomicFlags.isLoggable(3, "")) {
         Log.d("", "Configured " + this);
      }

      // Selector bytes 0, 1 and 2 give the runner, stopper and resetter holders their own tasks,
      // all bound to this instance.
      UseCaseCameraTask task = new UseCaseCameraTask(this, (byte)0);
      this.runner = new LazyValue2(task);

      task = new UseCaseCameraTask(this, (byte)1);
      this.stopper = new LazyValue2(task);

      task = new UseCaseCameraTask(this, (byte)2);
      this.resetter = new LazyValue2(task);
   }

   @Override
   public final String toString() {
      return "UseCaseCamera-" + this.id;
   }
}
