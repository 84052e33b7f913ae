/*
 * Two-method lifecycle contract; the interface itself imposes no call order.
 */
package unnamed;

public interface Startable {
    void stop();

    void start();
}
