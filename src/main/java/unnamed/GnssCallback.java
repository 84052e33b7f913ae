/*
 * Turns each satellite status report into text. It counts the satellites used in the fix, then, by
 * kind, casts target to the screen that owns the views and writes "used / in view" there; kind 1
 * also updates the sky plot and adds one line per satellite. target must have the type its kind
 * expects, or the cast throws ClassCastException.
 */
package unnamed;

import android.location.GnssStatus;

import info.evdeza.utmgeomap.GpsActivity;

/**
 * Satellite status for the screens that read raw GPS. kind 0: GpsInfoFragment shows how many
 * satellites are used of those in view. kind 1: GpsActivity draws them in its sky plot and lists
 * them.
 */
public final class GnssCallback extends GnssStatus.Callback {
    public final byte kind;
    public final Object target;

    public GnssCallback(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSatelliteStatusChanged(GnssStatus status) {
        // The count is made once before the switch because both kinds show it. For example, 7 of
        // 12 satellites used gives "7 / 12".
        int used = 0;
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            if (status.usedInFix(i)) used++;
        }
        switch (kind) {
            case 0:
                ((GpsInfoFragment) target).satellitesView.setText(used + " / " + status.getSatelliteCount());
                return;
            case 1:
                GpsActivity activity = (GpsActivity) target;
                // The sky plot may be null here; the satellite list is still written.
                if (activity.skyView != null) activity.skyView.setStatus(status);
                StringBuilder list = new StringBuilder();
                list.append(used).append(" / ").append(status.getSatelliteCount());
                for (int i = 0; i < status.getSatelliteCount(); i++) {
                    // Each line gives the constellation, satellite id, elevation and azimuth
                    // rounded to whole degrees, signal strength in dB-Hz, and "*" when the
                    // satellite is used, e.g. "GPS 12  El 45°  Az 210°  38 dB-Hz  *".
                    list.append('\n').append(constellationName(KeyEquivalence.mapConstellation(status.getConstellationType(i))))
                            .append(' ').append(status.getSvid(i))
                            .append("  El ").append(Math.round(status.getElevationDegrees(i))).append('\u00b0')
                            .append("  Az ").append(Math.round(status.getAzimuthDegrees(i))).append('\u00b0')
                            .append("  ").append(Math.round(status.getCn0DbHz(i))).append(" dB-Hz")
                            .append(status.usedInFix(i) ? "  *" : "");
                }
                activity.satelliteListText.setText(list.toString());
                return;
            // Any other kind ignores the report.
            default:
                return;
        }
    }

    /** The name of a constellation as KeyEquivalence.mapConstellation numbers it. */
    public static String constellationName(int type) {
        switch (type) {
            case 1: return "GPS";
            case 2: return "GLONASS";
            case 3: return "Galileo";
            case 4: return "QZSS";
            case 5: return "BeiDou";
            case 6: return "SBAS";
            case 7: return "IRNSS";
            // Any number outside 1 to 7 gives "?".
            default: return "?";
        }
    }
}
