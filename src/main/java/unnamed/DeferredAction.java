/*
 * Runs one of four tasks on a DispatchContext, chosen by action. Action 0 initializes common
 * utilities; 1 binds the shared ServiceConnector to the device's custom tabs service; 2 loads a
 * flag retriever proxy module and registers an error listener with it; any other value rechecks a
 * stored token against the client identifier. Shared state lives in AppContext.INSTANCE, and
 * failures in action 2 are only logged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

public final class DeferredAction implements Runnable {
    /**
     * 0, 1 and 2 each select their own task; every other value runs the token check.
     */
    public final byte action;
    public final DispatchContext host;

    public DeferredAction(DispatchContext host, byte action) {
        this.action = action;
        this.host = host;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.action;
        DispatchContext dispatchContext = this.host;
        if (b == 0) {
            CommonUtils.initialize(dispatchContext.context, true);
            return;
        }
        if (b == 1) {
            ServiceConnector serviceConnector = AppContext.INSTANCE.serviceConnector;
            Context context2 = dispatchContext.context;
            RequestEncoder requestEncoder = dispatchContext.requestEncoder;
            // getAndSet lets only the first run past this point; the flag is never cleared here,
            // so every later run returns at once, even after an early return below.
            if (serviceConnector.connecting.getAndSet(true)) {
                return;
            }
            // Stored before the connection and package checks, so they are recorded even when no
            // bind follows.
            serviceConnector.context = context2;
            serviceConnector.requestEncoder = requestEncoder;
            if (serviceConnector.connection != null || context2 == null) {
                return;
            }
            String customTabsPackage = ConnectionHandle.getCustomTabsPackage(context2);
            // No bind happens when no custom tabs package is found or when that package is this
            // app itself.
            if (customTabsPackage == null || customTabsPackage.equals(context2.getPackageName())) {
                return;
            }
            serviceConnector.appContext = context2.getApplicationContext();
            Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
            // The intent is limited to that package only when its name is non-empty.
            if (!TextUtils.isEmpty(customTabsPackage)) {
                intent.setPackage(customTabsPackage);
            }
            // serviceConnector itself is passed as the ServiceConnection, so it receives the
            // connect and disconnect callbacks.
            context2.bindService(intent, serviceConnector, 33);
            return;
        }
        if (b != 2) {
            AppContext appContext = AppContext.INSTANCE;
            // Settings are loaded first and then read under their lock; the token is read the same
            // way below.
            SettingsSnapshot settings = appContext.settingsStore.get();
            settings.ensureLoaded();
            boolean enabled;
            synchronized (settings.lock) {
                enabled = settings.enabled;
            }
            if (enabled) {
                SettingsSnapshot currentSettings = appContext.settingsStore.get();
                currentSettings.ensureLoaded();
                String token;
                synchronized (currentSettings.lock) {
                    token = currentSettings.token;
                }
                Context context = dispatchContext.context;
                ClientInfo clientInfo = dispatchContext.clientInfo;
                // A failed check disables the setting and clears the token, so the next run skips
                // verification.
                if (!appContext.validator.verify(context, token, clientInfo.identifier)) {
                    appContext.settingsStore.get().setEnabled(false);
                    appContext.settingsStore.get().setToken("");
                }
            }
            return;
        }
        DynamiteErrorListener dynamiteErrorListener = new DynamiteErrorListener("com.google.android.gms.ads.internal.report.IDynamiteErrorEventListener");
        FlagLoader flagLoader = dispatchContext.flagLoader;
        try {
            Context context3 = flagLoader.context;
            RemoteProxy proxy;
            try {
                // The module is instantiated by class name and returns a binder; a ProxyBase found
                // as its local interface is reused, otherwise the binder is wrapped in a new
                // ProxyBase.
                IBinder iBinder = (IBinder) ModuleLoader.forContext(context3)
                        .instantiate("com.google.android.gms.ads.flags.FlagRetrieverSupplierProxy");
                if (iBinder == null) {
                    proxy = null;
                } else {
                    IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.flags.IFlagRetrieverSupplierProxy");
                    if (iInterface instanceof ProxyBase) {
                        proxy = (ProxyBase) iInterface;
                    } else {
                        proxy = new ProxyBase(iBinder, "com.google.android.gms.ads.internal.flags.IFlagRetrieverSupplierProxy", (byte) 6);
                    }
                }
            } catch (Exception e) {
                // Any loading error is wrapped so that the outer catch logs it instead of letting
                // it escape run.
                throw new DynamiteLoadException(e);
            }
            // The error listener is written into the request parcel and sent as transaction code
            // 1.
            Parcel data = proxy.obtainData();
            ParcelHelper.writeParcelable(data, dynamiteErrorListener);
            proxy.transact(data, 1);
        } catch (DynamiteLoadException e) {
            // Load and remote failures are logged as warnings and never rethrown.
            ChunkedLogger.warn("Could not load com.google.android.gms.ads.flags.FlagRetrieverSupplierProxy:".concat(String.valueOf(e.getMessage())));
        } catch (RemoteException e2) {
            ChunkedLogger.warn("Error calling setFlagsAccessedBeforeInitializedListener: ".concat(String.valueOf(e2.getMessage())));
        }
    }
}
