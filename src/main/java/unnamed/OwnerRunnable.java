/*
 * Runs one of two actions on a GeometryCollector, chosen by mode. Mode 0 dispatches a CodeEvent
 * with code 3. Any other mode follows owner.params through its request to the target and calls
 * notifyChange. The casts in that chain throw ClassCastException if params, request or target have
 * other types.
 */
package unnamed;

public final class OwnerRunnable implements Runnable {
    public final byte mode;
    public final GeometryCollector owner;

    public OwnerRunnable(GeometryCollector geometryCollector, byte i) {
        this.mode = i;
        this.owner = geometryCollector;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.dispatch(new CodeEvent(3));
                return;
            default:
                ((Notifiable) ((DataSourceRequest) ((QueryParams) this.owner.params).request).target).notifyChange();
                return;
        }
    }
}
