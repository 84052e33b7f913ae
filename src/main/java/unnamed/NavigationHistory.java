/*
 * Immutable pair of a history list and a current position, checked on construction, with value
 * equality over both fields.
 */
package unnamed;

import java.util.List;

public final class NavigationHistory {
    public final List mergedHistory;
    public final int currentIndex;
    public NavigationHistory() {
        // Index -1 is accepted only with an empty list, so py0.a must be empty for this
        // constructor to succeed.
        this(-1, py0.a);
    }
    public NavigationHistory(int currentIndex, List mergedHistory) {
        this.mergedHistory = mergedHistory;
        this.currentIndex = currentIndex;
        // Two states are valid: an empty list with index -1, or a non-empty list with 0 <= index <
        // size. For size 3, indices 0 to 2 pass, while 3 or -1 fail. An empty list with index 0
        // also fails.
        if (mergedHistory.isEmpty() && currentIndex == -1) {
            return;
        }
        if (!mergedHistory.isEmpty()) {
            int size = mergedHistory.size();
            if (0 <= currentIndex && currentIndex < size) {
                return;
            }
        }
        // The bounds reported in the message run from 0 to size-1, which reads as 0..-1 for an
        // empty list.
        ByteRange obj = new ByteRange(0, mergedHistory.size() - 1, 1);
        InsetsListener.f(zh3.l("Invalid 'NavigationEventHistory' state:  'currentIndex' must be within the bounds of 'mergedHistory' (or -1 if empty). Received: currentIndex = '",
                currentIndex, "', bounds = '"), obj, "'.");
        throw null;
    }
    @Override
    public final boolean equals(Object obj) {
        boolean areEqual;
        boolean z = true;
        if (this == obj) {
            areEqual = true;
        } else if (obj != null) {
            areEqual = NavigationHistory.class == obj.getClass();
        } else {
            areEqual = false;
        }
        if (!areEqual) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        NavigationHistory navigationHistory = (NavigationHistory) obj;
        // Equality needs the exact same class, the same index and list equality through
        // Objects2.b.
        if (this.currentIndex != navigationHistory.currentIndex) {
            z = false;
        } else if (!Objects2.b(this.mergedHistory, navigationHistory.mergedHistory)) {
            z = false;
        }
        return z;
    }
    @Override
    public final int hashCode() {
        return this.mergedHistory.hashCode() + (this.currentIndex * 31);
    }
    @Override
    public final String toString() {
        return "NavigationEventHistory(currentIndex=" + this.currentIndex + ", mergedHistory=" + this.mergedHistory + ")";
    }
}
