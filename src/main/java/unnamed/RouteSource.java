/*
 * Declares flushing, getting a TrackSink by type and track id, and registering a clock.
 */
package unnamed;

public interface RouteSource {
	FlagProvider DEFAULT = new FlagProvider((byte) 0);

	void flush();

	TrackSink obtain(int type, int trackId);

	void register(TickSource clock);
}
