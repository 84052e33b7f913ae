/*
 * Turns interstitial ad lifecycle callbacks into publisher events tagged with the owner's
 * objectId. Most callbacks build an "interstitial" DependencyContainer with the event name, plus
 * an error code on failures, and pass it to callback.dispatchPublisherEvent. onAdClicked instead
 * builds the event script itself, writes it into a Parcel and sends it straight to the
 * PublisherEventSink held in callback.target. The impression, left-application and swipe callbacks
 * send nothing.
 */
package unnamed;

import android.os.Parcel;

/**
 * Interstitial ad lifecycle event listener.
 */
public final class InterstitialAdListener extends AdListenerStub {

    public final TaggedDispatcher callback;
    public final AdObjectHolder owner;

    public InterstitialAdListener(AdObjectHolder adObjectHolder, TaggedDispatcher dispatcher) {
        callback = dispatcher;
        owner = adObjectHolder;
    }

    @Override
    public final void onAdLoaded() {
        // objectId is read when each event fires, not at construction, so every event carries the
        // owner's current value.
        long objectId = owner.objectId;

        DependencyContainer container = new DependencyContainer("interstitial");
        container.objectId = objectId;
        container.event = "onAdLoaded";
        callback.dispatchPublisherEvent(container);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        long objectId = owner.objectId;

        DependencyContainer container = new DependencyContainer("interstitial");
        container.objectId = objectId;
        container.event = "onAdFailedToLoad";
        container.errorCode = errorCode;
        callback.dispatchPublisherEvent(container);
    }

    @Override
    public final void onAdOpened() {
        long objectId = owner.objectId;

        DependencyContainer container = new DependencyContainer("interstitial");
        container.objectId = objectId;
        container.event = "onAdOpened";
        callback.dispatchPublisherEvent(container);
    }

    @Override
    public final void onAdClosed() {
        long objectId = owner.objectId;

        DependencyContainer container = new DependencyContainer("interstitial");
        container.objectId = objectId;
        container.event = "onAdClosed";
        callback.dispatchPublisherEvent(container);
    }

    @Override
    public final void onAdClicked() {
        long objectId = owner.objectId;

        DependencyContainer container = new DependencyContainer("interstitial");
        container.objectId = objectId;
        container.event = "onAdClicked";
        String script = container.buildEventScript();
        // callback.target must be a PublisherEventSink here, or the cast throws
        // ClassCastException.
        PublisherEventSink sink = (PublisherEventSink) callback.target;
        Parcel parcel = sink.obtainParcel();
        parcel.writeString(script);
        sink.sendParcel(parcel, 1);
    }

    @Override
    public final void onAdFailedToLoadWithError(NotificationPayload payload) {
        long objectId = owner.objectId;
        int errorCode = payload.code;

        DependencyContainer container = new DependencyContainer("interstitial");
        container.objectId = objectId;
        // Uses the same "onAdFailedToLoad" name as the int variant, with the code taken from
        // payload.code, so both failure callbacks reach receivers as one event.
        container.event = "onAdFailedToLoad";
        container.errorCode = errorCode;
        callback.dispatchPublisherEvent(container);
    }

    @Override
    public final void onAdImpression() {
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onAdSwipeGestureClicked() {
    }
}
