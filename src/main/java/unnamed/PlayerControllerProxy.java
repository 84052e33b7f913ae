/*
 * Passes player index and seek calls to the wrapped target as a PlayerApi, after the base class
 * checkState.
 */
package unnamed;

public final class PlayerControllerProxy extends AbstractWrapper {

    public final void setIndex(int playerIndex) {
        checkState();

        // Each call repeats the state check before the cast, so a failing check stops it before
        // the target is used.
        PlayerApi library = (PlayerApi) target;

        library.setIndex(playerIndex);
    }

    public final void seekToPosition(long windowIndex) {
        checkState();

        PlayerApi library = (PlayerApi) target;
        library.seekToPosition(windowIndex);
    }

    public PlayerControllerProxy(WrappedMessage library) {
        super(library);
    }
}
