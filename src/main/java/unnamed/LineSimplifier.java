/*
 * Simplifies a polyline by removing middle vertices that turn toward one side and lie within a
 * tolerance. simplify keeps a removed flag per index and sweeps consecutive kept triples of
 * anchor, candidate and probe, repeating whole sweeps until one removes nothing; nextKept skips
 * flagged indexes so each sweep sees only current survivors. The surviving points are then
 * collected in their original order through a CoordinateDeduper.
 */
package unnamed;

public final class LineSimplifier {
    public GeoPoint[] points;
    public double tolerance;
    public byte[] removed;
    public int sign;

    public LineSimplifier() {
    }

    public static GeoPoint[] simplify(GeoPoint[] points, double tolerance) {
        LineSimplifier instance = new LineSimplifier();
        instance.sign = 1;
        instance.points = points;
        instance.tolerance = Math.abs(tolerance);
        // The sign of tolerance picks the turn direction compared with orientation, -1 when
        // negative and 1 otherwise, while the distance limit always uses the absolute value.
        if (tolerance < 0) {
            instance.sign = -1;
        }
        instance.removed = new byte[points.length];
        while (true) {
            // Sweeps start with anchor at index 1, so indexes 0 and 1 are never candidates, and
            // the last kept point can only ever be a probe.
            int anchor = 1;
            int candidate = instance.nextKept(1);
            int probe = instance.nextKept(candidate);
            boolean removedAny = false;
            // Marks middle vertices on the requested side that stay within the tolerance.
            while (probe < points.length) {
                double limit = instance.tolerance;
                GeoPoint start = points[anchor];
                GeoPoint middle = points[candidate];
                GeoPoint end = points[probe];
                boolean shouldRemove = true;
                if (Objects2.orientation(start, middle, end) != instance.sign
                        || !(GeneralUtils.segmentDistance(middle, start, end) < limit)) {
                    shouldRemove = false;
                } else {
                    // Samples about ten points between anchor and probe: with anchor 1 and probe
                    // 25 the step is 2, checking 1, 3 and so on up to 23; spans shorter than 20
                    // use step 1.
                    int step = Math.max((probe - anchor) / 10, 1);
                    for (int check = anchor; check < probe; check += step) {
                        if (!(GeneralUtils.segmentDistance(middle, start, points[check]) < limit)) {
                            shouldRemove = false;
                            break;
                        }
                    }
                }
                if (shouldRemove) {
                    instance.removed[candidate] = 1;
                    removedAny = true;
                    // After a removal the next window starts at the probe, so the kept point right
                    // after a removed one is not tested in the same sweep.
                    anchor = probe;
                } else {
                    anchor = candidate;
                }
                candidate = instance.nextKept(anchor);
                probe = instance.nextKept(candidate);
            }
            // Every sweep that does not stop here has flagged at least one of the finitely many
            // points, so the loop terminates.
            if (!removedAny) {
                break;
            }
        }
        CoordinateDeduper builder = new CoordinateDeduper();
        for (int index = 0; index < points.length; index++) {
            if (instance.removed[index] != 1) {
                builder.add(points[index]);
            }
        }
        return builder.toPointArray();
    }

    public final int nextKept(int start) {
        // Returns points.length when no kept index follows start, which ends the sweep loop.
        int index = start + 1;
        while (index < points.length && removed[index] == 1) {
            index++;
        }
        return index;
    }
}
