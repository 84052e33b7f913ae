/*
 * Immutable selection of tracks from one u85 group. The chosen formats are sorted with the
 * comparator j15.f, and each sorted format is mapped back to its position in the group's d array,
 * so positions here follow that sort order. Lookups in both directions, the cached hash and
 * equality all build on these arrays.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class if4 implements TrackFormats {
    public final u85 trackGroup;
    public final int size;
    public final int[] indices;
    public final ChunkData[] formats;
    public int hashCodeCache;

    public if4(u85 group, int[] trackIndices) {
        // At least one index is required; an empty array fails this precondition.
        Preconditions2.A(trackIndices.length > 0);
        group.getClass();
        this.trackGroup = group;
        int length = trackIndices.length;
        this.size = length;
        this.formats = new ChunkData[length];
        for (int i = 0; i < trackIndices.length; i++) {
            this.formats[i] = group.d[trackIndices[i]];
        }
        Arrays.sort(this.formats, j15.f);
        // Example: choosing group positions [2, 0], where the comparator puts the format at 0
        // first, gives indices [0, 2].
        this.indices = new int[this.size];
        for (int i2 = 0; i2 < this.size; i2++) {
            int[] sortedIndices = this.indices;
            ChunkData format = this.formats[i2];
            int i3 = 0;
            // The search compares by reference, so a format object listed twice in the group maps
            // to its first position; -1 results only when the format is absent from the array.
            while (true) {
                ChunkData[] formatArr = group.d;
                if (i3 >= formatArr.length) {
                    i3 = -1;
                    break;
                } else if (format == formatArr[i3]) {
                    break;
                } else {
                    i3++;
                }
            }
            sortedIndices[i2] = i3;
        }
    }

    /**
     * The total is the sum of all durations. The array must be at least as long as the list.
     */
    public static void broadcastBandwidth(ArrayList arrayList, long[] durationsUs) {
        long count = 0;
        for (int i = 0; i < durationsUs.length; i++) {
            count += durationsUs[i];
        }
        // The builder at list position i receives the total together with durationsUs[i]; for
        // durations [2, 3], the builder at position 1 gets (5, 3).
        for (int i = 0; i < arrayList.size(); i++) {
            ArrayBasedBuilder builder = (LazyMapBuilder) arrayList.get(i);
            if (builder != null) {
                builder.a(new hl8(count, durationsUs[i]));
            }
        }
    }

    @Override
    public final int b() {
        return this.indices.length;
    }

    @Override
    public final int O(int i) {
        // Linear search from a group position back to its sorted position, returning -1 when that
        // track is not selected.
        for (int i2 = 0; i2 < this.size; i2++) {
            if (this.indices[i2] == i) {
                return i2;
            }
        }
        return -1;
    }

    @Override
    public final int v(int i) {
        return this.indices[i];
    }

    @Override
    public final ChunkData x(int i) {
        return this.formats[i];
    }

    @Override
    public final int e() {
        return this.indices[0];
    }

    @Override
    public final u85 a() {
        return this.trackGroup;
    }

    @Override
    public final ChunkData f() {
        return this.formats[0];
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 means no hash has been computed yet, so a hash that happens to be 0
        // is recomputed on every call.
        int i = this.hashCodeCache;
        if (i != 0) {
            return i;
        }
        int hash = (System.identityHashCode(this.trackGroup) * 31) + Arrays.hashCode(this.indices);
        this.hashCodeCache = hash;
        return hash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if4 other = (if4) obj;
        return this.trackGroup.equals(other.trackGroup) && Arrays.equals(this.indices, other.indices);
    }
}
