/*
 * Receives elements one at a time from a rendezvous-style channel, acting as its own waiter when
 * no sender is ready. receive claims a receiver index from an atomic counter, maps it to a segment
 * and cell, and asks the channel to update that cell. The outcome decides whether to retry with a
 * fresh index, keep the element in state, report closure, or suspend the caller's continuation.
 * While suspended, the channel reaches this object through the cell, and cancel forwards cell
 * positions to the stored continuation. state and continuation are shared between the claiming
 * path and the resumption, so both are reset when a value arrives.
 */
package unnamed;

public final class ChannelReceiver implements ReceiveListener {
   /**
    * Set only while the caller waits on a cell and cleared once the receive resolves; while it is
    * null, cancel does nothing.
    */
   public CancellableContinuation continuation;
   public final RendezvousChannel channel;
   /**
    * Holds EMPTY, CLOSED, or the element most recently received; starting at EMPTY makes the first
    * receive go to the channel.
    */
   public Object state;

   public ChannelReceiver(RendezvousChannel channel) {
      this.channel = channel;
      this.state = ChannelSegments.EMPTY;
   }

   /**
    * Forwards the cell position to the suspended continuation, and does nothing when no
    * continuation is stored.
    */
   @Override
   public final void cancel(CleanableSegment segment, int index) {
      CancellableContinuation current = this.continuation;
      if (current != null) {
         current.cancel(segment, index);
      }

   }

   /**
    * Returns TRUE when an element is in state and FALSE once the channel is closed without a
    * cause; a close cause is rethrown instead. If state already holds an element, the channel is
    * not touched. When it must wait, it returns waiting.getResult(), and the continuation is later
    * completed with TRUE, FALSE or a ClosedResult.
    */
   public final Object receive(Continuation completion) {
      Object currentState = this.state;
      Object empty = ChannelSegments.EMPTY;
      boolean hasNext = true;
      // CLOSED also re-enters the loop, where the closed check ends it again with FALSE or the
      // cause.
      if (currentState == empty || currentState == ChannelSegments.CLOSED) {
         RendezvousChannel channel = this.channel;
         // The channel's current receive segment is only a starting hint; later passes reuse the
         // last segment found.
         ChannelSegment segment = (ChannelSegment)RendezvousChannel.receiveSegment.get(channel);

         while(true) {
            if (channel.isClosedForReceive()) {
               this.state = ChannelSegments.CLOSED;
               Throwable cause = channel.getCloseCause();
               if (cause != null) {
                  throw ChannelReceiver.<RuntimeException>sneakyThrow(cause);
               }

               hasNext = false;
               break;
            }

            // Each pass claims a fresh index, so a retried cell is abandoned rather than reused.
            // With a segment size of 32, index 70 maps to segment 2, cell 6.
            long index = RendezvousChannel.receiversCounter.getAndIncrement(channel);
            long segmentSize = ChannelSegments.SEGMENT_SIZE;
            long segmentId = index / segmentSize;
            int cellIndex = (int)(index % segmentSize);
            ChannelSegment target;
            if (segment.id != segmentId) {
               target = channel.findSegment(segmentId, segment);
               // With no segment returned, the loop claims a new index and keeps the old segment
               // hint.
               if (target == null) {
                  continue;
               }
            } else {
               target = segment;
            }

            Object result = channel.updateCellReceive(target, cellIndex, index, null);
            CompletionHandler handler = null;
            if (result != ChannelSegments.RESUMED) {
               if (result == ChannelSegments.RETRY) {
                  // Cleanup happens only when a sender has already claimed this index, that is,
                  // when the senders counter is past it.
                  if (index < channel.getSendersCounter()) {
                     target.cleanPrev();
                  }

                  segment = target;
                  continue;
               }

               if (result == ChannelSegments.SUSPEND) {
                  // The cancellable continuation is taken from the caller's completion before this
                  // receiver is installed in the cell.
                  CancellableContinuation waiting = EnumUtils2.extractContinuation(SerializationUtil.getOrCreate(completion));

                  suspended: {
                     try {
                        // Stored before the second update, so that a sender resuming this receiver
                        // through the cell finds the continuation.
                        this.continuation = waiting;
                        Object retried = channel.updateCellReceive(target, cellIndex, index, this);
                        CharPredicate2 onUndelivered = channel.onUndeliveredElement;
                        // RESUMED here means this receiver now waits in the cell; the cell
                        // position is passed on through cancel and the caller stays suspended.
                        if (retried == ChannelSegments.RESUMED) {
                           this.cancel(target, cellIndex);
                        } else {
                           Boolean resumeValue;
                           if (retried == ChannelSegments.RETRY) {
                              if (index < channel.getSendersCounter()) {
                                 target.cleanPrev();
                              }

                              ChannelSegment nextSegment = (ChannelSegment)RendezvousChannel.receiveSegment.get(channel);

                              // Mirrors the outer loop, but installs this receiver on every
                              // attempt and completes the continuation instead of returning a
                              // value.
                              while(true) {
                                 if (channel.isClosedForReceive()) {
                                    CancellableContinuation current = this.continuation;
                                    // Fails with NullPointerException if no continuation is
                                    // stored.
                                    current.getClass();
                                    this.continuation = null;
                                    this.state = ChannelSegments.CLOSED;
                                    Throwable closeCause = channel.getCloseCause();
                                    if (closeCause == null) {
                                       // A close without a cause resumes the caller with FALSE;
                                       // with a cause, the cause is wrapped in a ClosedResult.
                                       current.resume(Boolean.FALSE);
                                       break suspended;
                                    }

                                    current.resume(new ClosedResult(closeCause));
                                    break suspended;
                                 }

                                 long nextIndex = RendezvousChannel.receiversCounter.getAndIncrement(channel);
                                 long nextSegmentSize = ChannelSegments.SEGMENT_SIZE;
                                 long nextSegmentId = nextIndex / nextSegmentSize;
                                 int nextCellIndex = (int)(nextIndex % nextSegmentSize);
                                 ChannelSegment nextTarget;
                                 if (nextSegment.id != nextSegmentId) {
                                    nextTarget = channel.findSegment(nextSegmentId, nextSegment);
                                    if (nextTarget == null) {
                                       continue;
                                    }
                                 } else {
                                    nextTarget = nextSegment;
                                 }

                                 Object nextResult = channel.updateCellReceive(nextTarget, nextCellIndex, nextIndex, this);
                                 if (nextResult == ChannelSegments.RESUMED) {
                                    this.cancel(nextTarget, nextCellIndex);
                                    break suspended;
                                 }

                                 if (nextResult == ChannelSegments.RETRY) {
                                    if (nextIndex < channel.getSendersCounter()) {
                                       nextTarget.cleanPrev();
                                    }

                                    nextSegment = nextTarget;
                                    continue;
                                 }

                                 // This receiver is already a waiter, so a SUSPEND outcome is
                                 // treated as a broken invariant.
                                 if (nextResult == ChannelSegments.SUSPEND) {
                                    throw new IllegalStateException("unexpected");
                                 }

                                 nextTarget.cleanPrev();
                                 // The element stays in state for the caller, and the handler
                                 // passes it along with onUndeliveredElement to the resumption.
                                 this.state = nextResult;
                                 this.continuation = null;
                                 resumeValue = Boolean.TRUE;
                                 if (onUndelivered != null) {
                                    handler = new CompletionHandler(onUndelivered, nextResult);
                                 }
                                 break;
                              }
                           } else {
                              target.cleanPrev();
                              this.state = retried;
                              this.continuation = null;
                              resumeValue = Boolean.TRUE;
                              if (onUndelivered != null) {
                                 handler = new CompletionHandler(onUndelivered, retried);
                              }
                           }

                           waiting.completeResume(resumeValue, handler);
                        }
                     } catch (Throwable failure) {
                        waiting.cancel();
                        throw failure;
                     }
                  }

                  return waiting.getResult();
               }

               // An element obtained without suspending is stored, and the method returns TRUE.
               target.cleanPrev();
               this.state = result;
               break;
            }

            // A RESUMED outcome from the first update, made without a waiter, reaches this point,
            // logs an error and returns null.
            ErrorLogger.error("unreachable");
            return null;
         }
      }

      return hasNext ? Boolean.TRUE : Boolean.FALSE;
   }

   // rethrows a checked throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
