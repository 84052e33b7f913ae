/*
 * Extends LifecycleBase with one accessor returning a ProviderResult.
 */
package unnamed;

public interface ProviderInterface extends LifecycleBase {
   ProviderResult getProvider();
}
