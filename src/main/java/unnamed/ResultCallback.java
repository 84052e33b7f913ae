/*
 * Single-method callback interface through which a TaskResult is handed to the implementer.
 */
package unnamed;

public interface ResultCallback {
	void onResult(TaskResult result);
}
