/*
 * Fans callbacks out to optional delegates held in public, reassignable fields: every lifecycle
 * and memory event goes to lifecycleObserver, saveState to stateSaver, onStringPair to
 * textListener, onPrimary to primaryListener and onProgress to progressListener. When a delegate
 * is unset, the matching event does nothing. Most forwarders synchronize on this instance, so
 * those run one at a time.
 */
package unnamed;

import android.os.Bundle;

public class ListenerForwarder implements ActivityStateListener, SaveStateListener, ViewLifecycleListener, StringPairListener, ProgressListener {
    /**
     * Target of eleven callbacks: create, start, restart, resume, post-resume, stop, destroy,
     * attach, detach, trim-memory and low-memory.
     */
    public LifecycleCallbacks lifecycleObserver;
    public StateSaver stateSaver;
    public TextListener textListener;
    public PrimaryListener primaryListener;
    public ProgressListener progressListener;

    @Override
    public final synchronized void onStop() {
        // Reading the field once into a local means the null check and the call use the same
        // delegate even if another thread reassigns the field in between; every forwarder here
        // follows this pattern.
        final LifecycleCallbacks lifecycleObserver = this.lifecycleObserver;
        if (lifecycleObserver != null) lifecycleObserver.onStop();
    }

    /**
     * Unlike onStop, this is not synchronized, so it does not wait for a synchronized forwarder to
     * finish; onResume, onAttach, onPostResume and onLowMemory are likewise unsynchronized.
     */
    @Override
    public final void onStart() {
        final LifecycleCallbacks lifecycleObserver = this.lifecycleObserver;
        if (lifecycleObserver != null) lifecycleObserver.onStart();
    }

    @Override
    public final synchronized void onTrimMemory(final int level) {
        final LifecycleCallbacks lifecycleObserver = this.lifecycleObserver;
        // The trim level is passed on unchanged, with no range check.
        if (lifecycleObserver != null) lifecycleObserver.onTrimMemory(level);
    }

    @Override
    public final synchronized void saveState(final Bundle outState, final String tag) {
        final StateSaver stateSaver = this.stateSaver;
        // outState and tag are handed over as given; with no stateSaver this method writes nothing
        // to the bundle.
        if (stateSaver != null) stateSaver.saveState(outState, tag);
    }

    @Override
    public final synchronized void onStringPair(final String value, final String title) {
        final TextListener textListener = this.textListener;
        if (textListener != null) textListener.onStringPair(value, title);
    }

    @Override
    public final void onResume() {
        final LifecycleCallbacks lifecycleObserver = this.lifecycleObserver;
        if (lifecycleObserver != null) lifecycleObserver.onResume();
    }

    @Override
    public final synchronized void onDestroy() {
        final LifecycleCallbacks lifecycleObserver = this.lifecycleObserver;
        if (lifecycleObserver != null) lifecycleObserver.onDestroy();
    }

    @Override
    public final synchronized void onDetach() {
        final LifecycleCallbacks lifecycleObserver = this.lifecycleObserver;
        if (lifecycleObserver != null) lifecycleObserver.onDetach();
    }

    @Override
    public final void onAttach() {
        final LifecycleCallbacks lifecycleObserver = this.lifecycleObserver;
        if (lifecycleObserver != null) lifecycleObserver.onAttach();
    }

    @Override
    public final synchronized void onCreate() {
        final LifecycleCallbacks lifecycleObserver = this.lifecycleObserver;
        if (lifecycleObserver != null) lifecycleObserver.onCreate();
    }

    @Override
    public final synchronized void onProgress() {
        final ProgressListener progressListener = this.progressListener;
        if (progressListener != null) progressListener.onProgress();
    }

    @Override
    public final synchronized void onRestart() {
        final LifecycleCallbacks lifecycleObserver = this.lifecycleObserver;
        if (lifecycleObserver != null) lifecycleObserver.onRestart();
    }

    @Override
    public final void onPostResume() {
        final LifecycleCallbacks lifecycleObserver = this.lifecycleObserver;
        if (lifecycleObserver != null) lifecycleObserver.onPostResume();
    }

    @Override
    public final void onLowMemory() {
        final LifecycleCallbacks lifecycleObserver = this.lifecycleObserver;
        if (lifecycleObserver != null) lifecycleObserver.onLowMemory();
    }

    @Override
    public final synchronized void onPrimary() {
        final PrimaryListener primaryListener = this.primaryListener;
        if (primaryListener != null) primaryListener.onPrimary();
    }
}
