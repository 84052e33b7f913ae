/*
 * Turns a typed address into coordinates and shows them in several formats. The platform Geocoder
 * is tried first in GeocoderTask, and the Google Geocoding web service in GoogleGeocodeTask is the
 * fallback when that fails. When elevation is enabled, ElevationTask then fetches the height of
 * the point. Each path ends in showResults, which formats the point as DMS, UTM, MGRS, the active
 * CRS and a Plus Code, and wires buttons for map, compass, copy, share and save. The tasks share
 * the activity's latitude, longitude, elevationText and progressDialog fields, so the order is
 * always geocode, then optional elevation, then display.
 */
package info.evdeza.utmgeomap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.openlocationcode.OpenLocationCode;
import unnamed.AppSettings3;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;

public class AddressToUtm extends AppCompatActivity {

    /**
     * Reused for every lookup; showResults clears it with setLength(0) before appending, so
     * earlier results never pile up.
     */
    StringBuilder resultBuilder;
    /**
     * Shared by all three tasks: each onPreExecute overwrites it with a new dialog, and
     * dismissProgress closes whichever one is current.
     */
    ProgressDialog progressDialog;
    /**
     * Stays null until an ElevationTask succeeds, and is reset to null on each Go press so a
     * previous address's elevation is not carried over.
     */
    String elevationText = null;
    String latLngText;
    /**
     * Text forms of the current point written by showResults and read later by the copy, share and
     * save listeners; plusCode stays null when the Plus Code step is skipped.
     */
    String utm, mgrs, dms, plusCode = null, addressText, shareText, crsText;
    TextView resultsView;
    Button mapButton, copyButton, shareButton, compassButton, goButton, saveButton;
    SurveyDatabaseHelper database;
    private InterstitialAd interstitialAd;
    /**
     * Written on the background thread in doInBackground and read on the UI thread in
     * onPostExecute, which runs after the background work completes.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * Counts web-service fallbacks used without the geocoding purchase; it is only incremented, so
     * those users get at most one fallback per activity instance.
     */
    int geocodeRetries = 0;
    /**
     * Loaded in onCreate from the "isUTMLetterValue" preference (default true) and used by
     * showResults to pick the UTM format.
     */
    boolean useUtmLetters = true;
    SharedPreferences prefs;
    DecimalFormat spaceFormat = new DecimalFormat("0.000");


    //Get Elevation
    private class ElevationTask extends AsyncTask<String, Integer, String> {
        /**
         * Set when the request or parsing fails; onPostExecute treats non-null as failure.
         */
        private Exception error;

        /**
         * coordinate[0] is the "lat,lng" string built by the geocoding tasks. The method returns
         * the elevationText field, which stays null on failure.
         */
        protected String doInBackground(String... coordinate) {
            try {
                DecimalFormat elevFormat = new DecimalFormat("0.00");
                //query the Google Elevation API
                URL require = new URL("https://maps.googleapis.com/maps/api/elevation/json?locations=" + coordinate[0] + "&key=" + getString(R.string.api_key));
                HttpsURLConnection conn = (HttpsURLConnection) require.openConnection();
                // Both timeouts are 30 * 1000 = 30000 ms, so a silent server fails the task after
                // about 30 seconds per phase.
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestMethod("GET");
                conn.setDoOutput(false);

                conn.setDoInput(true);
                try {
                    // Any non-200 response becomes an IOException, so it is recorded in error just
                    // like a network failure.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                        throw new IOException("HTTP error " + conn.getResponseCode());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // Get the response into a StringBuilder
                    StringBuilder elevBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null)
                        elevBuilder.append(line);

                    // Lines are joined without separators, which the JSON parser does not need.
                    JSONObject jsonObject = new JSONObject(elevBuilder.toString());
                    // Get "status" string
                    String status = jsonObject.getString("status");

                    // Check "status" and determine if we're good to go...
                    if (!("OK".equals(status))) {
                        // Any status other than "OK" is treated as failure even if HTTP succeeded.
                        throw new IOException("Elevation status " + status);
                    }

                    JSONArray array = jsonObject.getJSONArray("results");
                    //make sure we've at least one result
                    if (array.length() > 0) {

                        // Only the first result is used, since one location was requested.
                        double elevation = array.getJSONObject(0).getDouble("elevation");
                        elevationText = elevFormat.format(elevation) + " m asl.";
                        // The suffix depends on the sign: 35.2 gives "35.20 m asl." and -12.5
                        // gives "-12.50 m bsl.".
                        if(elevation < 0.0) elevationText = elevFormat.format(elevation) + " m bsl.";
                    }
                    else {
                        throw new IOException("Elevation no results");
                    }
                } finally {
                    // Runs on both success and throw, so the connection is released either way.
                    conn.disconnect();
                }
            } catch (IOException | JSONException e){
                // Only IOException and JSONException are recorded here; the caught cases leave
                // elevationText as it was.
                error =  e;
            }
            return elevationText;
        }

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AddressToUtm.this);
            progressDialog.setMessage(getString(R.string.getting_elevation));
            progressDialog.show();
        }

        protected void onPostExecute(String elevationText) {
            // Skips all UI work if the activity is closing, since its views and dialogs are going
            // away.
            if (isFinishing()) return;
            // A failure only shows a toast; results are still displayed with whatever
            // elevationText holds, which is null after a failed fetch.
            if (error !=null) Toast.makeText(AddressToUtm.this, getString(R.string.elevation_failed), Toast.LENGTH_LONG).show();
            dismissProgress();
            showResults(latitude, longitude);
        }
    }


    //Geocoding
     private class GoogleGeocodeTask extends AsyncTask<String, Integer, String> {
         /**
          * Non-null after a failed request, empty results or a bad JSON body; read in
          * onPostExecute.
          */
         private Exception error;

         protected String doInBackground(String... address) {
            try {
                //query the Google Geocoding API
                URL geocodeAPI = new URL("https://maps.googleapis.com/maps/api/geocode/json?address=" + URLEncoder.encode(address[0], "UTF-8") + "&key=" + getString(R.string.api_key));
                HttpsURLConnection conn = (HttpsURLConnection) geocodeAPI.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestMethod("GET");
                conn.setDoOutput(false);

                conn.setDoInput(true);
                try {
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                        throw new IOException("HTTP error " + conn.getResponseCode());


                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // Get the response into a StringBuilder
                    StringBuilder geocoderBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        geocoderBuilder.append(line);
                    }

                    JSONObject jsonObject = new JSONObject(geocoderBuilder.toString());

                    String status = jsonObject.getString("status");

                    // Check "status" and determine if we're good to go...
                    if (!("OK".equals(status))) {
                        // Non-"OK" statuses, including a lookup that finds nothing, end up as this
                        // IOException.
                        throw new IOException("Geocoder Error: "+ status);
                    }

                    JSONArray array = jsonObject.getJSONArray("results");
                    //make sure we've at least one result
                    if (array.length() > 0) {

                       // Coordinates come from results[0].geometry.location; later matches are
                       // ignored.
                       JSONObject geometry = array.getJSONObject(0).getJSONObject("geometry");
                       JSONObject location = geometry.getJSONObject("location");
                       // Writes the shared fields that onPostExecute and showResults read.
                       latitude = location.getDouble("lat");
                       longitude = location.getDouble("lng");
                    }
                    else {
                        throw new IOException("Geocoder Error");
                    }

                } finally {
                    conn.disconnect();
                }
            } catch (IOException | JSONException e){
                error =  e;
            }
             // Returns the query unchanged; onPostExecute only uses error and the shared
             // coordinates.
             return address[0];
        }


       protected void onPreExecute() {
           progressDialog = new ProgressDialog(AddressToUtm.this);
           progressDialog.setMessage(getString(R.string.searching_location));
           progressDialog.show();
       }

       /**
        * This is the last geocoding attempt, so a failure here ends the search with a toast.
        */
       protected void onPostExecute(String address) {
           if (isFinishing()) return;
           if (error !=null){
               dismissProgress();
               Toast.makeText(AddressToUtm.this, getString(R.string.address_failed), Toast.LENGTH_LONG).show();
           }

           else {
               if(AppSettings3.showElevation){
                   // The dialog is dismissed before ElevationTask starts, because its onPreExecute
                   // overwrites progressDialog and this dialog could no longer be reached
                   // afterwards.
                   dismissProgress();

                   // Passes the point as "lat,lng", e.g. "51.5007,-0.1246", the form ElevationTask
                   // puts into its URL.
                   new ElevationTask().execute(latitude + "," + longitude);
               }
               else{
                   dismissProgress();
                   showResults(latitude, longitude);
               }

           }
       }
   }


   private class GeocoderTask extends AsyncTask<String, Integer, String> {
       /**
        * Any exception from the platform lookup lands here and sends onPostExecute down the
        * fallback path.
        */
       private Exception error;

       protected String doInBackground(String... address) {
           // Asks the device's geocoder for at most one match, using the default locale.
           Geocoder geocoder = new Geocoder(AddressToUtm.this, Locale.getDefault());
           List<Address> addressResults;
           try {
               addressResults = geocoder.getFromLocationName(address[0], 1);
               // A null list counts as failure. An empty list makes get(0) throw below, and again
               // in the inner fallback, so it also reaches the outer catch.
               if(addressResults==null) {
                   throw new IOException("Geocoder Error");
               }
               try {
                   latitude = addressResults.get(0).getLatitude();
                   longitude = addressResults.get(0).getLongitude();
               }catch(Exception utn){
                   try {
                       // This is a fallback that re-reads the same values through normalizeNumber
                       // when the direct read throws. Only a parse failure is turned into the
                       // "UNF" error.
                       latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(String.valueOf(addressResults.get(0).getLatitude())));
                       longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(String.valueOf(addressResults.get(0).getLongitude())));
                   }catch (NumberFormatException utn2){
                       // Only a NumberFormatException is turned into "UNF"; other exceptions from
                       // the fallback reach the outer catch directly.
                       throw new IOException("UNF");
                   }

               }
           }catch (Exception e){
               // Catches everything, including IOException from getFromLocationName when the
               // geocoder has no backend or no network.
               error = e;}
           // The original query is returned so onPostExecute can hand the same text to the web
           // fallback.
           return address[0];
       }

       protected void onPreExecute() {
           progressDialog = new ProgressDialog(AddressToUtm.this);
           progressDialog.setMessage(getString(R.string.searching_location));
           // Unlike the other dialogs this one cannot be dismissed by the user while the platform
           // lookup runs.
           progressDialog.setCancelable(false);
           progressDialog.show();
       }

       protected void onPostExecute(String address) {
           if (isFinishing()) return;
           if (error !=null) {
               dismissProgress();
               // With the geocoding purchase every platform failure falls back to the web service.
               // Otherwise only the first failure does, and later ones just show a toast.
               if(AppSettings3.geocodingPurchased) {
                   new GoogleGeocodeTask().execute(address);
               }
               else{
                   if (geocodeRetries < 1) {
                       new GoogleGeocodeTask().execute(address);
                       // Counted right after the fallback starts, so the next failed platform
                       // lookup in this activity goes straight to the toast.
                       geocodeRetries++;
                   }
                   else Toast.makeText(AddressToUtm.this, getString(R.string.address_failed), Toast.LENGTH_LONG).show();
               }

           }
           else {
                // On success the same chain as the web path follows: elevation first if enabled,
                // then showResults.
                dismissProgress();
                if(AppSettings3.showElevation) new ElevationTask().execute(latitude + "," + longitude);
                else showResults(latitude, longitude);
           }

       }

}



    /**
     * Rebuilds every displayed format from lat and lng. The callers pass the shared latitude and
     * longitude, so shareText, which reads those fields, describes the same point.
     */
    private void showResults(final double lat,final double lng){
        resultBuilder.setLength(0);
        // Uses Java's default double text, e.g. 48.8584 and 2.2945 give "48.8584,2.2945"; the same
        // string is stored on save and used in the share URL.
        latLngText = lat+","+lng;
        resultBuilder.append(latLngText).append("\n");
        dms = CoordinateFormatter.toDms(lat, lng);
        resultBuilder.append("DMS: " + dms).append("\n");
        // The preference loaded in onCreate decides between the lettered and plain UTM forms.
        utm =  useUtmLetters ? CoordinateFormatter.toUtmWithLetter(lat, lng) : CoordinateFormatter.toUtm(lat, lng);
        resultBuilder.append("UTM: "+ utm).append("\n");
        mgrs = CoordinateFormatter.toMgrs(lat, lng);
        resultBuilder.append("MGRS: "+ mgrs).append("\n");
        // The point in the active CRS.
        crsText = CoordinateFormatter.convertToCrs(lat, lng);
        // "Error" is the sentinel that convertToCrs returns for an unusable CRS setting.
        if(crsText.equals("Error")){
            // The CRS code is still shown, followed by a message in place of the failed
            // conversion.
            resultBuilder.append(AppSettings3.activeCrsCode + ": " + getString(R.string.wrong_crs_code)).append("\n");
        }
        else resultBuilder.append(AppSettings3.activeCrsCode + ": " + crsText).append("\n");
        // The elevation line appears only when elevation is enabled, and reads "null" if the fetch
        // failed.
        if(AppSettings3.showElevation) resultBuilder.append("Elevation: " + elevationText).append("\n");
        // OpenLocationCode is only called on KitKat and later; on older devices plusCode is never
        // assigned and stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            plusCode = new OpenLocationCode(lat, lng).getCode();
            resultBuilder.append("Plus Codes: " + plusCode).append("\n");
        }
        // addressText is the user's typed query, not an address returned by the geocoder.
        resultBuilder.append("Address: " + addressText).append("\n");



        resultsView.setText(resultBuilder);
        // Built separately from the on-screen text: it uses the raw crsText even when that is
        // "Error", and it adds a maps URL made from latLngText.
        shareText = AppSettings3.showElevation ?
                "Latitude: "+ latitude + " Longitude: " + longitude + "\n" + "DMS: "+ dms + "\n"+ "UTM: "+ utm + "\n" + "MGRS: " + mgrs +"\n" + AppSettings3.activeCrsCode + ": " + crsText + "\n" + "Elevation: " + elevationText + "\n" + "Plus Codes: " + plusCode + "\n" +"Address: " + addressText + "\nURL: https://www.google.com/maps/place/" + latLngText :
                "Latitude: "+ latitude + " Longitude: " + longitude + "\n" + "DMS: "+ dms + "\n"  + "UTM: "+ utm + "\n" + "MGRS: " + mgrs + "\n" + AppSettings3.activeCrsCode + ": " +crsText + "\n" + "Plus Codes: " + plusCode + "\n" + "Address: " + addressText + "\nURL: https://www.google.com/maps/place/" + latLngText;

        // Final copies so the anonymous click listeners below can capture this call's coordinates.
        final String latString = Double.toString(lat), lngString = Double.toString(lng);

        findViewById(R.id.text_introResult).setVisibility(View.VISIBLE);
        findViewById(R.id.textResults).setVisibility(View.VISIBLE);
        mapButton.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        compassButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);


        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it shown or
        // hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        //open map button
        mapButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Sends the point to MapsActivity as string extras, with coordinates as text and
                // the formatted DMS, UTM and MGRS strings.
                Intent passLocation = new Intent(AddressToUtm.this, MapsActivity.class);
                //going to create Marker
                passLocation.putExtra("ida", "Marker");
                passLocation.putExtra("id", "0");
                passLocation.putExtra("lat", latString);
                passLocation.putExtra("lon", lngString);
                passLocation.putExtra("dms", dms);
                passLocation.putExtra("utm", utm);
                passLocation.putExtra("mgrs", mgrs);
                startActivity(passLocation);
            }
        });

        compassButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The compass screen receives only the latitude and longitude strings.
                Intent passLocation = new Intent(AddressToUtm.this, CompassMap.class);
                passLocation.putExtra("lat", latString);
                passLocation.putExtra("lon", lngString);
                startActivity(passLocation);
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                //copy the entire result to the clipboard
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(shareText);
                Toast.makeText(getApplicationContext(),getString(R.string.data_clipped_paste_somewhere),
                            Toast.LENGTH_LONG).show();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.coordinates));
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                // A chooser lets the user pick any app that accepts plain-text ACTION_SEND.
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));

            }
        });
        saveButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // insertCoordinateDefault reports success as a boolean. The last column is always null from
                // this screen.
                if(database.insertCoordinateDefault(
                        latLngText,
                        dms,
                        utm,
                        mgrs,
                        elevationText,
                        addressText,
                        crsText,
                        null, null, null))
                    Toast.makeText(getApplicationContext(), getString(R.string.data_inserted ), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.data_not_inserted), Toast.LENGTH_LONG).show();

            }
        });


    }
    /**
     * Called before each new search so the previous address's results and buttons are hidden while
     * the lookup runs.
     */
    private void hideResults(){
        findViewById(R.id.textResults).setVisibility(View.GONE);
        findViewById(R.id.text_introResult).setVisibility(View.GONE);
        mapButton.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        compassButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
    }

    private void dismissProgress(){
        // The null check covers the time before any task has run, and isShowing avoids a second
        // dismiss when onDestroy follows a task that already closed the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_to_utm);
        resultBuilder = new StringBuilder();
        database = new SurveyDatabaseHelper(this, (byte) 1);


        // permitAll lifts StrictMode thread checks, so disk or network work on the UI thread
        // raises no StrictMode violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Result buttons start hidden and only appear once showResults has a point to act on.
        resultsView = (TextView) findViewById(R.id.textResults);

        //init map button
        mapButton = (Button)findViewById(R.id.button_map);
        mapButton.setVisibility(View.GONE);
        //init copy button
        copyButton = (Button)findViewById(R.id.button_copy);
        copyButton.setVisibility(View.GONE);
        //init share button
        shareButton = (Button)findViewById(R.id.button_share);
        shareButton.setVisibility(View.GONE);
        //init compass button
        compassButton = (Button)findViewById(R.id.button_compass);
        compassButton.setVisibility(View.GONE);
        // init save button
        saveButton = (Button)findViewById(R.id.button_save);
        saveButton.setVisibility(View.GONE);

        //init read coordinate button
        goButton = (Button)findViewById(R.id.button_go);
        goButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                EditText nameField = (EditText) findViewById(R.id.address_text_input);
               // Only an empty field is rejected; whitespace-only text is still sent to the
               // geocoder.
               if(nameField.getText().length() == 0)  Toast.makeText(getApplicationContext(), getString(R.string.address_is_empty), Toast.LENGTH_LONG).show();
               else{
                   // Network is checked first because both geocoding paths need it; the query is
                   // stored in addressText for showResults and save.
                   if (CoordinateFormatter.isNetworkAvailable(AddressToUtm.this)) {
                       addressText = nameField.getText().toString();
                       // Cleared so a failed or skipped elevation fetch cannot show the previous
                       // address's height.
                       elevationText = null;
                       hideResults();
                       new GeocoderTask().execute(addressText);
                   }
                   else
                       Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
               }
            }
        });

        // Read once here, so a change to the UTM-letter preference takes effect the next time this
        // activity is created.
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        useUtmLetters = prefs.getBoolean("isUTMLetterValue", true);

        //Admob
        if(!AppSettings3.removeAdsPurchased){
            findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            // The container is sized to the smart-banner height so the layout keeps room for the
            // ad before it loads.
            params.height = AdSize.SMART_BANNER.getHeightInPixels(this);
            adContainer.setLayoutParams(params);
            AdView mAdView = findViewById(R.id.adView);
            mAdView.loadAd(new AdRequest.Builder().build());

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed load hides the container so no empty gap is left.
                    findViewById(R.id.banner_container).setVisibility(View.GONE);
                }
                @Override
                public void onAdLoaded() {
                    findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                }
            });

            /*********************************Admob interstitial***************************/

            MobileAds.initialize(this, getString(R.string.mobile_ads));
            // The interstitial is loaded now and shown when the activity is destroyed.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());

        }

    }
    @Override
    protected void onDestroy() {
        // Closes any open progress dialog before the activity's window goes away.
        dismissProgress();
        // interstitialAd is only created under this same flag in onCreate.
        if(!AppSettings3.removeAdsPurchased) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                // The listener is set after show() and drops the reference once the ad is closed.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        interstitialAd = null;
                    }
                });
            }
        }
        super.onDestroy();
    }
}
