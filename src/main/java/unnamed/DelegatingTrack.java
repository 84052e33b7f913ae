/*
 * Presents a TrackSource as a CaptureSource. Callback, config and timestamp calls pass straight
 * through, the format code is remapped, and height is always 0.
 */
package unnamed;

public final class DelegatingTrack implements CaptureSource {
    public final TrackSource source;

    public DelegatingTrack(TrackSource source) {
        this.source = source;
    }

    @Override
    public final void setCallback(CaptureCallback listener) {
        this.source.setCallback(listener);
    }

    @Override
    public final CaptureConfig getCaptureConfig() {
        return this.source.getCaptureConfig();
    }

    @Override
    public final int getFormat() {
        // The source format is classified first; class 1 maps to 2, class 2 to 3, class 3 to 1,
        // and anything else to 0.
        switch (StringFormatter2.classify(this.source.getFormat())) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public final int getHeight() {
        return 0;
    }

    @Override
    public final long getTimestamp() {
        return this.source.getTimestamp();
    }
}
