/*
 * Five lifecycle stages, declared in the order PENDING, CREATING, CREATED, CLOSING, CLOSED.
 */
package unnamed;

public enum LifecycleState2 {
    PENDING,
    CREATING,
    CREATED,
    CLOSING,
    CLOSED
}
