/*
 * Wraps a RemoteInterface's enabled flag and turns any failure of the remote call into a
 * RemoteCallException.
 */
package unnamed;

public final class RemoteCallWrapper {
    public final RemoteInterface delegate;

    public RemoteCallWrapper(RemoteInterface delegate) {
        this.delegate = delegate;
    }

    public final boolean getFlag() {
        try {
            try {
                return this.delegate.isEnabled();
            } catch (Throwable t) {
                throw new RemoteCallException(t);
            }
        } catch (Throwable undeclared) {
            // getFlag's RemoteCallException reaches this catch and is rethrown unchecked through
            // sneakyThrow, so callers need no throws clause; setFlag declares it instead.
            throw sneakyThrow(undeclared);
        }
    }

    public final void setFlag(boolean v) throws RemoteCallException {
        try {
            this.delegate.setEnabled(v);
        } catch (Throwable t) {
            throw new RemoteCallException(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
