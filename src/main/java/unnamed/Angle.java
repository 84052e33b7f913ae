/*
 * Immutable angle that stores both degrees and radians. Ordering, equality and hashing all use the
 * degree value only.
 */
package unnamed;

public final class Angle implements Comparable {
    public static final Angle ZERO = fromDegrees(0.0d);
    public final double degrees;
    public final double radians;

    public Angle(double d, double d2) {
        this.degrees = d;
        this.radians = d2;
    }

    public static Angle fromDegrees(double d) {
        // Degrees are multiplied by pi/180, so fromDegrees(180) holds 180 degrees and about
        // 3.14159 radians.
        return new Angle(d, d * 0.017453292519943295d);
    }

    public static Angle fromRadians(double d) {
        // Radians are multiplied by 180/pi, so fromRadians(1) holds about 57.2958 degrees.
        return new Angle(d * 57.29577951308232d, d);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        Angle angle = (Angle) obj;
        if (angle != null) {
            double d = angle.degrees;
            double d2 = this.degrees;
            // If either side is NaN, both tests fail and the result is 0.
            if (d2 < d) {
                return -1;
            }
            return d2 > d ? 1 : 0;
        }
        MarginInsetsApplier.throwIllegalArgument("Angle Is Null");
        return 0;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && Angle.class == obj.getClass()) {
            // Radians are not compared, and 0.0 and -0.0 count as equal.
            return ((Angle) obj).degrees == this.degrees;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        double d = this.degrees;
        // -0.0 compares equal to 0.0, so both hash as 0L, which matches equals.
        long doubleToLongBits = d != 0.0d ? Double.doubleToLongBits(d) : 0L;
        long j = doubleToLongBits ^ (doubleToLongBits >>> 32);
        return (int) j;
    }

    @Override // java.lang.Object
    public final String toString() {
        return Double.toString(this.degrees) + "";
    }
}
