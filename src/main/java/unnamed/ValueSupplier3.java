/*
 * Single-method supplier whose get2 returns an untyped Object.
 */
package unnamed;

public interface ValueSupplier3 {
    Object get2();
}
