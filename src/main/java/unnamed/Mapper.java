/*
 * Single-method contract that turns one Object into another through apply.
 */
package unnamed;

public interface Mapper {
    Object apply(Object input);
}
