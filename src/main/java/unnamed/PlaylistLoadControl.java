/*
 * Callbacks through which a player reports lifecycle and track selection, and asks whether to keep
 * loading, start playback or preload.
 */
package unnamed;

public interface PlaylistLoadControl {
	void onPrepared(PlayerHandle player);

	/**
	 * Implementations that enable playlist preloading must override this, because the default only
	 * warns and returns false.
	 */
	default boolean shouldContinuePreloading() {
		TypeChecks.warn("LoadControl", "shouldContinuePreloading needs to be implemented when playlist preloading is enabled");
		return false;
	}

	void onTracksSelected(LoadingInfo loadingInfo, TrackFormats[] formats);

	long getAllocatedSize();

	void onStopped(PlayerHandle player);

	void onReleased(PlayerHandle player);

	boolean shouldStartPlayback(LoadingInfo loadingInfo);

	MediaPeriodCallback getAllocator(PlayerHandle player);

	boolean shouldContinueLoading(LoadingInfo loadingInfo);
}
