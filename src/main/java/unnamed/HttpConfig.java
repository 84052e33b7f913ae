/*
 * Packs many small providers into one class whose kind byte picks the behaviour, with one shared
 * instance per kind created in the static block. For most kinds, getValue reads a measurement or
 * ad flag, narrowing some long flags to int. For kinds 2, 4 and any other kind without a case, it
 * starts a new handler thread and returns a Handler on it. create wraps the shared signal sources
 * in a SignalValue, toJson turns a signal record into a request/response JSON object, and
 * parseSignals logs a signals object and hands it back unchanged.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpConfig implements ValueSupplier3, ResultSupplier, JsonConvertible, JsonFunction, ValueFactory, ValueSupplier4 {
    public static final HttpConfig BLACKLIST_REFRESH_FLAG;
    public static final HttpConfig CONFIG_URL_FLAG;
    public static final HttpConfig OVERLAY_HANDLER_TWO;
    public static final HttpConfig GOOGLE_SIGNAL_QUEUE_TIME;
    public static final HttpConfig OVERLAY_HANDLER_FOUR;
    public static final HttpConfig TEST_STRING_FLAG;
    public static final HttpConfig TEST_LONG_FLAG;
    public static final HttpConfig MAX_EXPERIMENT_IDS;
    public static final HttpConfig MAX_BUNDLES_PER_ITERATION;
    public static final HttpConfig MAX_UPLOAD_BATCH_SIZE;
    public static final HttpConfig ATTRIBUTION_URI_AUTHORITY;
    public static final HttpConfig ATTRIBUTION_APP_ALLOWLIST;
    public static final HttpConfig ATTRIBUTION_QUERY_PARAMS;
    public static final HttpConfig MAX_BUNDLE_SIZE;
    public static final HttpConfig MIN_BOOT_SECONDS;
    public static final HttpConfig NOTIFY_TRIGGER_URIS;
    public static final HttpConfig UPLOAD_REFRESH_INTERVAL;
    public static final HttpConfig BOOLEAN_FLAG_A;
    public static final HttpConfig BOOLEAN_FLAG_B;
    public static final HttpConfig STRING_FLAG_A;
    public static final HttpConfig BOOLEAN_FLAG_C;
    public static final HttpConfig BOOLEAN_FLAG_D;
    public static final HttpConfig AD_ID_CACHE_TIME;
    public static final HttpConfig BOOLEAN_OR_ID_FLAG;
    /**
     * Selects the getValue branch. The static block creates kinds 0–4, 6, 7, 9–11, 13–23, 25, 26
     * and 28, and kinds without a case, including 2 and 4, reach the handler-thread default.
     */
    public final byte kind;

    /**
     * The constructor is public, so instances beyond the static constants can be made with any
     * kind byte; unknown kinds act like the handler case.
     */
    public HttpConfig(byte kind) {
        this.kind = kind;
    }

    /**
     * The return type varies by kind (Long, String, Integer, Boolean or Handler), so callers must
     * know which kind they hold before casting.
     */
    @Override
    public final Object getValue() {
        // Each flag branch first reads ExperimentFlags.list, which forces that class to be
        // initialised before the flag object is touched; the local itself is never used.
        switch (this.kind) {
            case 0:
                List list = ExperimentFlags.list;
                // The holder's get result is discarded; the value comes from the static
                // ConfigFlags.instance and is returned boxed as Long.
                ConfigFlagsHolder.instance.get();
                return (Long) ConfigFlags.instance.getLong(33, 604800000L, "measurement.upload.refresh_blacklisted_config_interval").get();
            case 1:
                List list2 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                return (String) ConfigFlags.instance.getString("measurement.config.url_authority", 7, "app-measurement.com").get();
            case 3:
                List list3 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                return (Long) ConfigFlags.instance.getLong(15, 605000L, "measurement.upload.google_signal_max_queue_time").get();
            case 6:
                List list4 = ExperimentFlags.list;
                TestFlagsHolder.instance.get();
                return (String) TestFlags.instance.getString("measurement.test.string_flag", 5, "---").get();
            case 7:
                List list5 = ExperimentFlags.list;
                TestFlagsHolder.instance.get();
                return (Long) TestFlags.instance.getLong(4, -1L, "measurement.test.long_flag").get();
            case 9:
                List list6 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                // Long flags handed out as Integer are narrowed with an int cast: 50 stays 50,
                // while a value above 2147483647 would wrap to a negative number.
                return Integer.valueOf((int) ((Long) ConfigFlags.instance.getLong(21, 50L, "measurement.experiment.max_ids").get()).longValue());
            case 10:
                List list7 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                return Integer.valueOf((int) ((Long) ConfigFlags.instance.getLong(3, 100L, "measurement.max_bundles_per_iteration").get()).longValue());
            case 11:
                List list8 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                return Integer.valueOf((int) ((Long) ConfigFlags.instance.getLong(80, 65536L, "measurement.upload.max_batch_size").get()).longValue());
            case 13:
                List list9 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                return (String) ConfigFlags.instance.getString("measurement.rb.attribution.uri_authority", 61, "google-analytics.com").get();
            case 14:
                List list10 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                return (String) ConfigFlags.instance.getString("measurement.rb.attribution.app_allowlist", 31, "").get();
            case 15:
                List list11 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                return (String) ConfigFlags.instance.getString("measurement.rb.attribution.query_parameters_to_remove", 64, "").get();
            case 16:
                List list12 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                return Integer.valueOf((int) ((Long) ConfigFlags.instance.getLong(71, 65536L, "measurement.upload.max_bundle_size").get()).longValue());
            case 17:
                List list13 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                return Integer.valueOf((int) ((Long) ConfigFlags.instance.getLong(60, 90L, "measurement.rb.attribution.client.min_time_after_boot_seconds").get()).longValue());
            case 18:
                List list14 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                return (Boolean) ConfigFlags.instance.getBoolean(30, "measurement.config.notify_trigger_uris_on_backgrounded", true).get();
            case 19:
                List list15 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                return (Long) ConfigFlags.instance.getLong(11, 3600000L, "45769094").get();
            case 20:
                List list16 = ExperimentFlags.list;
                // The provider's flag is cast only as a type check, which throws
                // ClassCastException on a mismatch; the value itself is read from the static
                // BooleanFlagA.instance.
                BooleanFlagA flagsA = (BooleanFlagA) FlagsHolderA.instance.provider.flag;
                return (Boolean) BooleanFlagA.instance.get();
            // Kinds 21 and 22 make the same FlagsB holder check but read different static fields,
            // one boolean and one string.
            case 21:
                List list17 = ExperimentFlags.list;
                FlagsB flagsB = (FlagsB) FlagsHolderB.instance.provider.flag;
                return (Boolean) FlagsB.booleanFlag.get();
            case 22:
                List list18 = ExperimentFlags.list;
                FlagsB flagsB2 = (FlagsB) FlagsHolderB.instance.provider.flag;
                return (String) FlagsB.stringFlag.get();
            case 23:
                List list19 = ExperimentFlags.list;
                FlagC flagsC = (FlagC) FlagsHolderC.instance.provider.flag;
                return (Boolean) FlagC.instance.get();
            // Kind 24 reads no flag and returns the constant -1, autoboxed to Integer.
            case 24:
                return -1;
            case 25:
                List list20 = ExperimentFlags.list;
                FlagD flagsD = (FlagD) FlagsHolderD.instance.provider.flag;
                return (Boolean) FlagD.instance.get();
            case 26:
                List list21 = ExperimentFlags.list;
                ConfigFlagsHolder.instance.get();
                return (Long) ConfigFlags.instance.getLong(0, 10000L, "measurement.ad_id_cache_time").get();
            // Unlike the other flag cases, this one skips the ExperimentFlags read, and the value
            // is re-wrapped with new Boolean, giving a fresh object rather than a cached one.
            case 28:
                FlagE flagsE = (FlagE) FlagsHolderE.instance.provider.flag;
                boolean booleanValue = (Boolean) FlagE.instance.get();
                return new Boolean(booleanValue);
            // Each call starts a fresh thread named OverlayDisplayService at priority 10 and
            // returns a Handler on its looper, so two calls give two threads; getLooper waits
            // until the started thread has its looper.
            default:
                HandlerThread handlerThread = new HandlerThread("OverlayDisplayService", 10);
                handlerThread.start();
                return new Handler(handlerThread.getLooper());
        }
    }

    @Override
    public final Object create() {
        SignalSource signalSource = SignalSources.signalSources;
        DescriptorKind.checkNotNull(signalSource);
        return new SignalValue(signalSource);
    }

    @Override
    public final JSONObject toJson(Object obj) throws JSONException {
        // The argument must be a SignalRecord; any other type throws ClassCastException on this
        // cast.
        SignalRecord signalRecord = (SignalRecord) obj;
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        JSONObject jSONObject3 = new JSONObject();
        // The full request URL and POST body are added only when the adRequestDebugInfo flag is
        // true, while the base URL and signals are always written.
        if (((Boolean) ClientSingletons.instance.flagStore.get(AdFlagKeys.adRequestDebugInfo)).booleanValue()) {
            RequestInfo requestInfo = signalRecord.requestInfo;
            jSONObject2.put("ad_request_url", requestInfo.requestUrl);
            jSONObject2.put("ad_request_post_body", requestInfo.requestPostBody);
        }
        RequestInfo requestInfo2 = signalRecord.requestInfo;
        jSONObject2.put("base_url", requestInfo2.baseUrl);
        jSONObject2.put("signals", signalRecord.signals);
        SignalResponse signalResponse = signalRecord.response;
        jSONObject3.put("body", signalResponse.body);
        // Headers are converted by headersToJson before being stored under "headers".
        jSONObject3.put("headers", AppSettings.instance.clientUtils.headersToJson(signalResponse.headers));
        jSONObject3.put("response_code", signalResponse.responseCode);
        jSONObject3.put("latency", signalResponse.latency);
        // Resulting shape: {"request": {...}, "response": {body, headers, response_code, latency},
        // "flags": ...}, where flags comes from the request info.
        jSONObject.put("request", jSONObject2);
        jSONObject.put("response", jSONObject3);
        jSONObject.put("flags", requestInfo2.flags);
        return jSONObject;
    }

    @Override
    public final Object parseSignals(Object obj) throws JSONException {
        // Casts to JSONObject, logs a header line and then the object pretty-printed with 2-space
        // indentation, and returns the same object unchanged.
        JSONObject jSONObject = (JSONObject) obj;
        ChunkedLogger.verbose("Ad request signals:");
        ChunkedLogger.verbose(jSONObject.toString(2));
        return jSONObject;
    }

    static {
        // One shared instance per kind, with each constant name mapped to a kind byte; for
        // example, MAX_BUNDLE_SIZE is kind 16 and reads measurement.upload.max_bundle_size as an
        // int.
        HttpConfig httpConfig = new HttpConfig((byte) 0);
        BLACKLIST_REFRESH_FLAG = httpConfig;
        HttpConfig httpConfig2 = new HttpConfig((byte) 1);
        CONFIG_URL_FLAG = httpConfig2;
        OVERLAY_HANDLER_TWO = new HttpConfig((byte) 2);
        HttpConfig httpConfig3 = new HttpConfig((byte) 3);
        GOOGLE_SIGNAL_QUEUE_TIME = httpConfig3;
        OVERLAY_HANDLER_FOUR = new HttpConfig((byte) 4);
        HttpConfig httpConfig4 = new HttpConfig((byte) 6);
        TEST_STRING_FLAG = httpConfig4;
        HttpConfig httpConfig5 = new HttpConfig((byte) 7);
        TEST_LONG_FLAG = httpConfig5;
        HttpConfig httpConfig6 = new HttpConfig((byte) 9);
        MAX_EXPERIMENT_IDS = httpConfig6;
        HttpConfig httpConfig7 = new HttpConfig((byte) 10);
        MAX_BUNDLES_PER_ITERATION = httpConfig7;
        HttpConfig httpConfig8 = new HttpConfig((byte) 11);
        MAX_UPLOAD_BATCH_SIZE = httpConfig8;
        HttpConfig httpConfig9 = new HttpConfig((byte) 13);
        ATTRIBUTION_URI_AUTHORITY = httpConfig9;
        HttpConfig httpConfig10 = new HttpConfig((byte) 14);
        ATTRIBUTION_APP_ALLOWLIST = httpConfig10;
        HttpConfig httpConfig11 = new HttpConfig((byte) 15);
        ATTRIBUTION_QUERY_PARAMS = httpConfig11;
        HttpConfig httpConfig12 = new HttpConfig((byte) 16);
        MAX_BUNDLE_SIZE = httpConfig12;
        HttpConfig httpConfig13 = new HttpConfig((byte) 17);
        MIN_BOOT_SECONDS = httpConfig13;
        HttpConfig httpConfig14 = new HttpConfig((byte) 18);
        NOTIFY_TRIGGER_URIS = httpConfig14;
        HttpConfig httpConfig15 = new HttpConfig((byte) 19);
        UPLOAD_REFRESH_INTERVAL = httpConfig15;
        HttpConfig httpConfig16 = new HttpConfig((byte) 20);
        BOOLEAN_FLAG_A = httpConfig16;
        HttpConfig httpConfig17 = new HttpConfig((byte) 21);
        BOOLEAN_FLAG_B = httpConfig17;
        HttpConfig httpConfig18 = new HttpConfig((byte) 22);
        STRING_FLAG_A = httpConfig18;
        HttpConfig httpConfig19 = new HttpConfig((byte) 23);
        BOOLEAN_FLAG_C = httpConfig19;
        HttpConfig httpConfig20 = new HttpConfig((byte) 25);
        BOOLEAN_FLAG_D = httpConfig20;
        HttpConfig httpConfig21 = new HttpConfig((byte) 26);
        AD_ID_CACHE_TIME = httpConfig21;
        HttpConfig httpConfig22 = new HttpConfig((byte) 28);
        BOOLEAN_OR_ID_FLAG = httpConfig22;
    }
}
