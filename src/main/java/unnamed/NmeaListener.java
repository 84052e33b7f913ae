package unnamed;

import android.location.OnNmeaMessageListener;
import android.view.View;

import info.evdeza.utmgeomap.GpsActivity;

/**
 * Reads the dilution of precision from the NMEA GSA sentence ($..GSA: fields 15, 16 and 17 are
 * PDOP, HDOP and VDOP). kind 0: GpsInfoFragment, kind 1: GpsActivity.
 */
public final class NmeaListener implements OnNmeaMessageListener {
    public final byte kind;
    public final Object target;

    public NmeaListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onNmeaMessage(String message, long timestamp) {
        if (message == null || message.length() < 6 || !message.startsWith("GSA", 3)) return;
        String body = message.trim();
        int star = body.indexOf('*');
        if (star >= 0) body = body.substring(0, star);
        String[] fields = body.split(",", -1);
        if (fields.length < 18 || fields[15].isEmpty()) return;
        String dop = "PDOP " + fields[15] + "  HDOP " + fields[16] + "  VDOP " + fields[17];
        switch (kind) {
            case 0:
                ((GpsInfoFragment) target).dopView.setText(dop);
                return;
            case 1:
                GpsActivity activity = (GpsActivity) target;
                activity.dopText.setText(dop);
                activity.dopString.setVisibility(View.VISIBLE);
                activity.dopText.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
