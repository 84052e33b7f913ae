/*
 * Supplies an Object on demand through its single create method.
 */
package unnamed;

public interface ValueFactory {
    Object create();
}
