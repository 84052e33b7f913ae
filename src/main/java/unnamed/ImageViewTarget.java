/*
 * Shows image-loading results in an ImageView and reports the view's usable size to size
 * callbacks. Resources, placeholders, and error and fallback drawables all pass through
 * setResourceInternal, where the viewType byte chooses the bitmap or drawable setter. An
 * Animatable resource is started and kept, so the lifecycle hooks can start or stop it later. The
 * current request is stored as a view tag under a fixed id, so getRequest and setRequest share
 * state through the view itself. Size lookups go through SizeDeterminer: addCallback answers at
 * once when both dimensions are known, and otherwise it queues the callback behind a single
 * pre-draw listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

public final class ImageViewTarget implements ImageTarget {
    public final ImageView view;
    public final SizeDeterminer sizeDeterminer;
    public Animatable animatable;
    /**
     * 0 makes setResourceInternal cast each resource to Bitmap; any other value casts it to
     * Drawable, so a resource of the wrong kind fails with a ClassCastException.
     */
    public final byte viewType;

    public ImageViewTarget(ImageView view, byte viewType) {
        this.viewType = viewType;
        this.view = view;
        this.sizeDeterminer = new SizeDeterminer(view);
    }

    @Override
    public final void setResource(Object resource) {
        setResourceInternal(resource);
        // The Animatable is kept so the lifecycle hooks can reach it. A non-animatable resource
        // clears the field, so an animation from an earlier resource is not started or stopped
        // later.
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    @Override
    public final void setPlaceholder(Drawable placeholder) {
        setResourceInternal(null);
        animatable = null;
        view.setImageDrawable(placeholder);
    }

    @Override
    public final void setFallbackDrawable(Drawable fallback) {
        // Besides showing the fallback, this detaches the size machinery. The listener is removed
        // only while the observer is alive, because ViewTreeObserver throws on a dead one. Nulling
        // the listener lets a later addCallback install a fresh one, and clearing the list drops
        // every pending callback.
        SizeDeterminer sizeDeterminer = this.sizeDeterminer;
        ViewTreeObserver observer = sizeDeterminer.view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(sizeDeterminer.preDrawListener);
        }
        sizeDeterminer.preDrawListener = null;
        sizeDeterminer.callbacks.clear();
        if (animatable != null) animatable.stop();
        setResourceInternal(null);
        animatable = null;
        view.setImageDrawable(fallback);
    }

    @Override
    public final void setErrorDrawable(Drawable error) {
        setResourceInternal(null);
        animatable = null;
        view.setImageDrawable(error);
    }

    @Override
    public final void onPause() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public final void onDestroy() {
        
    }

    @Override
    public final void onCreate() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public final Request2 getRequest() {
        // A null tag yields null. A non-null tag that is not a Request2 means something other than
        // a request occupies that tag id, and it is handed to
        // MarginInsetsApplier.throwIllegalArgument with an explanatory message.
        Object tag = view.getTag(R.id.glide_custom_view_target_tag);
        if (tag != null) {
            if (tag instanceof Request2) {
                return (Request2) tag;
            }
            MarginInsetsApplier.throwIllegalArgument("You must not call setTag() on a view Glide is targeting");
        }
        return null;
    }

    @Override
    public final void setRequest(Request2 request) {
        view.setTag(R.id.glide_custom_view_target_tag, request);
    }

    @Override
    public final String toString() {
        return "Target for: ".concat(String.valueOf(view));
    }

    @Override
    public final void addCallback(SizeReadyCallback cb) {
        SizeDeterminer s = sizeDeterminer;
        ArrayList callbacks = s.callbacks;
        View v = s.view;
        // The padding sums are handed to resolveDimension together with the measured size and the
        // layout-params size. A view without layout params contributes 0 as its layout size.
        int horizontalPadding = v.getPaddingLeft() + v.getPaddingRight();
        int verticalPadding = v.getPaddingTop() + v.getPaddingBottom();
        ViewGroup.LayoutParams params = v.getLayoutParams();
        int layoutParamSize = params != null ? params.width : 0;
        int currentWidth = s.resolveDimension(v.getWidth(), layoutParamSize, horizontalPadding);
        int height2 = v.getHeight();
        ViewGroup.LayoutParams params2 = s.view.getLayoutParams();
        int currentHeight = s.resolveDimension(height2, params2 != null ? params2.height : 0, verticalPadding);

        // Integer.MIN_VALUE counts as a ready size, so only other values of zero or below mean the
        // size is not yet known. For example, width 300 and height 0 queue the callback, while 300
        // and 200 call onSizeReady(300, 200) right away.
        if ((currentWidth <= 0 && currentWidth != Integer.MIN_VALUE) ||
                (currentHeight <= 0 && currentHeight != Integer.MIN_VALUE)) {

            // The contains check keeps a callback from being queued twice. The null check keeps a
            // single PreDrawListener registered for all queued callbacks.
            if (!callbacks.contains(cb)) callbacks.add(cb);
            if (s.preDrawListener == null) {
                ViewTreeObserver observer = s.view.getViewTreeObserver();
                s.preDrawListener = new PreDrawListener(s);
                observer.addOnPreDrawListener(s.preDrawListener);
            }
        } else {
            cb.onSizeReady(currentWidth, currentHeight);
        }
    }

    @Override
    public final void removeCallback(SizeReadyCallback cb) {
        // Only the queue changes; an installed pre-draw listener stays registered even when the
        // queue becomes empty.
        sizeDeterminer.callbacks.remove(cb);
    }

    public final void setResourceInternal(Object resource) {
        switch (viewType) {
            case 0:
                view.setImageBitmap((Bitmap) resource);
            break;
            default:
                view.setImageDrawable((Drawable) resource);
            break;
        }
    }
}
