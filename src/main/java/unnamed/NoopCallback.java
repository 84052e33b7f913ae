/*
 * Implements Callback without declaring any members, so it adds no behaviour of its own.
 */
package unnamed;

public final class NoopCallback implements Callback {
}
