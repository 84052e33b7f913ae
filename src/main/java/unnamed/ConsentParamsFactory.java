/*
 * Builds the request parameters for a consent form from the app ID in the manifest meta-data, the
 * stored consent status, the debug flags, the locale, the device model and API level, the screen
 * size with its display-cutout rectangles, and the app's package, label and version. contextHolder
 * supplies the Application and the status source, activity supplies the window used for cutouts,
 * and debugSettings decides the preview flag. A missing app ID stops the build with
 * ConsentFormException code 3, and every throwable is rethrown unchecked through sneakyThrow.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import info.evdeza.utmgeomap.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ConsentParamsFactory {
    public final BufferAllocation contextHolder;
    public final MainActivity activity;
    public final DebugSettings debugSettings;

    public ConsentParamsFactory(BufferAllocation contextHolder, MainActivity activity, DebugSettings debugSettings, AdRequestFactory factory) {
        this.contextHolder = contextHolder;
        this.activity = activity;
        this.debugSettings = debugSettings;
    }

    /**
     * Static rather than an instance method, so the factory is passed in as t; each call returns a
     * new ConsentParams.
     */
    public static ConsentParams buildParams(ConsentParamsFactory t) {
        try {
            ConsentParams consentParams = new ConsentParams(0);
            // Empty defaults are set first; both fields are overwritten further down on success.
            consentParams.consentStatus = Collections.EMPTY_MAP;
            consentParams.debugFlags = Collections.EMPTY_LIST;
            BufferAllocation holder = t.contextHolder;
            Context context = (Application) holder.application;
            BaseBundle bundle = null;
            try {
                // 128 is PackageManager.GET_META_DATA, without which metaData is not filled in; if
                // the package lookup fails, bundle stays null and the ID check below throws.
                bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            } catch (PackageManager.NameNotFoundException unused) {
            }
            String string;
            if (bundle != null) {
                string = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
            } else {
                string = null;
            }
            // A null key, an empty string or absent meta-data all count as missing here, giving
            // error code 3.
            if (TextUtils.isEmpty(string)) {
                throw new ConsentFormException(3, "The UMP SDK requires a valid application ID in your AndroidManifest.xml through a com.google.android.gms.ads.APPLICATION_ID meta-data tag.\nExample AndroidManifest:\n    <meta-data\n        android:name=\"com.google.android.gms.ads.APPLICATION_ID\"\n        android:value=\"ca-app-pub-0000000000000000~0000000000\">");
            }
            consentParams.appId = string;
            List list;
            // With debug disabled the list is empty; when enabled it holds exactly one flag,
            // PREVIEWING_DEBUG_MESSAGES.
            if (!t.debugSettings.enabled) {
                list = Collections.EMPTY_LIST;
            } else {
                ArrayList arrayList = new ArrayList();
                list = arrayList;
                arrayList.add(DebugFlag.PREVIEWING_DEBUG_MESSAGES);
            }
            consentParams.debugFlags = list;
            consentParams.consentStatus = ((StatusSource) holder.statusSource).getStatus();
            consentParams.underAge = Boolean.FALSE;
            // A BCP 47 tag from the default locale, for example "en-US" for US English.
            consentParams.language = Locale.getDefault().toLanguageTag();
            DeviceInfo deviceInfo = new DeviceInfo((byte) 5);
            deviceInfo.platform = 1;
            int sdkInt = Build.VERSION.SDK_INT;
            deviceInfo.sdkVersion = sdkInt;
            deviceInfo.model = Build.MODEL;
            deviceInfo.platform = 2;
            consentParams.deviceInfo = deviceInfo;
            Configuration configuration = context.getResources().getConfiguration();
            context.getResources().getConfiguration();
            ScreenInfo screenInfo = new ScreenInfo((byte) 19);
            List emptyList = Collections.EMPTY_LIST;
            screenInfo.insets = emptyList;
            // Sizes are in dp, while density is the px-per-dp factor, so a 411 dp wide screen at
            // density 2.75 is about 1130 px wide.
            screenInfo.width = configuration.screenWidthDp;
            screenInfo.height = configuration.screenHeightDp;
            screenInfo.density = (double) context.getResources().getDisplayMetrics().density;
            // Display cutouts exist only from API 28; below that, or when the window, decor view,
            // root insets or cutout is null, insets stays an empty list.
            if (sdkInt >= 28) {
                Window window = t.activity.getWindow();
                View decorView = window == null ? null : window.getDecorView();
                WindowInsets rootWindowInsets = decorView == null ? null : decorView.getRootWindowInsets();
                DisplayCutout displayCutout = rootWindowInsets == null ? null : rootWindowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    displayCutout.getSafeInsetBottom();
                    ArrayList arrayList2 = new ArrayList();
                    emptyList = arrayList2;
                    // Each non-null bounding rectangle is copied field by field into an InsetRect,
                    // keeping its pixel coordinates.
                    for (Rect rect : displayCutout.getBoundingRects()) {
                        if (rect != null) {
                            InsetRect insetRect = new InsetRect();
                            insetRect.left = rect.left;
                            insetRect.right = rect.right;
                            insetRect.top = rect.top;
                            insetRect.bottom = rect.bottom;
                            arrayList2.add(insetRect);
                        }
                    }
                }
            }
            screenInfo.insets = emptyList;
            consentParams.screenInfo = screenInfo;
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException unused3) {
            }
            AppInfo appInfo = new AppInfo((byte) 19, false);
            appInfo.packageName = context.getPackageName();
            CharSequence applicationLabel = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            // A null label gives a null appName rather than the string "null".
            appInfo.appName = applicationLabel != null ? applicationLabel.toString() : null;
            if (packageInfo != null) {
                // From API 28 the long version code is used, which also carries the major version;
                // before that the int versionCode is used, so a version code of 42 becomes "42".
                // If the package lookup failed, versionCode is left unset.
                appInfo.versionCode = Long.toString(Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
            }
            consentParams.appInfo = appInfo;
            consentParams.formOptions = new ConsentFormOptions((byte) 27);
            return consentParams;
        } catch (Throwable thrown) {
            // Any failure, including the ConsentFormException above, leaves unchanged and
            // undeclared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
