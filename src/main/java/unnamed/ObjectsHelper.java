/*
 * Concrete subclass of Objects2 that adds no members of its own.
 */
package unnamed;

public final class ObjectsHelper extends Objects2 {
}
