/*
 * Callbacks for a task's start and finish, and for a ListenerTarget being attached or detached.
 */
package unnamed;

public interface ProgressListener3 {
   void onStart();

   void onAttach(ListenerTarget target);

   void onDetach(ListenerTarget target);

   void onFinish();
}
