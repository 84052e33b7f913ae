/*
 * Abstract BaseOptions2 subclass, built with 0, implementing FlaggedInterface, with a zero
 * constant.
 */
package unnamed;

public abstract class AbstractFlaggedBase
        extends BaseOptions2
        implements FlaggedInterface
{
    public static final int FLAGS_NONE = 0;

    protected AbstractFlaggedBase()
    {
        super(0);
    }
}
