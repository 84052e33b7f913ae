/*
 * A state value that carries the latest BackEventData. The direction of -1 appears only in its
 * text form and is not stored as a field.
 */
package unnamed;

public final class InProgressState extends CoordinateExporter {
    public final BackEventData latestEvent;

    public InProgressState(BackEventData latestEvent) {
        super();
        this.latestEvent = latestEvent;
    }

    @Override
    public final String toString() {
        return "InProgress(latestEvent=" + this.latestEvent + ", direction=-1)";
    }

    @Override
    public final int hashCode() {
        return this.latestEvent.hashCode() - 31;
    }

    @Override
    public final boolean equals(Object other) {
        // An instance equals itself, or another InProgressState whose events match through hq1.b.
        // hashCode needs latestEvent to be non-null.
        if (this != other) {
            if (other != null && InProgressState.class == other.getClass()) {
                InProgressState that = (InProgressState) other;
                if (hq1.b(this.latestEvent, that.latestEvent)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
