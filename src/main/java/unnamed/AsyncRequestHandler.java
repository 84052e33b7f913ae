/*
 * Handles requests whose feed data carries response content by running a RequestTask on the
 * injected executor. accepts is the gate. handle starts a transform from an already-empty result,
 * so the task runs on the executor, then adds a ResultCallback11 listener on that same executor
 * before returning the future.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class AsyncRequestHandler implements RequestHandler2 {
   public final RequestDecoder requestDecoder;
   public final ResponseMapper responseMapper;
   public final RequestEncoder responseEncoder;
   public final boolean enabled;
   public final QueryHelper session;
   public final Clock3 clock;
   public final AppSettings2 settings;
   public final EventLogger logger;
   public final TaskSource taskSource;
   public final Executor executor;

   public AsyncRequestHandler(AppSettings2 settings, Executor executor, TaskSource taskSource, QueryHelper session, Clock3 clock, EventLogger logger, ResponseMapper responseMapper, RequestDecoder requestDecoder, RequestEncoder responseEncoder) {
      this.settings = settings;
      this.executor = executor;
      this.taskSource = taskSource;
      this.session = session;
      this.clock = clock;
      this.logger = logger;
      AdFlagKey flagKey = AdFlagKeys.ASYNC_REQUESTS_ENABLED;
      // The flag is read once here, so later changes to it do not reach this instance. A missing
      // value for this key would fail when the Boolean is unboxed.
      this.enabled = (Boolean)AdSettings2.instance.flags.get(flagKey);
      this.responseMapper = responseMapper;
      this.requestDecoder = requestDecoder;
      this.responseEncoder = responseEncoder;
   }

   @Override
   public final boolean accepts(Request request, FeedData feedData) {
      ResponseBody body = feedData.responseBody;
      // Both the body and its content must be non-null, so a request lacking either one is
      // declined.
      return body != null && body.content != null;
   }

   @Override
   public final ListenableFuture handle(Request request, FeedData feedData) {
      ResultHolder holder = new ResultHolder((byte) 29);
      EmptyResult emptyResult = EmptyResult.INSTANCE;
      RequestTask task = new RequestTask(this, feedData, request, holder, (byte) 4);
      Executor executor = this.executor;
      ChainedFuture future = Futures.transformAsync(emptyResult, task, executor);
      future.addListener(new ResultCallback11((byte) 7), executor);
      return future;
   }
}
