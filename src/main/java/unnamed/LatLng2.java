/*
 * Immutable latitude and longitude pair used as a MetadataEntry. The constructor sends any
 * coordinate outside -90 to 90 or -180 to 180 to Preconditions2.checkArgument, and equality and
 * hashing use both floats.
 */
package unnamed;

public final class LatLng2 implements MetadataEntry {
    public final float latitude;
    public final float longitude;

    public LatLng2(float latitude, float longitude) {
        boolean z = true;
        // The bounds are inclusive, so 90 and -180 are accepted.
        if (latitude < -90.0f || latitude > 90.0f || longitude < -180.0f || longitude > 180.0f) {
            z = false;
        }
        Preconditions2.checkArgument("Invalid latitude or longitude", z);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (LatLng2.class != obj.getClass()) return false;
        LatLng2 other = (LatLng2) obj;
        if (this.latitude == other.latitude && this.longitude == other.longitude) return true;
        return false;
    }

    @Override
    public final int hashCode() {
        // 527 is 17 * 31, and the result is 31 * (527 + latitude hash) + longitude hash.
        int result = 527 + Float.hashCode(this.latitude);
        int result2 = (result * 31) + Float.hashCode(this.longitude);
        return result2;
    }

    @Override
    public final String toString() {
        float latitude = this.latitude;
        float longitude = this.longitude;
        StringBuilder sb = new StringBuilder(
                String.valueOf(latitude).length() + 26 + String.valueOf(longitude).length());
        sb.append("xyz: latitude=");
        sb.append(latitude);
        sb.append(", longitude=");
        sb.append(longitude);
        return sb.toString();
    }
}
