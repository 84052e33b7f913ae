package unnamed;

/**
 * Runnable whose Exceptions go to the error handler, or are dropped if none is set. Errors still
 * propagate.
 */
public abstract class SafeTask implements Runnable {

    public final ResultCallback3 errorHandler;

    public SafeTask() {
        errorHandler = null;
    }

    public SafeTask(ResultCallback3 errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            if (errorHandler != null) {
                errorHandler.onError(e);
            }
        }
    }

    /**
     * Exceptions thrown here are passed to the error handler, if one was given.
     */
    public abstract void execute();
}
