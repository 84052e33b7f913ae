/*
 * A binder interface to a remote ad service. A caller initializes it with a wrapped object, a
 * string, two bundles, a snapshot logger and a callback. It then loads banner, interstitial,
 * rewarded, rewarded-interstitial, native, app-open or config-driven ads, and each load reports
 * through its own listener type. The interface also answers boolean checks on wrapped objects and
 * hands out SDK info and two playback controllers.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface IAdRequestService extends IInterface {
    /**
     * The InitializationCallback receives the outcome of setup.
     */
    void initialize(ObjectWrapper2 objectWrapper, String value, Bundle bundle, Bundle extras, SnapshotState contextSnapshotLogger, InitializationCallback callback);

    void setAppId(String appId);

    boolean isPlaying(ObjectWrapperStub objectWrapperStub);

    boolean isRegistered(ObjectWrapperStub objectWrapperStub);

    void loadBanner(String adUnitId, String adRequestId, AdErrorInfo adErrorInfo, ObjectWrapper2 adContext, BannerAdListener adBannerListener, ClientApi clientApi);

    /**
     * Unlike loadInterstitial, this variant reports to a BannerAdListener and takes no snapshot
     * logger.
     */
    void loadInterstitialAd(String adUnitId, String adRequestId, AdErrorInfo adErrorInfo, ObjectWrapper2 objectWrapper2, BannerAdListener adBannerListener, ClientApi clientApi);

    boolean isShowing(ObjectWrapper2 contextHolder);

    void loadInterstitial(String adUnitId, String requestId, AdErrorInfo adErrorInfo, ObjectWrapper2 objectWrapper2, InterstitialAdListener adInterstitialListener, ClientApi clientApi, SnapshotState contextSnapshotLogger);

    /**
     * The only loader that takes an ObjectWrapperStub instead of an ObjectWrapper2.
     */
    void loadRewarded(String adUnitId, String requestId, AdErrorInfo adErrorInfo, ObjectWrapperStub objectWrapperStub, RewardedVideoListener adRewardedVideoListener, ClientApi clientApi);

    SdkInfo getSdkInfo();

    /**
     * The only loader that also carries a ConfigParcel.
     */
    void loadAdWithConfig(String adUnitId, String adRequestId, AdErrorInfo adErrorInfo, ObjectWrapper2 objectWrapper2, ConfiguredAdListener adBannerListener, ClientApi clientApi, ConfigParcel configParcel);

    void loadRewardedInterstitial(String adUnitId, String requestId, AdErrorInfo adErrorInfo, ObjectWrapper2 objectWrapper2, RewardedInterstitialListener adInterstitialListener, ClientApi clientApi);

    void loadNative(String adUnitId, String requestId, AdErrorInfo adErrorInfo, ObjectWrapper2 objectWrapper2, NativeAdListener adNativeListener, ClientApi clientApi);

    /**
     * Shares the InterstitialAdListener type and snapshot logger with loadInterstitial.
     */
    void loadAppOpen(String adUnitId, String requestId, AdErrorInfo adErrorInfo, ObjectWrapper2 objectWrapper2, InterstitialAdListener adInterstitialListener, ClientApi clientApi, SnapshotState contextSnapshotLogger);

    PlaybackController getVideoController();

    /**
     * Returns the same PlaybackController type as getVideoController.
     */
    PlaybackController getAudioController();
}
