/*
 * One DialogInterface click handler for the gridding screen, whose behaviour is chosen by the mode
 * byte set at construction; every branch dismisses the clicked dialog first. Some modes build
 * follow-up dialogs whose buttons are new instances of this class with other modes. Mode 2, item 1
 * opens an export dialog handled by modes 4 and 5, and mode 6 opens text and CSV import dialogs
 * handled by modes 7 to 10. The remaining modes open help pages, restyle and reload markers, start
 * document requests, finish the activity or call the billing manager.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.Marker;

import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.Locale;

public final class GriddingDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick: values 0 to 13 each have their own case, and any other value
     * shows the premium list.
     */
    public final byte mode;
    /**
     * Owning activity; every branch reads its fields or calls its methods.
     */
    public final GriddingActivity activity;

    public GriddingDialogClickListener(GriddingActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Modes 2, 3 and 6 also switch on which, the index of the tapped list item. An index with
        // no case only dismisses the dialog.
        switch (mode) {
            case 0:
                dialog.dismiss();
                Intent gplayIntent = new Intent(activity, WebViewActivity.class);
                // Modes 0 and 1 open the same help page in WebViewActivity; only mode 1 catches a
                // failure to start it and shows a short toast.
                gplayIntent.putExtra("url", "https://docs.example/dtm.html");
                activity.startActivity(gplayIntent);
                break;
            case 1:
                dialog.dismiss();
                try {
                    Intent amazonIntent = new Intent(activity, WebViewActivity.class);
                    amazonIntent.putExtra("url", "https://docs.example/dtm.html");
                    activity.startActivity(amazonIntent);
                } catch (Exception e) {
                    StringFormatter.showToast(activity, R.string.failed_to_open_browser, activity, Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // Grids flagged as large are refused for conversion to points, and the
                        // user is shown a message instead.
                        if (activity.isLargeGrid) {
                            // The row count is widened to long before multiplying. A product past
                            // Integer.MAX_VALUE, for example 50000 by 50000 giving 2500000000,
                            // therefore reaches the message intact instead of wrapping to a
                            // negative number. 500 is the second format argument.
                            String tooManyPointsMessage = String.format(
                                    Locale.US,
                                    activity.getString(R.string.dtm_too_many_nodes_for_points),
                                    (long) activity.gridRows * activity.gridColumns,
                                    500);
                            activity.showMessage(tooManyPointsMessage);
                        } else {
                            // The wait dialog is shown before GriddingActivityTask mode 3 is
                            // queued on backgroundExecutor, so it is already visible when the
                            // conversion can start.
                            activity.showWaitDialog(activity.getString(R.string.converting_dtm_to_points));
                            activity.backgroundExecutor.execute(new GriddingActivityTask(activity, (byte) 3));
                        }
                        break;
                    case 1:
                        // Each follow-up dialog is built only while the activity is not finishing,
                        // because a dialog shown on a closing window can fail.
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View dialogLayoutX = activity.getLayoutInflater().inflate(R.layout.custom_dialog_import_export_txt, null);
                            ((TextView) dialogLayoutX.findViewById(R.id.text_header_export_txt_dialog))
                                    .setText(activity.getString(R.string.save_dtm));
                            ((TextView) dialogLayoutX.findViewById(R.id.text_intro_export_txt_dialog))
                                    .setText(activity.getString(R.string.save_dtm_as_txt_content));
                            // The label shows the active CRS code followed by its name in
                            // parentheses. The same view is passed to the spinner listener below,
                            // together with the activity.
                            TextView crs = dialogLayoutX.findViewById(R.id.text_crs);
                            String activeCRS = activity.getString(R.string.your_active_crs_is) + AppSettings3.activeCrsCode
                                    + " (" + CoordinateFormatter.getCrsName(AppSettings3.activeCrsCode) + ")";
                            crs.setText(activeCRS);
                            // Four output formats are offered, and the chosen spinner position is
                            // reported to DataTypeSelectionListener mode 0.
                            String[] data = new String[] {"Latitude Longitude", "UTM", "MGRS", "Active CRS"};
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                    activity,
                                    android.R.layout.simple_spinner_item,
                                    data
                            );
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner sp_data_type = dialogLayoutX.findViewById(R.id.spinner_txt_data_type);
                            sp_data_type.setAdapter(adapter);
                            sp_data_type.setOnItemSelectedListener(
                                    new DataTypeSelectionListener(activity, crs, (byte) 0)
                            );

                            builder.setView(dialogLayoutX);
                            // OK continues in mode 4 (create dtm.txt), Help continues in mode 5
                            // (the text import help page), and Cancel goes to CancelClickListener6
                            // mode 1.
                            builder.setPositiveButton(activity.getString(R.string.ok), new GriddingDialogClickListener(activity, (byte) 4));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 1));
                            builder.setNeutralButton(activity.getString(R.string.help), new GriddingDialogClickListener(activity, (byte) 5));
                            builder.show();
                        }
                        break;
                    case 2:
                        // The .asc export needs a computed elevationGrid; without one, only a
                        // no-data toast appears.
                        if (activity.elevationGrid != null) {
                            activity.startCreateDocument(92, "dtm_grid.asc");
                        } else {
                            StringFormatter.showToast(activity, R.string.no_data, activity, Toast.LENGTH_SHORT);
                        }
                        break;
                    case 3:
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            builder.setTitle(activity.getString(R.string.confirmation));
                            builder.setMessage(activity.getString(R.string.delete_old_contours));
                            // Yes and No both go to OldContoursChoiceListener built around this
                            // handler, told apart only by mode 0 or 1.
                            builder.setPositiveButton(activity.getString(R.string.yes), new OldContoursChoiceListener(this, (byte) 0));
                            builder.setNegativeButton(activity.getString(R.string.no), new OldContoursChoiceListener(this, (byte) 1));
                            builder.show();
                        }
                        break;
                }
                break;
            case 3:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // Items 0 to 3 pick the styles normal, name, bubble and bubble_elev. Each
                        // one sets markerStyle before every marker in markerCollection is removed
                        // and the point markers are reloaded.
                        activity.markerStyle = "normal";
                        activity.markerCollection.forEach(Marker::remove);
                        activity.loadPointMarkers();
                        break;
                    case 1:
                        activity.markerStyle = "name";
                        activity.markerCollection.forEach(Marker::remove);
                        activity.loadPointMarkers();
                        break;
                    case 2:
                        activity.markerStyle = "bubble";
                        activity.markerCollection.forEach(Marker::remove);
                        activity.loadPointMarkers();
                        break;
                    case 3:
                        activity.markerStyle = "bubble_elev";
                        activity.markerCollection.forEach(Marker::remove);
                        activity.loadPointMarkers();
                        break;
                }
                break;
            case 4:
                dialog.dismiss();
                // Reached from the export dialog's OK button, with request code 2 and default file
                // name dtm.txt.
                activity.startCreateDocument(2, "dtm.txt");
                break;
            case 5:
                dialog.dismiss();
                try {
                    Intent helpIntent2 = new Intent(activity, WebViewActivity.class);
                    // Opens the text import help page; a failure to start it is shown through
                    // showMessage rather than a toast.
                    helpIntent2.putExtra("url", "https://docs.example/import_txt.html");
                    activity.startActivity(helpIntent2);
                } catch (Exception e) {
                    activity.showMessage(activity.getString(R.string.failed_to_open_browser));
                }
                break;
            case 6:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            // Text import dialog that reuses the export layout with a new header
                            // and intro; its format spinner reports to ImportSpinnerListener mode
                            // 0.
                            View dialogLayoutTxt = activity.getLayoutInflater().inflate(R.layout.custom_dialog_import_export_txt, null);
                            ((TextView) dialogLayoutTxt.findViewById(R.id.text_header_export_txt_dialog))
                                    .setText(activity.getString(R.string.import_txt_file));
                            ((TextView) dialogLayoutTxt.findViewById(R.id.text_intro_export_txt_dialog))
                                    .setText(activity.getString(R.string.import_txt_content));
                            String[] data = new String[] {"Latitude Longitude", "UTM", "MGRS", "Custom CRS (EPSG Codes)"};
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                    activity,
                                    android.R.layout.simple_spinner_item,
                                    data
                            );
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner sp_data_type = dialogLayoutTxt.findViewById(R.id.spinner_txt_data_type);
                            sp_data_type.setAdapter(adapter);
                            sp_data_type.setOnItemSelectedListener(new ImportSpinnerListener(activity, (byte) 0));

                            builder.setView(dialogLayoutTxt);
                            // OK continues in mode 7 (open document, request code 1), Help
                            // continues in mode 8, and Cancel goes to CancelClickListener6 mode 2.
                            builder.setPositiveButton(activity.getString(R.string.ok), new GriddingDialogClickListener(activity, (byte) 7));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 2));
                            builder.setNeutralButton(activity.getString(R.string.help), new GriddingDialogClickListener(activity, (byte) 8));
                            builder.show();
                        }
                        break;
                    case 1:
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            // CSV import dialog on the same layout; it relabels the spinner header
                            // as separator type and lists five separators, which are reported to
                            // ImportSpinnerListener mode 1.
                            View dialogLayoutCsv = activity.getLayoutInflater().inflate(R.layout.custom_dialog_import_export_txt, null);
                            ((TextView) dialogLayoutCsv.findViewById(R.id.text_header_export_txt_dialog))
                                    .setText(activity.getString(R.string.import_csv_file));
                            ((TextView) dialogLayoutCsv.findViewById(R.id.text_intro_export_txt_dialog))
                                    .setText(activity.getString(R.string.import_csv_content));
                            ((TextView) dialogLayoutCsv.findViewById(R.id.spinner_data_source_header))
                                    .setText(activity.getString(R.string.separator_type));
                            String[] separators = new String[] {"Comma (default)", "Semicolon", "Tab", "Space", "Pipe"};
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                    activity,
                                    android.R.layout.simple_spinner_item,
                                    separators
                            );
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner sp_separator = dialogLayoutCsv.findViewById(R.id.spinner_txt_data_type);
                            sp_separator.setAdapter(adapter);
                            sp_separator.setOnItemSelectedListener(new ImportSpinnerListener(activity, (byte) 1));

                            builder.setView(dialogLayoutCsv);
                            // OK continues in mode 9 (open document, request code 111), Help
                            // continues in mode 10, and Cancel goes to CancelClickListener6 mode
                            // 3.
                            builder.setPositiveButton(activity.getString(R.string.ok), new GriddingDialogClickListener(activity, (byte) 9));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 3));
                            builder.setNeutralButton(activity.getString(R.string.help), new GriddingDialogClickListener(activity, (byte) 10));
                            builder.show();
                        }
                        break;
                    case 2:
                        // Opens the file import help page. Here the error message carries the
                        // exception text rather than the failed-to-open-browser string.
                        try {
                            Intent helpIntentFile = new Intent(activity, WebViewActivity.class);
                            helpIntentFile.putExtra("url", "https://docs.example/import_file.html");
                            activity.startActivity(helpIntentFile);
                        } catch (Exception e) {
                            activity.showMessage(activity.getString(R.string.error_) + e);
                        }
                        break;
                }
                break;
            case 7:
                dialog.dismiss();
                // Request code 1 follows the text import dialog, while mode 9 uses 111 after the
                // CSV dialog.
                activity.startOpenDocument(1);
                break;
            case 8:
                dialog.dismiss();
                try {
                    Intent helpIntentTxt2 = new Intent(activity, WebViewActivity.class);
                    helpIntentTxt2.putExtra("url", "https://docs.example/import_txt.html");
                    activity.startActivity(helpIntentTxt2);
                } catch (Exception e) {
                    activity.showMessage(activity.getString(R.string.failed_to_open_browser));
                }
                break;
            case 9:
                dialog.dismiss();
                activity.startOpenDocument(111);
                break;
            case 10:
                dialog.dismiss();
                try {
                    Intent helpIntentCsv2 = new Intent(activity, WebViewActivity.class);
                    helpIntentCsv2.putExtra("url", "https://docs.example/import_csv.html");
                    activity.startActivity(helpIntentCsv2);
                } catch (Exception e) {
                    activity.showMessage(activity.getString(R.string.failed_to_open_browser));
                }
                break;
            case 11:
                // Mode 11 closes the activity without saving; mode 12 calls saveAllContours first,
                // so contours are written before finish.
                dialog.dismiss();
                activity.finish();
                break;
            case 12:
                dialog.dismiss();
                activity.saveAllContours();
                activity.finish();
                break;
            case 13:
                dialog.dismiss();
                // Mode 13 and the default both hand off to billingManager, and both are skipped
                // when the activity is already finishing.
                if (!activity.isFinishing()) {
                    activity.billingManager.showContourDialog();
                }
                break;
            default:
                dialog.dismiss();
                if (!activity.isFinishing()) {
                    activity.billingManager.showPremiumListDialog();
                }
                break;
        }
    }
}
