/*
 * Logs a fixed message about a lightweight ads library needing current Google Play services when
 * an ad fails to load, then posts a DelayedRunnable bound to this listener onto the main handler.
 * It reports no adapter class name, no response id and no reward.
 */
package unnamed;

public final class AdLoadErrorListener extends AdListenerBase {
    public final AdHost owner;

    public AdLoadErrorListener(AdHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(ErrorLog errorLog, int i) {
        ChunkedLogger.error("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        MainHandler.handler.post(new DelayedRunnable(this, (byte) 26));
    }

    @Override
    public final void onAdFailedToLoadNoCode(ErrorLog errorLog) {
        // Supplies code 1 when the failure arrives without a code, so both failure paths share the
        // same handling.
        onAdFailedToLoad(errorLog, 1);
    }

    @Override
    public final String getMediationAdapterClassName() {
        return null;
    }

    @Override
    public final String getResponseId() {
        return null;
    }

    @Override
    public final boolean isRewarded() {
        return false;
    }
}
