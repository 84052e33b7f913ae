/*
 * Multi-purpose callback object whose behaviour is chosen by a byte type fixed at construction,
 * with shared static instances for the types in use. get() reads one remote-configurable flag per
 * type: it first calls a flag-set loader supplier, then looks up a flag with an index, key and
 * default in a registry. Other methods adapt JSON to a UTF-8 stream, tear down a JavaScript
 * session by unregistering its event handlers, delegate component creation to the analytics
 * connector registrar, and open the ads-flags preferences. The remaining interface methods either
 * throw UnsupportedOperationException or IllegalStateException, do nothing, or return fixed
 * values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONObject;

public final class FlagProvider implements RouteSource, CueParserFactory, ComponentCreator, ValueSupplier3, JsonTransformer, AsyncTransformer, SessionConsumer, LoadErrorListener, ErrorCallback, EventsListener {
  /**
   * Shared instances, one per type value. Since every method other than get() ignores the type,
   * any instance can serve those interfaces.
   */
  public static final FlagProvider TYPE_1 = new FlagProvider((byte) 1);

  public static final FlagProvider TYPE_4 = new FlagProvider((byte) 4);

  public static final FlagProvider TYPE_5 = new FlagProvider((byte) 5);

  public static final FlagProvider TYPE_6 = new FlagProvider((byte) 6);

  public static final FlagProvider TYPE_7 = new FlagProvider((byte) 7);

  public static final FlagProvider TYPE_9 = new FlagProvider((byte) 9);

  public static final FlagProvider TYPE_10 = new FlagProvider((byte) 10);

  public static final FlagProvider TYPE_12 = new FlagProvider((byte) 12);

  public static final FlagProvider TYPE_14 = new FlagProvider((byte) 14);

  public static final FlagProvider TYPE_16 = new FlagProvider((byte) 16);

  public static final FlagProvider TYPE_17 = new FlagProvider((byte) 17);

  public static final FlagProvider TYPE_22 = new FlagProvider((byte) 22);

  public static final FlagProvider TYPE_23 = new FlagProvider((byte) 23);

  public static final FlagProvider TYPE_25 = new FlagProvider((byte) 25);

  public static final FlagProvider TYPE_26 = new FlagProvider((byte) 26);

  public static final FlagProvider TYPE_27 = new FlagProvider((byte) 27);

  public static final FlagProvider TYPE_28 = new FlagProvider((byte) 28);

  public static final FlagProvider TYPE_29 = new FlagProvider((byte) 29);

  /**
   * Selects the flag read by get(). It has no effect on the other methods.
   */
  public final byte type;

  public FlagProvider(byte type) {
    this.type = type;
  }

  /**
   * Opens the preferences file "google_ads_flags" in mode 0. If the lookup throws
   * IllegalStateException, the error is logged and null is returned, so callers must handle null.
   */
  public static final SharedPreferences getAdsFlagsPreferences(Context context) {
    try {
      return context.getSharedPreferences("google_ads_flags", 0);
    } catch (IllegalStateException e) {
      ChunkedLogger.error("", e);
      return null;
    }
  }

  /**
   * The TrackSink methods flush, obtain and register throw UnsupportedOperationException for every
   * type.
   */
  @Override
  public final void flush() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final TrackSink obtain(int id, int trackType) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void register(TickSource source) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object get() {
    // Types 5 to 25 return a Boolean, 26 returns a String, and 27, 28 and any unlisted type return
    // an Integer. Each loader SUPPLIER.get() result is discarded and the call is made before the
    // registry is read.
    switch (this.type) {
      case 5: {
        AdsFeatureFlags flags = (AdsFeatureFlags) AdsFeatureFlagsHolder.INSTANCE.supplier.value;
        return Boolean.valueOf((Boolean) AdsFeatureFlags.FLAG.get());
      }
      case 6:
        AdsFlagsLoader.SUPPLIER.get();
        return Boolean.valueOf((Boolean) AdsFlagRegistry.FACTORY.booleanFlag(9, "45770616", true).get());
      case 7:
        AdsFlagsLoader.SUPPLIER.get();
        return Boolean.valueOf((Boolean) AdsFlagRegistry.FACTORY.booleanFlag(6, "45784434", false).get());
      case 9:
        AdsFlagsLoader.SUPPLIER.get();
        return Boolean.valueOf((Boolean) AdsFlagRegistry.FACTORY.booleanFlag(5, "45817380", false).get());
      case 10:
        AdsFlagsLoader.SUPPLIER.get();
        return Boolean.valueOf((Boolean) AdsFlagRegistry.FACTORY.booleanFlag(2, "45817640", false).get());
      case 12:
        AdsFlagsLoader.SUPPLIER.get();
        return Boolean.valueOf((Boolean) AdsFlagRegistry.FACTORY.booleanFlag(16, "45770413", true).get());
      case 17:
        AdsFlagsLoader.SUPPLIER.get();
        return Boolean.valueOf((Boolean) AdsFlagRegistry.FACTORY.booleanFlag(19, "45770416", true).get());
      case 22: {
        List flags = MeasurementDefaults.FLAGS;
        AttributionFlagsLoader.SUPPLIER.get();
        return (Boolean) AttributionFlagRegistry.FACTORY.booleanFlag(4, "measurement.rb.attribution.service", true).get();
      }
      case 23: {
        List flags = MeasurementDefaults.FLAGS;
        AttributionFlagsLoader.SUPPLIER.get();
        return (Boolean) AttributionFlagRegistry.FACTORY.booleanFlag(5, "measurement.rb.attribution.enable_trigger_redaction", true).get();
      }
      case 25: {
        List flags = MeasurementDefaults.FLAGS;
        MeasurementFeatureFlags values = (MeasurementFeatureFlags) MeasurementFeatureFlagsHolder.INSTANCE.supplier.value;
        return (Boolean) MeasurementFeatureFlags.FLAG.get();
      }
      case 26: {
        List flags = MeasurementDefaults.FLAGS;
        MeasurementFlagsLoader.SUPPLIER.get();
        // The default for this string flag is a comma-separated list of three parameter names, so
        // callers split it themselves.
        return (String) MeasurementFlagRegistry.FACTORY.stringFlag("measurement.gbraid_campaign.campaign_params_triggering_info_update", 4, "gclid,gbraid,gad_campaignid").get();
      }
      case 27: {
        List flags = MeasurementDefaults.FLAGS;
        MeasurementFlagsLoader.SUPPLIER.get();
        // The Long flag is narrowed with a cast that keeps the low 32 bits. The default 10 becomes
        // Integer 10, and values beyond the int range wrap.
        return (int) ((Long) MeasurementFlagRegistry.FACTORY.longFlag(12, 10L, "45776281").get()).longValue();
      }
      case 28: {
        List flags = MeasurementDefaults.FLAGS;
        MeasurementFlagsLoader.SUPPLIER.get();
        return (int) ((Long) MeasurementFlagRegistry.FACTORY.longFlag(74, 1000L, "measurement.upload.max_error_events_per_day").get()).longValue();
      }
      // Every type without its own case lands here, including 1, 4, 14, 16 and 29, and gets the
      // max-conversions-per-day limit with default 10000.
      default: {
        List flags = MeasurementDefaults.FLAGS;
        MeasurementFlagsLoader.SUPPLIER.get();
        return (int) ((Long) MeasurementFlagRegistry.FACTORY.longFlag(73, 10000L, "measurement.upload.max_conversions_per_day").get()).longValue();
      }
    }
  }

  @Override
  public final Object transform(JSONObject json) {
    return new ByteArrayInputStream(json.toString().getBytes(StandardCharsets.UTF_8));
  }

  @Override
  public final int getCueBehavior(ChunkData format) {
    // A behaviour of 1 is reported for every format. The factory accepts none of them, since
    // supportsFormat returns false and createParser throws.
    return 1;
  }

  @Override
  public final void onError(String message, Throwable error) {
  }

  @Override
  public final CueParser createParser(ChunkData format) {
    throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
  }

  @Override
  public final void onFailure(Throwable error, String message, float rate) {
  }

  /**
   * The session must be a ListenerForwarder2. Each stored entry maps an event name to a handler,
   * and each handler is logged and then removed from the delegate.
   */
  @Override
  public final void endJavascriptSession(Object session) {
    AddListener2 listener = (AddListener2) session;
    ChunkedLogger.verbose("Ending javascript session.");
    ListenerForwarder2 forwarder = (ListenerForwarder2) listener;
    HashSet entries = forwarder.entries;
    Iterator iterator = ((Collection) entries).iterator();

    while (iterator.hasNext()) {
      Entry entry = (Entry) iterator.next();
      StringBuilder message = new StringBuilder();
      message.append("Unregistering eventhandler: ");
      message.append(String.valueOf(((Payload3) entry.getValue()).toString()));
      ChunkedLogger.verbose(message.toString());
      CmlUtils delegate = forwarder.delegate;
      delegate.removeEventHandler((String) entry.getKey(), (Payload3) entry.getValue());
    }

    // The set is cleared only after iteration finishes, which avoids changing it while its
    // iterator is in use and leaves no stale handlers for a later session.
    entries.clear();
  }

  @Override
  public final boolean supportsFormat(ChunkData format) {
    return false;
  }

  @Override
  public final Object create(DependencyContainer container) {
    // Component creation is delegated to AnalyticsConnectorRegistrar.zza with the given container.
    return AnalyticsConnectorRegistrar.zza(container);
  }

  @Override
  public final void onEventsFinished() {
  }
}
