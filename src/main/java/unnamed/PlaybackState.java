/*
 * Mutable record of a named playback's start, finish, duration and listener.
 */
package unnamed;

public final class PlaybackState {
    public String name;
    public boolean isStarted = false;
    public boolean isFinished = false;
    public long durationMs = 0;
    public PlaybackListener listener = null;
}
