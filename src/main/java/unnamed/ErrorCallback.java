/*
 * Callback that receives a Throwable through onError, extending ErrorBase.
 */
package unnamed;

public interface ErrorCallback extends ErrorBase {
    void onError(Throwable error);
}
