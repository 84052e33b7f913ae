/*
 * Accumulates per-index settings state for one key and turns it into a SettingsSnapshotProto. The
 * state is two bit sets, a latest timestamp per index and a list of timestamps per index.
 * applyUpdate merges one ValueUpdate at a time, reading a feature flag from the owner's host for
 * list handling. buildProto then writes the accumulated state as the current config next to any
 * previously stored config. The first constructor starts an empty placeholder; the second resumes
 * from stored state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

public final class SettingsSnapshot {
    public final ContextHolder owner;
    public final String key;
    /**
     * Previously stored config, null for a placeholder snapshot; buildProto copies it only when
     * present.
     */
    public ConfigProto config;
    public final boolean isPlaceholder;
    /**
     * booleanFlags holds the flag values and flagsPresent marks which indexes carry a value; both
     * use the same indexes as the maps below.
     */
    public final BitSet booleanFlags;
    public final BitSet flagsPresent;
    /**
     * Maps each index to the largest timestamp seen, stored as the update value divided by 1000.
     */
    public final IndexedMap timestamps;
    /**
     * Maps each index to a list of timestamps, also divided by 1000.
     */
    public final IndexedMap valueLists;

    public final void applyUpdate(ValueUpdate update) {
        int index;
        // Update type 0 takes its index from a TimedValue target; every other type takes it from
        // an AlternateValue target.
        switch (update.type) {
            case 0: {
                index = ((TimedValue) update.target).getIndex();
                break;
            }
            default: {
                index = ((AlternateValue) update.target).getIndex();
            }
        }
        Integer boxedIndex = index;
        Boolean presence = update.presence;
        // A null field in the update leaves the stored bit unchanged rather than clearing it.
        if (presence != null) {
            this.flagsPresent.set(index, presence.booleanValue());
        }

        Boolean flag = update.flag;
        if (flag != null) {
            this.booleanFlags.set(index, flag.booleanValue());
        }

        if (update.timestamp != null) {
            BaseIndexedMap timestampMap = this.timestamps;
            Long previous = (Long) timestampMap.get(boxedIndex);
            long timestampValue = update.timestamp / 1000L;
            // Only a larger value replaces the stored one, so the map keeps a maximum: with 5
            // stored, 7000 stores 7, while 4000 is ignored.
            if (previous == null || timestampValue > previous) {
                timestampMap.put(boxedIndex, timestampValue);
            }
        }

        if (update.listTimestamp != null) {
            BaseIndexedMap listMap = this.valueLists;
            List values = (List) listMap.get(boxedIndex);
            if (values == null) {
                values = new ArrayList();
                listMap.put(boxedIndex, values);
            }

            // Updates of any type but 0 clear the list first, so it ends up holding only the
            // newest value; type 0 appends to it.
            int clearValues = 1;
            switch (update.type) {
                case 0: {
                    clearValues = 0;
                }
            }

            if (clearValues != 0) {
                values.clear();
            }

            FeatureGate.refresh();
            MeasurementHost host = (MeasurementHost) this.owner.host;
            FlagEvaluator evaluator = host.config;
            FlagKey dedupeFlag = ExperimentFlags.LIST_DEDUP;
            boolean reset = false;
            // With the LIST_DEDUP flag on, a TimedValue asking for a reset also clears the list.
            if (evaluator.isEnabled(this.key, dedupeFlag)) {
                switch (update.type) {
                    case 0: {
                        reset = ((TimedValue) update.target).shouldReset();
                    }
                }

                if (reset) {
                    values.clear();
                }
            }

            FeatureGate.refresh();
            // With the flag on, a value is added only if it is absent; with it off, duplicates
            // stay. Integer division truncates, so 3500 and 3999 both become 3.
            if (host.config.isEnabled(this.key, dedupeFlag)) {
                Long rawValue = update.listTimestamp;
                long reduced = rawValue / 1000;
                if (!values.contains(Long.valueOf(reduced))) {
                    values.add(Long.valueOf(reduced));
                }
            }
            else {
                values.add(Long.valueOf(update.listTimestamp / 1000));
            }
        }
    }

    /**
     * protocolVersion is written as given; isPlaceholder tells the reader whether the snapshot
     * came from stored state.
     */
    public final SettingsSnapshotProto buildProto(int protocolVersion) {
        AbstractTextWriter builder = SettingsSnapshotProto.newBuilder();
        builder.ensureMutable();
        ((SettingsSnapshotProto) builder.message).setVersion(protocolVersion);
        builder.ensureMutable();
        ((SettingsSnapshotProto) builder.message).setPlaceholder(this.isPlaceholder);
        if (this.config != null) {
            builder.ensureMutable();
            ((SettingsSnapshotProto) builder.message).setPreviousConfig(this.config);
        }

        AbstractTextWriter configBuilder = ConfigProto.newBuilder();
        // Each BitSet is converted to a list of longs by BitSetConverter.
        ArrayList flagList = BitSetConverter.toLongList(this.booleanFlags);
        configBuilder.ensureMutable();
        ((ConfigProto) configBuilder.message).setBooleanFlags(flagList);
        flagList = BitSetConverter.toLongList(this.flagsPresent);
        configBuilder.ensureMutable();
        ((ConfigProto) configBuilder.message).setPresentFlags(flagList);
        IndexedMap timestampMap = this.timestamps;
        ArrayList timestampProtos = new ArrayList(timestampMap.size);
        for (Integer entryKey : (Iterable<Integer>) timestampMap.keySet()) {
            int entryIndex = entryKey;
            Long value = (Long) timestampMap.get(entryKey);
            // Indexes whose timestamp is null are left out of the output.
            if (value == null) {
                continue;
            }

            AbstractTextWriter entryBuilder = KeyValueProto.newBuilder();
            entryBuilder.ensureMutable();
            ((KeyValueProto) entryBuilder.message).setKey(entryIndex);
            long longValue = value;
            entryBuilder.ensureMutable();
            ((KeyValueProto) entryBuilder.message).setValue(longValue);
            timestampProtos.add((KeyValueProto) entryBuilder.build());
        }

        configBuilder.ensureMutable();
        ((ConfigProto) configBuilder.message).setTimestamps(timestampProtos);
        IndexedMap listMap = this.valueLists;
        List listProtos;
        if (listMap == null) {
            listProtos = Collections.EMPTY_LIST;
        }
        else {
            ArrayList builtLists = new ArrayList(listMap.size);
            for (Integer entryKey : (Iterable<Integer>) listMap.keySet()) {
                AbstractTextWriter listBuilder = ListProto.newBuilder();
                int entryIndex = entryKey;
                listBuilder.ensureMutable();
                ((ListProto) listBuilder.message).setKey(entryIndex);
                List values = (List) listMap.get(entryKey);
                if (values != null) {
                    // Sorts the stored list itself, so after a build the snapshot's own lists stay
                    // in ascending order.
                    Collections.sort(values);
                    listBuilder.ensureMutable();
                    ((ListProto) listBuilder.message).setValues(values);
                }

                builtLists.add((ListProto) listBuilder.build());
            }

            listProtos = builtLists;
        }

        configBuilder.ensureMutable();
        ((ConfigProto) configBuilder.message).setValueLists(listProtos);
        builder.ensureMutable();
        ((SettingsSnapshotProto) builder.message).setCurrentConfig((ConfigProto) configBuilder.build());
        return (SettingsSnapshotProto) builder.build();
    }

    /**
     * Placeholder snapshot with empty state and no previous config.
     */
    public SettingsSnapshot(ContextHolder owner, String key) {
        super();
        this.owner = owner;
        this.key = key;
        this.isPlaceholder = true;
        this.booleanFlags = new BitSet();
        this.flagsPresent = new BitSet();
        this.timestamps = new IndexedMap(0);
        this.valueLists = new IndexedMap(0);
    }

    /**
     * The given bit sets and timestamp map are kept by reference, so later updates also change the
     * caller's objects. Each lastValues entry becomes a one-element list.
     */
    public SettingsSnapshot(ContextHolder owner, String key, ConfigProto config, BitSet booleanFlags, BitSet flagsPresent, IndexedMap timestamps, IndexedMap lastValues) {
        super();
        this.owner = owner;
        this.key = key;
        this.booleanFlags = booleanFlags;
        this.flagsPresent = flagsPresent;
        this.timestamps = timestamps;
        this.valueLists = new IndexedMap(0);
        for (Integer entryKey : (Iterable<Integer>) lastValues.keySet()) {
            ArrayList values = new ArrayList();
            values.add((Long) lastValues.get(entryKey));
            this.valueLists.put(entryKey, values);
        }

        this.isPlaceholder = false;
        this.config = config;
    }
}
