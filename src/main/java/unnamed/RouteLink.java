/*
 * An immutable route link that holds a source, a numeric id, a target and a priority, all set in
 * the constructor.
 */
package unnamed;

import java.math.BigInteger;

public final class RouteLink extends AbstractLink {
    public final SourceEndpoint source;
    public final BigInteger id;
    public final TargetEndpoint target;
    public final Integer priority;

    public RouteLink(SourceEndpoint source, BigInteger id, TargetEndpoint target, Integer priority) {
        this.source = source;
        this.id = id;
        this.target = target;
        this.priority = priority;
    }

    /**
     * Returns the source widened to the LinkEndpoint type, while getTarget keeps the concrete
     * TargetEndpoint type.
     */
    @Override
    public final LinkEndpoint getSource() {
        return this.source;
    }

    @Override
    public final Integer getPriority() {
        return this.priority;
    }

    @Override
    public final TargetEndpoint getTarget() {
        return this.target;
    }
}
