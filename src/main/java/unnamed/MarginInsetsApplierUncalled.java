package unnamed;

import java.util.List;

// Members of MarginInsetsApplier that nothing in the app calls (library code merged in by R8); kept out of the build.
public final class MarginInsetsApplierUncalled implements Mapper {
    /**
     * Always throws, like every throw helper below, so a caller can end a branch with a call to
     * it.
     */
    public static void throwCodedError() {
        throw new CodedException((byte) 8);
    }

    /**
     * The two values are joined directly after "Fragment " with no separator between them.
     */
    public static void throwFragmentError(Object first, Object second) {
        throw new FragmentException("Fragment " + first + second);
    }

    @Override
    public final Object apply(Object o) {
        List list = (List) o;
        return null;
    }

}
