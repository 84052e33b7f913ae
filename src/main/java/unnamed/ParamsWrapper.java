/*
 * Wraps a protobuf lite message by passing it to AbstractWrapper, adding nothing else.
 */
package unnamed;

public final class ParamsWrapper extends AbstractWrapper {
    public ParamsWrapper(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
