package unnamed;

/**
 * A caller never gets true or false back from this handler.
 */
public final class UnhandledErrorHandler extends ErrorHandler2 {

    // Always fails with a NullPointerException
    @Override
    public final boolean handleException( Throwable throwable )
    {
        throw null;
    }
}
