/*
 * Abstract AdOverlayCreator base on BinderStub, built by passing null to the superclass.
 */
package unnamed;

public abstract class BaseSource extends BinderStub implements AdOverlayCreator {
    public static final int DEFAULT_FLAG = 0;

    protected BaseSource() {
        super(null);
    }
}
