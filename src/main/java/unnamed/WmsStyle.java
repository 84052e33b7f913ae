package unnamed;

/**
 * One style a WMS layer offers: its name (sent as STYLES) and its title for the style list.
 */
public final class WmsStyle {
    public String key;
    public String title = "";

    @Override
    public final String toString() {
        // The title when there is one, else the name.
        return title == null || title.isEmpty() ? key : title;
    }
}
