/*
 * Client-side binder proxy for IAdRequestService: each method packs its arguments into a Parcel
 * and sends it to the remote IBinder held by BinderProxy under a fixed transaction code. Every
 * call starts from obtainParcel and writes its arguments in a fixed order through ParcelUtils,
 * because the receiving side reads them back by position. Calls that return nothing go out through
 * transactOneway and read no reply. Calls that return a value use transactAndRead, take the result
 * from the reply parcel, and then recycle that reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class AdRequestServiceProxy extends BinderProxy implements IAdRequestService {
    @Override // unnamed.IAdRequestService
    public final boolean isReady(ObjectWrapperStub wrapper) {
        // The request parcel comes from BinderProxy, so any header it writes comes before the
        // wrapper binder.
        Parcel parcel = obtainParcel();
        ParcelUtils.writeBinder(parcel, wrapper);
        // Code 17 selects this call on the remote side; transactAndRead blocks until the reply
        // parcel is available.
        Parcel obtainAndReadParcel = transactAndRead(parcel, 17);
        // The boolean comes back as an int, and any nonzero value counts as true: a reply of 1
        // gives true and 0 gives false.
        boolean result = obtainAndReadParcel.readInt() != 0;
        // The reply is recycled only after the int has been read; reading it after this point
        // would touch a recycled parcel.
        obtainAndReadParcel.recycle();
        return result;
    }

    @Override // unnamed.IAdRequestService
    public final void initialize(ObjectWrapper2 wrapper, String str, Bundle bundle, Bundle bundle2, SnapshotState state, ResultListener resultListener) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeBinder(parcel, wrapper);
        parcel.writeString(str);
        ParcelUtils.writeParcelable(parcel, bundle);
        ParcelUtils.writeParcelable(parcel, bundle2);
        ParcelUtils.writeParcelable(parcel, state);
        ParcelUtils.writeBinder(parcel, resultListener);
        // The call is one-way with code 1, so no reply is read and the method returns without
        // waiting for the remote side. Any outcome can only come back through the binders written
        // into the parcel, such as resultListener.
        transactOneway(parcel, 1);
    }

    @Override // unnamed.IAdRequestService
    public final void loadAd(String str, String str2, AdErrorInfo errorInfo, ObjectWrapper2 wrapper, NativeListener nativeListener, ResponseListener responseListener, SnapshotState state) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelUtils.writeParcelable(parcel, errorInfo);
        ParcelUtils.writeBinder(parcel, wrapper);
        ParcelUtils.writeBinder(parcel, nativeListener);
        ParcelUtils.writeBinder(parcel, responseListener);
        // The state Parcelable goes after the three binders. Moving it would shift every field the
        // receiver reads after the strings and errorInfo.
        ParcelUtils.writeParcelable(parcel, state);
        // Code 13, one-way, so nothing is returned to the caller.
        transactOneway(parcel, 13);
    }

    @Override // unnamed.IAdRequestService
    public final void loadInterstitial(String str, String str2, AdErrorInfo errorInfo, ObjectWrapper2 wrapper, RewardListener rewardListener, ResponseListener responseListener) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelUtils.writeParcelable(parcel, errorInfo);
        ParcelUtils.writeBinder(parcel, wrapper);
        ParcelUtils.writeBinder(parcel, rewardListener);
        ParcelUtils.writeBinder(parcel, responseListener);
        // Same argument layout as loadRewardedInterstitial, but sent under code 16, so the two
        // calls differ only by the code.
        transactOneway(parcel, 16);
    }

    @Override // unnamed.IAdRequestService
    public final void cancelRequest(String str) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        // Only the string identifies what to cancel. Code 19 is one-way, so the caller gets no
        // confirmation.
        transactOneway(parcel, 19);
    }

    @Override // unnamed.IAdRequestService
    public final boolean isShowing(ObjectWrapper2 wrapper) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeBinder(parcel, wrapper);
        // Code 24 with the same reply handling as isReady: a nonzero int means true.
        Parcel obtainAndReadParcel = transactAndRead(parcel, 24);
        boolean result = obtainAndReadParcel.readInt() != 0;
        obtainAndReadParcel.recycle();
        return result;
    }

    @Override // unnamed.IAdRequestService
    public final void loadRewarded(String str, String str2, AdErrorInfo errorInfo, ObjectWrapper2 wrapper, ListenerInterface listener, ResponseListener responseListener) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelUtils.writeParcelable(parcel, errorInfo);
        ParcelUtils.writeBinder(parcel, wrapper);
        ParcelUtils.writeBinder(parcel, listener);
        ParcelUtils.writeBinder(parcel, responseListener);
        transactOneway(parcel, 23);
    }

    @Override // unnamed.IAdRequestService
    public final void loadNative(String str, String str2, AdErrorInfo errorInfo, ObjectWrapperStub wrapper, NativeAdOptions options, ResponseListener responseListener) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelUtils.writeParcelable(parcel, errorInfo);
        ParcelUtils.writeBinder(parcel, wrapper);
        // options is written as a binder rather than as a Parcelable, so the remote side receives
        // a reference to a live object instead of a copy of its fields.
        ParcelUtils.writeBinder(parcel, options);
        ParcelUtils.writeBinder(parcel, responseListener);
        transactOneway(parcel, 18);
    }

    @Override // unnamed.IAdRequestService
    public final void loadBanner(String str, String str2, AdErrorInfo errorInfo, ObjectWrapper2 wrapper, NativeListener nativeListener, ResponseListener responseListener, SnapshotState state) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelUtils.writeParcelable(parcel, errorInfo);
        ParcelUtils.writeBinder(parcel, wrapper);
        ParcelUtils.writeBinder(parcel, nativeListener);
        ParcelUtils.writeBinder(parcel, responseListener);
        // Same layout as loadAd, state last.
        ParcelUtils.writeParcelable(parcel, state);
        // Code 21 is the only thing that sets this call apart from loadAd's code 13.
        transactOneway(parcel, 21);
    }

    @Override // unnamed.IAdRequestService
    public final VersionInfo getVersion() {
        // No arguments are written; the reply carries a VersionInfo that is rebuilt through its
        // CREATOR.
        Parcel obtainAndReadParcel = transactAndRead(obtainParcel(), 2);
        VersionInfo versionInfo = (VersionInfo) ParcelUtils.readParcelable(obtainAndReadParcel, VersionInfo.CREATOR);
        obtainAndReadParcel.recycle();
        return versionInfo;
    }

    @Override // unnamed.IAdRequestService
    public final AdController getController() {
        Parcel obtainAndReadParcel = transactAndRead(obtainParcel(), 5);
        // The reply holds a strong binder; asInterface wraps it so the caller can make further
        // calls on the returned controller.
        AdController controller = AdControllerStub.asInterface(obtainAndReadParcel.readStrongBinder());
        obtainAndReadParcel.recycle();
        return controller;
    }

    @Override // unnamed.IAdRequestService
    public final VersionInfo getLatestVersion() {
        // Identical to getVersion except for code 3 in place of 2.
        Parcel obtainAndReadParcel = transactAndRead(obtainParcel(), 3);
        VersionInfo versionInfo = (VersionInfo) ParcelUtils.readParcelable(obtainAndReadParcel, VersionInfo.CREATOR);
        obtainAndReadParcel.recycle();
        return versionInfo;
    }

    @Override // unnamed.IAdRequestService
    public final void loadAppOpen(String str, String str2, AdErrorInfo errorInfo, ObjectWrapper2 wrapper, InterstitialListener interstitialListener, ResponseListener responseListener) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelUtils.writeParcelable(parcel, errorInfo);
        ParcelUtils.writeBinder(parcel, wrapper);
        ParcelUtils.writeBinder(parcel, interstitialListener);
        ParcelUtils.writeBinder(parcel, responseListener);
        // Code 14, one-way; the layout matches the other six-argument load calls.
        transactOneway(parcel, 14);
    }

    @Override // unnamed.IAdRequestService
    public final void loadRewardedInterstitial(String str, String str2, AdErrorInfo errorInfo, ObjectWrapper2 wrapper, RewardListener rewardListener, ResponseListener responseListener) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelUtils.writeParcelable(parcel, errorInfo);
        ParcelUtils.writeBinder(parcel, wrapper);
        ParcelUtils.writeBinder(parcel, rewardListener);
        ParcelUtils.writeBinder(parcel, responseListener);
        // Code 20, one-way; it uses the same argument layout as loadInterstitial.
        transactOneway(parcel, 20);
    }

    @Override // unnamed.IAdRequestService
    public final void loadNativeAd(String str, String str2, AdErrorInfo errorInfo, ObjectWrapper2 wrapper, ConfigListener configListener, ResponseListener responseListener, ConfigParcel config) {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        ParcelUtils.writeParcelable(parcel, errorInfo);
        ParcelUtils.writeBinder(parcel, wrapper);
        ParcelUtils.writeBinder(parcel, configListener);
        ParcelUtils.writeBinder(parcel, responseListener);
        // The config Parcelable is written last, after the responseListener binder.
        ParcelUtils.writeParcelable(parcel, config);
        // Code 22, one-way.
        transactOneway(parcel, 22);
    }

    @Override // unnamed.IAdRequestService
    public final boolean isAvailable(ObjectWrapperStub wrapper) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeBinder(parcel, wrapper);
        // Code 15, with the same nonzero-int-is-true reply as isReady and isShowing.
        Parcel obtainAndReadParcel = transactAndRead(parcel, 15);
        boolean result = obtainAndReadParcel.readInt() != 0;
        obtainAndReadParcel.recycle();
        return result;
    }

    public AdRequestServiceProxy(IBinder iBinder, String str, byte b) {
        // The binder, string and byte go unchanged to BinderProxy, which owns them and uses them
        // in the transact helpers.
        super(iBinder, str, b);
    }
}
