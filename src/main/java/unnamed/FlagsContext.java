/*
 * Value object pairing a Context with optional file overrides. equals, hashCode and toString each
 * cover both fields, and a null overrides value matches only another null.
 */
package unnamed;

import android.content.Context;

public final class FlagsContext {
    public final Context context;
    public final FileOverrides hermeticOverrides;

    public FlagsContext(Context context, FileOverrides fileOverrides) {
        this.context = context;
        this.hermeticOverrides = fileOverrides;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FlagsContext) {
            FlagsContext other = (FlagsContext) obj;
            // context is dereferenced without a check here and in hashCode, so it must be
            // non-null.
            if (context.equals(other.context)) {
                FileOverrides overrides = hermeticOverrides;
                FileOverrides thatOverrides = other.hermeticOverrides;
                if (overrides == null) {
                    return thatOverrides == null;
                } else {
                    return overrides.equals(thatOverrides);
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes as (1000003 ^ contextHash) * 1000003 ^ overridesHash, with null overrides counting
        // as 0; the multiply wraps silently in int.
        int hash = 1000003 ^ context.hashCode();
        hash *= 1000003;
        FileOverrides overrides = hermeticOverrides;
        if (overrides != null) {
            return hash ^ overrides.hashCode();
        } else {
            return hash ^ 0;
        }
    }

    @Override
    public final String toString() {
        Context context = this.context;
        String str1 = context.toString();
        FileOverrides overrides = hermeticOverrides;
        // String.valueOf prints a null overrides field as null instead of throwing.
        String str2 = String.valueOf(overrides);
        // The length sum is only a starting capacity; the builder grows if the text is longer.
        StringBuilder builder = new StringBuilder(str1.length() + 45 + str2.length());
        String result = "FlagsContext{" +
                "context=" +
                str1 +
                ", hermeticFileOverrides=" +
                str2 +
                '}';
        builder.append(result);
        String out = builder.toString();
        return out;
    }
}
