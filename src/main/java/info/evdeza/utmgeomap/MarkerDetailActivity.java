package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseActivity;
import unnamed.GeocodeRunnable;
import unnamed.EdgeToEdgeHelper;
import unnamed.AdInitRunnable;
import unnamed.MarkerDetailClickListener;
import unnamed.MarkerDetailDialogListener;
import unnamed.NoteSaveListener;
import unnamed.MarkerActionListener;
import unnamed.IncludeToggleListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;
import com.bumptech.glide.request.RequestOptions;
import unnamed.ListenerBinder;
import unnamed.InterstitialCallback;
import unnamed.CancelListener4;
import unnamed.InsetsListener;
import unnamed.BannerRetryListener;
import unnamed.DismissDialogClickListener;
import unnamed.BillingManager;
import unnamed.ScreenBackCallback;
import unnamed.AppSettings3;
import unnamed.StringFormatter2;
import unnamed.Checks;

public class MarkerDetailActivity extends BaseActivity {

    public String note, latLong, crs, image1Path, image2Path, image3Path, includeInGeometry, projectName;
    public TextView
            latLongText, utmText, noteText,
            addressText, elevationText, crsText, accuracyText, dateText,
            latLongDmsText, projectNameText, projectDescriptionText, crsHeaderText, mgrsText;
    public FloatingActionButton cameraButton, shareButton;
    public ImageView backdropImage, image1View, image2View, image3View;
    public String markerId, colorValueText;
    public int markerColor;
    public static final int defaultFlag = 0;

    // for google admob for banner ad
    public AdView bannerAdView;
    public String address;
    public Button colorButton;

    //for progress dialogue
    public AlertDialog progressDialog;
    public InterstitialAd interstitialAd;
    public BillingManager premiumHelper;
    public ExecutorService executor;
    public FrameLayout adContainer;


    public SurveyDatabaseHelper databaseHelper;

    // path of the image picked in onActivityResult
    public String selectedImagePath;
    // coordinates used for reverse geocoding
    public Double latitude;
    public Double longitude;
    // address waiting to be saved by updateAddress()
    public String pendingAddress;
    // photo slot (1, 2 or 3) being edited
    public byte photoTarget = 1;

    public void showEditAddressDialog(String markerId, String currentAddress) {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);

            // Inflate the dialog layout
            View dialogView = getLayoutInflater().inflate(R.layout.update_note, null);
            alertDialogBuilder.setView(dialogView);

            TextInputLayout note = dialogView.findViewById(R.id.editTextUpdateNoteHeader);
            note.setHint(getString(R.string.address));

            // Find the EditText in the inflated layout
            final EditText input = dialogView.findViewById(R.id.editTextNote);
            if (currentAddress != null) {
                input.setText(currentAddress);
            }

            // Set title and buttons
            alertDialogBuilder.setTitle(getString(R.string.edit_address));
            alertDialogBuilder.setPositiveButton(getString(R.string.save), new NoteSaveListener(MarkerDetailActivity.this, input, markerId, (byte) 1));

            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 16));

            // Show the dialog
            alertDialogBuilder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 102) && (data != null)) {
            // Get the URI of the selected file
            final Uri uri = data.getData();

            try {
                // create a path (String) to the image based on the uri
                selectedImagePath = Checks.resolvePath(MarkerDetailActivity.this, uri);

                if (selectedImagePath != null) {
                    if (photoTarget == '\u0001') {
                        databaseHelper.updateCoordinatePhoto(markerId, selectedImagePath);
                    } else if (photoTarget == '\u0002') {
                        databaseHelper.updateCoordinatePhoto2(markerId, selectedImagePath);
                    } else {
                        databaseHelper.updateCoordinatePhoto3(markerId, selectedImagePath);
                    }
                    if (photoTarget == '\u0001') {
                        Glide.with(this)
                                .load(selectedImagePath)
                                .apply(new RequestOptions())
                                .into(backdropImage);
                        Glide.with(this)
                                .load(selectedImagePath)
                                .apply(new RequestOptions())
                                .into(image1View);
                        image1Path = selectedImagePath;
                    } else if (photoTarget == '\u0002') {
                        Glide.with(this)
                                .load(selectedImagePath)
                                .apply(new RequestOptions())
                                .into(image2View);
                        image2Path = selectedImagePath;
                    } else {
                        Glide.with(this)
                                .load(selectedImagePath)
                                .apply(new RequestOptions())
                                .into(image3View);
                        image3Path = selectedImagePath;
                    }
                    Toast.makeText(MarkerDetailActivity.this, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MarkerDetailActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(MarkerDetailActivity.this, getString(R.string.error) + e, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);


        // Obtain references to the views
        setContentView(R.layout.activity_marker_detail);

        View drawerLayout = findViewById(R.id.myLayoutMarkerDetailActivity);

        // Apply the nav bar color
        Window window = getWindow();
        window.getDecorView();

        final int sdkInt = Build.VERSION.SDK_INT;

        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);


        ViewCompat.setOnApplyWindowInsetsListener(drawerLayout, new InsetsListener((byte) 12));
        Toolbar toolbar = findViewById(R.id.toolbar_marker_detail);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //for banner ad
        adContainer = findViewById(R.id.ad_view_container_marker_detail);
        if (!AppSettings3.removeAdsPurchased) {
            Thread adloader = new Thread(new AdInitRunnable(this, (byte) 1));
            adloader.start();
        }
        premiumHelper = new BillingManager();

        // Initialize the SingleThreadExecutor once
        executor = Executors.newSingleThreadExecutor();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //load the spatial database
        databaseHelper = new SurveyDatabaseHelper(this, (byte) 1);

        backdropImage = findViewById(R.id.backdrop_marker_detail);
        latLongText = findViewById(R.id.latlong_marker_detail);
        latLongDmsText = findViewById(R.id.latlongDMS_marker_detail);
        utmText = findViewById(R.id.utm_marker_detail);
        mgrsText = findViewById(R.id.mgrs_marker_detail);
        elevationText = findViewById(R.id.elev_marker_detail);
        dateText = findViewById(R.id.date_marker_detail);
        projectNameText = findViewById(R.id.project_name_marker_detail);
        projectDescriptionText = findViewById(R.id.project_description_marker_detail);

        image1View = findViewById(R.id.image_1_marker_detail);
        image2View = findViewById(R.id.image_2_marker_detail);
        image3View = findViewById(R.id.image_3_marker_detail);

        crsText = findViewById(R.id.crs_marker_detail);
        crsHeaderText = findViewById(R.id.crsTextHeader_marker_detail);

        addressText = findViewById(R.id.address_marker_detail);
        addressText.setPaintFlags(addressText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        noteText = findViewById(R.id.note_marker_detail);
        noteText.setPaintFlags(noteText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        accuracyText = findViewById(R.id.accuracy_marker_detail);

        cameraButton = findViewById(R.id.cameraButton_marker_detail);
        shareButton = findViewById(R.id.shareButton_marker_detail);

        //get the ID from the previous activity
        Intent intent = getIntent();
        markerId = intent.getStringExtra("1"); // get the id of the row clicked on the list

        // Access the Preferences
        getSharedPreferences("myPref", MODE_PRIVATE);

        CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.collapsing_toolbar_marker_detail);

        loadMarkerData();

        // set the toolbar title
        if (projectName == null || projectName.equals("") || projectName.equals("null")) {
            collapsingToolbar.setTitle(getString(R.string.point) + "ID " + markerId);
        } else {
            collapsingToolbar.setTitle(projectName);
        }

        //set button click action for the camera
        cameraButton.setOnClickListener(new MarkerActionListener(MarkerDetailActivity.this, (byte) 0));

        image1View.setOnClickListener(new MarkerActionListener(this, (byte) 1));
        image2View.setOnClickListener(new MarkerActionListener(this, (byte) 2));
        image3View.setOnClickListener(new MarkerActionListener(this, (byte) 3));

        //set button click action for the info
        shareButton.setOnClickListener(new MarkerActionListener(this, (byte) 4));
        noteText.setOnClickListener(new MarkerActionListener(this, (byte) 5));
        addressText.setOnClickListener(new MarkerActionListener(this, (byte) 6));

        //implementation for the different color and the popup dialog for after choosing
        if (colorValueText == null || colorValueText.isEmpty() || colorValueText.equals("null")) {
            markerColor = -65536;
        } else {
            markerColor = Integer.parseInt(colorValueText);
        }
        colorButton = findViewById(R.id.button_marker_color_marker_detail);
        // Set the button's background color
        colorButton.setBackgroundColor(markerColor);

        //  color button
        colorButton.setOnClickListener(new MarkerActionListener(this, (byte) 7));

        // this is for the spatial and non spatial checkbox
        CheckBox includeInSpatialFeaturesButton = findViewById(R.id.checkBox_include_in_geometry_marker_detail);

        // checkbox is checked when no value is stored
        if (includeInGeometry == null) {
            includeInSpatialFeaturesButton.setChecked(true);
        } else {
            if (includeInGeometry.equals("1")) {
                includeInSpatialFeaturesButton.setChecked(true);
            } else {
                includeInSpatialFeaturesButton.setChecked(false);
            }
        }
        // add listener to the checkbox
        includeInSpatialFeaturesButton.setOnCheckedChangeListener(new IncludeToggleListener(MarkerDetailActivity.this, (byte) 1));

        // handle the back button
        ScreenBackCallback mActivityTask = new ScreenBackCallback(MarkerDetailActivity.this, (byte) 21);
        getOnBackPressedDispatcher().addCallback(MarkerDetailActivity.this, mActivityTask);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_marker_detail, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();

        premiumHelper.endConnection(); // for the premium purchase

        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (!AppSettings3.removeAdsPurchased) {
                if (interstitialAd != null) {
                    try {
                        interstitialAd.show(MarkerDetailActivity.this);
                    } catch (Exception e) {
                        interstitialAd = null;
                        finish();
                    }
                } else {
                    finish();
                }
                return true;
            } else {
                finish();
                return true;
            }
        }

        if (id == R.id.action_rate_us_marker_detail) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=info.evdeza.utmgeomap"));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(MarkerDetailActivity.this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        if (id == R.id.action_buy_premium_marker_detail) {
            if (CoordinateFormatter.isAllPremiumPurchased()) {
                String premiumEnabledMessage = getString(R.string.you_have_purchased_all_premium_item);
                showMessageDialog(premiumEnabledMessage);
            } else {
                if (!isFinishing()) {
                    premiumHelper.showPremiumListDialog();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAdView != null) {
                bannerAdView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        final byte value = 8;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //req permission CAMERA
        if (requestCode == 10) {

            if (grantResults.length == 0) {

                // If user interaction was interrupted, the permission request is cancelled and you receive an empty array.
                Log.i("Permission result", "User interaction was cancelled.");

            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission was granted. Call intent
                Intent intent = new Intent(MarkerDetailActivity.this, CameraGeneralActivity.class);

                // Pass the ID
                intent.putExtra("id", markerId);

                // featurecode is set to 0 so image is attached to a point
                intent.putExtra("featureCode", "0");
                intent.putExtra("photoNumber", String.valueOf(photoTarget));
                startActivity(intent);
            } else {

                if (!isFinishing()) {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
                    alertDialogBuilder.setMessage(getString(R.string.permission_required_to_access_camera));
                    alertDialogBuilder.setPositiveButton(getString(R.string.yes), new MarkerDetailClickListener(MarkerDetailActivity.this, (byte) 0));
                    alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new CancelListener4(value));
                    alertDialogBuilder.show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppSettings3.reloadMapRequested) {
            // Reload data if requested
            loadMarkerData();
            AppSettings3.reloadMapRequested = false;
        }
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAdView != null) {
                bannerAdView.resume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //for payment response
        premiumHelper.startConnection(MarkerDetailActivity.this, false);
    }

    /*= = = = = = = = = = = = = =
    T H E  M E T H O D S
     = = = = = = = = = = = = = =*/

    // shows a simple message dialog
    public void showMessageDialog(String alertMessage) {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            alert.setMessage(alertMessage);
            StringFormatter2.showWithButton(alert, "OK", null);
        }
    }

    public void showAddPhotoDialog() {
        if (!isFinishing()) {
            // Prepare the alert box
            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

            // Set the list and their action when list item clicked
            String[] menu_array_add_photo = getResources().getStringArray(R.array.menu_array_add_photo);

            // set the menu custom alertdialog with items specified above
            alertbox.setTitle(getString(R.string.edit_add_photo));
            alertbox.setItems(menu_array_add_photo, new MarkerDetailClickListener(MarkerDetailActivity.this, (byte) 1));
            alertbox.create().show();
        }
    }

    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public void geocodeAddress() {

        if (AppSettings3.geocodingPurchased) {

            String address_to_reverse_geocode = latitude + "," + longitude;
            showProgressDialog(getString(R.string.getting_premium_address));
            // Use the executor to run the task
            executor.execute(new GeocodeRunnable(MarkerDetailActivity.this, address_to_reverse_geocode, (byte) 1));
        } else {
            if (!isFinishing()) {
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
                final byte value = 17;
                alertDialogBuilder.setTitle(getString(R.string.geocoding));
                alertDialogBuilder.setMessage(getString(R.string.geocoding_failed_or_try_to_buy_premium_geocoding));

                alertDialogBuilder.setPositiveButton(getString(R.string.buy),
                        new MarkerDetailDialogListener(MarkerDetailActivity.this, (byte) 3));

                alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
                        new DismissDialogClickListener(value));

                alertDialogBuilder.show();
            }
        }
    }

    public void loadMarkerData() {
        // load the feature record based on the id received from previous activity
        Integer image_3_default = R.drawable.no_camera_reds3;
        Integer image_2_default = R.drawable.no_camera_reds2;
        Integer image_1_default = R.drawable.no_camera_reds1;
        Integer image_backdrop_default = R.drawable.no_camera_reds;

        if (markerId != null) {
            try {
                Cursor cursor = databaseHelper.queryCoordinateById(markerId);

                if (cursor.getCount() != 0) {

                    while (cursor.moveToNext()) {
                        latLong = cursor.getString(1);
                        String latLongDMSText = cursor.getString(2);
                        String UTM = cursor.getString(3);

                        String MGRS = cursor.getString(4);

                        note = cursor.getString(5);
                        String date = cursor.getString(6);
                        String elevation = cursor.getString(7);
                        address = cursor.getString(8);

                        String input_crs = cursor.getString(10);
                        String accuracy = cursor.getString(11);
                        projectName = cursor.getString(12);
                        includeInGeometry = cursor.getString(13);

                        colorValueText = cursor.getString(16);

                        crs = cursor.getString(15);
                        if (crs == null || crs.equals("")) {
                            // set the input crs to default
                            crs = "CRS: " + AppSettings3.activeCrsCode;
                            crsHeaderText.setText(crs);
                        } else {
                            crs = "CRS: " + crs;
                            crsHeaderText.setText(crs);
                        }

                        latLongText.setText(latLong);
                        latLongDmsText.setText(latLongDMSText);
                        utmText.setText(UTM);
                        mgrsText.setText(MGRS);
                        if (elevation == null || elevation.equals("")) {
                            findViewById(R.id.elev_marker_detail).setVisibility(View.GONE);
                            findViewById(R.id.elev_header_marker_detail).setVisibility(View.GONE);
                        } else {
                            elevationText.setText(elevation);
                        }
                        crsText.setText(input_crs);
                        dateText.setText(date);
                        if (accuracy == null || accuracy.equals("")) {
                            findViewById(R.id.accuracy_marker_detail).setVisibility(View.GONE);
                            findViewById(R.id.accuracy_header_marker_detail).setVisibility(View.GONE);
                        } else {
                            try {
                                double accuracyDouble = Double.parseDouble(accuracy);
                                accuracyText.setText(CoordinateFormatter.formatNumber(accuracyDouble) + " m");
                            } catch (Exception ignored) {
                            }
                        }
                        //this is to put the value in textview is null or exist in database
                        if (address == null || address.equals("")) {
                            addressText.setText(getString(R.string.add_address));
                        } else {
                            addressText.setText(address);
                        }

                        //this is to put the value in textview is null or exist in database
                        if (note == null || note.equals("")) {
                            noteText.setText(getString(R.string.add_notes));
                        } else {
                            noteText.setText(note);
                        }

                        //this is image 1 path
                        image1Path = cursor.getString(9);

                        //this is image 2 path
                        image2Path = cursor.getString(17);

                        //this is image 3 path
                        image3Path = cursor.getString(18);

                        if (image1Path != null) {
                            try {
                                //this is to get the image 1 and displayed in the image view
                                Glide.with(this)
                                        .load(image1Path)
                                        .apply(new RequestOptions())
                                        .into(backdropImage);

                            } //The error handler if for any reason the image does not load
                            catch (Exception e) {
                                Glide.with(this).load(
                                        image_backdrop_default).apply(new RequestOptions()).into(backdropImage);
                            }
                            try {
                                //thumbnail image 1
                                Glide.with(this)
                                        .load(image1Path)
                                        .apply(new RequestOptions())
                                        .into(image1View);
                            } catch (Exception e) {
                                Glide.with(this).load(image_1_default).apply(new RequestOptions()).into(image1View);
                            }

                        } else {
                            if (image2Path != null) {
                                //this is to get the image 2 and displayed in the backdrop
                                try {
                                    Glide.with(this)
                                            .load(image2Path)
                                            .apply(new RequestOptions())
                                            .into(backdropImage);
                                } catch (Exception e) {
                                    Glide.with(this).load(image_backdrop_default).apply(new RequestOptions()).into(backdropImage);
                                }

                            } else if (image3Path != null) {
                                //this is to get the image 3 and displayed in the backdrop
                                try {
                                    Glide.with(this)
                                            .load(image3Path)
                                            .apply(new RequestOptions())
                                            .into(backdropImage);
                                } catch (Exception e) {
                                    Glide.with(this).load(image_backdrop_default).apply(new RequestOptions()).into(backdropImage);
                                }
                            } else {

                                //default backdrop image
                                Glide.with(this)
                                        .load(image_backdrop_default)
                                        .apply(new RequestOptions())
                                        .into(backdropImage);
                            }

                            //thumbnail image default 1
                            Glide.with(this)
                                    .load(image_1_default)
                                    .apply(new RequestOptions())
                                    .into(image1View);
                        }
                        //thumbnail image 2
                        if (image2Path != null) {
                            try {
                                Glide.with(this)
                                        .load(image2Path)
                                        .apply(new RequestOptions())
                                        .into(image2View);
                            } catch (Exception e) {
                                Glide.with(this).load(image_2_default).apply(new RequestOptions()).into(image2View);
                            }
                        } else {
                            Glide.with(this).load(image_2_default).apply(new RequestOptions()).into(image2View);
                        }

                        //thumbnail image 3
                        if (image3Path != null) {
                            try {
                                Glide.with(this)
                                        .load(image3Path)
                                        .apply(new RequestOptions())
                                        .into(image3View);
                            } catch (Exception e) {
                                Glide.with(this).load(image_3_default).apply(new RequestOptions()).into(image3View);
                            }
                        } else {
                            Glide.with(this).load(image_3_default).apply(new RequestOptions()).into(image3View);
                        }

                        //getting the project name
                        String ProjectName = cursor.getString(19);
                        projectNameText.setText(ProjectName);

                        // getting the project description
                        if (ProjectName.equalsIgnoreCase("no_project")) {
                            projectDescriptionText.setText(getString(R.string.default_project_desc));
                        } else {
                            Cursor cursorProjectRecord = databaseHelper.queryProjectByName(ProjectName);
                            if (!(cursorProjectRecord.getCount() == 0)) {
                                while (cursorProjectRecord.moveToNext()) {
                                    String ProjectDescription = cursorProjectRecord.getString(2);
                                    if (ProjectDescription == null) {
                                        projectDescriptionText.setText(getString(R.string.no_description));
                                    } else {
                                        projectDescriptionText.setText(ProjectDescription);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                finish();
            }
        } else {
            finish();
        }
    }

    // This function loads a Google AdMob banner
    public void loadBannerAd() {

        byte value = 25;

        if (bannerAdView != null) {
            bannerAdView.clearFocus();
            adContainer.removeAllViews();
            bannerAdView.destroy();
            bannerAdView = null;
        }

        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        bannerAdView.setFocusable(false);
        bannerAdView.setFocusableInTouchMode(false);

        AdSize adSize;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            float adWidthPixels = adContainer.getWidth();
            if (adWidthPixels == 0) {
                Rect metrics = getWindowManager().getCurrentWindowMetrics().getBounds();
                adWidthPixels = metrics.width();
            }
            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (adWidthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MarkerDetailActivity.this, adWidth);
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = StringFormatter2.getDisplayMetrics(display);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MarkerDetailActivity.this, adWidth);
        }
        bannerAdView.setAdSize(adSize);
        adContainer.addView(bannerAdView);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        bannerAdView.loadAd(adRequest.build());
        bannerAdView.setAdListener(new BannerRetryListener(MarkerDetailActivity.this, value));

        // Proceed with the interstitial ad
        final InterstitialCallback showInterstitial = new InterstitialCallback(MarkerDetailActivity.this, (byte) 19);
        //load ad from google admob
        String interstitialAdUnitId = getString(R.string.interstitial_ad_unit_id);
        InterstitialAd.load(MarkerDetailActivity.this, interstitialAdUnitId, new AdRequest.Builder().build(), new ListenerBinder(MarkerDetailActivity.this, showInterstitial, (byte) 19, false));
    }

    public void showProgressDialog(String message) {
        if (!isFinishing()) {
            View progressView = getLayoutInflater().inflate(R.layout.progress_layout, null);
            TextView textProgress = progressView.findViewById(R.id.progress_text);
            textProgress.setText(message);

            progressDialog = new AlertDialog.Builder(this).setView(progressView).setCancelable(false).create();

            progressDialog.show();
        }
    }

    public void updateAddress() {
        // update the table
        databaseHelper.updateCoordinateAddress(markerId, pendingAddress);

        // update the user interface
        address = pendingAddress; // Update the local variable
        addressText.setText(address); // Update the TextView
        Toast.makeText(MarkerDetailActivity.this, getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
    }
}
