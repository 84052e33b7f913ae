/*
 * Four lifecycle states whose ordinals rise from FINALIZED (0) to ACTIVE (3).
 */
package unnamed;

public enum LifecycleState {
    FINALIZED,
    INACTIVE,
    PAUSED,
    ACTIVE
}
