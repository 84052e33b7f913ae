/*
 * Final subclass of AbstractWrapper that only passes its GeneratedMessageLite source to the parent
 * constructor.
 */
package unnamed;

public final class WrappedStub extends AbstractWrapper {
    public WrappedStub(GeneratedMessageLite source){
        super(source);
    }
}
