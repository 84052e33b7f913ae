/*
 * Places ad views into the UI. placeView takes a cached view from the shared Timer2 store,
 * detaches it from any old parent and adds it centered to a container, sized by a global full-size
 * flag. attachOverlay takes an ad response and adds a factory-made overlay for its web view to the
 * window manager, when DescriptorHelper allows it for the creator's source and the context is an
 * Activity. applyGravityRule maps a corner code to RelativeLayout alignment rules.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.concurrent.Executor;

public final class AdViewPlacer {
    public static final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_INSIDE;
    public final QueryHelper queryHelper;
    public final ConfigParcel settings;
    public final MapPreferenceView creator;
    public final AdViewListener listener;
    public final Executor2 clock;
    public final Executor executor;
    public final ViewFactory viewFactory;

    public final Timer2 viewStore;
    public final ValueHolder2 policy;
    public final Clock2 host;

    public AdViewPlacer(Clock2 host, QueryHelper queryHelper, MapPreferenceView creator, Timer2 viewStore, AdViewListener listener,
                        ViewFactory viewFactory, Executor executor, Executor2 clock, ValueHolder2 policy) {
        this.host = host;
        this.queryHelper = queryHelper;
        this.settings = queryHelper.settings;
        this.creator = creator;
        this.viewStore = viewStore;
        this.listener = listener;
        this.viewFactory = viewFactory;
        this.executor = executor;
        this.clock = clock;
        this.policy = policy;
    }

    /**
     * Codes: 0 is top-left, 2 bottom-right and 3 bottom-left; any other value, including 1 or 7,
     * falls through to top-right.
     */
    public static void applyGravityRule(RelativeLayout.LayoutParams layoutParams, int gravity) {
        switch (gravity) {
            case 0:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 3:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            default:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
    }

    /**
     * Nothing happens for a null response or when DescriptorHelper.isAllowed is false, and a
     * non-Activity context is only logged. Without a view factory or a web view nothing is added.
     * A WebViewUnavailableException from the factory is logged and swallowed, while other
     * exceptions from addView propagate.
     */
    public final void attachOverlay(AdResponse response) {
        Context context;
        if (response != null) {
            context = response.getView().getContext();
            if (DescriptorHelper.isAllowed(context, this.creator.source)) {
                if (!(context instanceof Activity)) {
                    int flags = ChunkedLogger.DEFAULT_FLAGS;
                    ChunkedLogger.debug("Activity context is needed for policy validator.");
                    return;
                }
                ViewFactory viewFactory = this.viewFactory;
                if (viewFactory != null && response.getWebView() != null) {
                    try {
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        windowManager.addView(viewFactory.create(response.getWebView(), windowManager), DescriptorHelper.getLayoutParams());
                        return;
                    } catch (WebViewUnavailableException e) {
                        ChunkedLogger.verbose("web view can not be obtained", e);
                        return;
                    }
                }
            }
        }
    }

    /**
     * isInterstitial picks primaryView, otherwise secondaryView, and each read holds the store's
     * monitor. When no view is cached it returns false and leaves the container untouched.
     */
    public final boolean placeView(ViewGroup viewGroup, boolean isInterstitial) {
        final Timer2 store = this.viewStore;
        View view;
        if (isInterstitial) {
            synchronized (store) {
                view = store.primaryView;
            }
        } else {
            synchronized (store) {
                view = store.secondaryView;
            }
        }
        if (view == null) {
            return false;
        }
        // Clearing first means the container ends up holding only this view.
        viewGroup.removeAllViews();
        // Android throws IllegalStateException when adding a child that already has a parent, so
        // the view is removed from its previous container first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: with the flag on the view fills the
        // container, with it off the view keeps its own size, and it is centered either way. The
        // cast throws ClassCastException if the setting holds something other than a Boolean.
        AdFlagKey flagKey = AdFlagKeys.FULL_SIZE_VIEW;
        if (((Boolean) AdSettings2.instance.settings.get(flagKey)).booleanValue()) {
            viewGroup.addView(view, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        } else {
            viewGroup.addView(view, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        }

        return true;
    }
}
