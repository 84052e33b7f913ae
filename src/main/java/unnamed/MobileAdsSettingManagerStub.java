/*
 * Receives binder transactions for the IMobileAdsSettingManager interface and maps each
 * transaction code from 1 to 19 to one abstract SettingManager method. onTransact reads the
 * arguments from data in the order the caller wrote them and calls the method. It then writes a
 * no-exception header to reply, followed by any return value. Binder arguments become local
 * objects or proxies before use, and any other code returns false. Subclasses supply the settings
 * behaviour, and this class only unpacks arguments and packs replies.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class MobileAdsSettingManagerStub extends BinderStubBase implements SettingManager {
    public MobileAdsSettingManagerStub() {
        // Names this binder by the IMobileAdsSettingManager descriptor, which is passed up to
        // BinderStubBase.
        super("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) throws RemoteException {
        // Each case's read order is the wire format. Code 5 reads the binder before the string,
        // and code 6 reads the string before the binder, so reordering the reads would mix up the
        // values.
        switch(code) {
            case 1:
                // Codes 1, 15 and 19 read no arguments and reply with only the header.
                this.start();
                // writeNoException comes first in every handled reply, before any result, so the
                // reader can check the exception header before reading values.
                reply.writeNoException();
                return true;
            case 2:
                float volume = data.readFloat();
                // ParcelUtils.enforceNoDataAvail runs after the last read of every case that takes
                // arguments, and before the method is called.
                ParcelUtils.enforceNoDataAvail(data);
                this.setAppVolume(volume);
                reply.writeNoException();
                return true;
            case 3:
                String appId = data.readString();
                ParcelUtils.enforceNoDataAvail(data);
                this.setAppId(appId);
                reply.writeNoException();
                return true;
            case 4:
                // Booleans arrive through ParcelUtils.readBoolean; code 8 sends its boolean back
                // as the int 1 or 0.
                boolean muted = ParcelUtils.readBoolean(data);
                ParcelUtils.enforceNoDataAvail(data);
                this.setAppMuted(muted);
                reply.writeNoException();
                return true;
            case 5:
                IBinder packageBinder = data.readStrongBinder();
                // ObjectWrapperStub.asInterface turns the raw binder into an ObjectWrapper2 before
                // setPackageName sees it.
                ObjectWrapper2 packageWrapper = ObjectWrapperStub.asInterface(packageBinder);
                String packageName = data.readString();
                ParcelUtils.enforceNoDataAvail(data);
                this.setPackageName(packageWrapper, packageName);
                reply.writeNoException();
                return true;
            case 6:
                String callerPackage = data.readString();
                ObjectWrapper2 callerWrapper = ObjectWrapperStub.asInterface(data.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(data);
                this.setCallerPackage(callerWrapper, callerPackage);
                reply.writeNoException();
                return true;
            case 7:
                // Getter codes 7, 8, 9 and 13 read nothing from data and write their value after
                // the header.
                float appVolume = this.getAppVolume();
                reply.writeNoException();
                reply.writeFloat(appVolume);
                return true;
            case 8:
                int appMuted = this.isAppMuted() ? 1 : 0;
                reply.writeNoException();
                ClassLoader classLoader = ParcelUtils.CLASS_LOADER;
                reply.writeInt(appMuted);
                return true;
            case 9:
                String version = this.getVersion();
                reply.writeNoException();
                reply.writeString(version);
                return true;
            case 10:
                String plugin = data.readString();
                ParcelUtils.enforceNoDataAvail(data);
                this.setPlugin(plugin);
                reply.writeNoException();
                return true;
            case 11:
                IBinder listenerBinder = data.readStrongBinder();
                // AdsSettingsListenerStub.asInterface converts the binder before registerListener
                // receives it.
                AdsSettingsListener settingsListener = AdsSettingsListenerStub.asInterface(listenerBinder);
                ParcelUtils.enforceNoDataAvail(data);
                this.registerListener(settingsListener);
                reply.writeNoException();
                return true;
            case 12:
                IBinder callbackBinder = data.readStrongBinder();
                InitializationCallback callback;
                // A null binder gives a null callback. Otherwise queryLocalInterface returns the
                // object directly when the binder lives in this process, and any other result
                // becomes an InitializationCallbackProxy around the binder.
                if (callbackBinder == null) {
                    callback = null;
                } else {
                    IInterface callbackInterface = callbackBinder.queryLocalInterface("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
                    if (callbackInterface instanceof InitializationCallback) {
                        callback = (InitializationCallback) callbackInterface;
                    } else {
                        callback = new InitializationCallbackProxy(callbackBinder,
                                "com.google.android.gms.ads.internal.initialization.IInitializationCallback",
                                (byte) 6);
                    }
                }

                ParcelUtils.enforceNoDataAvail(data);
                this.initialize(callback);
                reply.writeNoException();
                return true;
            case 13:
                List testDevices = this.getTestDevices();
                reply.writeNoException();
                // writeTypedList writes the list's size and then each element; a null list is
                // written as the size -1.
                reply.writeTypedList(testDevices);
                return true;
            case 14:
                // The ParcelableAdSettings is built through its CREATOR, and the cast relies on
                // that CREATOR's type.
                ParcelableAdSettings adSettings = (ParcelableAdSettings) ParcelUtils.readParcelable(data,
                        ParcelableAdSettings.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                this.setAdSettings(adSettings);
                reply.writeNoException();
                return true;
            case 15:
                this.reset();
                reply.writeNoException();
                return true;
            case 16:
                IBinder closedListenerBinder = data.readStrongBinder();
                InspectorClosedListener closedListener;
                // Code 16 makes the same null, local or proxy choice as code 12, here for the ad
                // inspector closed listener.
                if (closedListenerBinder == null) {
                    closedListener = null;
                } else {
                    IInterface closedListenerInterface = closedListenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
                    if (closedListenerInterface instanceof InspectorClosedListener) {
                        closedListener = (InspectorClosedListener) closedListenerInterface;
                    } else {
                        closedListener = new InspectorClosedListenerProxy(closedListenerBinder,
                                "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener",
                                (byte) 6);
                    }
                }

                ParcelUtils.enforceNoDataAvail(data);
                this.setInspectorClosedListener(closedListener);
                reply.writeNoException();
                return true;
            case 17:
                boolean compatMode = ParcelUtils.readBoolean(data);
                ParcelUtils.enforceNoDataAvail(data);
                this.setCompatMode(compatMode);
                reply.writeNoException();
                return true;
            case 18:
                String optionsJson = data.readString();
                ParcelUtils.enforceNoDataAvail(data);
                this.setOptionsJson(optionsJson);
                reply.writeNoException();
                return true;
            case 19:
                this.clear();
                reply.writeNoException();
                return true;
            default:
                // Unknown codes read nothing from data and write nothing to reply.
                return false;
        }
    }
}
