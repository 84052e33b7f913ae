/*
 * A builder type that hands the given message to ProxyBase and adds no behavior of its own.
 */
package unnamed;

public final class ProtoBuilderImpl extends ProxyBase {
    public ProtoBuilderImpl(GeneratedMessageBase message) {
        super(message);
    }
}
