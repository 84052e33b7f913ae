/*
 * Moves a seek target's cursor to the fixed offset given at construction. It returns an empty
 * Optional on success, and an Optional holding the failure result when seekTo throws
 * SeekException.
 */
package unnamed;

import java.util.Optional;

public final class SafeQueryMapper implements SeekStep {
    public final long offset;

    public SafeQueryMapper(long offset) {
        this.offset = offset;
    }

    @Override
    public final Object apply(Object obj) {
        SeekTarget seekTarget = (SeekTarget) obj;
        long offset = this.offset;
        try {
            // seekTo may throw SeekException without declaring it
            if (false) {
                throw (SeekException) null;
            }
            seekTarget.cursor.seekTo(Offsets.of(offset));
        } catch (SeekException e) {
            return Optional.of(SeekResults.FAILED);
        }
        return Optional.empty();
    }
}
