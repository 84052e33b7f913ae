/*
 * Returns one of three values held by a cameraUpdateHelper, chosen by kind. Kind 0 gives its
 * dependency, kind 1 gives the helper itself, and any other kind gives its clock after a non-null
 * check.
 */
package unnamed;

public final class ValueSupplier implements Factory {
    public final byte kind;
    public final cameraUpdateHelper holder;

    public ValueSupplier(cameraUpdateHelper e, byte b) {
        this.kind = b;
        this.holder = e;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        cameraUpdateHelper e = this.holder;
        switch (b) {
            case 0:
                return (ProvidedDependency) e.dependency;
            case 1:
                return e;
            default:
                i66 clock = (i66) e.clock;
                KmlUtils.checkProvidesNonNull(clock);
                return clock;
        }
    }
}
