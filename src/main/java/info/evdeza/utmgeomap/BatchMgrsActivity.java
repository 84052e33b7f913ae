/*
 * Runs a batch conversion of pasted MGRS references, one per line, into latitude/longitude, DMS,
 * UTM, the AppSettings3.activeCrsCode CRS and Plus Codes. It reuses the lat/long batch layout and
 * view ids, swapping only the intro and sample texts. onCreate wires the views and reads the UTM
 * letter preference. The Go handler refills the shared output buffer and, when the checkbox is
 * ticked, saves each row through resultSaver. The share button and both menu export items read
 * that buffer as the last Go click left it.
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

public class BatchMgrsActivity extends AppCompatActivity {

    TextView introText, outputView;
    EditText inputText;
    Button goButton, shareButton;
    /**
     * Created once in onCreate and cleared, not replaced, on each Go click; it stays empty only
     * until the first click.
     */
    StringBuilder output;
    SurveyDatabaseHelper resultSaver;
    /**
     * Carry the current row's UTM and CRS strings from the report to the insert of the same
     * iteration.
     */
    String utm, crs;
    boolean saveResults, utmLetter = true;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the lat/long layout, so every view id looked up below carries the _latlong
        // suffix.
        setContentView(R.layout.activity_batch_latlong);

        resultSaver = new SurveyDatabaseHelper(this, (byte) 1);

        introText = (TextView) findViewById(R.id.TextBatchIntro_latlong);
        introText.setText(BatchMgrsActivity.this.getString(R.string.intro_batch_mgrs));

        inputText = (EditText) findViewById(R.id.editTextBatchLatlong_latlong);
        // Prefills the box with a sample MGRS text from resources.
        inputText.setText(BatchMgrsActivity.this.getString(R.string.batch_mgrs));
        inputText.setMovementMethod(new ScrollingMovementMethod());

        outputView = (TextView) findViewById(R.id.fileContents_batch_converter_latlong);
        outputView.setText("");
        outputView.setMovementMethod(new ScrollingMovementMethod());

        goButton = (Button) findViewById(R.id.button_BatchGo_latlong);

        shareButton = (Button) findViewById(R.id.button_shareBatch_latlong);

        prefs = BatchMgrsActivity.this.getSharedPreferences("myPref", MODE_PRIVATE);
        // Read once per activity creation; a missing key selects the lettered UTM form.
        utmLetter = prefs.getBoolean("isUTMLetterValue", true);

        // Do the conversion
        output = new StringBuilder();
        goButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checkbox is read at each click, so toggling it affects the next run only.
                saveResults = ((CheckBox)findViewById(R.id.checkBox_batch_converter_latlong)).isChecked();
                output.setLength(0);
                // split drops trailing empty lines, but a blank line in the middle or an empty box
                // reaches mgrsToLatLon as an empty string.
                String[] lines = inputText.getText().toString().split("\n");

                try {
                    for (int k = 0; k < lines.length; k++) {
                        // Appending before conversion leaves the buffer non-empty after any click,
                        // even one that fails on the first line.
                        output.append("\n");
                        // The line is used exactly as typed, with no trimming, both for conversion
                        // and as the MGRS value saved below.
                        String mgrs = lines[k];
                        output.append(mgrs + "\n");

                        // Get lat-long from MGRS
                        double[] latLon = CoordinateFormatter.mgrsToLatLon(mgrs);
                        // Index 0 is latitude and index 1 is longitude; unlike the lat/long batch,
                        // no range check is made here.
                        double lat = latLon[0];
                        double lon = latLon[1];
                        // Built from the returned doubles, so the echo and the saved value use
                        // Java's default double text, for example 12.0 rather than 12.
                        String latLong = lat + "," + lon;
                        output.append("LatLong: " + lat + "," + lon + "\n");

                        String dms = CoordinateFormatter.toDms(lat,lon);
                        output.append("DMS: " + dms).append("\n");

                        if (utmLetter) { utm = CoordinateFormatter.toUtmWithLetter(lat,lon); }
                        else { utm = CoordinateFormatter.toUtm(lat,lon); }
                        output.append("UTM: " + utm).append("\n");

                        crs = CoordinateFormatter.convertToCrs(lat,lon);
                        // convertToCrs reports failure as "Error"; the report shows a localized
                        // message, but crs keeps "Error" for the insert below.
                        if (crs.equals("Error")) { output.append(AppSettings3.activeCrsCode + ": " + getString(R.string.wrong_crs_code)).append("\n"); }
                        else { output.append(AppSettings3.activeCrsCode + ": " + crs).append("\n"); }

                        // Plus Codes are computed only on KitKat or newer and are never saved.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            OpenLocationCode olc = new OpenLocationCode(lat, lon);
                            String plusCodes = olc.getCode();
                            output.append("Plus Codes: " + plusCodes).append("\n");
                        }

                        if (saveResults) {
                            // Rows saved before a line that throws remain stored.
                            resultSaver.insertCoordinateDefault(latLong, dms, utm, mgrs, null, null, crs, null, null, null);
                        }
                    }
                    // Reached only if no line threw; otherwise the view keeps its old text and the
                    // share button stays as it was, while output holds the partial report.
                    outputView.setText(output.toString());
                    // make a share button appear
                    shareButton.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    // Any exception from conversion or saving ends the whole batch and is shown by
                    // its message.
                    Toast.makeText(BatchMgrsActivity.this, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        //setup share button
        shareButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // The buffer is empty only before the first Go click.
                if (output.toString().equals("")) {
                    Toast.makeText(BatchMgrsActivity.this, BatchMgrsActivity.this.getString(R.string.results_is_empty), Toast.LENGTH_LONG).show();
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, BatchMgrsActivity.this.getString(R.string.coordinates));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, output.toString());
                    BatchMgrsActivity.this.startActivity(Intent.createChooser(sendIntent, BatchMgrsActivity.this.getString(R.string.share_via)));
                }
            }
        });
    }

    /**
     * The copy and share items read the same output buffer as the share button.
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
                    data = BatchMgrsActivity.this.getString(R.string.results_is_empty);
                } else {
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    String text = output.toString();
                    // Replaces the clipboard contents with the full report text.
                    myClipboard.setText(text);
                    data = BatchMgrsActivity.this.getString(R.string.data_clipped_paste_somewhere);
                }
                Toast.makeText(BatchMgrsActivity.this, data, Toast.LENGTH_LONG).show();
                return true;
            case R.id.action_share:
                if (output.toString().equals("")) {
                    Toast.makeText(BatchMgrsActivity.this, BatchMgrsActivity.this.getString(R.string.results_is_empty), Toast.LENGTH_LONG).show();
                    // On an empty report the toast is shown and the result is left to the
                    // superclass instead of returning true.
                    return super.onOptionsItemSelected(item);
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, BatchMgrsActivity.this.getString(R.string.coordinates));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, output.toString());
                    BatchMgrsActivity.this.startActivity(Intent.createChooser(sendIntent, BatchMgrsActivity.this.getString(R.string.share_via)));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
