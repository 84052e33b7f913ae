/*
 * Callback that receives two strings in one call.
 */
package unnamed;

public interface StringPairListener {
   void onStringPair(String first, String second);
}
