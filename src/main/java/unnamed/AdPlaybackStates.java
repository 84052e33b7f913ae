/*
 * Holds an array of ad4 entries looked up by index, plus two shared constants built once in the
 * static initializer: NONE, rebuilt with a count of 0 from an empty ad4 template whose count is
 * -1, and EMPTY, which holds no entries. stateAt falls back to NONE for negative indexes, and
 * equality and hashing depend only on the array contents.
 */
package unnamed;

import java.util.Arrays;

public final class AdPlaybackStates {
    public static final AdPlaybackStates EMPTY;
    public static final ad4 NONE;
    public final ad4[] states;

    static {
        ad4 state = new ad4(-1, new int[0], new gr4[0], new long[0], new String[0], new m45[0]);
        int[] oldStateStates = state.d;
        int oldStateCount = oldStateStates.length;
        // Array lengths are never negative, so stateCount equals oldStateCount, the copy keeps
        // every entry and the fill covers an empty range.
        int stateCount = Math.max(0, oldStateCount);
        int[] states = Arrays.copyOf(oldStateStates, stateCount);
        Arrays.fill(states, oldStateCount, stateCount, 0);
        long[] oldDurationsUs = state.e;
        int oldDurationCount = oldDurationsUs.length;
        int durationCount = Math.max(0, oldDurationCount);
        long[] durationsUs = Arrays.copyOf(oldDurationsUs, durationCount);
        Arrays.fill(durationsUs, oldDurationCount, durationCount, -9223372036854775807L);
        // NONE takes a count of 0 where the template used -1; its second and fourth arrays are the
        // copies just made, and the others are copied from the empty template.
        NONE = new ad4(0, states, Arrays.copyOf(state.c, 0), durationsUs, Arrays.copyOf(state.f, 0), Arrays.copyOf(state.g, Math.max(0, state.g.length)));
        EMPTY = new AdPlaybackStates(new ad4[0]);
        // Reading the field makes sure rp6 is initialized.
        String loadedModule = rp6.a;
    }

    public AdPlaybackStates(ad4[] states) {
        this.states = states;
    }

    public final ad4 stateAt(int adIndex) {
        // Any negative index returns NONE; an index at or past states.length throws
        // ArrayIndexOutOfBoundsException.
        return adIndex < 0 ? NONE : states[adIndex];
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        ad4[] otherStates = ((AdPlaybackStates) other).states;
        int adGroupCount = states.length;
        // Arrays.equals compares element by element with each ad4's equals, so wrappers around
        // distinct but equal arrays are equal.
        return adGroupCount == otherStates.length && Arrays.equals(states, otherStates);
    }

    @Override
    public final int hashCode() {
        int hash = 31 * 31;
        // Adds the constant 961 to the array's content hash, which keeps it consistent with
        // equals; EMPTY's zero-length array hashes to 1, giving 962.
        return Arrays.hashCode(states) + hash;
    }

    @Override
    public final String toString() {
        return "AdPlaybackState(adsId=null, adResumePositionUs=0, adGroups=[])";
    }
}
