/*
 * Creates a monitor for the two app ops in vpnOpNames. On API level 30 and above, it also
 * registers an AppOpsCallback through AppOpsManager.startWatchingActive, so that changes in
 * whether these ops are active are delivered on the given executor.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.Executor;

public final class VpnAppOpsMonitor {
    public static final String[] vpnOpNames = {"android:establish_vpn_service", "android:establish_vpn_manager"};
    public long duration;
    public boolean isActive;
    public long lastTime;
    public long startTime;

    public static VpnAppOpsMonitor start(Context context, Executor executor) {
        String[] strArr = vpnOpNames;
        VpnAppOpsMonitor vpnAppOpsMonitor = new VpnAppOpsMonitor();
        // Timing starts at zero, with lastTime at -1 and the monitor inactive; below API 30
        // nothing here touches these fields again.
        vpnAppOpsMonitor.startTime = 0L;
        vpnAppOpsMonitor.duration = 0L;
        vpnAppOpsMonitor.lastTime = -1L;
        vpnAppOpsMonitor.isActive = false;
        if (Build.VERSION.SDK_INT >= 30) {
            AppOpsCallback appOpsCallback = new AppOpsCallback(vpnAppOpsMonitor, (byte) 0);
            // A NoSuchMethodError or IllegalArgumentException from registration is swallowed, and
            // the monitor is still returned, without a watcher.
            try {
                ((AppOpsManager) context.getSystemService("appops")).startWatchingActive(strArr, executor, appOpsCallback);
            } catch (NoSuchMethodError | IllegalArgumentException unused) {
            }
        }
        return vpnAppOpsMonitor;
    }
}
