/*
 * Read-only view over FeedData: active, dirty, visible and value source come from its fields.
 * isLocked is fixed at false and getLabel returns a fixed empty label, and subclasses may override
 * any of these.
 */
package unnamed;

public class MapPreferenceView {
    public final FeedData source;

    public MapPreferenceView(FeedData data) {
        this.source = data;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isActive() {
        return source.active;
    }

    public boolean isDirty() {
        return source.dirty;
    }

    public boolean isVisible() {
        return source.visible;
    }

    public String getLabel() {
        return "";
    }

    public ValueSource getValueSource() {
        return source.valueSource;
    }

}
