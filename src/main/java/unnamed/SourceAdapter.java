/*
 * AbstractWrapper subclass that only passes its zr7 source to the superclass.
 */
package unnamed;

public final class SourceAdapter
        extends AbstractWrapper
{
    public SourceAdapter(zr7 source)
    {
        super(source);
    }
}
