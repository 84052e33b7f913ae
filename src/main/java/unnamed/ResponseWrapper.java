/*
 * Adds nothing to AbstractWrapper; it hands the inner message straight through.
 */
package unnamed;

public final class ResponseWrapper extends AbstractWrapper
{

    public ResponseWrapper(WrappedMessage inner)
    {
        super(inner);
    }
}
