/*
 * A BroadcastReceiver that routes each broadcast by kind to a different target object, which is
 * cast to the type that kind expects. The constructors fix the pair. The no-argument one watches
 * screen state through ScreenStateMonitor.INSTANCE (kind 17), one keeps a PooledHandler for audio
 * becoming noisy (kind 14), and one keeps an ExperimentsHolder (kind 20, handled by the default
 * branch). onReceive reads only kind and target, so a kind paired with a target of the wrong type
 * fails with a ClassCastException.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.media.AudioDeviceInfo;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolylineManager;

import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.NivoActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.TargetCompassMap;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;

// Library kinds of DispatchReceiver (screen state, audio, WorkManager, measurement...) that no app
// code passes, and their constructors; moved here from DispatchReceiver.java, kept out of the build.
class DispatchReceiverUncalled extends BroadcastReceiver {
    /**
     * Selects the onReceive branch and must match the type stored in target.
     */
    public byte kind;
    public Object target;
    public DispatchReceiverUncalled() { this.kind = 17; this.target = ScreenStateMonitor.INSTANCE; }

    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            // Kind 12 ignores the intent and only asks the target to refresh.
            case 12:     ((StateRefresher) target).refresh(); return;
            case 15:
                // Kind 15 fans one broadcast out to every registered receiver whose filter has the
                // intent's action.
                ReceiverRegistry registry = (ReceiverRegistry) target;
                // The registry's lock is held through the whole fan-out, so the registrations
                // can't change while the matches are gathered and called.
                synchronized (registry) {
                    // Matches are copied out first and called afterwards, so a receiver that
                    // registers or unregisters from its onReceive doesn't change the map while it
                    // is being iterated.
                    ArrayList arrayList = new ArrayList();
                    for (Map.Entry entry : (Set<Map.Entry>) ((WeakHashMap) registry.receivers).entrySet()) {
                        if (((IntentFilter) entry.getValue()).hasAction(intent.getAction())) {
                            arrayList.add((BroadcastReceiver) entry.getKey());
                        }
                    }
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) ((BroadcastReceiver) arrayList.get(i)).onReceive(context, intent);
                }
                return;
            case 17:    ScreenStateMonitor monitor = (ScreenStateMonitor) target;
                // Kind 17 calls notifyChange with the new screen-off value before screenOff is
                // updated, so the monitor still holds the old value during that call. Any other
                // action is ignored.
                if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                    monitor.notifyChange(true, monitor.state);
                    monitor.screenOff = true;
                } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                    monitor.notifyChange(false, monitor.state);
                    monitor.screenOff = false;
                }
                return;
            case 18:
                // Kind 18 skips the sticky broadcast that is delivered at registration. Later
                // broadcasts recompute the audio capabilities from the intent, the watcher's audio
                // attributes, its routed device and its current options.
                if (!isInitialStickyBroadcast()) ((AudioCapabilityWatcher) target).onCapabilitiesChanged(AudioCapabilityResolver.resolve(context, intent, (AudioAttributesWrapper) ((AudioCapabilityWatcher) target).audioAttributes, (AudioDeviceInfo) ((AudioCapabilityWatcher) target).routedDevice, ((AudioCapabilityWatcher) target).currentOptions()));
                return;
            case 0:
                ((ChangeWatcher) target).onChange(); return;
            case 1:
                // Kind 1 drops a null intent.
                if (intent != null) ((BroadcastConstraintTracker) target).handleIntent(intent);
                return;
            // Kind 13 ignores the intent and sets the tracker's status to 3.
            case 13: ((StatusTracker) target).update(3);
                return;
            // Kind 14 reacts only to AUDIO_BECOMING_NOISY and posts the callback to the shared
            // handler instead of running it on the receiver's thread.
            case 14: if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) ((PooledHandler) target).post(new ResultCallback11((byte) 4));
                return;
            // Kind 16 hands the work to the dispatcher's executor, passing this receiver and the
            // context along.
            case 16: ((BackgroundDispatcher) target).executor.execute(new DispatchTask(this, context, (byte) 4));
                return;
            // Kind 19 tracks user presence: true on USER_PRESENT, false on SCREEN_OFF, and
            // unchanged for any other action.
            case 19: if (Objects.equals(intent.getAction(), "android.intent.action.USER_PRESENT")) {
                ((AdSettings) target).userPresent = true;
            } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) ((AdSettings) target).userPresent = false;
                    return;
            // The default branch, which kind 20 reaches, expects an ExperimentsHolder. A null
            // intent or a null action is logged as an error and dropped.
            default: if (intent == null) {
                AppLogger AppLogger = ((ExperimentsHolder) target).logger;
                ExperimentsHolder.checkInitialized(AppLogger);
                AppLogger.errorChannel.log("App receiver called with null intent");
                return;
            }
                String action = intent.getAction();
                if (action == null) {
                    AppLogger AppLogger2 = ((ExperimentsHolder) target).logger;
                    ExperimentsHolder.checkInitialized(AppLogger2);
                    AppLogger2.errorChannel.log("App receiver called with null action");
                    return;
                }
                // 65535 means that no known action matched. Only the one measurement action sets
                // it to 0.
                char cs = 65535;
                // The hash comparison runs before equals, and both must hold for the action to
                // count as known.
                if (action.hashCode() == 1279883384
                    && action.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) cs = 0;
                if (cs != 0) {
                    // Any other action is logged as unknown and dropped.
                    AppLogger AppLogger3 = ((ExperimentsHolder) target).logger;
                    ExperimentsHolder.checkInitialized(AppLogger3);
                    AppLogger3.errorChannel.log("App receiver called with unknown action");
                    return;
                }
                // For the known action, checkInitialized runs on the logger and then on the
                // scheduler before each is used. The work then goes to the scheduler as a task
                // that holds this receiver.
                AppLogger AppLogger4 = ((ExperimentsHolder) target).logger;
                ExperimentsHolder.checkInitialized(AppLogger4);
                AppLogger4.verboseChannel.log("[sgtm] App Receiver notified batches are available");
                MeasurementScheduler scheduler = ((ExperimentsHolder) target).scheduler;
                ExperimentsHolder.checkInitialized(scheduler);
                scheduler.runTask(new DispatchRunnable(this, (byte) 13));
                return;
        }
    }


    /**
     * Only the shared handler is kept as the target; kind 14 posts to it.
     */
    public DispatchReceiverUncalled(NoisyAudioManager owner, PooledHandler shared) {
        this.kind = 14;
        this.target = shared;
    }

    /**
     * Kind 20 has no case of its own, so it runs the default branch.
     */
    public DispatchReceiverUncalled(ExperimentsHolder appMeasurementDynamiteService) {
        this.kind = 20;
        this.target = appMeasurementDynamiteService;
    }
}
