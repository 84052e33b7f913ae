/*
 * Callback type for objects that can be told to reload.
 */
package unnamed;

public interface Reloadable {
    void reload();
}
