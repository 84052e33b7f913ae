/*
 * Loads data for a fixed set of source keys, taken once at construction from one of three
 * suppliers chosen by mode. load() checks two lock-guarded flags in order. If the source is
 * disabled it returns om0.P("7") at once, and if it is not ready it defers a LoadStep to the
 * executor. Otherwise it resolves every key through the executor and starts a ContourTask over the
 * results that ends in LoadStep kind 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class MergedSourceLoader {
    public final Set<SourceKey> sourceKeys;
    public final PlayerControllerProxy playerController;
    public final Executor2 executor;
    public final SourceStatusHolder statusHolder;
    public final TraceLogger traceLogger;
    public final SourceStateHolder stateHolder;
    public final String name;

    public MergedSourceLoader(Executor2 executor2, SourceStateHolder sourceStateHolder, SourceStatusHolder sourceStatusHolder, SourceMode sourceMode, String name, PlayerControllerProxy playerControllerProxy, SourceSupplier<Set<SourceKey>> sourceSupplier, SourceSupplier<Set<SourceKey>> sourceSupplier2, SourceSupplier<Set<SourceKey>> sourceSupplier3, TraceLogger traceLogger) {
        this.executor = executor2;
        this.stateHolder = sourceStateHolder;
        this.name = name;
        this.statusHolder = sourceStatusHolder;
        this.playerController = playerControllerProxy;
        this.traceLogger = traceLogger;
        // Ordinal 0 falls through its empty case and out of the switch to the assignment after it;
        // 1 and 2 take the second and third suppliers.
        switch (sourceMode.ordinal()) {
            default: {
                // If Codec.fail() returns, throw null raises a NullPointerException, so no
                // instance is built for any other mode.
                Codec.fail();
                throw null;
            }
            case 2: {
                this.sourceKeys = sourceSupplier3.get();
                return;
            }
            case 1: {
                this.sourceKeys = sourceSupplier2.get();
                return;
            }
            case 0:
        }
        this.sourceKeys = sourceSupplier.get();
    }

    public final g12 load() {
        SourceStateHolder sourceStateHolder = this.stateHolder;
        boolean enabled;
        // Each flag is read under its own holder's lock, and the lock is released before the value
        // is acted on.
        synchronized (sourceStateHolder) {
            enabled = sourceStateHolder.enabled;
        }
        if (!enabled) return om0.P("7");
        SourceStatusHolder sourceStatusHolder = this.statusHolder;
        boolean ready;
        synchronized (sourceStatusHolder) {
            ready = sourceStatusHolder.ready;
        }
        if (!ready) return om0.Z(new LoadStep(this, (byte) 1), this.executor);
        Set<SourceKey> keys = this.sourceKeys;
        // Keys are resolved in the Set's iteration order; an empty set gives an empty list and
        // still starts a task.
        ArrayList<Object> arrayList = new ArrayList<>(keys.size());
        for (SourceKey sourceKey : keys) {
            arrayList.add(this.executor.resolveKey(sourceKey));
        }
        AbstractImmutableList immutableList = AbstractImmutableList.copyOf(arrayList);
        LoadStep loadStep = new LoadStep(this, (byte) 0);
        fb7 directExecutor = fb7.INSTANCE;
        ContourTask contourTask = new ContourTask(immutableList, false, false);
        // The callback is attached before start() so it is in place before the task begins
        // running.
        contourTask.task = new ResponseCallback(contourTask, loadStep, directExecutor);
        contourTask.start();
        return contourTask;
    }
}
