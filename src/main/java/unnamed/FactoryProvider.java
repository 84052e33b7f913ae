/*
 * Returns one object per call to get, chosen by the kind byte fixed at construction. Some kinds
 * hand back shared executors from ExecutorHolder after a null check, and others wrap the primary
 * executor in an ExecutorComponent. The rest build a fresh component or return the constant
 * default clock. Kind 10 builds a new single-thread pool on every call. Kind 4 registers AEAD
 * support as a side effect and reports a failure instead of throwing it.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FactoryProvider implements Factory {
    /**
     * Picks the branch in get. The values 0 to 19 each have their own case, and any other value
     * yields a new Registry2.
     */
    public final byte kind;

    public FactoryProvider(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                Executor2 executor = ExecutorHolder.primaryExecutor;
                NullChecks.checkNotNull(executor);
                // Kinds 0 and 1 wrap the same primary executor and differ only in the byte passed
                // to ExecutorComponent.
                return new ExecutorComponent(executor, (byte) 2);
            }
            case 1: {
                Executor2 executor = ExecutorHolder.primaryExecutor;
                NullChecks.checkNotNull(executor);
                return new ExecutorComponent(executor, (byte) 5);
            }
            case 2:
                return new Kind2Component();
            case 3:
                return new Kind3Component();
            case 4: {
                Kind4Component component = new Kind4Component();
                try {
                    // A GeneralSecurityException is logged and reported, then swallowed. The new
                    // component is returned even when AEAD registration failed.
                    AeadRegistrar.register();
                } catch (GeneralSecurityException e) {
                    ChunkedLogger.verbose("Failed to Configure Aead. ".concat(e.toString()));
                    AppContext.instance.errorReporter.report("CryptoUtils.registerAead", e);
                }
                return component;
            }
            case 5:
                return new Kind5Component();
            case 6:
                return Clock4.DEFAULT;
            case 7: {
                Kind7Component component = new Kind7Component();
                component.delegate = null;
                return component;
            }
            case 8:
                return new Kind8Component();
            case 9: {
                Executor2 executor = ExecutorHolder.secondaryExecutor;
                NullChecks.checkNotNull(executor);
                return executor;
            }
            case 10: {
                WorkerThreadFactory threadFactory = new WorkerThreadFactory();
                LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
                // One core thread, at most one thread, a 60-second keep-alive and an unbounded
                // queue. Tasks run one at a time in submission order, and extra tasks wait in the
                // queue instead of being rejected.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, linkedBlockingQueue, threadFactory);
                // Lets the single thread exit after 60 idle seconds, so an unused pool keeps no
                // thread alive.
                threadPoolExecutor.allowCoreThreadTimeOut(true);
                // The unconfigurable wrapper hides the ThreadPoolExecutor setters, so holders of
                // the result cannot resize the pool.
                ExecutorService unconfigurableExecutorService = Executors.unconfigurableExecutorService(threadPoolExecutor);
                if (unconfigurableExecutorService instanceof Executor2) {
                    return (Executor2) unconfigurableExecutorService;
                }
                if (unconfigurableExecutorService instanceof ScheduledExecutorService) {
                    return new ScheduledExecutor2((ScheduledExecutorService) unconfigurableExecutorService);
                }
                return new Executor2(unconfigurableExecutorService);
            }
            case 11: {
                ScheduledExecutor2 executor = ExecutorHolder.scheduledExecutor;
                NullChecks.checkNotNull(executor);
                return executor;
            }
            case 12: {
                // Kind 12 returns the same secondary executor as kind 9.
                Executor2 executor = ExecutorHolder.secondaryExecutor;
                NullChecks.checkNotNull(executor);
                return executor;
            }
            case 13:
                return new NamedThreadFactory((byte) 4);
            case 14:
                return new Kind14Component();
            case 15:
                return new Kind15Component();
            case 16:
                return new Kind16Component();
            case 17:
                return new GestureEventBuffer();
            case 18:
                return new Kind18Component();
            case 19:
                return new Kind19Component();
            default:
                return new Registry2();
        }
    }
}
