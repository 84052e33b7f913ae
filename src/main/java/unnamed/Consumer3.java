/*
 * Callback that takes one element as a plain Object and returns nothing.
 */
package unnamed;

public interface Consumer3 {
    void accept(Object element);
}
