/*
 * Holds three capability flags, where the two secondary attributes are only consistent when the
 * primary format flag is set.
 */
package unnamed;

public final class OffloadCapabilities {
	public boolean primaryFormatSupported;
	public boolean secondaryAttributeA;
	public boolean secondaryAttributeB;

	public OffloadCapabilities(final boolean primaryFormatSupported, final boolean secondaryAttributeA,
			final boolean secondaryAttributeB) {
		this.primaryFormatSupported = primaryFormatSupported;
		this.secondaryAttributeA = secondaryAttributeA;
		this.secondaryAttributeB = secondaryAttributeB;
	}

	public final boolean isOffloadSupported() {
		// Needs the primary flag and at least one secondary flag; for example true, false, true
		// gives true, and false, true, true gives false.
		return (this.primaryFormatSupported && (this.secondaryAttributeB || this.secondaryAttributeA));
	}

	public final ConfigOptions build() {
		// Builds only when primary is set or both secondaries are clear; for example false, true,
		// false calls Logger2.fail and returns null.
		if (this.primaryFormatSupported || (!this.secondaryAttributeB && !this.secondaryAttributeA)) {
			return new ConfigOptions(this);
		}
		Logger2.fail("Secondary offload attribute fields are true but primary isFormatSupported is false");
		return null;
	}

	public OffloadCapabilities() {
	}
}
