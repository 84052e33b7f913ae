/*
 * Callback that receives CallbackEvent objects and reports a text description.
 */
package unnamed;

public interface SelectionCallback {
    void dispatchEvent(CallbackEvent event);

    String getDescription();
}
