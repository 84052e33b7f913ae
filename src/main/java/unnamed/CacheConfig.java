/*
 * Message-style class whose v method answers numbered requests with a constant byte, a schema
 * object, a new or the default instance, a wrapper, or a lazily built shared parser. The static
 * block creates the single default instance and registers it with zr7 before any request can use
 * it.
 */
package unnamed;

public final class CacheConfig extends zr7 {
    private static final CacheConfig DEFAULT_INSTANCE;
    private static volatile bt7 PARSER = null;
    private int bitField0_;
    private long expiryMillis_;
    private int initialCapacity_;
    private int maxSize_;

    static {
        CacheConfig cacheConfig = new CacheConfig();
        DEFAULT_INSTANCE = cacheConfig;
        zr7.t(CacheConfig.class, cacheConfig);
    }

    /**
     * Each new instance starts with expiry -1, initial capacity 1000 and maximum size 1000.
     */
    public CacheConfig() {
        this.expiryMillis_ = -1L;
        this.initialCapacity_ = 1000;
        this.maxSize_ = 1000;
    }

    @Override
    public final Object v(int methodToInvoke, zr7 message) {
        bt7 parser;
        // The request code is first mapped through StringFormatter2.ordinal, and any result not
        // listed below, such as 1 or 7, reaches the default branch.
        switch (StringFormatter2.ordinal(methodToInvoke)) {
            case 0: {
                return Byte.valueOf((byte) 1);
            }
            case 2: {
                Object[] objs = new Object[]{"", "", "", MetadataKeys.INSTANCE, "", MetadataKeys.INSTANCE};
                return new ft7(CacheConfig.DEFAULT_INSTANCE, "", objs);
            }
            case 3: {
                return new CacheConfig();
            }
            case 4: {
                return new MessageWrapper(CacheConfig.DEFAULT_INSTANCE);
            }
            case 5: {
                return CacheConfig.DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked locking: the volatile read skips the lock once PARSER is set, and
                // the second read inside the lock keeps two threads from each building a yr7.
                parser = CacheConfig.PARSER;
                if (parser != null) {
                    return parser;
                }
                Class clazz = CacheConfig.class;
                synchronized (clazz) {
                    bt7 lockedParser = CacheConfig.PARSER;
                    if (lockedParser == null) {
                        yr7 instance = new yr7(CacheConfig.DEFAULT_INSTANCE);
                        bt7 defaultInstanceParser = instance;
                        CacheConfig.PARSER = defaultInstanceParser;
                        return defaultInstanceParser;
                    } else {
                        return lockedParser;
                    }
                }
            } default: {
                // Throwing null raises a NullPointerException for unsupported codes.
                throw null;
            }
        }
    }
}
