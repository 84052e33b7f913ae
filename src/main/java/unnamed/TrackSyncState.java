package unnamed;

import java.util.Objects;

/**
 * Tracks the interaction of two {@link SampleQueue}s for a single track: {@link #primaryQueue a
 * primary queue} and {@link #secondaryQueue an optional second queue}.
 */
public final class TrackSyncState {

  /** The first {@link SampleQueue} for the track. */
  public final SampleQueue primaryQueue;

  /**
   * An additional {@link SampleQueue}, or {@code null} if {@link #primaryQueue} is the only queue
   * used for this track.
   */
  public final SampleQueue secondaryQueue;

  /**
   * Index of this track in every per-track array read here: ChunkState.sampleStreams, the
   * selections and the renderer configurations.
   */
  public final int trackIndex;

  /**
   * Current combination of the queues. {@link #resolveState()} sets 2, 3 or 4 and {@link
   * #updateState()} moves back to 0 or 1.
   */
  public byte asAvail;

  /** Creates the combined {@link SampleQueue} wrapper. */
  public TrackSyncState(
      SampleQueue primaryQueue, SampleQueue secondaryQueue, int trackIndex) {
    this.primaryQueue = primaryQueue;
    this.trackIndex = trackIndex;
    this.secondaryQueue = secondaryQueue;
    asAvail = 0;
    primaryPending = false;
    secondaryPending = false;
  }

  /**
   * Queue states as used in this class: 0 disabled, 1 enabled and stopped, 2 started.
   */
  public static boolean isQueueActive(SampleQueue queue) {
    return queue.state != 0;
  }

  /** Stops {@code queue} if it is started. */
  public static final void resumeQueue(SampleQueue queue) {
    byte state = queue.state;
    if (state == 2) {
      Preconditions2.checkState(state == 2);
      queue.state = 1;
      queue.stop();
    }
  }

  /** Calls {@link SampleQueue#render} on each enabled queue. */
  public final void seek(long positionUs, long elapsedRealtimeUs) {

    if (isQueueActive(primaryQueue)) {
      primaryQueue.render(positionUs, elapsedRealtimeUs);
    }
    if (secondaryQueue != null && secondaryQueue.state != 0) {
      secondaryQueue.render(positionUs, elapsedRealtimeUs);
    }
  }

  /**
   * Returns whether the queue matching {@code playing} is missing, has read its stream to the end,
   * is ready or has ended.
   */
  public final boolean isTrackFinished(ChunkState playing) {

    SampleQueue queue = getMatchingQueue(playing);
    // A reading chunk with no matching queue counts as finished.
    return queue == null || queue.hasReadStreamToEnd() || queue.isReady() || queue.isEnded();
  }

  /**
   * Starts {@link #primaryQueue} if it is stopped and the state is not 4, or else {@link
   * #secondaryQueue} if it is stopped and the state is not 3.
   */
  public final void startQueues() {

    // At most one queue is started per call, and the primary queue wins. State 4 keeps the primary
    // queue stopped and state 3 keeps the secondary queue stopped.
    if (primaryQueue.state == 1 && asAvail != 4) {
      Preconditions2.checkState(primaryQueue.state == 1);
      primaryQueue.state = 2;
      primaryQueue.start();
    } else if (secondaryQueue != null
        && secondaryQueue.state == 1
        && asAvail != 3) {
      Preconditions2.checkState(secondaryQueue.state == 1);
      secondaryQueue.state = 2;
      secondaryQueue.start();
    }
  }

  /**
   * Ends a pending hand-over. In states 3 and 4 one queue is passed to the other with message 17.
   */
  public final void updateState() {
    // secondaryQueue is non-null in state 4, since resolveState only picks 4 when it exists.
    if (asAvail == 3 || asAvail == 4) {
      boolean hasSecondaryReceived = asAvail == 4;
      if (hasSecondaryReceived) {
        secondaryQueue.handleMessage(17, primaryQueue);
      } else {
        primaryQueue.handleMessage(17, secondaryQueue);
      }
      // The hand-over ends with the receiving side in use: 4 becomes 0 and 3 becomes 1.
      asAvail = (byte) (asAvail != 4 ? 1 : 0);
    } else if (asAvail == 2) {
      asAvail = 0;
    }
  }

  /** Releases the queues that are disabled. */
  public final void releaseUnused() {
    // releaseQueue does nothing unless the queue's pending flag is set.
    if (!isQueueActive(primaryQueue)) {
      releaseQueue(/* isPrimary= */ true);
    }
    if (secondaryQueue != null && secondaryQueue.state == 0) {
      releaseQueue(/* isPrimary= */ false);
    }
  }

  /** Reads from both queues; returns the secondary result when the primary one is 1. */
  public final int readBoth(
      ChunkState chunk, FrameProcessor formatIndex, ReadOutput buffer) {
    // Both queues are always read, so the secondary queue's stream may be replaced even when the
    // primary result is returned. A result of 1 means "nothing from this queue".
    int primaryReadState = readQueue(primaryQueue, chunk, formatIndex, buffer);
    int secondaryReadState =
        readQueue(secondaryQueue, chunk, formatIndex, buffer);
    if (primaryReadState == 1) {
      return secondaryReadState;
    }
    return primaryReadState;
  }

  /** Resets {@link #primaryQueue} and, if present, {@link #secondaryQueue}. */
  public final void enableQueues() {
    // Both queues must be disabled (state 0) before they are reset.
    Preconditions2.checkState(primaryQueue.state == 0);
    primaryQueue.reset();
    primaryPending = false;
    if (secondaryQueue != null) {
      Preconditions2.checkState(secondaryQueue.state == 0);
      secondaryQueue.reset();
      secondaryPending = false;
    }
  }

  /**
   * Sends {@code trackType} as message 1 to the queue in use when the primary queue has track type
   * 2.
   */
  public final void sendMessage(Object trackType) {
    if (primaryQueue.trackType != 2) {
      return;
    }
    // States 1 and 4 put the secondary queue in use, and there it must be non-null.
    if (asAvail != 4 && asAvail != 1) {
      primaryQueue.handleMessage(1, trackType);
    } else {
      secondaryQueue.handleMessage(1, trackType);
    }
  }

  /** Sends {@code playerId} as message 7 to both queues when the primary queue has track type 2. */
  public final void sendPayload(DrmSessionHolder playerId) {
    if (primaryQueue.trackType != 2) {
      return;
    }
    primaryQueue.handleMessage(7, playerId);
    if (secondaryQueue != null) {
      secondaryQueue.handleMessage(7, playerId);
    }
  }

  /** Returns whether the queue currently read from is enabled. */
  public final boolean isPrimaryActive() {
    // States 1 and 4 read from the secondary queue, so it must be non-null there.
    if (asAvail != 0 && asAvail != 2 && asAvail != 3) {
      return secondaryQueue.state != 0;
    }
    return isQueueActive(primaryQueue);
  }

  /**
   * A null queue, or one without a stream, is compatible. Otherwise its stream must be the playing
   * stream and read to the end, or else be the next chunk's stream for this track.
   */
  public final boolean isCompatibleQueue(ChunkState playing, SampleQueue queue) {
    if (queue != null) {
      SampleStream stream = playing.sampleStreams[trackIndex];
      SampleStream queueStream = queue.stream;
      if (queueStream != null
          && (queueStream != stream || (stream != null && !queue.hasReadStreamToEnd()))) {
        // A queue on another stream is only compatible if that stream belongs to the next chunk.
        ChunkState nextChunk = playing.next;
        if (nextChunk == null || nextChunk.sampleStreams[trackIndex] != queue.stream) {
          return false;
        }
      }
    }
    return true;
  }

  /** Disables {@code queue}, detaching it from {@code buffer} first if needed. */
  public final void clearQueue(SampleQueue queue, ReadOutput buffer) {
    // The queue must be one of this track's two queues.
    Preconditions2.checkState(queue == primaryQueue || queue == secondaryQueue);
    if (queue.state == 0) {
      return;
    }
    // A buffer that still points at this queue is detached first, so it keeps no reference to a
    // disabled queue.
    if (queue == (SampleQueue) buffer.formatIndex) {
      buffer.getNested = null;
      buffer.formatIndex = null;
      buffer.standalone = true;
    }
    // This stops a started queue, so the check below holds for queues that were in state 1 or 2.
    resumeQueue(queue);
    Preconditions2.checkState(queue.state == 1);
    queue.formatHolder.drmSession = null;
    queue.formatHolder.format = null;
    queue.state = 0;
    queue.stream = null;
    queue.streamFormats = null;
    queue.streamEnded = false;
    queue.onDisabled();
    queue.timeline = null;
    // This value equals Long.MIN_VALUE + 1.
    queue.resetPositionUs = -9223372036854775807L;
  }

  /** Releases the corresponding queue if it is marked as pending. */
  public final void releaseQueue(boolean isPrimary) {
    // The pending flag is cleared after release, so a second call does nothing.
    if (!(isPrimary ? primaryPending : secondaryPending)) {
      return;
    }
    SampleQueue queue = isPrimary ? primaryQueue : secondaryQueue;
    Preconditions2.checkState(queue.state == 0);
    queue.formatHolder.drmSession = null;
    queue.formatHolder.format = null;
    queue.release();
    if (isPrimary) {
      primaryPending = false;
    } else {
      secondaryPending = false;
    }
  }

  /**
   * Returns 1 when there is nothing to do or the queue is finished, 3 when the reading stream was
   * handed to the queue, and 0 while the queue has not ended.
   */
  public final int readQueue(
      SampleQueue queue,
      ChunkState playing,
      FrameProcessor formatIndex,
      ReadOutput buffer) {
    if (queue == null || queue.state == 0) {
      return 1;
    }
    boolean isSecondaryQueue = queue != primaryQueue;
    // Held queues are skipped, as in isFlushing: the primary queue in states 2 and 4, the
    // secondary queue in state 3.
    if (queue == primaryQueue
        && (asAvail == 2 || asAvail == 4)) {
      return 1;
    }
    if (queue == secondaryQueue && asAvail == 3) {
      return 1;
    }
    SampleStream playingStream = queue.stream;
    SampleStream readingStream = playing.sampleStreams[trackIndex];
    boolean readingPeriodInNewRendererTimeline =
        formatIndex.isRendererEnabled(trackIndex);
    // The queue already holds the reading stream and the renderer stays enabled, so there is
    // nothing to replace.
    if (readingPeriodInNewRendererTimeline && playingStream == readingStream) {
      return 1;
    }
    if (!queue.streamEnded) {
      // Hand the reading stream and its formats to the queue.
      TrackFormats trackFormats = ((TrackFormats[]) formatIndex.selections)[trackIndex];
      // A track with no selection gets an empty format array.
      int rendererFormatCount = trackFormats != null ? trackFormats.length() : 0;
      ChunkData[] rendererFormats = new ChunkData[rendererFormatCount];
      for (int j = 0; j < rendererFormats.length; j++) {
        rendererFormats[j] = trackFormats.getFormat(j);
      }
      SampleStream sampleStream = playing.sampleStreams[trackIndex];
      queue.replaceStream(
          rendererFormats,
          sampleStream,
          playing.getStartPositionUs(),
          playing.rendererOffsetUs,
          playing.info.id);
      return 3;
    }
    if (!queue.isEnded()) {
      return 0;
    }
    // An ended queue is disabled first, because releaseQueue requires state 0.
    clearQueue(queue, buffer);
    if (!readingPeriodInNewRendererTimeline || isEnabled()) {
      releaseQueue(!isSecondaryQueue);
    }
    return 1;
  }

  /**
   * Returns the {@link SampleQueue} reading the stream of {@code reading}.
   *
   * @param reading {@link ChunkState} to look up.
   * @return The matching {@link SampleQueue}, or {@code null} if there is none.
   */
  public final SampleQueue getMatchingQueue(ChunkState reading) {
    if (reading == null
        || reading.sampleStreams[trackIndex] == null) {
      return null;
    }
    // The primary queue is checked first, so it wins if both queues share the stream.
    if (primaryQueue.stream == reading.sampleStreams[trackIndex]) {
      return primaryQueue;
    }
    if (secondaryQueue != null && secondaryQueue.stream == reading.sampleStreams[trackIndex]) {
      return secondaryQueue;
    }
    return null;
  }

  /** Returns whether a {@link #secondaryQueue} is present. */
  public final boolean hasSecondaryQueue() {
    return secondaryQueue != null;
  }

  /**
   * Sets the state to 3 if the primary queue is enabled, else to 4 if the secondary queue is
   * enabled, else to 2.
   *
   * <p>Only usable when {@link #isEnabled()} is false.
   */
  public final void resolveState() {
    // Allowed only in state 0 or 1.
    Preconditions2.checkState(!isEnabled());
    asAvail = (byte) (isQueueActive(primaryQueue)
        ? 3
        : (secondaryQueue != null && secondaryQueue.state != 0 ? 4 : 2));
  }

  /** Returns whether the state is 2, 3 or 4, as set by {@link #resolveState()}. */
  public final boolean isEnabled() {
    return asAvail == 2
        || asAvail == 4
        || asAvail == 3;
  }

  /** Returns the number of enabled queues. */
  public final int countActiveQueues() {
    return (isQueueActive(primaryQueue) ? 1 : 0)
        + (secondaryQueue != null && secondaryQueue.state != 0 ? 1 : 0);
  }

  public boolean secondaryPending;
  public boolean primaryPending;

  /** Returns {@link SampleQueue#hasReadStreamToEnd()} for the queue matching {@code reading}. */
  public final boolean isQueueReady(ChunkState reading) {
    SampleQueue queue = getMatchingQueue(reading);
    // The reading chunk must have a matching queue; otherwise a NullPointerException is thrown
    // here.
    return queue.hasReadStreamToEnd();
  }

  /** Marks the stream of the queue matching {@code reading} as ended. */
  public final void markStreamEnded(ChunkState reading) {
    SampleQueue queue = getMatchingQueue(reading);
    // The reading chunk must have a matching queue, or a NullPointerException is thrown.
    queue.streamEnded = true;
  }

  /** Marks the stream of the queue in use as ended when the track's configuration changes. */
  public final void checkFormatChange(
      FrameProcessor oldFormat, FrameProcessor newFormat) {
    boolean oldPeriodInNewRendererTimeline = oldFormat.isRendererEnabled(trackIndex);
    boolean newPeriodInNewRendererTimeline = newFormat.isRendererEnabled(trackIndex);
    // The queue in use is the primary one when there is no secondary queue, in state 3, or in
    // state 0 with the primary queue enabled. In every other case it is the secondary queue.
    SampleQueue secondaryOrPrimaryQueue =
        secondaryQueue == null
                || asAvail == 3
                || (asAvail == 0 && isQueueActive(primaryQueue))
            ? primaryQueue
            : secondaryQueue;
    if (oldPeriodInNewRendererTimeline && !secondaryOrPrimaryQueue.streamEnded) {
      // The stream is kept open only if the renderer is enabled in both configurations with equal
      // settings and no hand-over is pending.
      boolean buffersAreSameFormat =
          newPeriodInNewRendererTimeline
              && Objects.equals(
                  ((RendererConfig[]) newFormat.rendererConfigurations)[trackIndex],
                  ((RendererConfig[]) oldFormat.rendererConfigurations)[trackIndex])
              && !isEnabled();
      if (!buffersAreSameFormat) {
        secondaryOrPrimaryQueue.streamEnded = true;
      }
    }
  }

  /**
   * Marks the streams of the enabled queues as ended, skipping the primary queue in states 2 and 4
   * and the secondary queue in state 3.
   */
  public final void markPendingRead() {
    if (isQueueActive(primaryQueue)
        && asAvail != 4
        && asAvail != 2) {
      primaryQueue.streamEnded = true;
    }
    if (secondaryQueue != null
        && secondaryQueue.state != 0
        && asAvail != 3) {
      secondaryQueue.streamEnded = true;
    }
  }

  /**
   * Calls {@link SampleQueue#maybeThrowStreamError()} on {@link #primaryQueue} if it is enabled, or
   * else on {@link #secondaryQueue} if it is enabled.
   */
  public final void rewindQueues() {
    // At most one queue is checked, and the primary queue has priority.
    if (isQueueActive(primaryQueue)) {
      primaryQueue.maybeThrowStreamError();
    } else if (secondaryQueue != null && secondaryQueue.state != 0) {
      secondaryQueue.maybeThrowStreamError();
    }
  }

  /** Returns whether all enabled queues have ended. */
  public final boolean isLoadingFinished() {
    // Disabled or absent queues count as finished.
    boolean primaryFinished = !isQueueActive(primaryQueue) || primaryQueue.isEnded();
    boolean secondaryFinished =
        secondaryQueue == null || secondaryQueue.state == 0 || secondaryQueue.isEnded();
    return (primaryFinished) && secondaryFinished;
  }

  /**
   * Returns whether {@code reading} belongs to the queue that the current state keeps waiting:
   * the primary queue in states 2 and 4, the secondary queue in state 3.
   */
  public final boolean isFlushing(ChunkState reading) {
    boolean shouldEnablePrimary =
        (asAvail == 2
                || asAvail == 4)
            && getMatchingQueue(reading) == primaryQueue;
    boolean shouldEnableSecondary =
        asAvail == 3
            && getMatchingQueue(reading) == secondaryQueue;
    return (shouldEnablePrimary) || (shouldEnableSecondary);
  }

  /** Returns whether both queues are compatible with {@code reading}. */
  public final boolean isCompatible(ChunkState reading) {
    return (isCompatibleQueue(reading, primaryQueue))
        && (isCompatibleQueue(reading, secondaryQueue));
  }
}
