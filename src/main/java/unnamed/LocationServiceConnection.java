/*
 * Connects the bind callbacks of Android's ServiceConnection to the screen fields that hold
 * LocationUpdatesService. On connection the binder is cast to the service's LocalBinder to get the
 * service. The service and that screen's bound flag are stored on the screen chosen by kind, and
 * only then are location updates requested. On disconnection only the flag is cleared and the
 * stored service reference stays. Each case casts activity to its own screen class, so kind and
 * activity must agree.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.LocationUpdatesService;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.NivoActivity;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.TargetCompassMap;

/**
 * The connection of a screen to LocationUpdatesService. Once bound, the screen keeps the service,
 * marks itself bound and the service starts its location updates; the screen removes them again
 * when it unbinds. kind names the screen: 0 CameraActivity, 1 CompassMap, 2 GeoFence, 3 GpsActivity, 5
 * MapsGpsActivity, 6 NivoActivity, 7 TargetCompass, 8 TargetCompassMap.
 */
public final class LocationServiceConnection implements ServiceConnection {
    public final byte kind;
    /**
     * Held as Object because one instance serves eight unrelated screen classes; the cast in each
     * case turns it back into the class matching kind, and a mismatch throws ClassCastException.
     */
    public final Object activity;

    public LocationServiceConnection(Object activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // This works only when the binder is the service's LocalBinder; any other binder class
        // makes the cast throw before any field is touched.
        LocationUpdatesService service = ((LocationUpdatesService.LocalBinder) binder).getService();
        switch (this.kind) {
            case 0:
                ((CameraActivity) this.activity).locationService = service;
                ((CameraActivity) this.activity).bound = true;
                break;
            case 1:
                ((CompassMap) this.activity).locationService = service;
                ((CompassMap) this.activity).isBound = true;
                break;
            case 2:
                ((GeoFence) this.activity).locationService = service;
                ((GeoFence) this.activity).serviceBound = true;
                break;
            case 3:
                ((GpsActivity) this.activity).locationService = service;
                ((GpsActivity) this.activity).serviceBound = true;
                break;
            case 5:
                ((MapsGpsActivity) this.activity).locationService = service;
                ((MapsGpsActivity) this.activity).serviceBound = true;
                break;
            case 6:
                ((NivoActivity) this.activity).locationService = service;
                ((NivoActivity) this.activity).serviceBound = true;
                break;
            case 7:
                ((TargetCompass) this.activity).locationService = service;
                ((TargetCompass) this.activity).serviceBound = true;
                break;
            case 8:
                ((TargetCompassMap) this.activity).locationService = service;
                ((TargetCompassMap) this.activity).isServiceBound = true;
                break;
            // A kind not listed returns here, so nothing is stored and requestLocationUpdates is
            // skipped.
            default:
                return;
        }
        // This runs after the field and flag are set, so the screen already holds the service when
        // updates begin.
        service.requestLocationUpdates();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Android calls this when the connection is lost, not when the screen unbinds itself. The
        // service field is left set, so only the flag shows that the link is gone.
        switch (this.kind) {
            case 0:
                ((CameraActivity) this.activity).bound = false;
                return;
            case 1:
                ((CompassMap) this.activity).isBound = false;
                return;
            case 2:
                ((GeoFence) this.activity).serviceBound = false;
                return;
            case 3:
                ((GpsActivity) this.activity).serviceBound = false;
                return;
            case 5:
                ((MapsGpsActivity) this.activity).serviceBound = false;
                return;
            case 6:
                ((NivoActivity) this.activity).serviceBound = false;
                return;
            case 7:
                ((TargetCompass) this.activity).serviceBound = false;
                return;
            case 8:
                ((TargetCompassMap) this.activity).isServiceBound = false;
                return;
            default:
                return;
        }
    }
}
