/*
 * Value object that pairs an app id with package details. The device model, OS release and the
 * other session fields are read from Build and constants each time they are needed, not stored, so
 * equals, hashCode and toString include device values that are the same for every instance in a
 * process.
 */
package unnamed;

import android.os.Build;

public final class ApplicationInfo2 {
    public final AppPackageInfo androidAppInfo;
    public final String appId;

    public ApplicationInfo2(String str, AppPackageInfo appPackageInfo) {
        String str2 = Build.MODEL;
        String str3 = Build.VERSION.RELEASE;
        // getClass() on each string throws NullPointerException if the app id or either Build
        // value is null; the Build values are only checked, never stored.
        str.getClass();
        str2.getClass();
        str3.getClass();
        this.appId = str;
        this.androidAppInfo = appPackageInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ApplicationInfo2) {
                ApplicationInfo2 other = (ApplicationInfo2) obj;
                if (Objects2.areEqual(this.appId, other.appId)) {
                    String str = Build.MODEL;
                    if (Objects2.areEqual(str, str)) {
                        String str3 = Build.VERSION.RELEASE;
                        if (Objects2.areEqual(str3, str3) && this.androidAppInfo.equals(other.androidAppInfo)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines appId, device model, a fixed constant, OS release, log environment and
        // androidAppInfo with the usual multiply-by-31 step.
        int hashCode = (this.appId.hashCode() * 31) + Build.MODEL.hashCode();
        return (((((((hashCode * 31) + 49441081) * 31) + Build.VERSION.RELEASE.hashCode()) * 31) + SessionEnvironment.LOG_ENVIRONMENT_PROD.hashCode()) * 31) + this.androidAppInfo.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ApplicationInfo(appId=");
        sb.append(this.appId);
        sb.append(", deviceModel=");
        sb.append(Build.MODEL);
        sb.append(", sessionSdkVersion=");
        sb.append("4.0.1");
        sb.append(", osVersion=");
        sb.append(Build.VERSION.RELEASE);
        sb.append(", logEnvironment=");
        sb.append(SessionEnvironment.LOG_ENVIRONMENT_PROD);
        sb.append(", androidAppInfo=");
        sb.append(this.androidAppInfo);
        sb.append(")");
        return sb.toString();
    }
}
