/*
 * Runs one of two jobs for an ad view, chosen by the type byte. Type 0 releases the owner's ad
 * loader and then, holding the lock on the owner's Timer2, destroys its views, cancels pending
 * work and clears every reference it holds. Any other type reads the template type from that
 * Timer2 and passes the matching supplier's ad object to whichever listener the owner's registry
 * holds for that type. For types 1, 2 and 7 the listener is a proxy: the ad is written into a
 * Parcel and sent with transaction code 1. A RemoteException from any dispatch is logged and not
 * rethrown.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.Future;

public final class NativeTemplateTask implements Runnable {

    /**
     * Selects the job run() performs: 0 tears down the owner's state, and every other value
     * dispatches by template type.
     */
    public final byte type;

    /**
     * Ad view whose loader, Timer2 state, service registry and suppliers are read by run().
     */
    public final AdView owner;

    public NativeTemplateTask(AdView owner, byte type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                AdView adView = this.owner;
                // The loader is released before the Timer2 lock is taken. Only the timer fields
                // below are cleared while holding that lock.
                adView.adLoader.release();
                Timer2 timer = adView.timer;
                // Synchronizing on the timer makes the whole teardown one step for any other code
                // that locks the same Timer2 instance.
                synchronized(timer) {
                    DestroyableView destroyableView;
                    // Each view is destroyed and then nulled. A later teardown therefore skips it
                    // instead of destroying it a second time.
                    if ((destroyableView = timer.bannerView) != null) {
                        destroyableView.destroy();
                        timer.bannerView = null;
                    }
                    if ((destroyableView = timer.interstitialView) != null) {
                        destroyableView.destroy();
                        timer.interstitialView = null;
                    }
                    if ((destroyableView = timer.nativeView) != null) {
                        destroyableView.destroy();
                        timer.nativeView = null;
                    }
                    Future pendingFuture = timer.pendingFuture;
                    if (pendingFuture != null) {
                        // cancel(false) does not interrupt work that has already started; it only
                        // stops tasks that have not run yet.
                        pendingFuture.cancel(false);
                        timer.pendingFuture = null;
                    }
                    PendingTask pendingTask = timer.pendingTask;
                    if (pendingTask != null) {
                        pendingTask.cancel(false);
                        timer.pendingTask = null;
                    }
                    // The remaining references are dropped so that after teardown the timer keeps
                    // no loader, listener, ad data or views.
                    timer.loader = null;
                    (timer.assets).clear();
                    (timer.callbacks).clear();
                    timer.adUnitId = null;
                    timer.templateId = null;
                    timer.requestTag = null;
                    timer.eventListener = null;
                    timer.adData = null;
                    timer.mediaView = null;
                    timer.headlineView = null;
                    timer.bodyView = null;
                    timer.iconView = null;
                    timer.priceView = null;
                    timer.storeView = null;
                }
                return;
            }
            // Covers every type byte other than 0.
            default: {
                ServiceRegistry registry = this.owner.registry;
                try {
                    Timer2 state = this.owner.timer;
                    // The template type picks which registry entry receives the ad. Cases 4 and 5,
                    // and any unlisted value, fall through to the error log after the switch.
                    switch (state.getTemplateType()) {
                        case 1: {
                            ProxyBase imageProxy = registry.imageProxy;
                            // A null proxy means no listener is registered for this template type.
                            // The case then returns without loading or sending anything.
                            if (imageProxy != null) {
                                // ensureLoaded is called before the supplier is read, as in cases
                                // 2 and 6. Case 7 reads its supplier without calling it.
                                this.owner.ensureLoaded();
                                NativeContentAdStub contentAd = (NativeContentAdStub) this.owner.nativeAdSupplier.get();
                                Parcel parcel = imageProxy.obtainParcel();
                                ParcelUtils.write(parcel, contentAd);
                                // Every proxy case uses transaction code 1. A RemoteException
                                // thrown here ends the dispatch in the catch below.
                                imageProxy.transact(parcel, 1);
                                return;
                            }
                            return;
                        }
                        case 2: {
                            ProxyBase textProxy = registry.textProxy;
                            if (textProxy != null) {
                                this.owner.ensureLoaded();
                                NativeCustomAdStub customAd = (NativeCustomAdStub) this.owner.templateSupplier.get();
                                Parcel parcel = textProxy.obtainParcel();
                                ParcelUtils.write(parcel, customAd);
                                textProxy.transact(parcel, 1);
                                return;
                            }
                            return;
                        }
                        case 3: {
                            String templateId = state.getTemplateId();
                            NativeTemplateHandler handler = null;
                            // With a null template id no lookup is made, the handler stays null
                            // and the case returns.
                            if (templateId != null) {
                                handler = (NativeTemplateHandler) registry.templateHandlers.get(templateId);
                            }
                            if (handler != null) {
                                // When a provider is present, reportProvider is called before the
                                // handler is populated.
                                if (state.getProvider() != null) {
                                    this.owner.reportProvider("Google", true);
                                }

                                handler.populate((NativeImageData) this.owner.imageSupplier.get());
                                return;
                            }
                            return;
                        }
                        case 6: {
                            VideoController videoController = registry.videoController;
                            if (videoController != null) {
                                this.owner.ensureLoaded();
                                videoController.setViewData((NativeViewData) this.owner.viewSupplier.get());
                                return;
                            }
                            return;
                        }
                        case 7: {
                            ProxyBase contentProxy = registry.contentProxy;
                            if (contentProxy != null) {
                                NativeVideoAdStub contentVideoAd = (NativeVideoAdStub) this.owner.videoSupplier.get();
                                Parcel parcel = contentProxy.obtainParcel();
                                ParcelUtils.write(parcel, contentVideoAd);
                                contentProxy.transact(parcel, 1);
                                return;
                            }
                            return;
                        }
                    }

                    // Reached only for template types that no case above handles.
                    int flags = ChunkedLogger.DEFAULT_FLAGS;
                    ChunkedLogger.error("Wrong native template id!");
                    return;
                } catch (RemoteException ex) {
                    int flags = ChunkedLogger.DEFAULT_FLAGS;
                    ChunkedLogger.error("RemoteException when notifyAdLoad is called", ex);
                }
            }

        }
    }

}
