/*
 * Turns GSA sentences from the NMEA stream into one line of dilution-of-precision text shown on a
 * GPS screen. kind decides how target is cast: 0 is a GpsInfoFragment and 1 a GpsActivity. Other
 * kinds parse the sentence but show nothing.
 */
package unnamed;

import android.location.OnNmeaMessageListener;
import android.view.View;

import info.evdeza.utmgeomap.GpsActivity;

/**
 * Shows the dilution of precision of the NMEA GSA sentences (PDOP, HDOP and VDOP, read by
 * KeyEquivalence.parseDop). kind 0: GpsInfoFragment, kind 1: GpsActivity.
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
        // Characters 3 to 5 hold the sentence type after "$" and the two-letter talker id, so both
        // "$GPGSA" and "$GNGSA" pass. Null or shorter messages are dropped.
        if (message == null || message.length() < 6 || !message.startsWith("GSA", 3)) return;
        DilutionOfPrecision values = KeyEquivalence.parseDop(message.trim());
        // A null parse result means no usable values, and the previous text stays.
        if (values == null) return;
        String dop = "PDOP " + values.positionDop + "  HDOP " + values.horizontalDop + "  VDOP " + values.verticalDop;
        switch (kind) {
            case 0:
                ((GpsInfoFragment) target).dopView.setText(dop);
                return;
            case 1:
                GpsActivity activity = (GpsActivity) target;
                activity.dopText.setText(dop);
                // Both views are set visible on every sentence, so they appear with the first GSA
                // value.
                activity.dopLabelText.setVisibility(View.VISIBLE);
                activity.dopText.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
