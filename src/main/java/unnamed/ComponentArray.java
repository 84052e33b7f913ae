/*
 * Holds an array of component entries as a ComponentHolder, keeping the given array itself.
 */
package unnamed;

public final class ComponentArray implements ComponentHolder {
    public final ComponentEntry[] components;

    public ComponentArray(ComponentEntry[] components) {
        this.components = components;
    }
}
