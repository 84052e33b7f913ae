/*
 * Exposes a result as a future together with an integer status code.
 */
package unnamed;

public interface ResultSource {
	public ListenableFuture getResult();
	public int getStatusCode();
}
