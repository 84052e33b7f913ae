/*
 * Contract for a connection that reports its state, posts messages and enqueues specs.
 */
package unnamed;

public interface RequestSink {
    boolean isConnected();

    void post(String message);

    void enqueue(x34... specs);
}
