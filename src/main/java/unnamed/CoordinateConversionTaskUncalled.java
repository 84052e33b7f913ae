/*
 * The address of latitude and longitude is looked up on the calling thread, and the outcome is
 * posted to the screen's UI thread: the address goes to a result runnable, and a thrown lookup
 * goes to a failure runnable instead. The activity is cast to the class the kind names, outside
 * the try, so a mismatched screen throws ClassCastException. Kinds other than 2 and 3 do nothing.
 */
package unnamed;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;

/**
 * Kinds 2 (MapFullscreenActivity) and 3 (MapsGpsActivity) of ReverseGeocodingTask, which no
 * caller posts, kept here as they were; not in the build.
 */
final class CoordinateConversionTaskUncalled {
   public BaseActivity activity;
   public double latitude;
   public double longitude;

   public void run(int kind) {
      String address;
      switch (kind) {
         case 2:
            MapFullscreenActivity fullscreenActivity = (MapFullscreenActivity)this.activity;

            try {
               address = AddressService.lookupAddress(fullscreenActivity.getApplicationContext(), this.latitude, this.longitude);
               fullscreenActivity.runOnUiThread(new MapTaskRunnable(fullscreenActivity, address, (byte) 7));
            } catch (Exception e) {
               fullscreenActivity.runOnUiThread(new InitializationTask(fullscreenActivity, (byte) 5));
            }
            break;
         case 3:
            MapsGpsActivity gpsActivity = (MapsGpsActivity)this.activity;

            try {
               address = AddressService.lookupAddress(gpsActivity.getApplicationContext(), this.latitude, this.longitude);
               gpsActivity.runOnUiThread(new MapBackgroundTask(gpsActivity, address, (byte) 4));
            } catch (Exception e) {
               gpsActivity.runOnUiThread(new GpsImportResultTask(gpsActivity, (byte) 5));
            }
            break;
      }
   }
}
