/*
 * Converts a typed latitude and longitude into DMS, UTM, MGRS, a value in the active CRS and a
 * Plus Code, then looks up an address and, if enabled, an elevation before showing everything on
 * screen. The submit handler validates input, fills the activity's fields and starts GeocoderTask.
 * That task either hands off to AddressTask (if its lookup fails and geocoding is purchased) or to
 * ElevationTask, and whichever task ends the chain calls showResults. The background tasks write
 * the same activity fields that showResults, the copy, share and save buttons read, and every task
 * reuses the single progressDialog field.
 */
package info.evdeza.utmgeomap;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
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

/**
 * LatlongToUtm
 * <p>
 * This is the utmgeomap activity where we convert lat/lng to UTM coordinates.
 */
public class LatlongToUtm extends AppCompatActivity {

    /**
     * Last parsed input values. They are assigned even when out of range, but conversions only run
     * when both lie inside the bounds.
     */
    double latitude;
    double longitude;
    /**
     * Holds the result of CoordinateFormatter.convertToCrs for the active CRS, or the literal
     * "Error", which showResults checks for.
     */
    String zone;
    /**
     * Set to "lat,lng" from the parsed doubles, for example "48.85,2.35". It is shown first in the
     * results, closes the maps URL in shareText and is saved to the store.
     */
    String coordinates;
    String dms;
    String utm;
    String mgrs;
    String address;
    /**
     * Both stay null until a lookup or the Plus Code step fills them; string concatenation then
     * prints them as "null".
     */
    String elevation = null;
    String plusCodes = null;
    /**
     * Rebuilt by each showResults call and read only when the copy or share button is tapped, so
     * it always reflects the last displayed result.
     */
    String shareText;

    SharedPreferences preferences;
    /**
     * Read once in onCreate, so a changed preference only takes effect when the activity is
     * created again.
     */
    boolean useUtmLetters = true;

    TextView resultsView;
    Button mapButton;
    Button copyButton;
    Button shareButton;
    Button compassButton;
    Button saveButton;

    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    // Keep track of coordinate for storage.
    SurveyDatabaseHelper coordinateStore;
    /**
     * Reused across submits and emptied at the start of each showResults call.
     */
    StringBuilder resultBuilder;
    /**
     * Shared by all three tasks; each onPreExecute replaces it, so dismissProgress only ever
     * closes the most recently created dialog.
     */
    ProgressDialog progressDialog;

    /**
     * Requires zone to be non-null, which holds because every task chain starts from a submit that
     * assigns it. It runs on the UI thread from a task's onPostExecute.
     */
    private void showResults() {
        resultBuilder.setLength(0);
        resultBuilder.append(coordinates).append("\n");
        resultBuilder.append("DMS: " + dms).append("\n");
        resultBuilder.append("UTM: " + utm).append("\n");
        resultBuilder.append("MGRS: " + mgrs).append("\n");
        // On screen the "Error" marker is replaced with a localized message, while shareText
        // further down still carries the raw zone text.
        if (zone.equals("Error")) {
            resultBuilder.append(AppSettings3.activeCrsCode + ": " + getString(R.string.wrong_crs_code)).append("\n");
        } else {
            resultBuilder.append(AppSettings3.activeCrsCode + ": " + zone).append("\n");
        }
        if (AppSettings3.showElevation) {
            resultBuilder.append("Elevation: " + elevation).append("\n");
        }
        resultBuilder.append("Plus Codes: " + plusCodes).append("\n");
        resultBuilder.append("Address: " + address).append("\n");
        resultsView.setText(resultBuilder);

        // The two share texts differ only by the elevation line. They use the raw doubles rather
        // than the typed text, so latitude 48.85 and longitude 2.35 give "Latitude: 48.85
        // Longitude: 2.35" and a URL ending in "place/48.85,2.35".
        if (AppSettings3.showElevation) {
            shareText = "Latitude: " + latitude + " Longitude: " + longitude
                    + "\nDMS: " + dms
                    + "\nUTM: " + utm
                    + "\nMGRS: " + mgrs
                    + "\n" + AppSettings3.activeCrsCode + ": " + zone
                    + "\nElevation: " + elevation
                    + "\nPlus Codes: " + plusCodes
                    + "\nAddress: " + address
                    + "\nURL: https://www.google.com/maps/place/" + coordinates;
        } else {
            shareText = "Latitude: " + latitude + " Longitude: " + longitude
                    + "\nDMS: " + dms
                    + "\nUTM: " + utm
                    + "\nMGRS: " + mgrs
                    + "\n" + AppSettings3.activeCrsCode + ": " + zone
                    + "\nPlus Codes: " + plusCodes
                    + "\nAddress: " + address
                    + "\nURL: https://www.google.com/maps/place/" + coordinates;
        }

        // After the first result the batch button is hidden, and nothing in this activity shows it
        // again.
        findViewById(R.id.button_batch).setVisibility(View.GONE);
        findViewById(R.id.text_introResult).setVisibility(View.VISIBLE);

        mapButton.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        compassButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);

        // toggleSoftInput flips the keyboard's current state rather than always hiding it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Guards against no task having run yet and against a dialog that was already dismissed.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latlong_to_utm);

        // Portrait is locked and the thread policy is relaxed with permitAll before any views are
        // used.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Store used only by the save button.
        coordinateStore = new SurveyDatabaseHelper(this, (byte) 1);

        resultBuilder = new StringBuilder();

        Button submitButton = findViewById(R.id.button);
        Button batchButton = findViewById(R.id.button_batch);
        resultsView = findViewById(R.id.textResults);

        // The result buttons start hidden and are shown by showResults once a result exists.
        mapButton = findViewById(R.id.button_map);
        mapButton.setVisibility(View.GONE);
        copyButton = findViewById(R.id.button_copy);
        copyButton.setVisibility(View.GONE);
        shareButton = findViewById(R.id.button_share);
        shareButton.setVisibility(View.GONE);
        compassButton = findViewById(R.id.button_compass);
        compassButton.setVisibility(View.GONE);
        saveButton = findViewById(R.id.button_save);
        saveButton.setVisibility(View.GONE);

        preferences = getSharedPreferences("myPref", MODE_PRIVATE);
        // The key defaults to true, so UTM is shown with letters unless that preference was saved
        // as false.
        useUtmLetters = preferences.getBoolean("isUTMLetterValue", true);


        // BATCH PROCESS
        batchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent batchProcess = new Intent(LatlongToUtm.this, BatchLatlongActivity.class);
                startActivity(batchProcess);
            }
        });


        // -----------------------------------------------------------------
        // SUBMIT BUTTON
        // -----------------------------------------------------------------
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each empty field gets its own toast, so both can appear for one tap.
                EditText latView = findViewById(R.id.editText_lat);
                if (latView.getText().length() == 0) {
                    Toast.makeText(LatlongToUtm.this, getString(R.string.latitude_is_empty), Toast.LENGTH_LONG).show();
                }

                EditText longView = findViewById(R.id.editText_lng);
                if (longView.getText().length() == 0) {
                    Toast.makeText(LatlongToUtm.this, getString(R.string.longitude_is_empty), Toast.LENGTH_LONG).show();
                }

                // Conversion only proceeds when both fields have text. Because & is not
                // short-circuit, both lengths are always evaluated.
                if (latView.getText().length() != 0 & longView.getText().length() != 0) {
                    try {
                        // An unparsable latitude returns before longitude is touched. If only the
                        // longitude fails, latitude has already been overwritten with the new
                        // value.
                        latitude = Double.parseDouble(latView.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(LatlongToUtm.this, getString(R.string.error_invalid_coordinate), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // These range checks only warn; the actual gate is the combined bounds test
                    // below.
                    if (latitude < -90) {
                        Toast.makeText(LatlongToUtm.this, getString(R.string.latitude_out_of_range_2), Toast.LENGTH_LONG).show();
                    }
                    if (latitude > 90) {
                        Toast.makeText(LatlongToUtm.this, getString(R.string.latitude_out_of_range_2), Toast.LENGTH_LONG).show();
                    }

                    try {
                        longitude = Double.parseDouble(longView.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(LatlongToUtm.this, getString(R.string.error_invalid_coordinate), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (longitude < -180) {
                        Toast.makeText(LatlongToUtm.this, getString(R.string.longitude_out_of_range_2), Toast.LENGTH_LONG).show();
                    }
                    if (longitude > 180) {
                        Toast.makeText(LatlongToUtm.this, getString(R.string.longitude_out_of_range_2), Toast.LENGTH_LONG).show();
                    }

                    // The bounds are exclusive, so exactly 90 or 180 fails this test. Those values
                    // also pass the warning checks above, which use strict comparisons.
                    if (latitude > -90 && latitude < 90 && longitude > -180 && longitude < 180) {
                        coordinates = latitude + "," + longitude;
                        dms = CoordinateFormatter.toDms(latitude, longitude);
                        utm = useUtmLetters ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
                        mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                        // The point in the active CRS, "Error" when the CRS setting is unusable.
                        zone = CoordinateFormatter.convertToCrs(latitude, longitude);
                        // Cleared on every submit so that a failed elevation or address lookup
                        // cannot show the previous point's elevation or address.
                        elevation = null;
                        address = null;
                        // The task's onPostExecute runs later on the UI thread, after this click
                        // handler returns, so the Plus Code and the listeners set below are ready
                        // before showResults uses them.
                        new GeocoderTask().execute(latitude, longitude);

                        // The map and compass screens receive the text as typed, for example
                        // "48.8500", not the reformatted double.
                        final String latText = latView.getText().toString();
                        final String lngText = longView.getText().toString();

                        // Below KitKat plusCodes is never assigned and stays null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            OpenLocationCode plusCode = new OpenLocationCode(latitude, longitude);
                            plusCodes = plusCode.getCode();
                        }

                        // Each submit replaces these listeners. They read dms, utm, mgrs,
                        // shareText and the other fields at tap time, but latText and lngText are
                        // fixed at this submit.
                        mapButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent mapIntent = new Intent(LatlongToUtm.this, MapsActivity.class);
                                mapIntent.putExtra("ida", "Marker");
                                mapIntent.putExtra("id", "0");
                                mapIntent.putExtra("lat", latText);
                                mapIntent.putExtra("lon", lngText);
                                mapIntent.putExtra("dms", dms);
                                mapIntent.putExtra("utm", utm);
                                mapIntent.putExtra("mgrs", mgrs);
                                startActivity(mapIntent);
                            }
                        });

                        compassButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent compassIntent = new Intent(LatlongToUtm.this, CompassMap.class);
                                compassIntent.putExtra("lat", latText);
                                compassIntent.putExtra("lon", lngText);
                                startActivity(compassIntent);
                            }
                        });


                        copyButton.setOnClickListener(new View.OnClickListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onClick(View v) {
                                // Uses the older android.text.ClipboardManager, hence the
                                // deprecation suppression. It copies the shareText from the last
                                // showResults call.
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                clipboard.setText(shareText);
                                Toast.makeText(LatlongToUtm.this, getString(R.string.data_clipped_paste_somewhere), Toast.LENGTH_LONG).show();
                            }
                        });

                        shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Coordinates");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
                            }
                        });

                        saveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Saves the current field values, including a null elevation or
                                // address when those lookups failed. The boolean result picks the
                                // toast.
                                if (coordinateStore.insertCoordinateDefault(coordinates, dms, utm, mgrs, elevation, address, zone, null, null, null)) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.data_inserted), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), getString(R.string.data_not_inserted), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                }
            }
        });


        // ADS
        if (!AppSettings3.removeAdsPurchased) {

            // The banner and interstitial are set up only when the remove-ads purchase flag is
            // false.
            findViewById(R.id.banner_container).setVisibility(View.VISIBLE);

            final LinearLayout adContainer = findViewById(R.id.banner_container);
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            // The container gets the smart-banner height before loading, so space is reserved for
            // the ad. The listener hides it again on failure.
            params.height = com.google.android.gms.ads.AdSize.SMART_BANNER.getHeightInPixels(this);
            adContainer.setLayoutParams(params);

            AdView mAdView = findViewById(R.id.adView);

            mAdView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Hide the banner if the ad fails to load.
                    findViewById(R.id.banner_container).setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    // Show the banner once the ad has loaded.
                    findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
                }
            });

            // The interstitial is only loaded here; it is shown in onDestroy.
            com.google.android.gms.ads.MobileAds.initialize(this, getString(R.string.mobile_ads));
            interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open progress dialog while the activity is being destroyed.
        dismissProgress();

        // interstitialAd is only created when ads are not purchased, so the flag check must come
        // first to keep isLoaded from running on a null field.
        if (!AppSettings3.removeAdsPurchased && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The close listener is attached after show() and clears the field once the ad is
            // closed.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd = null;
                }
            });
        }
        // Called last, after the dialog and interstitial handling.
        super.onDestroy();
    }

    /**
     * First address lookup, done with the platform Geocoder on a background thread and asking for
     * at most one match.
     */
    private class GeocoderTask extends AsyncTask<Double, Integer, String> {
        private Exception error;

        @Override
        protected String doInBackground(Double... latlng) {
            Address address;
            Geocoder geocoder = new Geocoder(LatlongToUtm.this, Locale.getDefault());

            try {
                // A null list sets the error. An empty list makes get(0) throw, and the broad
                // catch turns that into the same error.
                List<Address> addresses = geocoder.getFromLocation(latlng[0], latlng[1], 1);
                if (addresses != null) {
                    address = addresses.get(0);
                    StringBuilder sb = new StringBuilder("");

                    // getMaxAddressLineIndex returns the last index, hence <=. With no lines it
                    // returns -1, the loop is skipped, and the address becomes an empty string.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i)).append("\n");
                    }
                    // Written from the background thread and read later on the UI thread by
                    // showResults and the save listener.
                    LatlongToUtm.this.address = sb.toString();
                } else {
                    error = new IOException("Geocoder Error");
                }
            } catch (Exception e) {
                error = new IOException("Geocoder Error");
            }

            // onPostExecute ignores this return value and relies on the activity fields instead.
            return LatlongToUtm.this.address;
        }

        @Override
        protected void onPostExecute(String address) {
            // Skips all UI work, and any later task, once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            // Example: lookup fails, geocoding is purchased → AddressTask; fails, not purchased,
            // elevation on → toast then ElevationTask; succeeds, elevation off → showResults
            // directly.
            if (error != null) {
                dismissProgress();
                if (AppSettings3.geocodingPurchased) {
                    new AddressTask().execute(latitude + "," + longitude);
                    return;
                } else {
                    Toast.makeText(LatlongToUtm.this, getString(R.string.address_failed), Toast.LENGTH_LONG).show();
                    if (AppSettings3.showElevation) {
                        new ElevationTask().execute(latitude + "," + longitude);
                        return;
                    }
                }
            } else {
                dismissProgress();
                if (AppSettings3.showElevation) {
                    new ElevationTask().execute(latitude + "," + longitude);
                    return;
                }
            }
            showResults();
        }

        @Override
        protected void onPreExecute() {
            // A new dialog per task; the previous task's dialog has already been dismissed in its
            // onPostExecute.
            progressDialog = new ProgressDialog(LatlongToUtm.this);
            progressDialog.setMessage(getString(R.string.getting_address));
            progressDialog.show();
        }

    }

    /**
     * Fallback address lookup against the Google Geocoding web API. The single parameter is a
     * "lat,lng" string such as "48.85,2.35".
     */
    private class AddressTask extends AsyncTask<String, Integer, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... latlng) {
            try {
                String address = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latlng[0] + "&key=" + getString(R.string.api_key);
                URL url = new URL(address);
                HttpsURLConnection httpClient = (HttpsURLConnection) url.openConnection();
                // Both connecting and reading time out after 30 seconds, raising an IOException
                // that is caught below.
                httpClient.setConnectTimeout(30000);
                httpClient.setReadTimeout(30000);
                httpClient.setRequestProperty("Accept", "application/json");
                httpClient.setRequestMethod("GET");
                httpClient.setDoOutput(false);
                httpClient.setDoInput(true);

                try {
                    // A non-200 response is turned into an IOException, so it lands in the catch
                    // that records error. The finally block still disconnects.
                    if (httpClient.getResponseCode() != 200) {
                        throw new IOException("HTTP error " + httpClient.getResponseCode());
                    }

                    InputStream inputStream = httpClient.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    JSONObject jsonOutput = new JSONObject(builder.toString());
                    String status = jsonOutput.getString("status");
                    // Any status other than "OK" counts as a failure, even when the body parsed as
                    // valid JSON.
                    if (!"OK".equals(status)) {
                        throw new IOException("Geocoder Error: " + status);
                    }
                    JSONArray array = jsonOutput.getJSONArray("results");
                    if (array.length() > 0) {
                        JSONObject object = array.getJSONObject(0);
                        // Only the first result is used. Addresses from this web lookup end with
                        // an asterisk, which those from GeocoderTask do not.
                        LatlongToUtm.this.address = object.getString("formatted_address") + "*\n";
                    } else {
                        throw new IOException("Geocoder Error");
                    }
                } finally {
                    httpClient.disconnect();
                }
            } catch (IOException | JSONException e) {
                // On failure address keeps the null set at submit. The chain still continues in
                // onPostExecute.
                error = e;
            }

            return LatlongToUtm.this.address;
        }

        @Override
        protected void onPostExecute(String address) {
            if (isFinishing()) {
                return;
            }
            // The failure is only reported; the chain then continues to elevation or to showing
            // results.
            if (error != null) {
                Toast.makeText(LatlongToUtm.this, getString(R.string.address_failed), Toast.LENGTH_LONG).show();
            }
            if (AppSettings3.showElevation) {
                dismissProgress();
                new ElevationTask().execute(latitude + "," + longitude);
            } else {
                dismissProgress();
                showResults();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LatlongToUtm.this);
            progressDialog.setMessage(getString(R.string.getting_address));
            progressDialog.show();
        }

    }

    /**
     * Elevation lookup against the Google Elevation web API for the "lat,lng" string. It is always
     * the last task in the chain.
     */
    private class ElevationTask extends AsyncTask<String, Integer, String> {
        private Exception error;

        @Override
        protected String doInBackground(String... latlng) {
            try {
                String address = "https://maps.googleapis.com/maps/api/elevation/json?locations=" + latlng[0] + "&key=" + getString(R.string.api_key);
                URL url = new URL(address);
                HttpsURLConnection httpClient = (HttpsURLConnection) url.openConnection();
                httpClient.setConnectTimeout(30000);
                httpClient.setReadTimeout(30000);
                httpClient.setRequestProperty("Accept", "application/json");
                httpClient.setRequestMethod("GET");
                httpClient.setDoOutput(false);
                httpClient.setDoInput(true);

                try {
                    if (httpClient.getResponseCode() != 200) {
                        throw new IOException("HTTP error " + httpClient.getResponseCode());
                    }

                    InputStream inputStream = httpClient.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    JSONObject jsonOutput = new JSONObject(builder.toString());
                    String status = jsonOutput.getString("status");
                    if (!"OK".equals(status)) {
                        throw new IOException("Elevation status " + status);
                    }
                    JSONArray array = jsonOutput.getJSONArray("results");
                    if (array.length() > 0) {
                        JSONObject object = array.getJSONObject(0);
                        // A negative value overwrites the "m asl." text with "m bsl."; zero counts
                        // as asl. The number is formatted by CoordinateFormatter.formatNumber.
                        double elevationResults = object.getDouble("elevation");
                        elevation = CoordinateFormatter.formatNumber(elevationResults) + " m asl.";
                        if (elevationResults < 0) {
                            elevation = CoordinateFormatter.formatNumber(elevationResults) + " m bsl.";
                        }
                    } else {
                        throw new IOException("Elevation no results");
                    }
                } finally {
                    httpClient.disconnect();
                }
            } catch (IOException | JSONException e) {
                error = e;
            }

            // On failure elevation stays null, as cleared at submit, and showResults prints that.
            return elevation;
        }

        @Override
        protected void onPostExecute(String address) {
            if (isFinishing()) {
                return;
            }
            // Results are shown even after a failed elevation lookup; only a toast reports the
            // error.
            if (error != null) {
                Toast.makeText(LatlongToUtm.this, getString(R.string.elevation_failed), Toast.LENGTH_LONG).show();
            }
            dismissProgress();
            showResults();
        }

        @Override
        protected void onPreExecute() {
            // Replaces the address dialog reference, which the previous task dismissed before
            // starting this one.
            progressDialog = new ProgressDialog(LatlongToUtm.this);
            progressDialog.setMessage(getString(R.string.getting_elevation));
            progressDialog.show();
        }

    }

}
