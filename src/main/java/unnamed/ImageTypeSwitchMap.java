/*
 * Lookup table from Glide's ImageHeaderParser.ImageType ordinals to case numbers: WEBP maps to 1,
 * WEBP_A to 2 and ANIMATED_WEBP to 3, while every other type stays 0. The array is sized to the
 * number of enum constants present at run time.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

public abstract class ImageTypeSwitchMap
{

    public static final int $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType[];

    public ImageTypeSwitchMap()
    {
    }

    static
    {
        $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType = new int[ImageHeaderParser.ImageType.values().length];
        // Each assignment is guarded on its own, so a constant that is absent at run time
        // (NoSuchFieldError) leaves its slot at 0 without skipping the others.
        try
        {
            $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType[ImageHeaderParser.ImageType.WEBP.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType[ImageHeaderParser.ImageType.WEBP_A.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        try
        {
            $SwitchMap$com$bumptech$glide$load$ImageHeaderParser$ImageType[ImageHeaderParser.ImageType.ANIMATED_WEBP.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
    }
}
