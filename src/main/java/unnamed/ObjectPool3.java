/*
 * Hands out Resolver slots round-robin, growing the slot array when all are in use, and counts
 * live acquisitions in refCount. acquire and release change refCount and cursor under the pool's
 * lock. release collects the slot's continuations under the lock and resumes each non-null one
 * with ResultBox.INSTANCE after leaving it. An optional OverflowBuffer, made by getOrCreateCounter
 * and seeded with the current refCount, is adjusted by +1 or -1 outside the lock.
 */
package unnamed;

import java.util.Arrays;

public abstract class ObjectPool3 {

    public Resolver[] slots;

    public int refCount;
    public int cursor;
    public OverflowBuffer subscriptionCounter;

    public final Resolver acquire() {
        Resolver slot;
        OverflowBuffer counter;
        synchronized( this )
        {
            Resolver[] array = this.slots;
            if( array == null )
            {
                array = this.createSlotArray();
                this.slots = array;
            } else if( this.refCount >= array.length )
            {
                array = Arrays.copyOf( array, array.length * 2 );
                this.slots = array;
            }
            int index = this.cursor;
            // Walk the slots round-robin until one accepts this owner
            while( true )
            {
                slot = array[index];
                if( slot == null )
                {
                    slot = this.createSlot();
                    array[index] = slot;
                }
                index++;
                if( index >= array.length )
                    index = 0;
                // A slot that refuses this pool moves the walk on, wrapping from the last index to
                // 0. The loop ends only when some slot accepts.
                if( slot.accepts( this ) )
                    break;
            }
            // cursor is left one past the chosen slot, so the next acquire starts its walk there.
            this.cursor = index;
            this.refCount++;
            counter = this.subscriptionCounter;
        }

        if( counter != null )
        {
            counter.adjust( 1 );
        }
        return slot;
    }

    public Resolver createSlot() {
        PendingRangeTask pendingRangeTask = new PendingRangeTask();
        // New slots start with pendingOffset -1.
        pendingRangeTask.pendingOffset = -1L;
        return pendingRangeTask;
    }


    public Resolver[] createSlotArray() {
        return new PendingRangeTask[2];
    }

    public final void release( Resolver resolver )
    {
        OverflowBuffer counter;
        Continuation[] entries;
        synchronized( this )
        {
            int count = this.refCount - 1;
            this.refCount = count;
            counter = this.subscriptionCounter;
            if( count == 0 )
                this.cursor = 0;

            // Entries are fetched under the lock but resumed after it is released.
            entries = resolver.getEntries(this);
        }

        for (Continuation entry : entries) {
            if (entry != null) {
                entry.resume( ResultBox.INSTANCE );
            }
        }

        if( counter != null )
        {
            counter.adjust( -1 );
        }
    }


    public final OverflowBuffer getOrCreateCounter()
    {
        OverflowBuffer counter;
        synchronized( this )
        {
            counter = this.subscriptionCounter;
            if( counter == null )
            {
                int count = this.refCount;
                BufferOverflow overflow = BufferOverflow.DROP_OLDEST;
                counter = new OverflowBuffer( 1, Integer.MAX_VALUE, overflow );
                // Created under the lock and seeded with refCount, so it begins at the current
                // count. Later acquire and release calls adjust it by one each.
                counter.initialize(count);
                this.subscriptionCounter = counter;
            }
        }
        return counter;
    }
}
