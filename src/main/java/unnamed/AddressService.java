package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding for the paid address look-ups: the platform Geocoder turns a position into its
 * address lines. Callers run it off the UI thread and treat an exception as a failed look-up.
 */
public final class AddressService {

    private AddressService() {
    }

    /**
     * The address lines of the first match, each ending with a newline; throws IOException when
     * there is no geocoder or no match.
     */
    public static String lookupAddress(Context context, double latitude, double longitude) throws IOException {
        if (!Geocoder.isPresent()) {
            throw new IOException("Geocoder Error");
        }
        List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
        if (addresses == null || addresses.isEmpty()) {
            throw new IOException("Geocoder Error");
        }
        Address address = addresses.get(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i)).append("\n");
        }
        return sb.toString();
    }
}
