/*
 * Runs one reflective call chosen by type and writes its result into the shared builder's
 * SignalMessage, each type filling its own field. Types 0 to 4 keep their result in a static
 * volatile field with double-checked locking, so once a call succeeds later tasks reuse the value
 * instead of invoking again. Several types write a placeholder (-1, 3 or an empty string) before
 * invoking, so a failed call leaves that marker in the message. The cached, decoded and metric
 * values are written while holding the builder's monitor; types 6, 8, 9 and 11 write without it.
 */
package unnamed;

import android.provider.Settings;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public final class DeviceSettingsTask extends ReflectionTask {
    /**
     * Selects the branch in execute; with the four-argument constructor it also decides the code
     * handed to the base class.
     */
    public final byte type;
    /**
     * One lock per cached value, so the first load of one value does not block the first load of
     * another.
     */
    public static final Object cachedIdLock = new Object();
    public static final Object cachedNameLock = new Object();
    public static final Object cachedTimeLock = new Object();
    public static final Object cachedSerialLock = new Object();
    public static final Object cachedCountLock = new Object();
    /**
     * Null until the first successful reflective call. Being volatile lets the unlocked null test
     * in double-checked locking see a fully published value.
     */
    public static volatile Long cachedId;
    public static volatile String cachedName;
    public static volatile Long cachedTime;
    public static volatile String cachedSerial;
    public static volatile Long cachedCount;

    public DeviceSettingsTask(ExecutorHost ctx, PlayerControllerProxy pc, int pri, byte type) {
        // Maps type to the base-class code, with 44 for any type not listed. For example, type 5
        // gives 89 and type 12 gives 51, while type 0 or 8 falls to 44. Class and method names are
        // empty strings on this path.
        super(ctx, "", "", pc, pri, type == 2 ? 22 : type == 3 ? 1 : type == 4 ? 33 : type == 5 ? 89 : type == 6 ? 49 : type == 7 ? 5 : type == 9 ? 12 : type == 10 ? 3 : type == 11 ? 73 : type == 12 ? 51 : type == 13 ? 48 : 44);
        this.type = type;
    }

    /**
     * Lets the caller give the reflective class, method and code directly instead of deriving the
     * code from type.
     */
    public DeviceSettingsTask(ExecutorHost ctx, String className, String methodName, PlayerControllerProxy pc, int pri, int code, byte type) {
        super(ctx, className, methodName, pc, pri, code);
        this.type = type;
    }

    @Override
    public final void execute() throws IllegalAccessException, InvocationTargetException {
        switch (this.type) {
            case 0:
                // The outer test skips the lock once the value is loaded. The inner test stops two
                // threads that both saw null from both invoking.
                if (cachedId == null) {
                    synchronized (cachedIdLock) {
                        if (cachedId == null) {
                            // The static target is called with no arguments. If it throws,
                            // cachedId stays null and the next task tries again.
                            cachedId = (Long) this.method.invoke(null, new Object[0]);
                        }
                    }
                }
                synchronized (this.builder) {
                    long id = cachedId.longValue();
                    // Called before each write to builder.message, as every setter in this class
                    // is.
                    this.builder.ensureMutable();
                    ((SignalMessage) this.builder.message).setId(id);
                }
                return;
            case 1:
                loadName();
                return;
            case 2:
                loadTime();
                return;
            case 3:
                loadSerial();
                return;
            case 4:
                loadCount();
                return;
            case 5: {
                // Not cached, so the string is fetched again on every run.
                String str = (String) this.method.invoke(null, new Object[0]);
                synchronized (this.builder) {
                    this.builder.ensureMutable();
                    ((SignalMessage) this.builder.message).setStringResult(str);
                }
                return;
            }
            case 6:
                // State 3 is written first and stays in place when the setting does not exist,
                // because SettingNotFoundException is swallowed. Any other failure is rethrown
                // with 3 still set.
                this.builder.ensureMutable();
                ((SignalMessage) this.builder.message).setSettingState(3);
                try {
                    // Encodes true as 2 and false as 1, the same encoding types 8 and 11 and the
                    // default branch use.
                    int state = ((Boolean) this.method.invoke(null, this.host.context)).booleanValue() ? 2 : 1;
                    this.builder.ensureMutable();
                    ((SignalMessage) this.builder.message).setSettingState(state);
                    return;
                } catch (InvocationTargetException ex) {
                    if (ex.getTargetException() instanceof Settings.SettingNotFoundException) {
                        return;
                    } else {
                        throw ex;
                    }
                }
            case 7:
                loadMetrics();
                return;
            case 8: {
                int state = ((Boolean) this.method.invoke(null, this.host.context)).booleanValue() ? 2 : 1;
                this.builder.ensureMutable();
                ((SignalMessage) this.builder.message).setFlagState(state);
                return;
            }
            case 9: {
                this.builder.ensureMutable();
                ((SignalMessage) this.builder.message).setLongResult(-1L);
                long result = ((Long) this.method.invoke(null, this.host.context)).longValue();
                this.builder.ensureMutable();
                ((SignalMessage) this.builder.message).setLongResult(result);
                return;
            }
            case 10:
                loadPairValues();
                return;
            case 11:
                try {
                    int state = ((Boolean) this.method.invoke(null, this.host.context)).booleanValue() ? 2 : 1;
                    this.builder.ensureMutable();
                    ((SignalMessage) this.builder.message).setCheckState(state);
                    return;
                } catch (InvocationTargetException e) {
                    // Unlike type 6, every InvocationTargetException here is absorbed and recorded
                    // as state 3.
                    this.builder.ensureMutable();
                    ((SignalMessage) this.builder.message).setCheckState(3);
                    return;
                }
            case 12:
                loadTrackerValues();
                return;
            default: {
                // The default branch reports through setIndex rather than a message setter. It
                // starts at 3, which stays if the call throws, and becomes 2 or 1 once the boolean
                // arrives.
                this.builder.setIndex(3);
                boolean enabled = ((Boolean) this.method.invoke(null, this.host.context)).booleanValue();
                synchronized (this.builder) {
                    if (enabled) {
                        this.builder.setIndex(2);
                    } else {
                        this.builder.setIndex(1);
                    }
                }
                return;
            }
        }
    }

    /**
     * Same once-only caching as type 0, applied to the name string.
     */
    private void loadName() throws IllegalAccessException, InvocationTargetException {
        if (cachedName == null) {
            synchronized (cachedNameLock) {
                if (cachedName == null) {
                    cachedName = (String) this.method.invoke(null, new Object[0]);
                }
            }
        }
        synchronized (this.builder) {
            String name = cachedName;
            this.builder.ensureMutable();
            ((SignalMessage) this.builder.message).setName(name);
        }
    }

    private void loadTime() throws IllegalAccessException, InvocationTargetException {
        if (cachedTime == null) {
            synchronized (cachedTimeLock) {
                if (cachedTime == null) {
                    cachedTime = (Long) this.method.invoke(null, new Object[0]);
                }
            }
        }
        synchronized (this.builder) {
            long time = cachedTime.longValue();
            this.builder.ensureMutable();
            ((SignalMessage) this.builder.message).setTime(time);
        }
    }

    private void loadSerial() throws IllegalAccessException, InvocationTargetException {
        // The empty string is written before the lookup, so a failing call still leaves a non-null
        // serial in the message.
        this.builder.ensureMutable();
        ((SignalMessage) this.builder.message).setSerial("");
        if (cachedSerial == null) {
            synchronized (cachedSerialLock) {
                if (cachedSerial == null) {
                    cachedSerial = (String) this.method.invoke(null, new Object[0]);
                }
            }
        }
        synchronized (this.builder) {
            String serial = cachedSerial;
            this.builder.ensureMutable();
            ((SignalMessage) this.builder.message).setSerial(serial);
        }
    }

    private void loadCount() throws IllegalAccessException, InvocationTargetException {
        if (cachedCount == null) {
            synchronized (cachedCountLock) {
                if (cachedCount == null) {
                    cachedCount = (Long) this.method.invoke(null, new Object[0]);
                }
            }
        }
        synchronized (this.builder) {
            long count = cachedCount.longValue();
            this.builder.ensureMutable();
            ((SignalMessage) this.builder.message).setCount(count);
        }
    }

    /**
     * Presets both metrics to -1, then copies the first three ints of the returned array.
     * Integer.MIN_VALUE in the third slot means there is no extra metric, so that field is left
     * unset. For example, {120, 80, MIN_VALUE} sets primary to 120 and secondary to 80 only.
     */
    private void loadMetrics() throws IllegalAccessException, InvocationTargetException {
        this.builder.ensureMutable();
        ((SignalMessage) this.builder.message).setPrimaryMetric(-1L);
        this.builder.ensureMutable();
        ((SignalMessage) this.builder.message).setSecondaryMetric(-1L);
        // The array must hold at least three elements.
        int[] values = (int[]) this.method.invoke(null, this.host.context);
        synchronized (this.builder) {
            long primary = values[0];
            this.builder.ensureMutable();
            ((SignalMessage) this.builder.message).setPrimaryMetric(primary);
            long secondary = values[1];
            this.builder.ensureMutable();
            ((SignalMessage) this.builder.message).setSecondaryMetric(secondary);
            int extra = values[2];
            if (extra != Integer.MIN_VALUE) {
                this.builder.ensureMutable();
                ((SignalMessage) this.builder.message).setExtraMetric(extra);
            }
        }
    }

    /**
     * Passes the pairSignalOption flag to the reflective method and decodes its string reply into
     * a map keyed by 0 and 1, then writes the two longs. When decoding returns null, both are
     * written as -1.
     */
    private void loadPairValues() throws IllegalAccessException, InvocationTargetException {
        long first;
        long second;
        AdFlagKey flagKey = AdFlagKeys.pairSignalOption;
        Boolean flag = (Boolean) AdSettings2.instance.flags.get(flagKey);
        // getClass on the flag fails fast with NullPointerException when the flag is missing from
        // the settings map, before any reflective call is made.
        flag.getClass();
        HashMap values = GeoFileUtils.decodeHashMap((String) this.method.invoke(null, this.host.context, flag));
        if (values != null) {
            // The keys are boxed Integers 0 and 1, and the Long values are unboxed on assignment.
            first = (Long) values.get(0);
            second = (Long) values.get(1);
        } else {
            first = -1;
            second = -1;
        }
        synchronized (this.builder) {
            this.builder.ensureMutable();
            ((SignalMessage) this.builder.message).setPairStart(first);
            this.builder.ensureMutable();
            ((SignalMessage) this.builder.message).setPairEnd(second);
        }
    }

    /**
     * Unlike the other loaders, this one makes its reflective call while holding the builder's
     * monitor. When decoding yields null, the tracker keeps the start and end values its
     * constructor gave it, and those are written.
     */
    private void loadTrackerValues() throws IllegalAccessException, InvocationTargetException {
        synchronized (this.builder) {
            String encoded = (String) this.method.invoke(null, new Object[0]);
            InteractionTracker interactionTracker = new InteractionTracker((byte) 13);
            HashMap values = GeoFileUtils.decodeHashMap(encoded);
            if (values != null) {
                interactionTracker.startValue = (Long) values.get(0);
                interactionTracker.endValue = (Long) values.get(1);
            }
            long start = interactionTracker.startValue;
            this.builder.ensureMutable();
            ((SignalMessage) this.builder.message).setTrackerStart(start);
            long end = interactionTracker.endValue;
            this.builder.ensureMutable();
            ((SignalMessage) this.builder.message).setTrackerEnd(end);
        }
    }
}
