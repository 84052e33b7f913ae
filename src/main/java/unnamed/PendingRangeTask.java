package unnamed;

public final class PendingRangeTask
    extends Resolver {

	public long pendingOffset;
	public Suspension pending;

	@Override
	public final boolean accepts(ObjectPool3 pending_) {
		ReplayBuffer buffer = (ReplayBuffer) pending_;
		if (pendingOffset >= 0L) {
			return false;
		}

		// Take the start index, lowering the buffer's minimum index if needed
		final long smallest = buffer.startIndex;
		if (smallest < buffer.minIndex) {
			buffer.minIndex = smallest;
		}
		this.pendingOffset = smallest;
		return true;
	}

	@Override
	public final ResumeHandle[] getEntries(ObjectPool3 po) {
		ReplayBuffer buffer = (ReplayBuffer) po;
		// Capture range and reset pending range values
		final long r = pendingOffset;
		pendingOffset = -1;
		pending = null;
		return buffer.takeResumes(r);
	}
}
