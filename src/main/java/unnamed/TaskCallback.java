/*
 * Declares a single-method callback that is handed a TaskResult.
 */
package unnamed;

public interface TaskCallback {
    void onResult(TaskResult result);
}
