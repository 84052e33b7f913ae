/*
 * Mutable pair of a state node and an enabled flag.
 */
package unnamed;

public final class PairState {
    public StateNode state;
    public boolean enabled;
}
