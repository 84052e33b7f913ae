/*
 * Declares three callbacks that implementers supply for create, pause and destroy events.
 */
package unnamed;

public interface LifecycleListener {
    void onCreate();

    void onPause();

    void onDestroy();
}
