/*
 * Builder bound to one generated message, which it passes unchanged to ContentBase.
 */
package unnamed;

public final class DefaultProtoBuilder extends ContentBase {
    public DefaultProtoBuilder(xb8 generatedMessage) {
        super(generatedMessage);
    }
}
