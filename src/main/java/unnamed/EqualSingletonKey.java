/*
 * Mapping key whose instances all equal one another and nothing else. hashCode comes from
 * ResolvedRef.INSTANCE, so every instance shares one hash, as equals requires.
 */
package unnamed;

public final class EqualSingletonKey extends Mapping {
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof EqualSingletonKey) {
            ResolvedRef resolvedRef = ResolvedRef.INSTANCE;
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        ResolvedRef resolvedRef = ResolvedRef.INSTANCE;
        return resolvedRef.hashCode();
    }
}
