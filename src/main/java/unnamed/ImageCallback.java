/*
 * Callback with one method that receives an ImageReaderWrapper when an event fires.
 */
package unnamed;

public interface ImageCallback {
    void onEvent(ImageReaderWrapper world);
}
