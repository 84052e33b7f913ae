// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdRequest and its Builder
// (AdMob is not served by Maven Central). It only keeps what the app puts in; no request is ever
// sent.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {
    /** The error code of a load that the server answered with no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> testDeviceIds;
    private final Map<Class<?>, Bundle> networkExtras;

    AdRequest(Builder builder) {
        this.testDeviceIds = new ArrayList<>(builder.testDeviceIds);
        this.networkExtras = new HashMap<>(builder.networkExtras);
    }

    public static class Builder {
        final List<String> testDeviceIds = new ArrayList<>();
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder() {
        }

        /** Marks a device (by its hashed id) as a test device for this request. */
        public Builder addTestDevice(String deviceId) {
            testDeviceIds.add(deviceId);
            return this;
        }

        /** Extra parameters for one ad network adapter, such as {"collapsible": "bottom"}. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
