/*
 * Runs a batch conversion of pasted decimal latitude/longitude pairs. onCreate wires the views,
 * reads the UTM letter preference and installs two click handlers. The Go handler rebuilds the
 * shared output buffer line by line from the input box. When the checkbox is ticked, it also
 * stores each converted row through resultSaver. The share button and the copy and share menu
 * items all read that same buffer, so they export whatever the last Go click left in it, even a
 * partial report from a run that stopped on an error.
 */
package info.evdeza.utmgeomap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.openlocationcode.OpenLocationCode;
import unnamed.AppSettings3;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;

/**
 * Converts each "lat,lon" line of the input box into UTM, MGRS, DMS, the AppSettings3.activeCrsCode CRS
 * and Plus Codes. The results are collected into one text report in output, which the Go handler,
 * the share button and the menu all read.
 */
public class BatchLatlongActivity extends AppCompatActivity {

    TextView introText, outputView;
    EditText inputText;
    Button goButton, shareButton;
    /**
     * Single report buffer shared by every handler; it is created once in onCreate and cleared,
     * not replaced, on each Go click.
     */
    StringBuilder output;
    SurveyDatabaseHelper resultSaver;
    /**
     * Carry the current row's UTM and CRS strings from the report to the database insert of the
     * same iteration.
     */
    String utm, crs;
    boolean saveResults, utmLetter = true;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_latlong);

        // Created once and reused for every row the Go handler saves.
        resultSaver = new SurveyDatabaseHelper(this, (byte) 1);

        introText = (TextView) findViewById(R.id.TextBatchIntro_latlong);
        introText.setText(BatchLatlongActivity.this.getString(R.string.intro_batch_latlong));

        inputText = (EditText) findViewById(R.id.editTextBatchLatlong_latlong);
        // Prefills the input box with a sample from resources, so a first Go click converts that
        // text.
        inputText.setText(BatchLatlongActivity.this.getString(R.string.batch_latlong));
        inputText.setMovementMethod(new ScrollingMovementMethod());

        outputView = (TextView) findViewById(R.id.fileContents_batch_converter_latlong);
        outputView.setText("");
        outputView.setMovementMethod(new ScrollingMovementMethod());

        goButton = (Button) findViewById(R.id.button_BatchGo_latlong);

        shareButton = (Button) findViewById(R.id.button_shareBatch_latlong);

        prefs = BatchLatlongActivity.this.getSharedPreferences("myPref", MODE_PRIVATE);
        // Read only here, so a change to isUTMLetterValue made elsewhere applies the next time
        // this activity is created; a missing key selects the lettered UTM form.
        utmLetter = prefs.getBoolean("isUTMLetterValue", true);

        // Do the conversion
        output = new StringBuilder();
        goButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checkbox is read at each click, so toggling it affects the next run only.
                saveResults = ((CheckBox)findViewById(R.id.checkBox_batch_converter_latlong)).isChecked();
                // Clearing first keeps each run's report separate from the previous one.
                output.setLength(0);
                String[] lines;
                String[] parts;
                String source = inputText.getText().toString();
                // split drops trailing empty strings, so a final newline adds no row, but an empty
                // box still yields one empty line, which fails parsing below and ends in the error
                // toast.
                lines = source.split("\n");

                try {
                    for (int k = 0; k < lines.length; k++) {
                        // The blank separator is appended before parsing, so the buffer is
                        // non-empty after any Go click, even one that fails on the first line.
                        output.append("\n");
                        // Only the first two comma fields are used; a line with no comma throws
                        // ArrayIndexOutOfBoundsException and a blank or non-numeric field throws
                        // NumberFormatException, either of which ends the whole batch in the catch
                        // below; parseDouble trims surrounding whitespace, so " 12.5 , 3" is
                        // accepted.
                        parts = lines[k].split(",");
                        double lat = Double.parseDouble(parts[0]);
                        double lon = Double.parseDouble(parts[1]);
                        // The echo is rebuilt from the parsed doubles, so input "12.50,3" appears
                        // and is saved as "12.5,3.0".
                        String latLon = lat + "," + lon;
                        output.append(latLon + "\n");

                        // Out-of-range values only add a warning and the loop moves on to the next
                        // line.
                        if (lat < -90) { output.append(getString(R.string.latitude_out_of_range)); }
                        if (lat >  90) { output.append(getString(R.string.latitude_out_of_range)); }
                        if (lon < -180) { output.append(getString(R.string.longitude_out_of_range)); }
                        if (lon > 180) { output.append(getString(R.string.longitude_out_of_range)); }

                        // Conversions run only strictly inside the ranges: lat 45, lon -75 passes,
                        // while a line at exactly lat 90 or lon 180 gets neither a range warning
                        // above nor conversion rows.
                        if (lat > -90 && lat < 90 && lon > -180 && lon < 180) {

                            if (utmLetter) { utm = CoordinateFormatter.toUtmWithLetter(lat,lon); }
                            else { utm = CoordinateFormatter.toUtm(lat,lon); }
                            output.append("UTM: " + utm).append("\n");

                            String mgrs = CoordinateFormatter.toMgrs(lat,lon);
                            output.append("MGRS: " + mgrs).append("\n");

                            String dms = CoordinateFormatter.toDms(lat,lon);
                            output.append("DMS: " + dms).append("\n");

                            crs = CoordinateFormatter.convertToCrs(lat,lon);
                            // convertToCrs reports failure as the string "Error"; the report shows
                            // a localized message instead, but crs keeps "Error", and that is what
                            // the insert below stores.
                            if (crs.equals("Error")) { output.append(AppSettings3.activeCrsCode + ": " + getString(R.string.wrong_crs_code)).append("\n"); }
                            else { output.append(AppSettings3.activeCrsCode + ": " + crs).append("\n"); }

                            // Plus Codes are computed only on KitKat or newer and are not passed
                            // to the database.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                OpenLocationCode olc = new OpenLocationCode(lat, lon);
                                String plusCodes = olc.getCode();
                                output.append("Plus Codes: " + plusCodes).append("\n");
                            }

                            if (saveResults) {
                                // Stores the same strings shown in the report; rows inserted
                                // before a later line throws stay saved.
                                resultSaver.insertCoordinateDefault(latLon, dms, utm, mgrs, null, null, crs, null, null, null);
                            }
                        }
                    }
                    // Reached only when every line went through; after an exception the view keeps
                    // its previous text and the share button is not made visible, although output
                    // already holds the partial report.
                    outputView.setText(output.toString());
                    // make a share button appear
                    shareButton.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    // Any exception from parsing, conversion or the insert is reported by its
                    // message in one toast.
                    Toast.makeText(BatchLatlongActivity.this, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        //setup share button
        shareButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // The buffer is empty only before the first Go click, because each row starts with
                // an appended blank line.
                if (output.toString().equals("")) {
                    Toast.makeText(BatchLatlongActivity.this, BatchLatlongActivity.this.getString(R.string.results_is_empty), Toast.LENGTH_LONG).show();
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, BatchLatlongActivity.this.getString(R.string.coordinates));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, output.toString());
                    BatchLatlongActivity.this.startActivity(Intent.createChooser(sendIntent, BatchLatlongActivity.this.getString(R.string.share_via)));
                }
            }
        });
    }

    /**
     * The copy and share items of this menu read the same output buffer as the share button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_batch_copy_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent i;
        switch (item.getItemId()) {
            case R.id.action_settings:
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=info.evdeza.utmgeomap"));
                startActivity(i);
                return true;
            case R.id.action_copy:
                //Copy data to clipboard
                String data;
                if (output.toString().equals("")) {
                    data = BatchLatlongActivity.this.getString(R.string.results_is_empty);
                } else {
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    String text = output.toString();
                    // Replaces the clipboard contents with the full report text.
                    myClipboard.setText(text);
                    data = BatchLatlongActivity.this.getString(R.string.data_clipped_paste_somewhere);
                }
                Toast.makeText(BatchLatlongActivity.this, data, Toast.LENGTH_LONG).show();
                return true;
            case R.id.action_share:
                if (output.toString().equals("")) {
                    Toast.makeText(BatchLatlongActivity.this, BatchLatlongActivity.this.getString(R.string.results_is_empty), Toast.LENGTH_LONG).show();
                    // On an empty report the toast is shown and the result is left to the
                    // superclass instead of returning true.
                    return super.onOptionsItemSelected(item);
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, BatchLatlongActivity.this.getString(R.string.coordinates));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, output.toString());
                    BatchLatlongActivity.this.startActivity(Intent.createChooser(sendIntent, BatchLatlongActivity.this.getString(R.string.share_via)));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
