/*
 * Adds to Notifier one callback taking a LifecycleOwner source and a LifecycleEvent.
 */
package unnamed;

public interface ProgressListener2 extends Notifier {

   void dispatch(LifecycleOwner source, LifecycleEvent event);
}
