/*
 * Callback that receives one result made of an id string and a label string.
 */
package unnamed;

public interface StringPairCallback {
    void onResult(String id, String label);
}
