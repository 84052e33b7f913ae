/*
 * Parses the stored bytes into a message and, for each listener registered on the given hub,
 * checks every name in that message against a shared map of tracker entries. A name counts as
 * untracked when its entry's state is not tracked. For tracked entries, a lease that is expired,
 * has state code 3 or fails the policy check is dropped under the state's lock and counted in its
 * release counter. If parsing fails, the method returns before any listener is visited.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CacheInvalidationHandler implements Acceptor {
    public final byte[] data;

    public CacheInvalidationHandler(byte[] data) {
        this.data = data;
    }

    @Override // unnamed.Acceptor
    public final void accept(Object obj) {
        EventHub eventHub = (EventHub) obj;
        ProtoMessage message;
        try {
            byte[] bytes = this.data;
            ParseExtensions extensions = ParseExtensions.INSTANCE;
            int limit = ParserConfig.DEFAULT_LIMIT;
            message = ProtoMessage.parse(bytes, ParseExtensions.DEFAULT);
        } catch (IoFailureException e) {
            eventHub.getClass();
            return;
        }
        // The sink is flushed at most once, as soon as a listener sees an untracked name.
        boolean flushed = false;
        // The listener list is iterated through a copy-on-write snapshot, so listeners added or
        // removed during this loop are not seen in this pass.
        for (MetricListener metricListener : (CopyOnWriteArrayList<MetricListener>) eventHub.registry.listeners) {
            Collection<String> names = message.getNames();
            metricListener.getClass();
            Registry registry = MetricState.registry;
            registry.getClass();
            boolean anyUntracked;
            // A null or empty name collection leaves anyUntracked false, so that listener cannot
            // trigger a flush.
            if (names != null && !names.isEmpty()) {
                anyUntracked = false;
                for (String str : names) {
                    // Names with no entry in the map are skipped and do not change anyUntracked.
                    TrackerEntry trackerEntry = (TrackerEntry) ((ConcurrentHashMap) registry.map).get(str);
                    if (trackerEntry != null) {
                        MetricState metricState = trackerEntry.tracker;
                        boolean untracked;
                        if (!metricState.tracked) {
                            untracked = true;
                        } else {
                            Lease lease = metricState.lease;
                            if (lease != null && (lease.expired || ((LeaseState) lease.state).code == 3 || metricState.policy.check())) {
                                // The condition is tested again inside the lock because another
                                // thread may clear or replace the lease between the first test and
                                // taking the lock; without the second test one lease could be
                                // released and counted twice.
                                synchronized (metricState) {
                                    Lease lease2 = metricState.lease;
                                    if (lease2 != null && (lease2.expired || ((LeaseState) lease2.state).code == 3 || metricState.policy.check())) {
                                        metricState.lease = null;
                                        ((AtomicInteger) metricState.stats.releaseCount).incrementAndGet();
                                    }
                                }
                            }
                            // A tracked entry never marks its name untracked, whether or not its
                            // lease was just released.
                            untracked = false;
                        }
                        anyUntracked |= untracked;
                    }
                }
            } else {
                anyUntracked = false;
            }
            if (anyUntracked && !flushed) {
                eventHub.sink.flush();
                flushed = true;
            }
        }
    }

    public CacheInvalidationHandler(ConfigSource configSource, byte[] data) {
        this.data = data;
    }
}
