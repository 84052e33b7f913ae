/*
 * Receives a session's header, each block of data with its length, and a notice when the session
 * closes.
 */
package unnamed;

public interface SessionSink {

	public void onHeader(SizedState header);
	public void onDataReceived(int length, SizedState header, final DataBuffer buffer);
	public void onClosed();
}
