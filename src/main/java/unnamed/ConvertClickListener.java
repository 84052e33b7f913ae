/*
 * Converts lines of typed coordinates in batch, or asks a running grid or TIN job to cancel,
 * depending on a single byte code. Codes 0, 1 and 2 convert latitude/longitude, MGRS and UTM
 * input. Each of these snapshots the save checkbox, clears the activity's output builder, and
 * splits the input into lines and then into space-separated fields. It then converts each point to
 * the other notations and, through CTS, to the configured target CRS, appending one text block per
 * line. A line that fails gets error text in its block and the batch goes on; with the snapshot
 * on, each point that reaches its Plus Code is also inserted into the activity's survey database.
 * Only after the loop is the text put into the view and share and copy shown, while code 3 and
 * every other value just raise the activity's cancel flag.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import info.evdeza.utmgeomap.BatchLatlongActivityKt;
import info.evdeza.utmgeomap.BatchMgrsActivityKt;
import info.evdeza.utmgeomap.BatchUtmActivityKt;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import com.google.openlocationcode.OpenLocationCode;

public final class ConvertClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick and with it how activity and argument are cast: 0 is the
     * latitude/longitude batch, 1 the MGRS batch, 2 the UTM batch, 3 the gridding cancel, and any
     * other value the TIN cancel.
     */
    public final byte type;
    /**
     * Cast to the concrete activity at the top of the chosen branch, so a type that does not match
     * the activity throws ClassCastException before any UI state is touched.
     */
    public final BaseActivity activity;
    /**
     * A CRSFactory for types 0 to 2 and the Button to disable for every other type; it is cast in
     * the branch, not checked here.
     */
    public final Object argument;

    /**
     * Only stores the values; nothing is validated until onClick casts them.
     */
    public ConvertClickListener(BaseActivity activity, Object argument, byte type) {
        this.type = type;
        this.activity = activity;
        this.argument = argument;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                BatchLatlongActivityKt batchActivity = (BatchLatlongActivityKt) this.activity;
                CRSFactory crsFactory = (CRSFactory) this.argument;
                // The save mode is read once, then the checkbox is hidden. This
                // handler never shows it again, so later clicks reuse the same choice.
                batchActivity.batchRunning = batchActivity.batchCheckBox.isChecked();
                batchActivity.batchCheckBox.setVisibility(View.GONE);
                // Clearing the builder makes each click show only this run's output. Since the
                // builder is an activity field, it keeps the previous run's text until the next
                // click.
                batchActivity.outputBuilder.setLength(0);
                String input = batchActivity.inputEditText.getText().toString();
                // Splitting on a literal newline keeps every piece, empty ones included, and input
                // without a newline becomes a one-element list. For example "P1 45 10\n\nP2 46
                // 11\n\n" gives "P1 45 10", "", "P2 46 11", "", "".
                Pattern newlinePattern = Pattern.compile("\n");
                Matcher newlineMatcher = newlinePattern.matcher(input);
                List splitLines;
                if (newlineMatcher.find()) {
                    List arrayList = new ArrayList(10);
                    int lastStart = 0;
                    do {
                        arrayList.add(input.subSequence(lastStart, newlineMatcher.start()).toString());
                        lastStart = newlineMatcher.end();
                    } while (newlineMatcher.find());
                    arrayList.add(input.subSequence(lastStart, input.length()).toString());
                    splitLines = arrayList;
                } else {
                    splitLines = CollectionsKt.listOf(input.toString());
                }
                // Drop trailing empty lines
                Collection lines = EmptyList.INSTANCE;
                if (!splitLines.isEmpty()) {
                    ListIterator li = splitLines.listIterator(splitLines.size());
                    while (li.hasPrevious()) {
                        if (((String) li.previous()).length() != 0) {
                            // When previous() returns the last non-empty piece at index k,
                            // nextIndex() is k, so take(k + 1) keeps everything through it. In the
                            // example k is 2, so the empty middle line survives. If every piece is
                            // empty, as with empty input, lines stays the empty list and nothing
                            // is appended.
                            lines = CollectionsKt.take(splitLines, li.nextIndex() + 1);
                            break;
                        }
                    }
                }
                String[] lineArray = (String[]) lines.toArray(new String[0]);
                try {
                    for (String line : lineArray) {
                        // The separator goes in before any parsing, so even a line that fails at
                        // once still opens its own block in the output.
                        batchActivity.outputBuilder.append("\n");
                        try {
                            // Each line: id latitude longitude
                            Pattern spacePattern = Pattern.compile(" ");
                            // Only a single space separates fields. "P1  45 10" gives "P1", "",
                            // "45", "10", so fields[1] is empty and fails in parseDouble. Trailing
                            // spaces are trimmed like trailing lines: "P1 45 10 " gives three
                            // fields.
                            Matcher spaceMatcher = spacePattern.matcher(line);
                            List splitParts;
                            if (spaceMatcher.find()) {
                                List arrayList2 = new ArrayList(10);
                                int lastStart = 0;
                                do {
                                    arrayList2.add(line.subSequence(lastStart, spaceMatcher.start()).toString());
                                    lastStart = spaceMatcher.end();
                                } while (spaceMatcher.find());
                                arrayList2.add(line.subSequence(lastStart, line.length()).toString());
                                splitParts = arrayList2;
                            } else {
                                splitParts = CollectionsKt.listOf(line.toString());
                            }
                            Collection parts = EmptyList.INSTANCE;
                            if (!splitParts.isEmpty()) {
                                ListIterator li2 = splitParts.listIterator(splitParts.size());
                                while (li2.hasPrevious()) {
                                    if (((String) li2.previous()).length() != 0) {
                                        parts = CollectionsKt.take(splitParts, li2.nextIndex() + 1);
                                        break;
                                    }
                                }
                            }
                            String[] fields = (String[]) parts.toArray(new String[0]);
                            // An empty middle line, or one made only of spaces, leaves no fields,
                            // so this index throws and the block holds only the error text without
                            // an echo. Fields after the third are ignored.
                            String pointId = fields[0];
                            // The echo comes after the id is read but before the numbers are
                            // parsed, so a line with an unparsable latitude or longitude still
                            // shows its own text above the error.
                            batchActivity.outputBuilder.append(line + "\n");
                            double latitude = Double.parseDouble(fields[1]);
                            double longitude = Double.parseDouble(fields[2]);
                            // The unformatted parsed values, kept for the database row; input
                            // "45.50 -73.60" gives "45.5,-73.6".
                            String latLong = latitude + "," + longitude;
                            // The warnings use inclusive bounds, and both can appear for one line;
                            // they do not end processing by themselves, the test below decides
                            // whether anything is converted.
                            if (latitude < -90.0d || latitude > 90.0d) {
                                StringBuilder resultBuilder = batchActivity.outputBuilder;
                                resultBuilder.append(batchActivity.getString(R.string.latitude_out_of_range)).append("\n");
                            }
                            if (longitude < -180.0d || longitude > 180.0d) {
                                StringBuilder resultBuilder2 = batchActivity.outputBuilder;
                                resultBuilder2.append(batchActivity.getString(R.string.longitude_out_of_range)).append("\n");
                            }
                            // Conversion runs only when both values lie strictly inside the
                            // bounds; a line failing this test ends after its echo and any
                            // warnings.
                            if (latitude > -90.0d && latitude < 90.0d && longitude > -180.0d && longitude < 180.0d) {
                                // lastOutput is an activity field that carries this line's UTM
                                // text to the database call below; after the loop it still holds
                                // the last converted line's value.
                                if (AppSettings3.utmLetter) {
                                    batchActivity.lastOutput = CoordinateFormatter.toUtmWithLetter(latitude, longitude);
                                } else {
                                    batchActivity.lastOutput = CoordinateFormatter.toUtm(latitude, longitude);
                                }
                                StringBuilder resultBuilder3 = batchActivity.outputBuilder;
                                resultBuilder3.append("UTM: " + batchActivity.lastOutput).append("\n");
                                // MGRS and DMS are computed from the parsed values, not from the
                                // UTM text.
                                String mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                                StringBuilder resultBuilder4 = batchActivity.outputBuilder;
                                resultBuilder4.append("MGRS: " + mgrs).append("\n");
                                String dms = CoordinateFormatter.toDms(latitude, longitude);
                                StringBuilder resultBuilder5 = batchActivity.outputBuilder;
                                resultBuilder5.append("DMS: " + dms).append("\n");
                                // Longitude goes first in the array handed to transform.
                                double[] coordSrc = {longitude, latitude};
                                // This default is what gets shown and stored when no operation is
                                // found or the result array is empty, so "NaN NaN" in the output
                                // means no transform ran rather than an exception.
                                batchActivity.lastInput = "NaN NaN";
                                try {
                                    CoordinateReferenceSystem sourceCrs;
                                    CoordinateReferenceSystem targetCrs;
                                    // The source is always EPSG:4326; the target is parsed from
                                    // the custom PRJ text when that setting is on, otherwise
                                    // looked up by the active code.
                                    if (AppSettings3.useCustomPrj) {
                                        sourceCrs = crsFactory.getCRS("EPSG:4326");
                                        targetCrs = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                    } else {
                                        sourceCrs = crsFactory.getCRS("EPSG:4326");
                                        targetCrs = crsFactory.getCRS(AppSettings3.activeCrsCode);
                                    }
                                    // Any exception from the lookup, the PRJ parse, these casts or
                                    // the transform lands in the catch below and becomes the
                                    // "Error" sentinel, leaving the rest of the block to be
                                    // written.
                                    Set<CoordinateOperation> coordOps = CoordinateOperationFactory.createCoordinateOperations(
                                            (GeodeticCRS) sourceCrs,
                                            (GeodeticCRS) targetCrs);
                                    if (coordOps.size() != 0) {
                                        Iterator<CoordinateOperation> coordOpsIt = coordOps.iterator();
                                        // Only the first operation is used
                                        if (coordOpsIt.hasNext()) {
                                            double[] resultCoords = coordOpsIt.next().transform(coordSrc);
                                            int length = resultCoords.length;
                                            int i = 0;
                                            // The loop runs once per result element, but each pass
                                            // builds the same text from elements 0 and 1, so
                                            // lastInput ends as that pair; a result shorter than
                                            // two elements throws and becomes "Error".
                                            while (i < length) {
                                                String latStr;
                                                if (!AppSettings3.useCustomPrj) {
                                                    // Only a plain EPSG:4326 target gets roundCoordinate
                                                    // on both values; any other code and every custom
                                                    // PRJ go through formatProjected.
                                                    if (Intrinsics.areEqual(AppSettings3.activeCrsCode, "EPSG:4326")) {
                                                        double first = CoordinateFormatter.roundCoordinate(resultCoords[0]);
                                                        double second = resultCoords[1];
                                                        latStr = first + " " + CoordinateFormatter.roundCoordinate(second);
                                                    } else {
                                                        latStr = CoordinateFormatter.formatProjected(resultCoords[0]) + " " + CoordinateFormatter.formatProjected(resultCoords[1]);
                                                    }
                                                } else {
                                                    latStr = CoordinateFormatter.formatProjected(resultCoords[0]) + " " + CoordinateFormatter.formatProjected(resultCoords[1]);
                                                }
                                                batchActivity.lastInput = latStr;
                                                i++;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A sentinel: the output replaces it with the localized error
                                    // string, but the database row below receives this raw text.
                                    batchActivity.lastInput = "Error";
                                }
                                try {
                                    // The label is "WKT" for a custom PRJ and the active code
                                    // otherwise, followed by the formatted pair, "NaN NaN" or the
                                    // localized error.
                                    if (AppSettings3.useCustomPrj) {
                                        StringBuilder resultBuilder6 = batchActivity.outputBuilder;
                                        resultBuilder6.append("WKT: " + (
                                                Intrinsics.areEqual(batchActivity.lastInput, "Error") ?
                                                        batchActivity.getString(R.string.error) :
                                                        batchActivity.lastInput
                                        )).append("\n");
                                    } else {
                                        StringBuilder resultBuilder7 = batchActivity.outputBuilder;
                                        resultBuilder7.append(AppSettings3.activeCrsCode + ": " + (
                                                Intrinsics.areEqual(batchActivity.lastInput, "Error") ?
                                                        batchActivity.getString(R.string.error) :
                                                        batchActivity.lastInput
                                        )).append("\n");
                                    }
                                    // Encodes the parsed input latitude and longitude, not the
                                    // transformed pair; a failure here leaves the lines already
                                    // written for this point followed by the error text.
                                    OpenLocationCode plusCodeEncoder = new OpenLocationCode(latitude, longitude);
                                    StringBuilder resultBuilder8 = batchActivity.outputBuilder;
                                    resultBuilder8.append("Plus Codes: " + plusCodeEncoder.getCode()).append("\n");
                                    // The insert comes after every output line for the point, so a
                                    // failed insert shows a complete block followed by the error
                                    // text, and a row is written even when the CRS result is "NaN
                                    // NaN" or "Error".
                                    if (batchActivity.batchRunning) {
                                        SurveyDatabaseHelper surveyDatabaseHelper = batchActivity.database;
                                        // Passes, in order, the comma pair, DMS, UTM, MGRS, the
                                        // CRS result and the point id, with null in the other
                                        // positions.
                                        surveyDatabaseHelper.insertCoordinateDefault(latLong, dms, batchActivity.lastOutput, mgrs, null, null, batchActivity.lastInput, null, pointId, null);
                                    }
                                } catch (Exception e2) {
                                    // Covers the output, Plus Code and insert steps; the loop then
                                    // moves on to the next line.
                                    batchActivity.outputBuilder.append("Error, failed to read Coordinates..").append("\n");
                                }
                            }
                        } catch (Exception e3) {
                            // Covers missing fields, parse failures and conversion failures for
                            // this line only, so one bad line never stops the batch.
                            batchActivity.outputBuilder.append("Error, failed to read Coordinates..").append("\n");
                        }
                    }
                    // The view is filled once after the loop, so nothing appears until every line
                    // has been processed.
                    batchActivity.fileContentsView.setText(String.valueOf(batchActivity.outputBuilder));
                    // The buttons are shown only after the whole output is in the view.
                    batchActivity.shareButton.setVisibility(View.VISIBLE);
                    batchActivity.copyButton.setVisibility(View.VISIBLE);
                } catch (Exception exc) {
                    // This is reached only by failures outside the per-line handlers. The view is
                    // then not updated, and share and copy keep their previous visibility.
                    Toast.makeText(batchActivity, "Error: " + exc.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Reads MGRS lines but follows the type 0 flow, except for the points noted below.
            case 1: {
                BatchMgrsActivityKt batchActivity = (BatchMgrsActivityKt) this.activity;
                CRSFactory crsFactory = (CRSFactory) this.argument;
                // Same snapshot rule as type 0: this handler hides the checkbox and never shows it
                // again, so later clicks reuse the first choice.
                batchActivity.processing = batchActivity.modeCheckBox.isChecked();
                batchActivity.modeCheckBox.setVisibility(View.GONE);
                // Clears the builder so each click shows only this run's output.
                batchActivity.resultBuilder.setLength(0);
                String input = batchActivity.inputText.getText().toString();
                Pattern newlinePattern = Pattern.compile("\n");
                Matcher newlineMatcher = newlinePattern.matcher(input);
                List splitLines;
                if (newlineMatcher.find()) {
                    List arrayList = new ArrayList(10);
                    int lastStart = 0;
                    do {
                        arrayList.add(input.subSequence(lastStart, newlineMatcher.start()).toString());
                        lastStart = newlineMatcher.end();
                    } while (newlineMatcher.find());
                    arrayList.add(input.subSequence(lastStart, input.length()).toString());
                    splitLines = arrayList;
                } else {
                    splitLines = CollectionsKt.listOf(input.toString());
                }
                // Drop trailing empty lines
                Collection lines = EmptyList.INSTANCE;
                if (!splitLines.isEmpty()) {
                    ListIterator li = splitLines.listIterator(splitLines.size());
                    while (li.hasPrevious()) {
                        if (((String) li.previous()).length() != 0) {
                            lines = CollectionsKt.take(splitLines, li.nextIndex() + 1);
                            break;
                        }
                    }
                }
                String[] lineArray = (String[]) lines.toArray(new String[0]);
                try {
                    for (String line : lineArray) {
                        batchActivity.resultBuilder.append("\n");
                        // Unlike type 0, the line is echoed before any parsing, so even an empty
                        // middle line appears as a blank echo followed by the error text.
                        batchActivity.resultBuilder.append(line + "\n");
                        try {
                            // Each line: id zone square easting/northing
                            Pattern spacePattern = Pattern.compile(" ");
                            Matcher spaceMatcher = spacePattern.matcher(line);
                            List splitParts;
                            if (spaceMatcher.find()) {
                                List arrayList2 = new ArrayList(10);
                                int lastStart = 0;
                                do {
                                    arrayList2.add(line.subSequence(lastStart, spaceMatcher.start()).toString());
                                    lastStart = spaceMatcher.end();
                                } while (spaceMatcher.find());
                                arrayList2.add(line.subSequence(lastStart, line.length()).toString());
                                splitParts = arrayList2;
                            } else {
                                splitParts = CollectionsKt.listOf(line.toString());
                            }
                            Collection parts = EmptyList.INSTANCE;
                            if (!splitParts.isEmpty()) {
                                ListIterator li2 = splitParts.listIterator(splitParts.size());
                                while (li2.hasPrevious()) {
                                    if (((String) li2.previous()).length() != 0) {
                                        parts = CollectionsKt.take(splitParts, li2.nextIndex() + 1);
                                        break;
                                    }
                                }
                            }
                            String[] fields = (String[]) parts.toArray(new String[0]);
                            String pointId = fields[0];
                            // The MGRS text is rebuilt from the second to fourth fields joined by
                            // single spaces; fewer than four fields throws, and further fields are
                            // ignored. Index 0 of the result is used as latitude and index 1 as
                            // longitude.
                            double[] range = CoordinateFormatter.mgrsToLatLon(fields[1] + " " + fields[2] + " " + fields[3]);
                            double latitude = range[0];
                            double longitude = range[1];
                            // No range check and no rounding are applied here, unlike the other
                            // two batches, so the pair carries whatever precision the conversion
                            // returns.
                            String latLong = latitude + "," + longitude;
                            batchActivity.resultBuilder.append("LatLong: " + latitude + "," + longitude + "\n");
                            String dms = CoordinateFormatter.toDms(latitude, longitude);
                            batchActivity.resultBuilder.append("DMS: " + dms).append("\n");
                            // UTM comes after DMS in this block, and there is no MGRS output line
                            // because the input already is MGRS.
                            batchActivity.lastOutput = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
                            batchActivity.resultBuilder.append("UTM: " + batchActivity.lastOutput).append("\n");
                            double[] coordSrc = {longitude, latitude};
                            // pendingInput plays the part lastInput plays in type 0: "NaN NaN"
                            // when no operation or result is produced, "Error" on any exception.
                            batchActivity.pendingInput = "NaN NaN";
                            try {
                                CoordinateReferenceSystem sourceCrs;
                                CoordinateReferenceSystem targetCrs;
                                if (AppSettings3.useCustomPrj) {
                                    sourceCrs = crsFactory.getCRS("EPSG:4326");
                                    targetCrs = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                } else {
                                    sourceCrs = crsFactory.getCRS("EPSG:4326");
                                    targetCrs = crsFactory.getCRS(AppSettings3.activeCrsCode);
                                }
                                Set<CoordinateOperation> coordOps = CoordinateOperationFactory.createCoordinateOperations(
                                        (GeodeticCRS) sourceCrs,
                                        (GeodeticCRS) targetCrs);
                                if (coordOps.size() != 0) {
                                    Iterator<CoordinateOperation> coordOpsIt = coordOps.iterator();
                                    // Only the first operation is used
                                    if (coordOpsIt.hasNext()) {
                                        // Same single-operation rule: only the pair from elements
                                        // 0 and 1 is kept, formatted as in type 0.
                                        double[] resultCoords = coordOpsIt.next().transform(coordSrc);
                                        int length = resultCoords.length;
                                        int i = 0;
                                        while (i < length) {
                                            String latStr;
                                            if (!AppSettings3.useCustomPrj) {
                                                if (Intrinsics.areEqual(AppSettings3.activeCrsCode, "EPSG:4326")) {
                                                    double first = CoordinateFormatter.roundCoordinate(resultCoords[0]);
                                                    double second = resultCoords[1];
                                                    latStr = first + " " + CoordinateFormatter.roundCoordinate(second);
                                                } else {
                                                    latStr = CoordinateFormatter.formatProjected(resultCoords[0]) + " " + CoordinateFormatter.formatProjected(resultCoords[1]);
                                                }
                                            } else {
                                                latStr = CoordinateFormatter.formatProjected(resultCoords[0]) + " " + CoordinateFormatter.formatProjected(resultCoords[1]);
                                            }
                                            batchActivity.pendingInput = latStr;
                                            i++;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Raw sentinel: localized for the output below, stored as is.
                                batchActivity.pendingInput = "Error";
                            }
                            try {
                                // Same labelling as type 0: "WKT" for a custom PRJ, otherwise the
                                // active code.
                                if (AppSettings3.useCustomPrj) {
                                    StringBuilder resultBuilder9 = batchActivity.resultBuilder;
                                    resultBuilder9.append("WKT: " + (
                                            Intrinsics.areEqual(batchActivity.pendingInput, "Error") ?
                                                    batchActivity.getString(R.string.error) :
                                                    batchActivity.pendingInput
                                    )).append("\n");
                                } else {
                                    StringBuilder resultBuilder10 = batchActivity.resultBuilder;
                                    resultBuilder10.append(AppSettings3.activeCrsCode + ": " + (
                                            Intrinsics.areEqual(batchActivity.pendingInput, "Error") ?
                                                    batchActivity.getString(R.string.error) :
                                                    batchActivity.pendingInput
                                    )).append("\n");
                                }
                                // Encodes the latitude and longitude decoded from the MGRS text.
                                OpenLocationCode plusCodeEncoder = new OpenLocationCode(latitude, longitude);
                                StringBuilder resultBuilder11 = batchActivity.resultBuilder;
                                resultBuilder11.append("Plus Codes: " + plusCodeEncoder.getCode()).append("\n");
                                if (batchActivity.processing) {
                                    SurveyDatabaseHelper surveyDatabaseHelper = batchActivity.database;
                                    // The MGRS column receives the rebuilt input text rather than
                                    // an MGRS string recomputed from the decoded position.
                                    surveyDatabaseHelper.insertCoordinateDefault(latLong, dms, batchActivity.lastOutput, fields[1] + " " + fields[2] + " " + fields[3], null, null, batchActivity.pendingInput, null, pointId, null);
                                }
                            } catch (Exception e2) {
                                // Covers output, Plus Code and insert failures for this line; the
                                // batch continues.
                                batchActivity.resultBuilder.append("Error, failed to read Coordinates..").append("\n");
                            }
                        } catch (Exception e4) {
                            // Covers missing fields and failed MGRS decoding for this line.
                            batchActivity.resultBuilder.append("Error, failed to read Coordinates..").append("\n");
                        }
                    }
                    // Filled once after the loop, then share and copy become visible.
                    batchActivity.fileContentsView.setText(String.valueOf(batchActivity.resultBuilder));
                    batchActivity.shareButton.setVisibility(View.VISIBLE);
                    batchActivity.copyButton.setVisibility(View.VISIBLE);
                } catch (Exception exc) {
                    // Since the split runs before this try, only builder writes and view updates
                    // can end up here.
                    Toast.makeText(batchActivity, "Error: " + exc.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                BatchUtmActivityKt batchActivity = (BatchUtmActivityKt) this.activity;
                CRSFactory crsFactory = (CRSFactory) this.argument;
                // Snapshot of the save choice, then the checkbox is hidden for good.
                batchActivity.processing = batchActivity.modeCheckBox.isChecked();
                batchActivity.modeCheckBox.setVisibility(View.GONE);
                batchActivity.resultBuilder.setLength(0);
                // In this branch the split also sits inside the outer try, so any failure before
                // the loop is reported by the toast as well.
                try {
                    String inputText = batchActivity.inputText.getText().toString();
                    Pattern newlinePattern = Pattern.compile("\n");
                    Matcher newlineMatcher = newlinePattern.matcher(inputText);
                    List splitLines;
                    if (newlineMatcher.find()) {
                        List arrayList = new ArrayList(10);
                        int lastStart = 0;
                        do {
                            arrayList.add(inputText.subSequence(lastStart, newlineMatcher.start()).toString());
                            lastStart = newlineMatcher.end();
                        } while (newlineMatcher.find());
                        arrayList.add(inputText.subSequence(lastStart, inputText.length()).toString());
                        splitLines = arrayList;
                    } else {
                        splitLines = CollectionsKt.listOf(inputText.toString());
                    }
                    // Drop trailing empty lines
                    Collection lines = EmptyList.INSTANCE;
                    if (!splitLines.isEmpty()) {
                        ListIterator li = splitLines.listIterator(splitLines.size());
                        while (li.hasPrevious()) {
                            if (((String) li.previous()).length() != 0) {
                                lines = CollectionsKt.take(splitLines, li.nextIndex() + 1);
                                break;
                            }
                        }
                    }
                    for (String line : (String[]) lines.toArray(new String[0])) {
                        batchActivity.resultBuilder.append("\n");
                        // Echoed before parsing, as in the MGRS batch.
                        batchActivity.resultBuilder.append(line + "\n");
                        try {
                            // Each line: id zone hemisphere easting northing
                            Pattern spacePattern = Pattern.compile(" ");
                            Matcher spaceMatcher = spacePattern.matcher(line);
                            List splitParts;
                            if (spaceMatcher.find()) {
                                List arrayList2 = new ArrayList(10);
                                int lastStart = 0;
                                do {
                                    arrayList2.add(line.subSequence(lastStart, spaceMatcher.start()).toString());
                                    lastStart = spaceMatcher.end();
                                } while (spaceMatcher.find());
                                arrayList2.add(line.subSequence(lastStart, line.length()).toString());
                                splitParts = arrayList2;
                            } else {
                                splitParts = CollectionsKt.listOf(line.toString());
                            }
                            Collection parts = EmptyList.INSTANCE;
                            if (!splitParts.isEmpty()) {
                                ListIterator li2 = splitParts.listIterator(splitParts.size());
                                while (li2.hasPrevious()) {
                                    if (((String) li2.previous()).length() != 0) {
                                        parts = CollectionsKt.take(splitParts, li2.nextIndex() + 1);
                                        break;
                                    }
                                }
                            }
                            String[] fields = (String[]) parts.toArray(new String[0]);
                            String pointId = fields[0];
                            // Fields are id, zone, hemisphere, easting and northing; a line with
                            // fewer than five fields throws on access and gets the UTM error text.
                            String zone = fields[1];
                            String hemisphere = fields[2];
                            String rawEasting = fields[3];
                            // Removes every character that is not a digit or a dot, so "500000m"
                            // becomes "500000" and "-12.5" becomes "12.5"; text that keeps two
                            // dots still fails in parseDouble.
                            Pattern nonNumericPattern = Pattern.compile("[^\\d.]");
                            String easting = nonNumericPattern.matcher(rawEasting).replaceAll("");
                            String rawNorthing = fields[4];
                            Pattern nonNumericPattern2 = Pattern.compile("[^\\d.]");
                            String northing = nonNumericPattern2.matcher(rawNorthing).replaceAll("");
                            // Only "S" or "s" selects the southern hemisphere; "N", "north" or any
                            // other text counts as northern.
                            boolean southern = Intrinsics.areEqual(hemisphere, "S") || Intrinsics.areEqual(hemisphere, "s");
                            // utmToLatLon fills this array rather than returning a value; index 0
                            // is read as latitude and index 1 as longitude.
                            double[] latLonResult = new double[2];
                            // The zone must be a plain integer for parseInt: "33" works, while
                            // "33T" throws and the line gets the error text.
                            CoordinateFormatter.utmToLatLon(
                                    Double.parseDouble(easting),
                                    Double.parseDouble(northing),
                                    Integer.parseInt(zone),
                                    southern,
                                    latLonResult
                            );
                            // Rounding comes before every later step, so DMS, MGRS, UTM, the CRS
                            // transform and the Plus Code all start from the rounded values.
                            double latitude = CoordinateFormatter.roundCoordinate(latLonResult[0]);
                            double longitude = CoordinateFormatter.roundCoordinate(latLonResult[1]);
                            String latLong = latitude + "," + longitude;
                            StringBuilder resultBuilder12 = batchActivity.resultBuilder;
                            resultBuilder12.append("LatLong: " + latitude + "," + longitude + "\n");
                            // This recomputed UTM string goes only into the database row; the text
                            // output lists LatLong, DMS, MGRS, the CRS result and the Plus Code.
                            batchActivity.lastOutput = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
                            String dms = CoordinateFormatter.toDms(latitude, longitude);
                            StringBuilder resultBuilder13 = batchActivity.resultBuilder;
                            resultBuilder13.append("DMS: " + dms).append("\n");
                            String mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                            StringBuilder resultBuilder14 = batchActivity.resultBuilder;
                            resultBuilder14.append("MGRS: " + mgrs).append("\n");
                            double[] coordSrc = {longitude, latitude};
                            // Same defaults as the other batches: "NaN NaN" if no transform runs,
                            // "Error" if one throws.
                            batchActivity.pendingInput = "NaN NaN";
                            try {
                                CoordinateReferenceSystem sourceCrs;
                                CoordinateReferenceSystem targetCrs;
                                if (AppSettings3.useCustomPrj) {
                                    sourceCrs = crsFactory.getCRS("EPSG:4326");
                                    targetCrs = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                } else {
                                    sourceCrs = crsFactory.getCRS("EPSG:4326");
                                    targetCrs = crsFactory.getCRS(AppSettings3.activeCrsCode);
                                }
                                Set<CoordinateOperation> coordOps = CoordinateOperationFactory.createCoordinateOperations(
                                        (GeodeticCRS) sourceCrs,
                                        (GeodeticCRS) targetCrs);
                                if (coordOps.size() != 0) {
                                    Iterator<CoordinateOperation> coordOpsIt = coordOps.iterator();
                                    // Only the first operation is used
                                    if (coordOpsIt.hasNext()) {
                                        // Only the first operation is applied, and the pair from
                                        // elements 0 and 1 is kept.
                                        double[] resultCoords = coordOpsIt.next().transform(coordSrc);
                                        int length = resultCoords.length;
                                        int i = 0;
                                        while (i < length) {
                                            String latStr;
                                            if (!AppSettings3.useCustomPrj) {
                                                if (Intrinsics.areEqual(AppSettings3.activeCrsCode, "EPSG:4326")) {
                                                    double first = CoordinateFormatter.roundCoordinate(resultCoords[0]);
                                                    double second = resultCoords[1];
                                                    latStr = first + " " + CoordinateFormatter.roundCoordinate(second);
                                                } else {
                                                    latStr = CoordinateFormatter.formatProjected(resultCoords[0]) + " " + CoordinateFormatter.formatProjected(resultCoords[1]);
                                                }
                                            } else {
                                                latStr = CoordinateFormatter.formatProjected(resultCoords[0]) + " " + CoordinateFormatter.formatProjected(resultCoords[1]);
                                            }
                                            batchActivity.pendingInput = latStr;
                                            i++;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                batchActivity.pendingInput = "Error";
                            }
                            try {
                                // "WKT" for a custom PRJ, otherwise the active code, as in the
                                // other batches.
                                if (AppSettings3.useCustomPrj) {
                                    StringBuilder resultBuilder15 = batchActivity.resultBuilder;
                                    resultBuilder15.append("WKT: " + (
                                            Intrinsics.areEqual(batchActivity.pendingInput, "Error") ?
                                                    batchActivity.getString(R.string.error) :
                                                    batchActivity.pendingInput
                                    )).append("\n");
                                } else {
                                    StringBuilder resultBuilder16 = batchActivity.resultBuilder;
                                    resultBuilder16.append(AppSettings3.activeCrsCode + ": " + (
                                            Intrinsics.areEqual(batchActivity.pendingInput, "Error") ?
                                                    batchActivity.getString(R.string.error) :
                                                    batchActivity.pendingInput
                                    )).append("\n");
                                }
                                OpenLocationCode plusCodeEncoder = new OpenLocationCode(latitude, longitude);
                                StringBuilder resultBuilder17 = batchActivity.resultBuilder;
                                resultBuilder17.append("Plus Codes: " + plusCodeEncoder.getCode()).append("\n");
                                if (batchActivity.processing) {
                                    SurveyDatabaseHelper surveyDatabaseHelper = batchActivity.database;
                                    // The MGRS column gets the string computed from the rounded
                                    // position.
                                    surveyDatabaseHelper.insertCoordinateDefault(latLong, dms, batchActivity.lastOutput, mgrs, null, null, batchActivity.pendingInput, null, pointId, null);
                                }
                            } catch (Exception e3) {
                                // UTM-specific error text for output, Plus Code or insert
                                // failures; the next line is still processed.
                                batchActivity.resultBuilder.append("Error, failed to read UTM Coordinates..").append("\n");
                            }
                        } catch (Exception e5) {
                            // Covers missing fields, number and zone parse failures and conversion
                            // failures for this line.
                            batchActivity.resultBuilder.append("Error, failed to read UTM Coordinates..").append("\n");
                        }
                    }
                    // Filled once after the loop, then share and copy are shown.
                    batchActivity.fileContentsView.setText(String.valueOf(batchActivity.resultBuilder));
                    batchActivity.shareButton.setVisibility(View.VISIBLE);
                    batchActivity.copyButton.setVisibility(View.VISIBLE);
                } catch (Exception exc) {
                    // Reached only by failures outside the per-line handlers; the view then keeps
                    // its earlier text.
                    Toast.makeText(batchActivity, "Error: " + exc.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3: {
                GriddingActivity griddingActivity = (GriddingActivity) this.activity;
                Button button = (Button) this.argument;
                // Only requests cancellation by raising the activity's flag; nothing here stops
                // the work or enables the button again.
                griddingActivity.cancelRequested.set(true);
                // Disabling the button keeps repeated taps from repeating the request.
                button.setEnabled(false);
                TextView textView = griddingActivity.progressText;
                // progressText may be null, in which case only the flag and the button change.
                if (textView != null) {
                    textView.setText(griddingActivity.getString(R.string.cancelling));
                }
                break;
            }
            default: {
                // Every type value outside 0 to 3 lands here, so the activity must be a
                // TINActivity and the argument a Button.
                TINActivity tinActivity = (TINActivity) this.activity;
                Button button = (Button) this.argument;
                // Same cancel request as type 3, on the TIN activity's own flag.
                tinActivity.cancelRequested.set(true);
                // Disabled so the request is sent once per press.
                button.setEnabled(false);
                TextView textView = tinActivity.progressText;
                // Shows the cancelling message only when a progress view exists.
                if (textView != null) {
                    textView.setText(tinActivity.getString(R.string.cancelling));
                }
                break;
            }
        }
    }
}
