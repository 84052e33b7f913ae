/*
 * Copies five values captured at construction into the Bundle handed to accept. The three plain
 * strings and apmIdOrigin go through KmlUtils.putStringIfNotNull, and saiTimeout is stored as a
 * long under "sai_timeout" only when it is non-null.
 */
package unnamed;

import android.os.Bundle;

public final class AnalyticsBundleFiller implements Consumer3 {

    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final String apmIdOrigin;
    public final Long saiTimeout;

    public AnalyticsBundleFiller(String firstValue, String secondValue, String thirdValue, String apmIdOrigin, Long saiTimeout) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.apmIdOrigin = apmIdOrigin;
        this.saiTimeout = saiTimeout;
    }

    @Override
    public final void accept(Object target) {
        // The argument is cast to Bundle, so passing anything else throws ClassCastException.
        Bundle bundle = (Bundle)target;
        KmlUtils.putStringIfNotNull("", bundle, this.firstValue);
        KmlUtils.putStringIfNotNull("", bundle, this.secondValue);
        KmlUtils.putStringIfNotNull("", bundle, this.thirdValue);
        KmlUtils.putStringIfNotNull("apm_id_origin", bundle, this.apmIdOrigin);
        Long timeout = this.saiTimeout;
        // Unboxing happens only after the null check, so a missing timeout leaves the key out
        // rather than throwing.
        if(timeout != null) {
            bundle.putLong("sai_timeout", timeout.longValue());
        }

    }
}
