/*
 * Builds maps of app, attestation, memory, device, network and timing values for a metrics
 * provider. collectCommonData is the shared base for collectData, collectEventsData and
 * collectViewData, and collectThrowableData skips it. The common map uses the task's result once
 * the task is done, and otherwise uses a default response. It also reads the current network
 * transport, and the last timing value, which it then resets. The events and view variants add one
 * entry each, and the events list is drained on each read, so every batch is handed out only once.
 */
package unnamed;

import android.net.NetworkCapabilities;
import android.view.View;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class MetricsCollector implements MetricsProvider {
    public final AppIdentity appInfo;
    public final ExecutionContext networkState;
    public final ViewMonitor viewState;
    public final MemoryState memoryInfo;
    /**
     * May be null, and then no transport entry is added.
     */
    public final MultiRoleHandler2 networkCallback;
    public final VpnAppOpsMonitor timing;
    public final DeviceInfo deviceInfo;
    public final TaggedDispatcher events;

    public MetricsCollector(
        AppIdentity appInfo,
        ExecutionContext networkState,
        ViewMonitor viewState,
        MemoryState memoryInfo,
        MultiRoleHandler2 networkCallback,
        VpnAppOpsMonitor timing,
        DeviceInfo deviceInfo,
        TaggedDispatcher events
    ) {
        this.appInfo = appInfo;
        this.networkState = networkState;
        this.viewState = viewState;
        this.memoryInfo = memoryInfo;
        this.networkCallback = networkCallback;
        this.timing = timing;
        this.deviceInfo = deviceInfo;
        this.events = events;
    }

    public final HashMap collectCommonData() {
        HashMap hashMap = new HashMap<>();
        AppIdentity appInfo = this.appInfo;
        ExecutionContext executionContext = this.networkState;
        Task task = (Task) executionContext.task;
        PlayerApi playerResponse = PlayerApiDefaults.DEFAULT;

        // Falls back to the default response until the task has a result
        if (task.j()) {
            playerResponse = (PlayerApi) task.h();
        }

        hashMap.put("", appInfo.appId);
        hashMap.put("", appInfo.appVersion);
        hashMap.put("", playerResponse.getToken());
        hashMap.put("int", playerResponse.getIntegrity());
        hashMap.put("attts", playerResponse.getAttestation().getTimestamp());
        hashMap.put("", playerResponse.getAttestation().getData());
        hashMap.put("attkid", playerResponse.getAttestation().getKeyId());
        hashMap.put("", this.memoryInfo.value);
        // A new Throwable captures the call stack at this point.
        hashMap.put("", new Throwable());

        DeviceInfo deviceInfo = this.deviceInfo;
        hashMap.put("", deviceInfo.brand);
        hashMap.put("", deviceInfo.model);
        hashMap.put("", deviceInfo.manufacturer);
        hashMap.put("", deviceInfo.device);
        hashMap.put("", deviceInfo.product);
        hashMap.put("", deviceInfo.hardware);
        hashMap.put("", deviceInfo.osVersion);
        hashMap.put("", deviceInfo.sdkVersion);

        MultiRoleHandler2 networkCallback = this.networkCallback;
        if (networkCallback != null) {
            // Stays -1 when the capabilities are missing or none of the three transports is
            // present.
            long transportType = -1L;
            Class<?> clazz = MultiRoleHandler2.class;
            // Locks on the class, so this read is serialized with any other code that locks
            // MultiRoleHandler2.class.
            synchronized (clazz) {
                NetworkCapabilities networkCapabilities = (NetworkCapabilities) networkCallback.payload;
                if (networkCapabilities != null) {
                    // VPN is checked first, so a VPN running over Wi-Fi reports 2, not 1.
                    if (networkCapabilities.hasTransport(4)) {  // NetworkCapabilities.TRANSPORT_VPN = 4
                        transportType = 2L;
                    } else if (networkCapabilities.hasTransport(1)) {  // WIFI = 1
                        transportType = 1L;
                    } else if (networkCapabilities.hasTransport(0)) {  // CELLULAR = 0
                        transportType = 0L;
                    }
                }
            }
            hashMap.put("", transportType);
        }
        VpnAppOpsMonitor vpnAppOpsMonitor = this.timing;
        // While active this reports duration minus start time, so 1500 and 1000 give 500;
        // otherwise it reports -1.
        hashMap.put("", vpnAppOpsMonitor.isActive ? vpnAppOpsMonitor.duration - vpnAppOpsMonitor.startTime : -1L);
        hashMap.put("", vpnAppOpsMonitor.lastTime);
        // Reset after reading, so the next call reports -1 unless the monitor sets a new value.
        vpnAppOpsMonitor.lastTime = -1L;
        return hashMap;
    }

    @Override
    public final HashMap collectThrowableData() {
        HashMap commonData = new HashMap();
        // Holds only a fresh Throwable, with none of the common data.
        commonData.put("", new Throwable());
        return commonData;
    }

    @Override
    public final HashMap collectData() {
        return collectCommonData();
    }

    @Override
    public final HashMap collectEventsData() {
        HashMap commonData = collectCommonData();
        TaggedDispatcher events = this.events;
        List list = (List) events.target;
        // Swaps in an empty list, so each batch of events is returned exactly once.
        events.target = Collections.EMPTY_LIST;
        commonData.put("", list);
        return commonData;
    }

    @Override
    public final HashMap collectViewData() {
        HashMap commonData = collectCommonData();
        ViewMonitor viewState = this.viewState;
        // Codes of -2 or below are rechecked, and become -3 if the watched view is gone.
        if (viewState.visibilityCode <= -2L) {
            Reference reference = viewState.viewRef;
            // A null reference and a cleared one both count as a missing view.
            if ((reference != null ? (View) reference.get() : null) == null) {
                viewState.visibilityCode = -3L;
            }
        }
        commonData.put("", viewState.visibilityCode);
        return commonData;
    }
}
