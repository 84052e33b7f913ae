/*
 * Runnable that calls perform on its stored target with its stored payload when run.
 */
package unnamed;

public final class ActionRunnable implements Runnable {

    public final byte $id;

    public final ActionTarget target;

    public final ActionPayload payload;

    public ActionRunnable(ActionTarget target, ActionPayload payload, byte id) {
        this.$id = id;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        byte id = this.$id;
        ActionPayload payload = this.payload;
        ActionTarget target = this.target;
        // Case 0 and the default branch make the same call, so the id byte never changes what run
        // does.
        switch (id) {
            case 0:
                target.perform(payload);
                return;
            default:
                target.perform(payload);
                return;
        }
    }
}
