/*
 * Declares no members of its own and only extends LifecycleBase.
 */
package unnamed;

public interface Marker extends LifecycleBase {
}
