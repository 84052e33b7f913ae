/*
 * One dispatcher implements many callback interfaces at once. Each instance pairs a target object
 * with a kind byte, every method casts target to the type it needs, and methods that serve several
 * uses branch on kind. Calling a method on an instance whose target has a different type fails
 * with ClassCastException. The constructors fix these pairings, and the two writer constructors
 * also store the new instance in the writer's callback field.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TaskDispatcher implements CompletionCallback, ImpressionTracker, SessionListener, SuccessListener, MatchStrategy, ListenerEvent {
    public final Object target;
    public final byte kind;

    public TaskDispatcher() {
        this.kind = 12;
        // Kind 12 carries a set built by ImmutableSetBase.construct from the values 1 and 5, with
        // a count of 2.
        this.target = ImmutableSetBase.construct(new Object[]{1, 5}, 2);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        switch (this.kind) {
            case 0:
                break;
        }
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            // Kind 1 persists a FeatureGroupRequest. When the persistFlagsAsync flag is on, a
            // listener tagged "persistFlags" is attached to the future on the background executor;
            // otherwise the future only gets logging.
            case 1: {
                FeatureGroupRequest request = (FeatureGroupRequest) this.target;
                AsyncOutcome future = request.persist();
                AdFlagKey key = AdFlagKeys.persistFlagsAsync;
                if ((Boolean) AdSettings2.instance.flags.get(key)) {
                    OutputPrefixType2 flagTag = new OutputPrefixType2("persistFlags", (byte) 7);
                    Executor2 executor = AdExecutors.background;
                    future.addListener(new AdLoadTask(future, flagTag, (byte) 0), executor);
                } else {
                    EnumUtils2.attachLogging(future, "persistFlags", AdExecutors.background);
                }
                break;
            }
            default: {
                AdSessionState state = (AdSessionState) this.target;
                // Any other kind clears the session's active listener under the same lock that
                // dispatchEvent uses to set it.
                synchronized (state) {
                    state.activeListener = null;
                }
                break;
            }
        }
    }

    public final void onAudioSinkError(Exception e) {
        FormatUtil.logWarning("MediaCodecAudioRenderer", "Audio sink error", e);
        AudioEventDispatcher dispatcher = ((CodecAudioRenderer) this.target).savedFresh;
        Handler handler = dispatcher.handler;
        // The event is posted only when the dispatcher has a handler; without one, the error is
        // only logged.
        if (handler != null) {
            handler.post(new AudioEventTask(dispatcher, e, (byte) 5));
        }
    }

    public final boolean isPlayStoreVersionSupported() {
        ExperimentsHolder experimentsHolder = (ExperimentsHolder) this.target;
        try {
            PackageInfoReader reader = PackageInfoReader.from(experimentsHolder.context);
            int versionCode = reader.getPackageInfo(128, "com.android.vending").versionCode;
            // Only version codes at or above 80837300 count as supported. Any failure to read the
            // package info is logged and returns false.
            return versionCode >= 80837300;
        } catch (Exception e) {
            AppLogger logger = experimentsHolder.logger;
            ExperimentsHolder.checkInitialized(logger);
            logger.warning.log(e, "Failed to retrieve Play Store version for Install Referrer");
            return false;
        }
    }

    @Override
    public final Iterator findMatches(GeocodeResult geocodeResult, CharSequence charSequence) {
        Pattern pattern = ((PatternPredicate) this.target).pattern;
        // A new Matcher is created on each call, so separate searches never share matcher state.
        Matcher matcher = pattern.matcher(charSequence);
        return new IndexSearch(geocodeResult, charSequence, new MatcherHolder(matcher), (byte) 1);
    }

    @Override
    public final void handleEvent(Object obj) {
        switch (this.kind) {
            // Kind 0 forwards the request only while the forwardRequests flag is on; any other
            // kind ignores the event and completes the stored ResponseStatus.
            case 0: {
                Request request = (Request) obj;
                AdRequestHelper helper = (AdRequestHelper) this.target;
                AdFlagKey key = AdFlagKeys.forwardRequests;
                boolean b = (Boolean) AdSettings2.instance.flags.get(key);
                if (b) {
                    helper.delegate.handleRequest(request);
                }
                break;
            }
            default: {
                ResponseStatus responseStatus = (ResponseStatus) this.target;
                responseStatus.complete();
                break;
            }
        }
    }

    public final void writeMessageField(int i, Object obj, MessageLayout layout) throws IOException {
        ProtoWriter writer = (ProtoWriter) this.target;
        ProtoMessage protoMessage = (ProtoMessage) obj;
        // Writes a length-delimited field: the tag with wire type 2, then the message size as a
        // varint, then the body, with this dispatcher passed as the output. The size must
        // therefore be computed before any body bytes are written. Under the protobuf encoding,
        // field 3 gives the tag byte 26.
        writer.writeTag(i, 2);
        writer.writeVarint32(protoMessage.computeSize(layout));
        layout.writeTo(protoMessage, this);
    }

    public final void writeSchemaMessageField(int i, Object obj, FieldSchema schema) throws WriteException {
        SchemaWriter writer = (SchemaWriter) this.target;
        SchemaMessage message = (SchemaMessage) obj;
        // Same length-prefixed layout as writeMessageField, but for the schema-based writer.
        writer.writeTag(i, 2);
        writer.writeVarint32(message.computeSize(schema));
        schema.writeTo(message, this);
    }

    @Override
    public final void applyTo(Object obj) {
        ChunkConsumer consumer = (ChunkConsumer) obj;
        consumer.accept((ChunkData) this.target);
    }

    @Override
    public final ModelResult produce() throws LoadException {
        DelegatingLoader loader = (DelegatingLoader) this.target;
        try {
            // Any Throwable from the delegate, including Errors, is rethrown wrapped in a
            // LoadException.
            return loader.delegate.build();
        } catch (Throwable e) {
            throw new LoadException(e);
        }
    }

    @Override
    public final void dispatchEvent(PlayerEvent event) {
        AdSessionState state = (AdSessionState) this.target;
        AdSessionClient listener = (AdSessionClient) event;
        // Setting the listener, copying sessionConfig when shareSessionConfig is on, and starting
        // the listener all happen under the state lock, so onComplete cannot clear activeListener
        // partway through.
        synchronized (state) {
            state.activeListener = listener;
            AdFlagKey key = AdFlagKeys.shareSessionConfig;
            boolean b = (Boolean) AdSettings2.instance.flags.get(key);
            if (b) {
                listener.options.sessionConfig = state.sessionConfig;
            }
            state.activeListener.start();
        }
    }

    @Override
    public final void reportError(Exception e) {
        ExecutionContext context = (ExecutionContext) this.target;
        // The interrupt flag is restored, because it is cleared once InterruptedException has been
        // thrown; the error is then reported with the fixed values 2025 and -1L.
        if (e instanceof InterruptedException) {
            Thread.currentThread().interrupt();
        }
        ErrorReporter listenerSet = (ErrorReporter) context.errorReporter;
        listenerSet.report(2025, -1L, e);
    }

    public TaskDispatcher(EventTime eventTime, ChunkData chunkData, ChunkMetadata metadata) {
        this.kind = 13;
        this.target = chunkData;
    }

    public TaskDispatcher(PayloadOwner owner) {
        this.kind = 10;
        this.target = owner.payload;
    }

    public TaskDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public TaskDispatcher(SchemaWriter writer) {
        this.kind = 4;
        Charset charset = SchemaCharsets.DEFAULT_CHARSET;
        this.target = writer;
        writer.callback = this;
    }

    public TaskDispatcher(ProtoWriter writer) {
        this.kind = 14;
        Charset charset = ProtoCharsets.DEFAULT_CHARSET;
        this.target = writer;
        writer.callback = this;
    }

    private final void handleError(Throwable th) {
    }

    private final void handleFailure(Throwable th) {
    }
}
