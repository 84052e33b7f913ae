/*
 * Supplies a single value of type Object through get2.
 */
package unnamed;

public interface ValueSupplier4 {

    Object get2();

}
