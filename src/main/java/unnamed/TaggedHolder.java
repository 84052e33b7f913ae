/*
 * Holds a byte kind and an untyped target whose type depends on how the holder is used. Kind 9
 * starts with an empty CopyOnWriteArrayList and kind 29 with a two-int array. The camera methods
 * cast target to a StreamConfigurationMap to read frame durations and output sizes. The ad
 * callback casts it to TargetCompassMap.
 */
package unnamed;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import com.google.android.gms.ads.nativead.NativeAd;

import info.evdeza.utmgeomap.TargetCompassMap;

import java.util.concurrent.CopyOnWriteArrayList;

public class TaggedHolder implements NativeAd.OnNativeAdLoadedListener {
    public final byte kind;
    public Object target;

    public TaggedHolder(byte kind) {
        this.kind = kind;
        // Any other kind leaves target null.
        switch (kind) {
            case 9:
                target = new CopyOnWriteArrayList();
                break;
            case 29:
                target = new int[2];
                break;
        }
    }

    private final void swallow(Throwable th) {}

    /**
     * Stores the loaded ad on the map, so target must be a TargetCompassMap or the cast throws.
     */
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        ((TargetCompassMap) target).fileSavedNativeAd = nativeAd;
    }

    /**
     * A null size throws NullPointerException before target is read; a null map yields 0.
     */
    public long getMinFrameDuration(int i, Size size) {
        if (size != null) {
            StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) target;
            if (streamConfigurationMap != null) {
                return streamConfigurationMap.getOutputMinFrameDuration(i, size);
            }
            return 0L;
        }
        throw new NullPointerException();
    }

    /**
     * A null target yields null, not an empty array.
     */
    public Size[] getSupportedSizes(int i) {
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) target;
        if (streamConfigurationMap != null) {
            return streamConfigurationMap.getOutputSizes(i);
        }
        return null;
    }

    public TaggedHolder(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only the second argument is stored as target.
     */
    public TaggedHolder(Object target, Object something, byte kind) {
        this.kind = kind;
        this.target = something;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
