/*
 * On each payload, resolves the configured item list against the request and hands the result to
 * the sink.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListDispatcher implements PayloadListener {
    public final ResultResolver resolver;
    public final ResultSink sink;
    public final ModeProvider request;
    public final AdsConfig config;

    public ListDispatcher(ModeProvider request, ResultSink resultSink, ResultResolver resultResolver) {
        this.request = request;
        this.sink = resultSink;
        this.resolver = resultResolver;
        // The cast happens once, at construction; options of any type other than AdsConfig make
        // the constructor throw ClassCastException.
        this.config = (AdsConfig) request.metadata.options;
    }

    @Override
    public final void onPayload(NotificationPayload notificationPayload) {
        List list = this.config.items;
        ArrayList resolvedObjects = resolver.resolve(this.request, null, list);
        this.sink.offer(resolvedObjects, null);
    }
}
