/*
 * Declares one boolean measurement flag, defaulting to false, under the
 * last-deep-link-referrer-campaign key.
 */
package unnamed;

public final class MeasurementFlags {
    public static final BooleanOption lastDeepLinkReferrerCampaign =
            MeasurementFlagSource.factory.createBoolean("measurement.sdk.collection.last_deep_link_referrer_campaign2", false);
}
