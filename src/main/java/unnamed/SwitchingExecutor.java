/*
 * Executor whose mode picks where commands run. Mode 0 forwards them to the app runtime's
 * component executor. Any other mode runs them at once on the calling thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SwitchingExecutor implements Executor {
    public final byte mode;

    public SwitchingExecutor(byte mode1) {
        this.mode = mode1;
    }

    @Override
    public final void execute(Runnable command) {
        if (this.mode == 0) {
            AppRuntime.getInstance().components.executor.execute(command);
        } else {
            command.run();
        }
    }
}
