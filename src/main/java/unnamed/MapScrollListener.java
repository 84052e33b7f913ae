/*
 * Declares two scroll callbacks that receive vertical positions and a button-visibility flag.
 */
package unnamed;

public interface MapScrollListener {
    void onScrollProgress(int scrollY, int oldScrollY, int previousScroll, int diff);
    void onScrollLimit(int scrollY, int oldScrollY, int height, boolean fabVisible);
}
