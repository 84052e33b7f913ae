/*
 * An immutable set of eleven config values that can be written to an Android Parcel. It is built
 * either directly or from a ConfigBuilder. Building from a ConfigBuilder fixes mode at 4, wraps
 * the builder's extras in a new CriteriaSourceV2 when present, and zeroes timeoutMillis, retry and
 * limit. writeToParcel emits the fields under numbers 1 to 11, and CREATOR is the Parcelable
 * factory that reads them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigParcel extends BaseMetadata {

    public final int mode;
    public final boolean enabled;
    public final int count;
    public final boolean verbose;
    public final int level;
    public final CriteriaSourceV2 extras;
    public final boolean active;
    public final int delayMillis;
    public final boolean retry;
    public final int timeoutMillis;
    public final int limit;

    public static final Parcelable.Creator<ConfigParcel> CREATOR = new ConfigCreator((byte) 17);

    public ConfigParcel(ConfigBuilder configBuilder) {
        this(4, configBuilder.enabled, configBuilder.count, configBuilder.verbose, configBuilder.level, configBuilder.extras != null ? new CriteriaSourceV2(configBuilder.extras) : null, configBuilder.active, configBuilder.delayMillis, 0, false, 0);
    }

    /**
     * The argument order here is timeoutMillis, then retry, then limit. The ConfigBuilder
     * constructor passes 0, false and 0 in those positions.
     */
    public ConfigParcel(int mode, boolean enabled, int count, boolean verbose, int level, CriteriaSourceV2 extras, boolean active, int delayMillis, int timeoutMillis, boolean retry, int limit) {
        this.mode = mode;
        this.enabled = enabled;
        this.count = count;
        this.verbose = verbose;
        this.level = level;
        this.extras = extras;
        this.active = active;
        this.delayMillis = delayMillis;
        this.retry = retry;
        this.timeoutMillis = timeoutMillis;
        this.limit = limit;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here is passed to hs.N at the end, so these two calls must bracket
        // every field write.
        int start = hs.J(parcel, 20293);
        hs.F(parcel, 1, 4);
        parcel.writeInt(this.mode);
        hs.F(parcel, 2, 4);
        // Booleans are written as ints, 1 for true and 0 for false, so a reader must decode them
        // the same way.
        parcel.writeInt(this.enabled ? 1 : 0);
        hs.F(parcel, 3, 4);
        parcel.writeInt(this.count);
        hs.F(parcel, 4, 4);
        parcel.writeInt(this.verbose ? 1 : 0);
        hs.F(parcel, 5, 4);
        parcel.writeInt(this.level);
        // extras is the only object field and is written with the flags passed in. Each other
        // field is written with a single writeInt.
        hs.y(parcel, 6, this.extras, flags);
        hs.F(parcel, 7, 4);
        parcel.writeInt(this.active ? 1 : 0);
        hs.F(parcel, 8, 4);
        parcel.writeInt(this.delayMillis);
        hs.F(parcel, 9, 4);
        parcel.writeInt(this.timeoutMillis);
        hs.F(parcel, 10, 4);
        parcel.writeInt(this.retry ? 1 : 0);
        hs.F(parcel, 11, 4);
        parcel.writeInt(this.limit);
        hs.N(parcel, start);
    }
}
