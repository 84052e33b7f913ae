/*
 * Mutable description of one window of a media timeline, refilled in place by set and compared
 * field by field. A shared placeholder uid and a default media item, both built once, stand in
 * whenever no other value is given. set gives all timing fields one sentinel value. equals and
 * hashCode cover the same fields, so equal windows hash alike.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class TimelineWindow {
    /**
     * This object has no equals override, so Objects.equals matches it only with itself.
     */
    public static final Object PLACEHOLDER_UID = new Object();
    public static final Timeline2 DEFAULT_MEDIA_ITEM;

    public Object uid;
    public Timeline2 mediaItem;
    public AdsInfo mediaItemHolder;
    public long presentationStartTimeMs;

    public long positionInFirstPeriodUs;
    public long defaultPositionUs;
    public long durationUs;
    public boolean isSeekable;
    public boolean isDynamic;
    public boolean isPlaceholder;
    public int firstPeriodIndex;
    public int lastPeriodIndex;

    static {
        ListIndexIterator emptyIterator = AbstractImmutableList.emptyIterator;
        g87 emptyList = g87.f;
        List emptyAdRiderList = Collections.EMPTY_LIST;
        g87 immutableList = g87.f;
        Placeholder of = Placeholder.INSTANCE;
        Uri uri = Uri.EMPTY;
        // Uri.EMPTY is not null, so a media location is always built here.
        MediaLocation hlsSegmentInfo = uri != null ? new MediaLocation(uri, immutableList) : null;

        DEFAULT_MEDIA_ITEM = new Timeline2("androidx.media3.common.Timeline", new TimelineMetadata(),
                hlsSegmentInfo, new AdsInfo(), TimelineFlags.DEFAULT);

        String tag = LogTag.TAG;
    }

    public TimelineWindow() {
        uid = PLACEHOLDER_UID;
        // Other fields keep their Java defaults: zero times and indices, false flags and a null
        // holder.
        mediaItem = DEFAULT_MEDIA_ITEM;
    }

    public final void set(Timeline2 mediaItem,
                          boolean isSeekable,
                          boolean isDynamic,
                          AdsInfo mediaItemHolder,
                          long presentationStartTimeMs) {

        this.uid = PLACEHOLDER_UID;
        // A null item falls back to the default, so this method never leaves mediaItem null.
        this.mediaItem = (mediaItem != null) ? mediaItem : DEFAULT_MEDIA_ITEM;

        // Reset timing/sequence state
        this.defaultPositionUs = -9223372036854775807L;
        this.durationUs = -9223372036854775807L;
        this.positionInFirstPeriodUs = -9223372036854775807L;

        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.mediaItemHolder = mediaItemHolder;
        this.presentationStartTimeMs = presentationStartTimeMs;

        // The window is reset to a single period at index 0 and marked as not a placeholder.
        this.firstPeriodIndex = 0;
        this.lastPeriodIndex = 0;
        this.isPlaceholder = false;
    }

    /**
     * True when the holder passed to set is non-null.
     */
    public final boolean hasMediaItem() {
        return mediaItemHolder != null;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !TimelineWindow.class.equals(o.getClass())) {
            return false;
        }
        TimelineWindow other = (TimelineWindow) o;
        // Object fields go through Objects.equals, so null on both sides counts as equal;
        // primitives use ==.
        return Objects.equals(this.uid, other.uid)
                && Objects.equals(this.mediaItem, other.mediaItem)
                && Objects.equals(this.mediaItemHolder, other.mediaItemHolder)
                && this.defaultPositionUs == other.defaultPositionUs
                && this.durationUs == other.durationUs
                && this.positionInFirstPeriodUs == other.positionInFirstPeriodUs
                && this.isSeekable == other.isSeekable
                && this.isDynamic == other.isDynamic
                && this.isPlaceholder == other.isPlaceholder
                && this.presentationStartTimeMs == other.presentationStartTimeMs
                && this.firstPeriodIndex == other.firstPeriodIndex
                && this.lastPeriodIndex == other.lastPeriodIndex;
    }

    @Override
    public final int hashCode() {
        // uid and mediaItem must be non-null here, as the constructor and set leave them.
        int result = this.uid.hashCode() + 217;
        result = result * 31 + this.mediaItem.hashCode();
        // A present holder adds only a fixed constant, not its own hash, which still agrees with
        // equals.
        result = result * 961 + (this.mediaItemHolder != null ? 1880002433 : 0);

        long defaultPos = this.defaultPositionUs;
        // Each long is folded into an int by xoring its high and low 32 bits.
        result = result * 31 + (int) (defaultPos ^ (defaultPos >>> 32));

        long durUs = this.durationUs;
        result = result * 31 + (int) (durUs ^ (durUs >>> 32));

        long posInFirstUs = this.positionInFirstPeriodUs;
        result = result * 31 + (int) (posInFirstUs ^ (posInFirstUs >>> 32));

        result = result * 31 + (this.isSeekable ? 1 : 0);
        result = result * 31 + (this.isDynamic ? 1 : 0);
        result = result * 31 + (this.isPlaceholder ? 1 : 0);

        long startMs = this.presentationStartTimeMs;
        result = result * 961 + (int) (startMs ^ (startMs >>> 32));

        result = result * 31 + this.firstPeriodIndex;
        result = result * 31 + this.lastPeriodIndex;
        return result * 31;
    }
}
