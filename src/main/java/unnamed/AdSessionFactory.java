/*
 * Supplies either a future session task or a new AdSession, depending on which constructor built
 * the instance: the first constructor sets type 0 and the second sets type 1, and get switches on
 * that byte. For type 0, get reads stats, a context, a query helper and a timestamp from the four
 * suppliers. It then submits a SessionTask with mode byte 1 when any configured token flag matches
 * the query and the timestamp is younger than the timeout flag, and mode byte 0 otherwise. For
 * type 1, get delegates to create. Each branch casts the supplied values to different types, so
 * the suppliers must suit the constructor used.
 */
package unnamed;

import android.content.Context;

public final class AdSessionFactory implements Factory {
    /**
     * Selects the branch in get: 0 submits a SessionTask, 1 returns create().
     */
    public final byte type;
    public final SingletonProvider configSupplier;
    public final LockFactory contextSupplier;
    public final RequestFactory tokenSupplier;
    public final SingletonProvider timestampSupplier;

    public AdSessionFactory(SingletonProvider singletonProvider, LockFactory lockFactory, RequestFactory requestFactory, SingletonProvider singletonProvider2) {
        this.type = 0;
        this.configSupplier = singletonProvider;
        this.contextSupplier = lockFactory;
        this.tokenSupplier = requestFactory;
        this.timestampSupplier = singletonProvider2;
    }

    /**
     * Takes the same fields as the first constructor, but with the request factory before the lock
     * factory, which is what tells the two overloads apart.
     */
    public AdSessionFactory(SingletonProvider singletonProvider, RequestFactory requestFactory, LockFactory lockFactory, SingletonProvider singletonProvider2) {
        this.type = 1;
        this.configSupplier = singletonProvider;
        this.tokenSupplier = requestFactory;
        this.contextSupplier = lockFactory;
        this.timestampSupplier = singletonProvider2;
    }

    /**
     * Casts the config value to ZoneResult and the timestamp value to AdToken, so the suppliers
     * must yield those types or the cast fails.
     */
    public final AdSession create() {
        return new AdSession((ZoneResult) this.configSupplier.get(), this.tokenSupplier.getQueryHelper(), this.contextSupplier.getContext(), (AdToken) this.timestampSupplier.get());
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                StatsData statsData = (StatsData) this.configSupplier.get();
                Context context = this.contextSupplier.getContext();
                QueryHelper queryHelper = this.tokenSupplier.getQueryHelper();
                // Unboxing throws a NullPointerException if the timestamp supplier yields null.
                long timestamp = (Long) this.timestampSupplier.get();
                TaskExecutor executor = Executors2.executor;
                KmlUtils.checkProvidesNonNull(executor);
                AdFlagKey tokenFlag = AdFlagKeys.TOKEN_FLAG;
                AdSettings2 adSettings2 = AdSettings2.INSTANCE;
                int flagValue = (Integer) adSettings2.flags.get(tokenFlag);
                FutureResult result;
                // Breaking out of this labeled block skips the age test and falls through to the
                // mode-0 task.
                timeCheck: {
                    // A configured token value must match the query before the timeout is considered
                    if (flagValue != -1) {
                        // A flag of -1 turns the match off; otherwise the flag's decimal text, for
                        // example "7" for 7, must equal the normalized query info string.
                        if (!Integer.toString(flagValue).equals(Equality.asString(Equality.normalize(queryHelper.queryInfo)))) {
                            break timeCheck;
                        }
                    }
                    AppContext.lock.getClass();
                    // Milliseconds since the supplied timestamp. With a timeout flag of 5000, an
                    // age of 4999 runs the mode-1 task and an age of 5000 runs the mode-0 task.
                    long age = System.currentTimeMillis() - timestamp;
                    if (age < ((Integer) adSettings2.flags.get(AdFlagKeys.TIMEOUT_FLAG)).intValue()) {
                        result = executor.submit(new SessionTask(statsData, context, (byte) 1));
                        KmlUtils.checkProvidesNonNull(result);
                        return result;
                    }
                }
                // Reached when the token does not match or when the age has reached the timeout.
                result = executor.submit(new SessionTask(statsData, context, (byte) 0));
                KmlUtils.checkProvidesNonNull(result);
                return result;
            default:
                return this.create();
        }
    }
}
