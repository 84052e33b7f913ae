/*
 * Contract for matching a span of text against a CodepointTable and exposing the matched value.
 */
package unnamed;

public interface CharSequenceMatcher {
    boolean matches(CharSequence text, int offset, int length, CodepointTable context);

    Object getValue();

}
