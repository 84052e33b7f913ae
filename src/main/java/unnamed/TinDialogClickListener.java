/*
 * Handles clicks for many TINActivity dialogs: the mode byte given at construction picks the
 * behaviour, and which gives the index of the tapped item. Every branch first dismisses the
 * dialog. It then changes activity state (search, drawing, draw mode, marker style), opens a help
 * page in WebViewActivity, starts an open or create document flow with a request code, or builds a
 * follow-up dialog. Follow-up dialogs put new instances of this class with other modes on their
 * buttons, so import and export chains loop back through this one switch. Any mode without its own
 * case falls to the default branch, which exports or shares the elevation profile.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;

public final class TinDialogClickListener implements DialogInterface.OnClickListener {
    public final TINActivity activity;
    /**
     * Selects the switch branch in onClick. Values 0 to 21 each have their own case; any other
     * value takes the default branch.
     */
    public final byte mode;

    public TinDialogClickListener(TINActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * For list dialogs, which is the item index compared against 0 upward. Modes used only as
     * button listeners ignore it, since Android passes negative button constants there, and none
     * of the index checks would match them.
     */
    @Override
    public final void onClick(DialogInterface d, int which) {
        byte mode = this.mode;

        switch (mode) {
            case 0:
                {
                    d.dismiss();
                    // Skipping the next dialog while the activity is finishing avoids opening a
                    // window on an activity that is being torn down; the click then only
                    // dismisses.
                    if (!this.activity.isFinishing()) {
                        activity.purchaseManager.showContourDialog();
                    }
                    return;
                }
            case 18:
                {
                    d.dismiss();
                    // Reached from the OK button of the CSV import dialog built in mode 15; 8 is
                    // the request code given to startOpenDocument.
                    activity.startOpenDocument(8);
                    return;
                }
            case 2:
                {
                    d.dismiss();
                    // Item 0 turns alternative search off and item 1 turns it on; any other index
                    // leaves the flag as it was.
                    if (which != 0) {
                        if (which == 1) {
                            activity.useAltSearch = true;
                        }
                    } else {
                        activity.useAltSearch = false;
                    }
                    return;
                }
            case 14:
                d.dismiss();
                try {
                    // Reached from the help button of the export dialog built in mode 10. A
                    // failure to start the activity is caught and reported through showMessage
                    // rather than propagated.
                    android.content.Intent i = new android.content.Intent(activity, info.evdeza.utmgeomap.WebViewActivity.class);
                    i.putExtra("url", "https://helpsite.example/import_txt.html");
                    activity.startActivity(i);
                } catch (Exception ex) {
                    activity.showMessage(activity.getString(R.string.failed_to_open_browser));
                }
                return;
            case 1:
                {
                    d.dismiss();
                    if (!this.activity.isFinishing()) {
                        activity.purchaseManager.showPremiumListDialog();
                    }
                    return;
                }
            case 3:
                d.dismiss();
                // Items 0 and 1 set searchMode and then open the search options dialog; item 2
                // sets searchMode to 2 without it. Other indices change nothing.
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            this.activity.searchMode = 2;
                        }
                    } else {
                        this.activity.searchMode = 1;
                        this.activity.showSearchOptionDialog();
                    }
                } else {
                    this.activity.searchMode = 0;
                    this.activity.showSearchOptionDialog();
                }
                return;
            case 4:
                d.dismiss();
                this.activity.showSearchDialog();
                return;
            case 5:
                d.dismiss();
                if (which != 0) {
                    // Item 1 opens a help page; item 0, in the else branch, toggles drawing.
                    if (which == 1) {
                        Intent i1 = new Intent(this.activity, WebViewActivity.class);
                        i1.putExtra("url", "https://helpsite.example/blog/3d_features.html");
                        this.activity.startActivity(i1);
                    }
                } else {
                    if (!this.activity.drawing) {
                        // Turning drawing on also clears pointPlacementMode and hides the
                        // stop-refinement button, so drawing and point placement are never on
                        // together after this branch.
                        this.activity.drawing = true;
                        this.activity.pointPlacementMode = false;
                        this.activity.stopRefinementButton.setVisibility(View.GONE);
                    } else {
                        this.activity.drawing = false;
                    }
                    // Runs after both toggle directions, so the controls always match the new
                    // drawing flag.
                    this.activity.updateDrawingControls();
                }
                return;
            case 7:
                {
                    d.dismiss();
                    // Modes 6 and 7 open the same help page.
                    android.content.Intent i2 = new android.content.Intent(activity, info.evdeza.utmgeomap.WebViewActivity.class);
                    i2.putExtra("url", "https://helpsite.example/dtm_tin.html");
                    activity.startActivity(i2);
                    return;
                }
            case 6:
                {
                    d.dismiss();
                    android.content.Intent i3 = new android.content.Intent(activity, info.evdeza.utmgeomap.WebViewActivity.class);
                    i3.putExtra("url", "https://helpsite.example/dtm_tin.html");
                    activity.startActivity(i3);
                    return;
                }
            case 8:
                {
                    d.dismiss();
                    android.content.Intent i4 = new android.content.Intent(activity, info.evdeza.utmgeomap.WebViewActivity.class);
                    i4.putExtra("url", "https://helpsite.example/blog/tin_refinement.html");
                    activity.startActivity(i4);
                    return;
                }
            case 9:
                d.dismiss();
                // Items 0 to 2 are copied directly into drawMode, each followed by
                // updateDrawingControls; other indices leave the mode and controls as they were.
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            this.activity.drawMode = 2;
                            this.activity.updateDrawingControls();
                        }
                    } else {
                        this.activity.drawMode = 1;
                        this.activity.updateDrawingControls();
                    }
                } else {
                    this.activity.drawMode = 0;
                    this.activity.updateDrawingControls();
                }
                return;
            case 10:
                {
                    // Mode 10 menu over the activity's gridPoints. Item 0 asks for confirmation
                    // before redoing contours, item 1 starts a ConvertTask, and item 2 builds a
                    // TXT export dialog. Items 1 and 2 need at least one grid point and item 0
                    // needs showContourLines; otherwise a no_data toast is shown instead.
                    ArrayList gridPoints = activity.gridPoints;
                    d.dismiss();
                    if (which != 0) {
                        if (which != 1) {
                            if (which == 2) {
                                if (gridPoints.size() > 0) {
                                    if (!activity.isFinishing()) {
                                        android.content.Context ctx = activity;
                                        // The shared import/export layout is reused here with
                                        // export texts. The CRS label shows the active code
                                        // followed by its name in parentheses, and that label is
                                        // passed to DataTypeSelectionListener along with the
                                        // spinner.
                                        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(ctx, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);

                                        LayoutInflater inflater = activity.getLayoutInflater();
                                        int layoutRes = info.evdeza.utmgeomap.R.layout.custom_dialog_import_export_txt;
                                        View dialogView = inflater.inflate(layoutRes, null);

                                        TextView headerText = dialogView.findViewById(info.evdeza.utmgeomap.R.id.text_header_export_txt_dialog);
                                        headerText.setText(activity.getString(info.evdeza.utmgeomap.R.string.save_dtm));

                                        TextView introText = dialogView.findViewById(info.evdeza.utmgeomap.R.id.text_intro_export_txt_dialog);
                                        introText.setText(activity.getString(info.evdeza.utmgeomap.R.string.save_dtm_as_txt_content));

                                        TextView crsLabel = dialogView.findViewById(info.evdeza.utmgeomap.R.id.text_crs);
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(activity.getString(info.evdeza.utmgeomap.R.string.your_active_crs_is));
                                        sb.append(AppSettings3.activeCrsCode);
                                        sb.append(" (");
                                        String crsFormatted = CoordinateFormatter.getCrsName(AppSettings3.activeCrsCode);
                                        sb.append(crsFormatted);
                                        sb.append(")");
                                        crsLabel.setText(sb.toString());

                                        String[] dataTypes = new String[]{"", "", "", ""};
                                        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, dataTypes);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                        Spinner spinner = dialogView.findViewById(info.evdeza.utmgeomap.R.id.spinner_txt_data_type);
                                        spinner.setAdapter(adapter);

                                        AdapterView.OnItemSelectedListener listener = new DataTypeSelectionListener(activity, crsLabel, (byte) 8);
                                        spinner.setOnItemSelectedListener(listener);

                                        alertDialogBuilder.setView(dialogView);

                                        int okTextRes = info.evdeza.utmgeomap.R.string.ok;
                                        String okText = activity.getString(okTextRes);
                                        // OK leads to mode 13, which starts document creation with
                                        // request code 6. Help leads to mode 14, and cancel only
                                        // dismisses through DismissDialogClickListener.
                                        android.content.DialogInterface.OnClickListener okListener = new TinDialogClickListener(activity, (byte) 13);
                                        alertDialogBuilder.setPositiveButton(okText, okListener);

                                        android.content.DialogInterface.OnClickListener cancelListener = new DismissDialogClickListener((byte) 16);
                                        int cancelTextRes = info.evdeza.utmgeomap.R.string.cancel;
                                        String cancelText = activity.getString(cancelTextRes);
                                        alertDialogBuilder.setNegativeButton(cancelText, cancelListener);

                                        android.content.DialogInterface.OnClickListener helpListener = new TinDialogClickListener(activity, (byte) 14);
                                        int helpTextRes = info.evdeza.utmgeomap.R.string.help;
                                        String helpText = activity.getString(helpTextRes);
                                        alertDialogBuilder.setNeutralButton(helpText, helpListener);

                                        alertDialogBuilder.show();
                                    }
                                } else {
                                    int msgRes = info.evdeza.utmgeomap.R.string.no_data;
                                    ToastUtils.showToast(activity, msgRes, activity, Toast.LENGTH_SHORT);
                                }
                            }
                        } else if (gridPoints.size() <= 0) {
                            int msgRes = info.evdeza.utmgeomap.R.string.no_data;
                            ToastUtils.showToast(activity, msgRes, activity, Toast.LENGTH_SHORT);
                        } else {
                            // Runs only when gridPoints is non-empty; the task gets the activity
                            // and byte 1 and is started with a one-element argument array.
                            new ConvertTask(activity, (byte) 1).execute(new String[]{""});
                        }
                    } else if (!activity.showContourLines) {
                        int msgRes = info.evdeza.utmgeomap.R.string.no_data;
                        ToastUtils.showToast(activity, msgRes, activity, Toast.LENGTH_SHORT);
                    } else {
                        if (!activity.isFinishing()) {
                            android.content.Context displayContext = activity;
                            int themeRes = info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme;
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(displayContext, themeRes);

                            int titleRes = info.evdeza.utmgeomap.R.string.confirmation;
                            builder.setTitle(activity.getString(titleRes));

                            int messageRes = info.evdeza.utmgeomap.R.string.delete_old_contours;
                            builder.setMessage(activity.getString(messageRes));

                            int yesRes = info.evdeza.utmgeomap.R.string.yes;
                            String yesText = activity.getString(yesRes);
                            // Both answers go to TinDialogClickListener2, which holds this
                            // listener: byte 0 for yes and byte 1 for no.
                            android.content.DialogInterface.OnClickListener yesListener = new TinDialogClickListener2(this, (byte) 0);

                            builder.setPositiveButton(yesText, yesListener);

                            android.content.DialogInterface.OnClickListener noListener = new TinDialogClickListener2(this, (byte) 1);
                            int noRes = info.evdeza.utmgeomap.R.string.no;
                            String noText = activity.getString(noRes);

                            builder.setNegativeButton(noText, noListener);

                            builder.show();
                        }
                    }
                    return;
                }
            case 11:
                {
                    d.dismiss();
                    activity.showContourDialog();
                    return;
                }
            case 12:
                d.dismiss();
                // Items 0 to 3 pick the marker style string, from normal through bubble_elev, and
                // then reload the map layers; other indices change neither.
                if (which != 0) {
                    if (which != 1) {
                        if (which != 2) {
                            if (which == 3) {
                                this.activity.markerStyle = "bubble_elev";
                                this.activity.reloadMapLayers();
                            }
                        } else {
                            this.activity.markerStyle = "bubble";
                            this.activity.reloadMapLayers();
                        }
                    } else {
                        this.activity.markerStyle = "name";
                        this.activity.reloadMapLayers();
                    }
                } else {
                    this.activity.markerStyle = "normal";
                    this.activity.reloadMapLayers();
                }
                return;
            case 16:
                {
                    d.dismiss();
                    // OK of the TXT import dialog built in mode 15, item 0; it opens a document
                    // with request code 5.
                    activity.startOpenDocument(5);
                    return;
                }
            case 13:
                {
                    d.dismiss();
                    // OK of the export dialog built in mode 10, item 2; document creation starts
                    // with request code 6.
                    activity.startCreateDocument(6, "");
                    return;
                }
            case 15:
                d.dismiss();
                // Mode 15 import menu: item 0 builds the TXT import dialog, item 1 the CSV import
                // dialog with a separator spinner, and item 2 opens a help page. If the help page
                // cannot be started, the exception text is shown after the error prefix.
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            try {
                                Intent intent = new Intent(this.activity, WebViewActivity.class);
                                intent.putExtra("url", "https://helpsite.example/import_file.html");
                                this.activity.startActivity(intent);
                            } catch (Exception e) {
                                String msg = this.activity.getString(R.string.error_) + e;
                                this.activity.showMessage(msg);
                            }
                        }
                    } else {
                        if (!this.activity.isFinishing()) {
                            Context context = this.activity;
                            int styleId = R.style.NormalButtonDialogTheme;
                            MaterialAlertDialogBuilder materialDialog = new MaterialAlertDialogBuilder(context, styleId);

                            LayoutInflater inflater = this.activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.custom_dialog_import_export_txt, null);

                            TextView headerText = dialogView.findViewById(R.id.text_header_export_txt_dialog);
                            headerText.setText(this.activity.getString(R.string.import_csv_file));

                            TextView introText = dialogView.findViewById(R.id.text_intro_export_txt_dialog);
                            introText.setText(this.activity.getString(R.string.import_csv_content));

                            TextView separatorHeader = dialogView.findViewById(R.id.spinner_data_source_header);
                            separatorHeader.setText(this.activity.getString(R.string.separator_type));

                            // These five entries fill the spinner. Its position is reported to a
                            // TinSpinnerListener2 built with byte 1; the TXT dialog uses byte 0
                            // instead.
                            String[] separatorOptions = new String[]{"Comma (default)", "Semicolon", "Tab", "Space", "Pipe"};
                            ArrayAdapter adapter = new ArrayAdapter(this.activity, android.R.layout.simple_spinner_item, separatorOptions);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            Spinner separatorSpinner = dialogView.findViewById(R.id.spinner_txt_data_type);
                            separatorSpinner.setAdapter(adapter);
                            separatorSpinner.setOnItemSelectedListener(new TinSpinnerListener2(this.activity, (byte) 1));

                            materialDialog.setView(dialogView);

                            String okText = this.activity.getString(R.string.ok);
                            // OK goes to mode 18, which opens a document with request code 8; help
                            // goes to mode 19 and the CSV help page.
                            materialDialog.setPositiveButton(okText, new TinDialogClickListener(this.activity, (byte) 18));

                            String cancelText = this.activity.getString(R.string.cancel);
                            materialDialog.setNegativeButton(cancelText, new DismissDialogClickListener((byte) 18));

                            String helpText = this.activity.getString(R.string.help);
                            materialDialog.setNeutralButton(helpText, new TinDialogClickListener(this.activity, (byte) 19));

                            materialDialog.show();
                        }
                    }
                } else {
                    if (!this.activity.isFinishing()) {
                        Context context = this.activity;
                        int styleId = R.style.NormalButtonDialogTheme;
                        MaterialAlertDialogBuilder materialDialog = new MaterialAlertDialogBuilder(context, styleId);

                        LayoutInflater inflater = this.activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.custom_dialog_import_export_txt, null);

                        TextView headerText = dialogView.findViewById(R.id.text_header_export_txt_dialog);
                        headerText.setText(this.activity.getString(R.string.import_txt_file));

                        TextView introText = dialogView.findViewById(R.id.text_intro_export_txt_dialog);
                        introText.setText(this.activity.getString(R.string.import_txt_content));

                        String[] dataTypes = new String[]{"", "", "", ""};
                        ArrayAdapter adapter = new ArrayAdapter(this.activity, android.R.layout.simple_spinner_item, dataTypes);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        Spinner dataTypeSpinner = dialogView.findViewById(R.id.spinner_txt_data_type);
                        dataTypeSpinner.setAdapter(adapter);
                        dataTypeSpinner.setOnItemSelectedListener(new TinSpinnerListener2(this.activity, (byte) 0));

                        materialDialog.setView(dialogView);

                        String okText = this.activity.getString(R.string.ok);
                        // OK goes to mode 16, which opens a document with request code 5; help
                        // goes to mode 17 and the TXT help page.
                        materialDialog.setPositiveButton(okText, new TinDialogClickListener(this.activity, (byte) 16));

                        String cancelText = this.activity.getString(R.string.cancel);
                        materialDialog.setNegativeButton(cancelText, new DismissDialogClickListener((byte) 17));

                        String helpText = this.activity.getString(R.string.help);
                        materialDialog.setNeutralButton(helpText, new TinDialogClickListener(this.activity, (byte) 17));

                        materialDialog.show();
                    }
                }
                return;
            case 17:
                d.dismiss();
                try {
                    Intent intent = new Intent(this.activity, WebViewActivity.class);
                    intent.putExtra("url", "https://helpsite.example/import_txt.html");
                    this.activity.startActivity(intent);
                } catch (Exception e) {
                    String msg = this.activity.getString(R.string.failed_to_open_browser);
                    this.activity.showMessage(msg);
                }
                return;
            // Opens the same help page as modes 14 and 17, with the same failure message.
            case 21:
                d.dismiss();
                try {
                    Intent intent = new Intent(this.activity, WebViewActivity.class);
                    intent.putExtra("url", "https://helpsite.example/import_txt.html");
                    this.activity.startActivity(intent);
                } catch (Exception e) {
                    String msg = this.activity.getString(R.string.failed_to_open_browser);
                    this.activity.showMessage(msg);
                }
                return;
            case 19:
                d.dismiss();
                try {
                    Intent intent = new Intent(this.activity, WebViewActivity.class);
                    intent.putExtra("url", "https://helpsite.example/import_csv.html");
                    this.activity.startActivity(intent);
                } catch (Exception e) {
                    String msg = this.activity.getString(R.string.failed_to_open_browser);
                    this.activity.showMessage(msg);
                }
                return;
            case 20:
                {
                    d.dismiss();
                    // Opens a document with request code 9; no dialog built in this class installs
                    // mode 20.
                    activity.startOpenDocument(9);
                    return;
                }
            // Reached by every mode value outside 0 to 21. Item 0 starts creating a DXF file with
            // request code 91. Item 1 renders the elevation view to a bitmap, saves it to the
            // media store and shares it.
            default:
                d.dismiss();
                if (which != 0) {
                    if (which == 1) {
                        String path = MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), CoordinateFormatter.viewToBitmap(this.activity.getWindow().findViewById(R.id.elevationViewTinActivity)), "Elevation Profile", (String) null);
                        // insertImage returns null when the image cannot be stored; the failure
                        // message is shown and no share is attempted.
                        if (path == null) { this.activity.showMessage(this.activity.getString(R.string.failed_to_create_screenshot)); return; }
                        // The returned content URI goes in the stream extra with type image/png,
                        // inside a chooser, so the user picks the receiving app.
                        android.net.Uri bmpUri = android.net.Uri.parse(path);
                        android.content.Intent shareIntent = new android.content.Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.setType("image/png");
                        shareIntent.putExtra("android.intent.extra.STREAM", bmpUri);
                        this.activity.startActivity(android.content.Intent.createChooser(shareIntent, "Share"));
                    }
                } else {
                    this.activity.startCreateDocument(91, "ElevationProfile.dxf");
                }
                return;
        }
    }
}
