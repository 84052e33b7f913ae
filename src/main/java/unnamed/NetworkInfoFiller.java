/*
 * Consumer that writes captured carrier and network details into a Bundle. The network state and
 * metered flag go into a "network" bundle nested inside a "device" bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public final class NetworkInfoFiller implements Consumer3 {
   public final String carrier;
   public final int count;
   public final int firstValue;
   public final int secondValue;
   public final boolean metered;
   public final int activeNetworkState;

   public NetworkInfoFiller(String carrier, int count, int firstValue, int secondValue, boolean metered, int activeNetworkState) {
      this.carrier = carrier;
      this.count = count;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
      this.metered = metered;
      this.activeNetworkState = activeNetworkState;
   }

   @Override
   public final void accept(Object value) {
      Bundle bundle = (Bundle)value;
      String carrierName = this.carrier;
      // TextUtils.isEmpty is true for both null and "", so an empty or missing carrier adds no
      // "carrier" key.
      KmlUtils.putStringIf(bundle, "carrier", carrierName, !TextUtils.isEmpty(carrierName));
      int countValue = this.count;
      // -2 means "no count"; every other value, including -1 and 0, is written under "cnt".
      KmlUtils.putIntIf(bundle, "cnt", countValue, countValue != -2);
      bundle.putInt("", this.firstValue);
      bundle.putInt("", this.secondValue);
      // The nested bundle is put back under its key, so it is attached to the parent even when
      // getOrCreateBundle had to make a new one.
      Bundle device = KmlUtils.getOrCreateBundle(bundle, "device");
      bundle.putBundle("device", device);
      Bundle network = KmlUtils.getOrCreateBundle(device, "network");
      device.putBundle("network", network);
      network.putInt("active_network_state", this.activeNetworkState);
      network.putBoolean("active_network_metered", this.metered);
   }
}
