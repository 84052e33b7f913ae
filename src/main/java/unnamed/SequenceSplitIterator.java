/*
 * Adds nothing to CharSearchBase; it only constructs one from a geocode result and a text.
 */
package unnamed;

public final class SequenceSplitIterator extends CharSearchBase
{
    public SequenceSplitIterator(GeocodeResult geocodeResult, CharSequence charSequence)
    {
        super(geocodeResult, charSequence);
    }
}
