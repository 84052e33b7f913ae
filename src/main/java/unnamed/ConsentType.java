/*
 * Defines four consent categories as enum constants carrying no extra state.
 */
package unnamed;

/**
 * Consent categories.
 */
public enum ConsentType {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION;
}
