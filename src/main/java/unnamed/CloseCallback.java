/*
 * One-argument callback whose mode byte picks its job. Mode 0 reports a failure and closes a
 * session, mode 1 cancels a future, and any other mode wraps a File in a FileStore.
 */
package unnamed;

import java.io.File;

public final class CloseCallback extends BaseLambda implements CharPredicate2 {
    public final byte mode;
    public final Object target;

    public CloseCallback(Object target, byte mode) {
        super(1);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int i0 = this.mode;
        ResultBox result = ResultBox.INSTANCE;
        Object t0 = this.target;
        switch (i0) {
            case 0:
                Throwable cause = (Throwable) obj;
                SessionController controller = (SessionController) t0;
                LazyValue2 lazySessionHolder = controller.lazySession;
                // A null throwable posts no failure, but the session is still closed below.
                if (cause != null) {
                    controller.results.post(new FailureResult(cause));
                }
                // Checking isInitialized first keeps this from creating the session only to close
                // it.
                if (lazySessionHolder.isInitialized()) {
                    ((StateMachine2) lazySessionHolder.getValue()).close();
                }
                return result;
            case 1:
                Throwable th = (Throwable) obj;
                ((CancellableFuture) t0).cancel(false);
                return result;
            default:
                File file = (File) obj;
                // getClass throws NullPointerException for a null file before it can reach
                // FileStore.
                file.getClass();
                return new FileStore(((AsyncScope) t0).scope, file);
        }
    }
}
