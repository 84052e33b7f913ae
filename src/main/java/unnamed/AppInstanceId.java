/*
 * Sets up an app-instance identity from an app holder by opening an AppIdStore on the app's
 * context and resolving a sender id. The configured sender id is used if present; otherwise the
 * sender id is taken from the app id. The static tags and the scope list are set once, when the
 * class loads.
 */
package unnamed;

import android.content.Context;

public final class AppInstanceId {
    public final String senderId;
    public final AppIdStore store;

    public static final StringKey PUBLIC_KEY_TAG;
    public static final StringKey ID_TAG;
    public static final String[] SCOPES;

    public AppInstanceId(FirebaseAppHolder app) {
        Object lock;
        String gcmSenderId;
        lock = AppIdStore.LOCK;

        app.checkNotDeleted();
        Context context = app.context;
        this.store = new AppIdStore(context, "com.google.android.gms.appid");

        app.checkNotDeleted();
        AppOptions options = app.options;
        gcmSenderId = options.gcmSenderId;
        if (gcmSenderId == null) {
            app.checkNotDeleted();
            String appid = options.appId;
            // An app id with neither prefix is used whole as the sender id.
            gcmSenderId = appid;
            // App ids of the form "1:<sender>:..." or "2:<sender>:..." carry the sender id
            if (appid.startsWith("1:") || appid.startsWith("2:")) {
                String[] split = appid.split(":");
                // For "1:123:x:y" the split gives four parts and the sender id becomes "123".
                // Three or five parts, or an empty second part as in "1::x:y", give null.
                if (split.length != 4) {
                    gcmSenderId = null;
                } else {
                    String str2 = split[1];
                    if (str2.isEmpty()) {
                        gcmSenderId = null;
                    } else {
                        gcmSenderId = str2;
                    }
                }
            }
        }
        this.senderId = gcmSenderId;
    }

    static {
        PUBLIC_KEY_TAG = new StringKey("|S||P|");
        ID_TAG = new StringKey("|S|id");
        SCOPES = new String[]{"*", "FCM", "GCM", ""};
    }
}
