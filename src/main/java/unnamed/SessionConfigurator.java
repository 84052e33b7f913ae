/*
 * Builds a session configuration whose target class is pinned to one class, StreamTarget or
 * DefaultTarget depending on the constructor. Both constructors reject a conflicting stored target
 * class and fill in a unique target name when none exists. getFactory turns the stored
 * configuration into a session factory.
 */
package unnamed;

import java.util.UUID;

public final class SessionConfigurator implements SessionConfigProvider {
    public final SharedExecutor config;

    public SessionConfigurator(SharedExecutor sessionConfig) {
        this.config = sessionConfig;

        ConfigKey targetKey = CameraTargetKeys.TARGET_CLASS;
        Class<?> targetClass = (Class<?>) sessionConfig.get(targetKey, null);

        // A stored target class of another type is reported through Codec, and construction then
        // fails.
        if (targetClass != null && !targetClass.equals(StreamTarget.class)) {
            Codec.report("Invalid target class configuration for ", this, ": ", targetClass);
            // throw null raises a NullPointerException.
            throw null;
        }

        // Only this constructor sets the stream sharing mode.
        sessionConfig.put(SessionFactory.SHARING_MODE, SharingMode.STREAM_SHARING);
        sessionConfig.put(targetKey, StreamTarget.class);

        ConfigKey targetNameKey = CameraTargetKeys.TARGET_NAME;

        // A name already present is kept; otherwise the class name plus a random UUID keeps each
        // default name unique.
        if (sessionConfig.get(targetNameKey, null) == null) {
            String defaultTargetName = StreamTarget.class.getCanonicalName() + "-" + UUID.randomUUID();
            sessionConfig.put(targetNameKey, defaultTargetName);
        }
    }

    @Override
    public SharedExecutor getConfig() {
        return config;
    }

    @Override
    public SessionFactory getFactory() {
        // Each call builds a new factory from the configuration as it stands at that moment.
        return new SessionFactoryImpl(ConfigFactory.create(config));
    }

    public SessionConfigurator() {
        SharedExecutor sessionConfig = SharedExecutor.create();
        this.config = sessionConfig;

        ConfigKey targetKey = CameraTargetKeys.TARGET_CLASS;
        Class<?> targetClass = (Class<?>) sessionConfig.get(targetKey, null);

        if (targetClass != null && !targetClass.equals(DefaultTarget.class)) {
            Codec.report("Invalid target class configuration for ", this, ": ", targetClass);
            throw null;
        }

        // No sharing mode is set here, unlike the SharedExecutor constructor.
        sessionConfig.put(targetKey, DefaultTarget.class);

        ConfigKey targetNameKey = CameraTargetKeys.TARGET_NAME;

        if (sessionConfig.get(targetNameKey, null) == null) {
            String defaultTargetName = DefaultTarget.class.getCanonicalName() + "-" + UUID.randomUUID();
            sessionConfig.put(targetNameKey, defaultTargetName);
        }
    }
}
