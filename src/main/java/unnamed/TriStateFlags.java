/*
 * Copies three booleans from either a CriteriaSourceV2 or an OffloadCapabilities, so both can be
 * treated the same way.
 */
package unnamed;

public final class TriStateFlags {
    public final boolean enabled;
    public final boolean visible;
    public final boolean locked;

    public TriStateFlags(CriteriaSourceV2 flags) {
        this.enabled = flags.enabled;
        this.visible = flags.visible;
        this.locked = flags.locked;
    }

    public TriStateFlags(OffloadCapabilities flags) {
        this.enabled = flags.primaryFormatSupported;
        this.visible = flags.secondaryAttributeA;
        this.locked = flags.secondaryAttributeB;
    }

}
