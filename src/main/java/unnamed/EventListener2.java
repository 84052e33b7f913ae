/*
 * Callback interface whose single method receives a ListenerEvent.
 */
package unnamed;

public interface EventListener2 {
  void onEventReceived(ListenerEvent event);
}
