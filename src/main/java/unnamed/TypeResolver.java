/*
 * Extends BaseResolver with one method that maps a ResolveRequest to an int.
 */
package unnamed;

public interface TypeResolver extends BaseResolver {
    int resolveType(ResolveRequest request);
}
