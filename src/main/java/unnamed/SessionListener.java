/*
 * Receives a completion signal and PlayerEvent objects through dispatchEvent.
 */
package unnamed;

public interface SessionListener {
    void onComplete();
    void dispatchEvent(PlayerEvent event);
}
