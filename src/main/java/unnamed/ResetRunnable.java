/*
 * Wraps a StateHolder2 so that a refresh of it can be posted as a Runnable, with the byte mode
 * choosing the variant.
 */
package unnamed;

public final class ResetRunnable implements Runnable {
    public final byte mode;
    public final StateHolder2 holder;

    public ResetRunnable(StateHolder2 stateHolder, byte runMode) {
        mode = runMode;
        holder = stateHolder;
    }

    @Override
    public final void run() {
        // mode 0 clears the pending value before refreshing
        if (mode == 0) {
            holder.pending = null;
        }

        // The refresh runs in every mode, after any clearing.
        holder.refresh();
    }
}
