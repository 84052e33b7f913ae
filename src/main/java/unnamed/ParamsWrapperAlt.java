/*
 * Another AbstractWrapper over a lite message with no added behavior, kept as a type distinct from
 * ParamsWrapper.
 */
package unnamed;

public final class ParamsWrapperAlt extends AbstractWrapper {
    public ParamsWrapperAlt(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
