/*
 * Picks, once at class load, the dispatcher stored in defaultDelay, based on the
 * kotlinx.coroutines.main.delay system property.
 */
package unnamed;

public abstract class MainDispatchers {
    public static final CoroutineDispatcher defaultDelay;

    static {
        int i = SystemProps.value;
        String str = null;
        // If reading system properties throws SecurityException, str stays null and the default
        // dispatchers are used.
        try {
            str = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
        }
        CoroutineDispatcher dispatcher;
        // The main dispatcher is used only when the property is explicitly set to true
        if (str == null || !Boolean.parseBoolean(str)) {
            dispatcher = DefaultDispatchers.instance;
        } else {
            SchedulerDispatcher defaultDispatcher = DispatcherProvider.defaultDispatcher;
            MainDispatcher mainDispatcher = MainDispatcherLoader.dispatcher;
            dispatcher = mainDispatcher;
            MainDispatcher immediate = mainDispatcher != null ? mainDispatcher.immediate : null;
            // When the loader yields no main dispatcher, the fallback is the same default used
            // when the property is off.
            if (dispatcher == null) {
                dispatcher = DefaultDispatchers.instance;
            }
        }
        defaultDelay = dispatcher;
    }
}
