/*
 * Builds the class-wide LOGGER once, during static initialization, picking a backend for the name
 * "Phlogger". If DeferredLoggerBackend.CONFIG holds no configuration yet, it creates a deferred
 * backend whose delegate depends on the simple and silent flags, queues it, and then reads the
 * configuration again. That second read lets a configuration published between the first read and
 * the enqueue still reach every queued backend. If a configuration already exists, a configured
 * backend is built directly. Either backend is then wrapped in MultiRoleHandler2.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public abstract class LoggerHolder {
    public static final MultiRoleHandler2 LOGGER;

    static {
        ((DefaultLoggerPlatform) LoggerPlatform.instance).getClass();
        AtomicReference config = DeferredLoggerBackend.CONFIG;
        Object currentConfig = config.get();
        String loggerName = "Phlogger";
        LoggerBackend backend;
        if (currentConfig == null) {
            // Nested class names use '$'; turn them into '.' unless a package separator comes first
            for (int index = 7; index >= 0; index--) {
                char charAt = "Phlogger".charAt(index);
                if (charAt == '$') {
                    loggerName = "Phlogger".replace('$', '.');
                    break;
                }
                if (charAt == '.') {
                    break;
                }
            }
            DeferredLoggerBackend deferred = new DeferredLoggerBackend(loggerName);
            backend = deferred;
            // Either simple-backend flag forces a SimpleLoggerBackend. Otherwise the silent flag
            // picks a configured backend at Level.OFF with the default names and options, or
            // leaves the delegate null.
            if (!DeferredLoggerBackend.forceSimpleBackend && !DeferredLoggerBackend.preferSimpleBackend) {
                if (DeferredLoggerBackend.silentByDefault) {
                    BackendConfig defaults = ConfiguredLoggerBackend.DEFAULT_CONFIG;
                    Set names = defaults.names;
                    BackendOptions options = defaults.options;
                    Level level = Level.OFF;
                    deferred.delegate = new ConfiguredLoggerBackend(loggerName, level, names, options);
                } else {
                    deferred.delegate = null;
                }
            } else {
                deferred.delegate = new SimpleLoggerBackend(loggerName);
            }
            ConcurrentLinkedQueue pending = PendingBackends.QUEUE;
            pending.offer(backend);
            // A configuration may have been set meanwhile: apply it to every queued backend
            if (config.get() != null) {
                while (true) {
                    DeferredLoggerBackend queued = (DeferredLoggerBackend) pending.poll();
                    if (queued == null) {
                        break;
                    }
                    BackendConfig applied = (BackendConfig) config.get();
                    String name = (String) queued.name;
                    Level level = applied.level;
                    Set names = applied.names;
                    BackendOptions options = applied.options;
                    queued.delegate = new ConfiguredLoggerBackend(name, level, names, options);
                }
                // notifyConfigured runs once, after the queue has been fully drained, and only on
                // the path where a configuration appeared.
                DeferredLoggerBackend.notifyConfigured();
            }
        } else {
            BackendConfig applied = (BackendConfig) config.get();
            Level level = applied.level;
            Set names = applied.names;
            BackendOptions options = applied.options;
            backend = new ConfiguredLoggerBackend("Phlogger", level, names, options);
        }
        LOGGER = new MultiRoleHandler2(backend, (byte) 2);
    }
}
