/*
 * Reports whether consent data was given at construction. It returns an already-completed future
 * holding a FlagRequest built with byte 3, and its status code is fixed at 36.
 */
package unnamed;

public final class OptionalFlagProvider implements ResultSource {
    public final boolean enabled;

    public OptionalFlagProvider(ConsentData consentData) {
        this.enabled = consentData != null;
    }

    @Override
    public final ListenableFuture getResult() {
        FlagRequest flagRequest = new FlagRequest((byte) 3, this.enabled);
        return CoreUtils.immediateFuture(flagRequest);
    }

    @Override
    public final int getStatusCode() {
        return 36;
    }
}
