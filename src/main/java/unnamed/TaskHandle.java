/*
 * Handle to a task that can be cancelled and queried for its output.
 */
package unnamed;

public interface TaskHandle {
    void cancel();

    Object getOutput();
}
