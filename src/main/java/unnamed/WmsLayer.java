/*
 * Describes one map service layer and renders it as an indented label line. The line shows the
 * title, or the key, or "(untitled)" if neither exists, and adds the key in brackets when it
 * differs from the name shown. Bounds start as NaN, meaning unset.
 */
package unnamed;

import java.util.ArrayList;

public final class WmsLayer {
    public String key;

    public String title = "";
    public final ArrayList crsCodes = new ArrayList();
    public final ArrayList styles = new ArrayList();

    /**
     * Each level adds four spaces of indentation in toString.
     */
    public int depth;

    public double minLatitude = Double.NaN;
    public double maxLatitude = Double.NaN;
    public double minLongitude = Double.NaN;
    public double maxLongitude = Double.NaN;
    public double minElevation = Double.NaN;
    public double maxElevation = Double.NaN;

    public final boolean hasKey() {
        // An empty key counts as missing, in the same way as a null key.
        return key != null && !key.isEmpty();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; ++i) {
            sb.append("    ");
        }

        String name = title.isEmpty()
                ? (hasKey() ? key : "(untitled)")
                : title;
        sb.append(name);

        // For example, depth 1 with title "Roads" and key "roads" gives "    Roads  [roads]",
        // while a layer with no title shows only the key, with no bracket.
        if (hasKey() && !key.equals(name)) {
            sb.append("  [").append(key).append("]");
        }

        return sb.toString();
    }
}
