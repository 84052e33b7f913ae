/*
 * Finds match positions in a character sequence for its base class, either by testing each
 * character against a CharPredicate in mode 0 or by running a regex Matcher held in a
 * MatcherHolder in any other mode. indexOf returns the first match at or after startIndex, or -1
 * when there is none, and advance gives the index to resume from.
 */
package unnamed;

import java.util.regex.Matcher;

public final class IndexSearch extends CharSearchBase {
  public final byte mode;
  public final Object searchTarget;
  
  public IndexSearch(GeocodeResult geocodeResult, CharSequence sequence, Object searchTarget, byte mode) {
    super(geocodeResult, sequence);
    this.mode = mode;
    this.searchTarget = searchTarget;
  }
  
  @Override
  public final int indexOf(int startIndex) {
    int result = -1;
    
    switch (mode) {
      case 0: {
        CharSequence sequence = this.sequence;
        int length = sequence.length();
        
        Preconditions2.checkPositionIndex(startIndex, length);
        
        for (int i = startIndex; i < length; i++) {
          if (((CharPredicate) searchTarget).matches(sequence.charAt(i))) {
            result = i;
            break;
          }
        }
        
        return result;
      }
      default: {
        Matcher matcher = (Matcher) ((MatcherHolder) searchTarget).matcher;
        
        if (matcher.find(startIndex)) {
          result = matcher.start();
        }
        
        return result;
      }
    }
  }
  
  @Override
  public final int advance(int index) {
    switch (mode) {
      case 0:
        return index + 1;
      
      default:
        // Uses the end of the Matcher's last find, so it is only meaningful right after indexOf
        // has found a match.
        return ((Matcher) ((MatcherHolder) searchTarget).matcher).end();
    }
  }
}
