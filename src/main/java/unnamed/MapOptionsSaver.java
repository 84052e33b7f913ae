/*
 * Implements jc4 so that b sends the stored options bundle through a map fragment's delegate and
 * reads the result back. A new bundle is passed with the options to SerializationUtil.r and
 * receives the fragment's MapOptions parcelable when one exists. It is then written into a parcel
 * and sent with code 3.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.SupportMapFragment;

import java.util.Objects;

public final class MapOptionsSaver implements jc4 {
   public final Bundle options;
   public final ex host;

   public MapOptionsSaver(ex host, Bundle options) {
      this.options = options;
      this.host = Objects.<ex>requireNonNull(host);
   }

   @Override
   public final int a() {
      return 1;
   }

   @Override
   public final void b() {
      ex host = this.host;
      Bundle options = this.options;
      WktReader reader = (WktReader)host.a;

      try {
         Bundle bundle = new Bundle();
         SerializationUtil.r(options, bundle);
         SupportMapFragment supportMapFragment = (SupportMapFragment)reader.b;
         Bundle fragmentBundle = supportMapFragment.i;
         if (fragmentBundle != null && fragmentBundle.containsKey("MapOptions")) {
            SerializationUtil.s(bundle, "MapOptions", fragmentBundle.getParcelable("MapOptions"));
         }

         cb4 delegate = (q08)reader.c;
         Parcel parcel = delegate.G0();
         hm5.c(parcel, bundle);
         delegate.N0(parcel, 3);

         // The arguments are the reverse of the first r call, and this runs only after N0 returns.
         SerializationUtil.r(bundle, options);
      } catch (RemoteException e) {
         BigIntUtil.k(e);
      }
   }
}
