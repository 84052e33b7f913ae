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
                if (activity.skyView != null) activity.skyView.setStatus(status);
                StringBuilder list = new StringBuilder();
                list.append(used).append(" / ").append(status.getSatelliteCount());
                for (int i = 0; i < status.getSatelliteCount(); i++) {
                    list.append('\n').append(constellationName(status.getConstellationType(i)))
                            .append(' ').append(status.getSvid(i))
                            .append("  El ").append(Math.round(status.getElevationDegrees(i))).append('\u00b0')
                            .append("  Az ").append(Math.round(status.getAzimuthDegrees(i))).append('\u00b0')
                            .append("  ").append(Math.round(status.getCn0DbHz(i))).append(" dB-Hz")
                            .append(status.usedInFix(i) ? "  *" : "");
                }
                activity.satelliteListText.setText(list.toString());
                return;
            default:
                return;
        }
    }

    public static String constellationName(int type) {
        switch (type) {
            case GnssStatus.CONSTELLATION_GPS: return "GPS";
            case GnssStatus.CONSTELLATION_SBAS: return "SBAS";
            case GnssStatus.CONSTELLATION_GLONASS: return "GLONASS";
            case GnssStatus.CONSTELLATION_QZSS: return "QZSS";
            case GnssStatus.CONSTELLATION_BEIDOU: return "BeiDou";
            case GnssStatus.CONSTELLATION_GALILEO: return "Galileo";
            case GnssStatus.CONSTELLATION_IRNSS: return "IRNSS";
            default: return "?";
        }
    }
}
