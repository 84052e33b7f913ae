/*
 * Value object that pairs a format, a size and a stream use case with an integer format code. The
 * code is looked up in a static table that is built once, together with a reverse map from code to
 * format. Equality and hashing use only the three fields passed in; formatCode follows from
 * format.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes an output surface configuration: its format type, its size
 * and its stream use case.
 */
public final class SurfaceConfig {
    public static final StreamUseCase DEFAULT_STREAM_USE_CASE = StreamUseCase.DEFAULT;
    public static final ConfigSize[] SUPPORTED_SIZES = {
        ConfigSize.S720P_16_9,
        ConfigSize.S1080P_4_3,
        ConfigSize.S1080P_16_9,
        ConfigSize.S1440P_16_9,
        ConfigSize.UHD,
        ConfigSize.X_VGA
    };
    public static final Map FORMAT_TO_CODE;
    public static final LinkedHashMap CODE_TO_FORMAT;
    
    static {
        // The five format and code pairs are the only entries; CODE_TO_FORMAT is their inversion.
        ValuePair[] pairs = new ValuePair[5];
        pairs[0] = new ValuePair(ImageFormat2.YUV, 35);
        pairs[1] = new ValuePair(ImageFormat2.JPEG, 256);
        pairs[2] = new ValuePair(ImageFormat2.JPEG_R, 4101);
        pairs[3] = new ValuePair(ImageFormat2.RAW, 32);
        pairs[4] = new ValuePair(ImageFormat2.PRIV, 34);
        FORMAT_TO_CODE = MapFactory.ofPairs(pairs);
        Iterable entries = FORMAT_TO_CODE.entrySet();
        int capacity = MapFactory.capacityFor(e50.W(entries, 10));
        // The capacity comes from MapFactory.capacityFor but never goes below 16. The
        // LinkedHashMap keeps the iteration order of FORMAT_TO_CODE.
        LinkedHashMap result = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
            // Keys are boxed as Integer, so lookups must pass an Integer code.
            result.put(((Number) entry.getValue()).intValue(), (ImageFormat2) entry.getKey());
        }
        CODE_TO_FORMAT = result;
    }
    
    public final ImageFormat2 format;
    public final ConfigSize size;
    public final StreamUseCase useCase;
    public final int formatCode;
    
     public SurfaceConfig(ImageFormat2 format, ConfigSize size, StreamUseCase useCase) {
         if (size == null) throw new NullPointerException();
         // Only size and useCase are null-checked; format is stored as given.
         if (useCase == null) throw new NullPointerException();
      
        this.format = format;
        this.size = size;
        this.useCase = useCase;
        Integer code = (Integer) FORMAT_TO_CODE.get(format);
        // A format missing from the table gets code 0 instead of an error.
        this.formatCode = code != null ? code.intValue() : 0;
    }

    public boolean equals( Object other) {
        if (this != other) {
            if (other instanceof SurfaceConfig) {
                 SurfaceConfig config = (SurfaceConfig)other;
                // The fields are compared with ==, so equal configs must hold the same instances.
                // formatCode is left out because it follows from format.
                if (this.format == config.format && this.size == config.size && this.useCase == config.useCase) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    public int hashCode() {
        // Equals (format·31 + size)·31 + useCase; hashes 1, 2, 3 give (31+2)·31+3 = 1026.
        return this.useCase.hashCode() + (this.size.hashCode() + this.format.hashCode() * 31) * 31;
    }

    public String toString() {
        return "SurfaceConfig(configType=" + this.format + ", configSize=" + this.size + ", streamUseCase=" + this.useCase + ")";
    }
}
