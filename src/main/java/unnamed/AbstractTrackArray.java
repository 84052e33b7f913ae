/*
 * Abstract FlagHolder subtype that adds a public array of TrackInfo entries.
 */
package unnamed;

public abstract class AbstractTrackArray extends FlagHolder {
   public TrackInfo[] tracks;
}
