/*
 * Reads two space-separated numbers in the projection named by AppSettings3.activeCrsCode,
 * converts them with CoordinateFormatter.transformToWgs84, and shows the point as decimal degrees,
 * DMS, UTM, MGRS, Plus Code, address and optionally elevation. The go button starts GeocoderTask,
 * and each task's onPostExecute starts the next step: AddressTask when the device geocoder fails
 * and web geocoding is enabled, then ElevationTask when elevation is shown. The last step calls
 * showResults unless the activity is finishing. The tasks write the shared fields address and
 * elevation on background threads, and showResults reads them on the UI thread once the chain
 * ends.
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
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
 * Converts a coordinate pair in the projection named by AppSettings3.activeCrsCode to
 * latitude/longitude, then runs a chain of tasks (device geocoder, optional web geocoding,
 * optional elevation) before showResults fills the result panel.
 */
public class CRSToLatlong extends AppCompatActivity {
	/**
	 * Set from the transformed text before GeocoderTask starts; every task and showResults read
	 * them, so they must hold the current conversion for the whole chain.
	 */
	double longitude, latitude;
	/**
	 * address is written on a background thread by GeocoderTask or AddressTask; if both lookups
	 * fail it stays null and is printed as "null" by showResults.
	 */
	String utm, mgrs, address;
	/**
	 * The raw input is kept so the save button can store it next to the converted forms.
	 */
	String inputText;
	EditText inputField;
	TextView resultsView, headerView;
	Button mapButton, copyButton, shareButton, compassButton, goButton;
	Button saveButton;
	/**
	 * elevation is null until ElevationTask succeeds; plusCode stays null below API 19, where
	 * showResults skips it.
	 */
	String dms, plainCoords, elevation = null, plusCode = null, coordsText;
	SurveyDatabaseHelper database;
	String shareText;
	ProgressDialog progressDialog;
	/**
	 * Reused across runs; showResults clears it with setLength(0) before appending.
	 */
	StringBuilder resultBuilder;
	/**
	 * Loaded in onCreate from the "isUTMLetterValue" preference, default true; it selects
	 * toUtmWithLetter over toUtm.
	 */
	boolean isUtmLetter = true;
	/**
	 * Created only when ads are not removed; onDestroy checks the same flag before touching it.
	 */
	private InterstitialAd interstitialAd;
	SharedPreferences prefs;

	/**
	 * Called at the start of every conversion so an input that fails leaves no stale result or
	 * buttons from the previous run visible.
	 */
	private void hideResults() {
		findViewById(R.id.textResults).setVisibility(View.GONE);
		findViewById(R.id.text_introResult).setVisibility(View.GONE);
		mapButton.setVisibility(View.GONE);
		copyButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		compassButton.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
	}

	/**
	 * Builds the result text in a fixed order, then the share text, then makes the panel visible
	 * and rebinds all five button listeners so they act on this conversion's values.
	 */
	private void showResults() {
		resultBuilder.setLength(0);
		coordsText = CoordinateFormatter.formatDecimalDegrees(latitude) + ","
				+ CoordinateFormatter.formatDecimalDegrees(longitude);
		// Unlike coordsText, this uses the raw Double.toString values; it feeds the maps URL and
		// the database row.
		plainCoords = latitude + "," + longitude;
		resultBuilder.append(coordsText).append("\n");
		dms = CoordinateFormatter.toDms(latitude, longitude);
		resultBuilder.append("DMS: " + dms).append("\n");
		utm = isUtmLetter ? CoordinateFormatter.toUtmWithLetter(latitude,
				longitude) : CoordinateFormatter.toUtm(latitude, longitude);
		resultBuilder.append("UTM: " + utm).append("\n");
		mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
		resultBuilder.append("MGRS: " + mgrs).append("\n");
		if (AppSettings3.showElevation) {
			resultBuilder.append("Elevation: " + elevation).append("\n");
		}

		// Plus Codes are only computed on API 19 and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			OpenLocationCode olc = new OpenLocationCode(latitude, longitude);
			plusCode = olc.getCode();
			resultBuilder.append("Plus Codes: " + plusCode).append("\n");
		}
		resultBuilder.append("Address: " + address).append("\n");
		resultsView.setText(resultBuilder);

		// The two branches differ only in the elevation line; both end with a maps place URL built
		// from plainCoords.
		shareText = AppSettings3.showElevation ? "Latitude: " + latitude + " Longitude: "
				+ longitude + "\nDMS: " + dms + "\nUTM: " + utm + "\nMGRS: "
				+ mgrs + "\nElevation: " + elevation + "\nPlus Codes: "
				+ plusCode + "\nAddress: " + address
				+ "\nURL: https://www.google.com/maps/place/" + plainCoords
				: "Latitude: " + latitude + " Longitude: " + longitude + "\nDMS: "
				+ dms + "\nUTM: " + utm + "\nMGRS: " + mgrs + "\nPlus Codes: "
				+ plusCode + "\nAddress: " + address
				+ "\nURL: https://www.google.com/maps/place/" + plainCoords;
		// Final copies for the anonymous listeners; MapsActivity and CompassMap receive latitude
		// and longitude as strings.
		final String latText = Double.toString(latitude);
		final String lonText = Double.toString(longitude);

		findViewById(R.id.text_introResult).setVisibility(View.VISIBLE);
		findViewById(R.id.textResults).setVisibility(View.VISIBLE);
		mapButton.setVisibility(View.VISIBLE);
		copyButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		compassButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state: it closes the keyboard if it is open and opens
		// it otherwise.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

		mapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(CRSToLatlong.this, MapsActivity.class);
				intent.putExtra("ida", "Marker");
				intent.putExtra("id", "0");
				intent.putExtra("lat", latText);
				intent.putExtra("lon", lonText);
				intent.putExtra("dms", dms);
				intent.putExtra("utm", utm);
				intent.putExtra("mgrs", mgrs);
				startActivity(intent);
			}
		});
		compassButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent compassIntent = new Intent(CRSToLatlong.this,
						CompassMap.class);
				compassIntent.putExtra("lat", latText);
				compassIntent.putExtra("lon", lonText);
				startActivity(compassIntent);
			}
		});
		copyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Copies shareText, the same text the share button sends.
				ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cm.setText(shareText);
				Toast.makeText(getApplicationContext(),
						getString(R.string.data_clipped_paste_somewhere),
						Toast.LENGTH_LONG).show();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.coordinates));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				startActivity(Intent.createChooser(sharingIntent,
						getString(R.string.share_via)));
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean didItWork;
				// The raw input text is stored alongside the converted forms. insertCoordinateDefault reports
				// success as a boolean.
				didItWork = database.insertCoordinateDefault(plainCoords, dms, utm, mgrs, elevation,
						address, inputText, null, null, null);
				if (didItWork) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.data_inserted),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.data_not_inserted),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * The null check covers the case where no task has run yet. Each task replaces progressDialog
	 * in onPreExecute, so only the latest dialog is dismissed, which is why every onPostExecute
	 * dismisses before starting the next task.
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_crsto_latlong);
		resultBuilder = new StringBuilder();

		database = new SurveyDatabaseHelper(this, (byte) 1);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		resultsView = (TextView) findViewById(R.id.textResults);
		headerView = (TextView) findViewById(R.id.textHeader);
		inputField = (EditText) findViewById(R.id.address_text_input);
		inputField.setHint("12345.67 12345.67");
		mapButton = (Button) findViewById(R.id.button_map);
		mapButton.setVisibility(View.GONE);
		copyButton = (Button) findViewById(R.id.button_copy);
		copyButton.setVisibility(View.GONE);
		shareButton = (Button) findViewById(R.id.button_share);
		shareButton.setVisibility(View.GONE);
		compassButton = (Button) findViewById(R.id.button_compass);
		compassButton.setVisibility(View.GONE);
		saveButton = (Button) findViewById(R.id.button_save);
		saveButton.setVisibility(View.GONE);
		goButton = (Button) findViewById(R.id.button_go);
		goButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only an empty field is caught here; whitespace-only input passes and then fails
				// in the parsing below.
				if (inputField.getText().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Coordinates is empty..", Toast.LENGTH_LONG)
							.show();
				} else {
					// Cleared so a failed elevation or address lookup in this run cannot show the value from
					// the previous conversion.
					elevation = null;
					address = null;
					hideResults();
					inputText = inputField.getText().toString();
					String transformedText, coords1, coords2, coords3;

					try {
						// Splits on single spaces, e.g. "12345.67 12345.67" gives two parts. Fewer
						// than two parts throws on parts[1], and a double space yields an empty
						// part that parseDouble rejects; both land in the catch below.
						String[] parts = inputText.split(" ");

						coords1 = parts[0];
						coords2 = parts[1];

						transformedText = CoordinateFormatter.transformToWgs84(Double
								.parseDouble(coords1), Double
								.parseDouble(coords2));
						// transformToWgs84 signals failure with sentinel strings: "NaN NaN" when the
						// transformation gives no result, "Error" when the CRS code is wrong.
						// Anything else is read as "lon lat".
						if (transformedText.equals("NaN NaN")) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.coordinate_transformation_failed_no_results),
									Toast.LENGTH_LONG).show();
						} else if (transformedText.equals("Error")) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.wrong_crs_code),
									Toast.LENGTH_LONG).show();
						} else {
							// The result is read as "lon lat": parts2[0] becomes longitude and
							// parts2[1] latitude. coords1 is reused to hold the latitude text.
							String[] parts2 = transformedText.split(" ");
							coords3 = parts2[0];
							coords1 = parts2[1];
							longitude = Double.parseDouble(coords3);
							latitude = Double.parseDouble(coords1);

							// The bounds are strict, so exactly ±90 latitude or ±180 longitude is
							// rejected as out of range.
							if ((latitude > -90) && (latitude < 90)
									&& (longitude > -180) && (longitude < 180)) {
								new GeocoderTask().execute(latitude, longitude);
							} else {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.coordinate_transformation_failed_out_of_range),
										Toast.LENGTH_LONG).show();
							}
						}
					} catch (Exception e) {
						// Any parse, index or transformation exception from the steps above ends
						// here with the wrong_crs_coordinates message.
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.wrong_crs_coordinates),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		prefs = getSharedPreferences("myPref", MODE_PRIVATE);
		isUtmLetter = prefs.getBoolean("isUTMLetterValue", true);
		// The header names the active CRS code, which is the same one transformToWgs84 uses for
		// the input.
		headerView.setText(getString(R.string.convert_from) + AppSettings3.activeCrsCode
				+ getString(R.string.to_latitude_longitude));

		// Banner and interstitial setup runs only when ad removal has not been purchased.
		if (!AppSettings3.removeAdsPurchased) {
			findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
			ViewGroup.LayoutParams adParams = adContainer.getLayoutParams();
			// The container height is set to the smart banner's pixel height before the ad loads,
			// so the layout reserves the space; the listener hides the container again if loading
			// fails.
			adParams.height = com.google.android.gms.ads.AdSize.SMART_BANNER.getHeightInPixels(this);
			adContainer.setLayoutParams(adParams);
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

			AdListener adListener = new AdListener() {
				@Override
				public void onAdLoaded() {
					findViewById(R.id.banner_container).setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdFailedToLoad(int i) {
					findViewById(R.id.banner_container).setVisibility(View.GONE);
				}
			};
			mAdView.setAdListener(adListener);
			MobileAds.initialize(this, getString(R.string.mobile_ads));
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
			// The interstitial is only requested here; onDestroy shows it if it has loaded by
			// then.
			requestNewInterstitial();
		}
	}

	@Override
	protected void onDestroy() {
		// Closes any progress dialog still open, since onPostExecute returns early once the
		// activity is finishing.
		dismissProgress();
		if (!AppSettings3.removeAdsPurchased) {
			// Shows the interstitial as the activity closes, if one has loaded; the listener drops
			// the reference after the ad closes.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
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

	/**
	 * First step of the chain: a reverse lookup with the platform Geocoder, started with
	 * (latitude, longitude).
	 */
	private class GeocoderTask extends AsyncTask<Double, Integer, String> {
		private Exception error;

		/**
		 * Asks for at most one result and writes the joined address lines straight into the
		 * address field; onPostExecute ignores the returned value and checks error. A null list
		 * sets error, and an empty list makes get(0) throw, which the catch also turns into error.
		 */
		protected String doInBackground(Double... param) {
			Geocoder geocoder = new Geocoder(CRSToLatlong.this, Locale
					.getDefault());
			try {
				List<Address> addresses = geocoder.getFromLocation(param[0],
						param[1], 1);
				if (addresses != null) {
					Address returnedAddress = addresses.get(0);
					StringBuilder strReturnedAddress = new StringBuilder("");
					// getMaxAddressLineIndex is inclusive, hence <=; each line is followed by a
					// newline.
					for (int i = 0; i <= returnedAddress
							.getMaxAddressLineIndex(); i++) {
						strReturnedAddress.append(
								returnedAddress.getAddressLine(i)).append("\n");
					}
					address = strReturnedAddress.toString();
				} else {
					error = new IOException("Geocoder Error");
				}
			} catch (Exception e1) {
				error = new IOException("Geocoder Error");
			}
			return address;
		}

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CRSToLatlong.this);
			progressDialog.setMessage(getString(R.string.getting_address));
			progressDialog.show();
		}

		/**
		 * Once the activity is finishing, no toast, dialog or further task is started.
		 */
		protected void onPostExecute(String result) {
			if (isFinishing()) {
				return;
			}

			// On failure, web geocoding is tried when purchased; otherwise the failure is toasted
			// and the chain goes on to elevation or straight to the results.
			if (error != null) {
				dismissProgress();
				// fall back to the web geocoding API when enabled
				if (AppSettings3.geocodingPurchased) {
					new AddressTask().execute(latitude + "," + longitude);
				} else {
					Toast.makeText(CRSToLatlong.this,
							getString(R.string.address_failed),
							Toast.LENGTH_LONG).show();
					if (AppSettings3.showElevation) {
						new ElevationTask().execute(latitude + "," + longitude);
					} else {
						showResults();
					}
				}
			} else {
				dismissProgress();
				if (AppSettings3.showElevation) {
					new ElevationTask().execute(latitude + "," + longitude);
				} else {
					showResults();
				}
			}
		}
	}

	/**
	 * Fallback address step: queries the web geocoding service with a "lat,lon" string and writes
	 * the first formatted address, followed by "*" and a newline, into address.
	 */
	private class AddressTask extends AsyncTask<String, Integer, String> {
		private Exception error;

		protected String doInBackground(String... param) {
			try {
				URL apiUrl = new URL(
						"https://maps.googleapis.com/maps/api/geocode/json?latlng="
								+ param[0]
								+ "&key="
								+ getString(R.string.api_key));
				HttpsURLConnection urlConnection = (HttpsURLConnection) apiUrl
						.openConnection();
				// Connecting and reading each time out after 30 seconds, which surfaces as an
				// IOException caught below.
				urlConnection.setConnectTimeout(30000);
				urlConnection.setReadTimeout(30000);
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(false);
				urlConnection.setDoInput(true);
				try {
					// A non-200 response, a status other than "OK", or an empty results array are
					// all thrown as IOException so they share the one catch that sets error.
					if (urlConnection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
						throw new IOException("HTTP error "
								+ urlConnection.getResponseCode());
					}

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(
									urlConnection.getInputStream()));
					StringBuilder stringBuilder = new StringBuilder();
					String responseString;
					while ((responseString = reader.readLine()) != null) {
						stringBuilder.append(responseString);
					}

					JSONObject json = new JSONObject(stringBuilder.toString());
					String status = json.getString("status");
					if (!"OK".equals(status)) {
						throw new IOException("Geocoder Error: " + status);
					}
					JSONArray array = json.getJSONArray("results");
					if (array.length() > 0) {
						JSONObject obj = array.getJSONObject(0);
						address = obj.getString("formatted_address") + "*\n";
					} else {
						throw new IOException("Geocoder Error");
					}
				} finally {
					// Runs on success and on every exception thrown inside the inner try.
					urlConnection.disconnect();
				}
			} catch (IOException | JSONException e) {
				error = e;
			}
			return address;
		}

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CRSToLatlong.this);
			progressDialog.setMessage(getString(R.string.getting_address));
			progressDialog.show();
		}

		/**
		 * A failed address lookup only shows a toast; the chain continues, so the coordinates are
		 * still shown.
		 */
		protected void onPostExecute(String result) {
			if (isFinishing()) {
				return;
			}

			if (error != null) {
				Toast.makeText(CRSToLatlong.this,
						getString(R.string.address_failed), Toast.LENGTH_LONG)
						.show();
			}
			if (AppSettings3.showElevation) {
				dismissProgress();
				new ElevationTask().execute(latitude + "," + longitude);
			} else {
				dismissProgress();
				showResults();
			}
		}
	}

	/**
	 * Last optional step: queries the web elevation service with a "lat,lon" string and writes a
	 * formatted elevation into the shared field.
	 */
	private class ElevationTask extends AsyncTask<String, Integer, String> {
		private Exception error;

		protected String doInBackground(String... param) {
			try {
				URL apiUrl = new URL(
						"https://maps.googleapis.com/maps/api/elevation/json?locations="
								+ param[0]
								+ "&key="
								+ getString(R.string.api_key));
				HttpsURLConnection urlConnection = (HttpsURLConnection) apiUrl
						.openConnection();
				urlConnection.setConnectTimeout(30000);
				urlConnection.setReadTimeout(30000);
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(false);
				urlConnection.setDoInput(true);
				try {
					if (urlConnection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
						throw new IOException("HTTP error "
								+ urlConnection.getResponseCode());
					}
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(
									urlConnection.getInputStream()));
					StringBuilder stringBuilder = new StringBuilder();
					String responseString;
					while ((responseString = reader.readLine()) != null) {
						stringBuilder.append(responseString);
					}

					JSONObject json = new JSONObject(stringBuilder.toString());
					String status = json.getString("status");
					if (!"OK".equals(status)) {
						throw new IOException("Elevation status " + status);
					}
					JSONArray array = json.getJSONArray("results");
					// Only the first result is used; with no results an IOException is thrown and
					// elevation keeps the null set by the go handler.
					double elv = 0D;
					if (array.length() > 0) {
						JSONObject obj = array.getJSONObject(0);
						elv = obj.getDouble("elevation");
						elevation = CoordinateFormatter.formatNumber(elv)
								+ " m asl.";
						// A negative elevation takes the "m bsl." suffix instead of "m asl.", e.g.
						// -12 is labelled below sea level. The value is passed to formatNumber
						// unchanged.
						if (elv < 0) {
							elevation = CoordinateFormatter.formatNumber(elv)
									+ " m bsl.";
						}
					} else {
						throw new IOException("Elevation no results");
					}
				} finally {
					urlConnection.disconnect();
				}
			} catch (IOException | JSONException e) {
				error = e;
			}
			return elevation;
		}

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CRSToLatlong.this);
			progressDialog.setMessage(getString(R.string.getting_elevation));
			progressDialog.show();
		}

		protected void onPostExecute(String result) {
			// Once the activity is finishing, neither the toast nor showResults runs.
			if (isFinishing()) {
				return;
			}

			// On failure, elevation stays null and showResults prints it as "null" after the
			// toast.
			if (error != null) {
				Toast.makeText(CRSToLatlong.this,
						getString(R.string.elevation_failed), Toast.LENGTH_LONG)
						.show();
			}
			dismissProgress();
			showResults();
		}
	}

	/**
	 * Loads a fresh interstitial into interstitialAd, which onCreate must have created first.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequest);
	}
}
