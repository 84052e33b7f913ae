/*
 * Receives coded results, incoming calls with a reply callback, and close.
 */
package unnamed;

public interface RpcListener {
    void onResult(int code, ByteWriter data) throws ParseException;

    void onCall(RpcMessage data, RouteSource listener,
            RpcCallback reply);

    void onClose();
}
