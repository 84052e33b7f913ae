/*
 * Value object that pairs a result code with a non-null Surface; equality, hashing and text all
 * use both fields.
 */
package unnamed;

import android.view.Surface;

public final class SurfaceResult {
    public final byte resultCode;
    public final Surface surface;

    public SurfaceResult(int i, Surface surface) {
        // The int is narrowed to a byte, keeping only its low 8 bits, so 300 becomes 44.
        this.resultCode = (byte) i;
        if (surface == null) {
            ExceptionHelper.throwNullPointer("Null surface");
        }
        this.surface = surface;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SurfaceResult) {
            SurfaceResult surfaceResult = (SurfaceResult) obj;
            if (this.resultCode == surfaceResult.resultCode && this.surface.equals(surfaceResult.surface)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The code is mixed with a fixed multiplier before the XOR with the surface hash, so equal
        // objects hash equally.
        return ((this.resultCode ^ 1000003) * 1000003) ^ this.surface.hashCode();
    }

    @Override
    public final String toString() {
        int i = this.resultCode;
        String valueOf = String.valueOf(this.surface);
        // 43 is only a starting capacity; a code of 2 gives "Result{resultCode=2, surface=X}" for
        // a surface printing as X.
        StringBuilder sb = new StringBuilder(valueOf.length() + 43);
        sb.append("Result{resultCode=");
        sb.append(i);
        sb.append(", surface=");
        sb.append(valueOf);
        sb.append("}");
        return sb.toString();
    }
}
