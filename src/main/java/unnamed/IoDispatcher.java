/*
 * Provides one shared executor, shown as Dispatchers.IO by toString, that hands each Runnable to
 * dispatch with UnconfinedHolder.unconfined as the context. The static block builds dispatcher by
 * calling C on st3.c with the configured parallelism. close always throws, so this shared instance
 * cannot be shut down.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class IoDispatcher extends ClosableRecordBase implements Executor {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    public static final BaseRecord dispatcher;

    static {
        // Parallelism defaults to the larger of 64 and the available processor count
        st3 scheduler = st3.c;
        // With 8 processors the default is 64, and with 96 processors it is 96.
        dispatcher = scheduler.C(ConfigReader.getInt("kotlinx.coroutines.io.parallelism", 64 >= SystemProps.availableProcessors ? 64 : SystemProps.availableProcessors, 12));
    }

    @Override
    public final void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public final void execute(Runnable runnable) {
        dispatch(UnconfinedHolder.unconfined, runnable);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
