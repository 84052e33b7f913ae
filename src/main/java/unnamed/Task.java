/*
 * Single-method callback run with no arguments and no result.
 */
package unnamed;

public interface Task {
    void run();
}
