/*
 * Looks up a street address for one latitude and longitude off the UI thread through
 * AddressService.lookupAddress and posts the outcome back to the screen that asked, using
 * runOnUiThread. The kind both picks the branch and fixes the screen type the activity is cast to.
 * Each branch follows the same pattern: it looks up with the application context, posts that
 * screen's result task on success, and posts its error task on any exception, so a failed lookup
 * never leaves run.
 */
package unnamed;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.UtmToLatlong;
import info.evdeza.utmgeomap.measureActivity;

import java.util.Objects;

public final class ReverseGeocodingTask implements Runnable {
   /**
    * Kinds map to screens as 0 CompassMap, 1 ListActivity, 4 MarkerDetailActivity, 5 MgrsActivity,
    * 6 OLCToLatlong, 7 OverlayActivity, 8 UtmToLatlong, and every other value to measureActivity.
    */
   public final byte kind;
   public final BaseActivity activity;
   /**
    * Both coordinates are handed to the lookup unchanged; no range check happens here.
    */
   public final double latitude;
   public final double longitude;

   public ReverseGeocodingTask(final BaseActivity activity, final double latitude, final double longitude, final byte kind) {
      this.kind = kind;
      this.activity = activity;
      this.latitude = latitude;
      this.longitude = longitude;
   }

   /**
    * The result reaches the screen only through runOnUiThread, because this runs off the UI
    * thread.
    */
   public void run() {
      String address;
      switch (this.kind) {
         case 0:
            // The cast sits outside the try, so a kind that does not match the activity's class
            // throws ClassCastException out of run and posts nothing.
            CompassMap compassMap = (CompassMap)this.activity;
            // A null activity stops run here with NullPointerException before any lookup is made.
            Objects.requireNonNull(compassMap);

            try {
               // The application context is passed to the lookup instead of the activity itself.
               address = AddressService.lookupAddress(compassMap.getApplicationContext(), this.latitude, this.longitude);
               compassMap.runOnUiThread(new AddressResultTask(compassMap, address, (byte) 2));
            } catch (Exception e) {
               compassMap.runOnUiThread(new CompassErrorTask(compassMap, (byte) 3));
            }
            break;
         case 1:
            ListActivity listActivity = (ListActivity)this.activity;

            try {
               address = AddressService.lookupAddress(listActivity.getApplicationContext(), this.latitude, this.longitude);
               listActivity.runOnUiThread(new GeocodeTask(listActivity, address, (byte) 1));
            } catch (Exception e) {
               listActivity.runOnUiThread(new AddressErrorTask(listActivity, (byte) 1));
            }
            break;
         case 4:
            MarkerDetailActivity markerActivity = (MarkerDetailActivity)this.activity;

            try {
               address = AddressService.lookupAddress(markerActivity.getApplicationContext(), this.latitude, this.longitude);
               markerActivity.runOnUiThread(new MarkerResultTask(markerActivity, address, (byte) 0));
            } catch (Exception e) {
               markerActivity.runOnUiThread(new MarkerErrorTask(markerActivity, (byte) 0));
            }
            break;
         case 5:
            MgrsActivity mgrsActivity = (MgrsActivity)this.activity;

            try {
               address = AddressService.lookupAddress(mgrsActivity.getApplicationContext(), this.latitude, this.longitude);
               mgrsActivity.runOnUiThread(new AddressLookupTask(mgrsActivity, address, (byte) 2));
            } catch (Exception e) {
               mgrsActivity.runOnUiThread(new AdInitTask(mgrsActivity, (byte) 0));
            }
            break;
         case 6:
            OLCToLatlong olcActivity = (OLCToLatlong)this.activity;

            try {
               address = AddressService.lookupAddress(olcActivity.getApplicationContext(), this.latitude, this.longitude);
               olcActivity.runOnUiThread(new LatlongResultTask(olcActivity, address, (byte) 1));
            } catch (Exception e) {
               olcActivity.runOnUiThread(new LatlongTask(olcActivity, (byte) 0));
            }
            break;
         case 7:
            OverlayActivity overlayActivity = (OverlayActivity)this.activity;
            Objects.requireNonNull(overlayActivity);

            try {
               address = AddressService.lookupAddress(overlayActivity.getApplicationContext(), this.latitude, this.longitude);
               overlayActivity.runOnUiThread(new OverlayTask2(overlayActivity, address, (byte) 1));
            } catch (Exception e) {
               overlayActivity.runOnUiThread(new OverlayTask(overlayActivity, (byte) 4));
            }
            break;
         case 8:
            UtmToLatlong utmActivity = (UtmToLatlong)this.activity;

            try {
               address = AddressService.lookupAddress(utmActivity.getApplicationContext(), this.latitude, this.longitude);
               utmActivity.runOnUiThread(new UtmResultTask(utmActivity, address, (byte) 2));
            } catch (Exception e) {
               utmActivity.runOnUiThread(new UtmErrorTask(utmActivity, (byte) 0));
            }
            break;
         // Kinds 2 and 3, as well as any value not listed above, end up in this branch.
         default:
            measureActivity measureScreen = (measureActivity)this.activity;
            Objects.requireNonNull(measureScreen);

            try {
               address = AddressService.lookupAddress(measureScreen.getApplicationContext(), this.latitude, this.longitude);
               measureScreen.runOnUiThread(new StringResultTask(measureScreen, address, (byte) 4));
            } catch (Exception e) {
               measureScreen.runOnUiThread(new NotifyTask(measureScreen, (byte) 4));
            }
      }

   }
}
