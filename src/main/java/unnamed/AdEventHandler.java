/*
 * Reacts to a playback event by marking this handler's key as true in the owning view's keyFlags
 * and showing the view's stored response again, but only when the listener reports ready and a
 * response exists. A flag in AdSettings2 decides whether this runs inside a lock on this handler
 * or without one; the steps are otherwise the same.
 */
package unnamed;

public final class AdEventHandler implements ViewEventListener {
    public final String key;
    public final AdView owner;

    public AdEventHandler(AdView owner, String key) {
        this.key = key;
        this.owner = owner;
    }

    @Override
    public final void onEvent(PlaybackListener stateListener) {
        AdFlagKey flagKey = AdFlagKeys.holeLayer;
        if ((Boolean) AdSettings2.instance.flags.get(flagKey)) {
            synchronized (this) {
                if (stateListener.ready) {
                    AdView adView = this.owner;
                    // The response is checked before the key is marked, so without a response the
                    // key is left untouched.
                    if (adView.response != null) {
                        adView.keyFlags.put(this.key, true);
                        AdResponse body = adView.response;
                        // The response is read again after the key is marked; if it is null by
                        // then, nothing is shown.
                        if (body == null) {
                            return;
                        }
                        adView.showResponse(body.getBaseUrl(), adView.response.getBody(), adView.response.getSession(), true);
                    }
                }
                return;
            }
        }
        if (stateListener.ready) {
            AdView adView = this.owner;
            AdResponse body = adView.response;
            // Same order as the locked branch: check the response, mark the key, then re-read the
            // response before showing it.
            if (body != null) {
                adView.keyFlags.put(this.key, true);
                AdResponse body2 = adView.response;
                if (body2 != null) {
                    adView.showResponse(body2.getBaseUrl(), body2.getBody(), body2.getSession(), true);
                }
            }
        }
    }
}
