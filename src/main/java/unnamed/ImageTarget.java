/*
 * Describes a target that receives a loaded resource or a placeholder, error or fallback drawable,
 * holds the request that fills it, and adds or removes callbacks for when its size is ready.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageTarget extends LifecycleListener {

   void setRequest(final Request2 request);

   void addCallback(final SizeReadyCallback callback);

   void removeCallback(final SizeReadyCallback callback);

   Request2 getRequest();

   void setResource(final Object resource);

   void setPlaceholder(final Drawable drawable);

   void setErrorDrawable(final Drawable drawable);

   void setFallbackDrawable(final Drawable drawable);
}
