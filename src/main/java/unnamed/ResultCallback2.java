/*
 * Callback for a result-producing operation; only onIdle and onDone have empty defaults, and
 * implementers must supply the rest.
 */
package unnamed;

public interface ResultCallback2 {
    void onBegin();

    default void onIdle() {
    }

    default void onDone() {
    }

    void onUpdate(int confidence, long matchCount);

    void onResult(RouteSource source, RpcCallback callback);

    void onError(ByteWriter writer) throws InputParseException;
}
