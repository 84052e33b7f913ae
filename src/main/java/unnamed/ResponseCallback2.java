/*
 * Callback with two outcomes, an error message or a successful result, for subclasses to
 * implement.
 */
package unnamed;

public abstract class ResponseCallback2 {
   public abstract void onError(String message);

   public abstract void onSuccess(HandlerOmicron result);
}
