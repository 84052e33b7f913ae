/*
 * Exercises the launcher under Robolectric, each test building a fresh MainActivity through
 * start() and driving cards, the navigation drawer or the options menu. The dialog helpers take
 * the latest shown dialog and click list items or the positive button on either the framework or
 * the AppCompat AlertDialog. They drain the main looper after each click, so the results are
 * visible. Outcomes are read from started intents, the myPref shared preferences, toasts and the
 * static AppSettings3 fields. endUnpaid runs after every test to clear the owned products and
 * premium flags a test may have set.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.android.billingclient.api.BillingClient;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/**
 * The launcher's jobs: its cards, cards that open screens, the drawer settings, projects, premium, help, share,
 * rate, the working CRS and the settings loaded at start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every card the launcher must show with a click listener; showsEveryCard walks this array, so
     * a card missing here is not checked.
     */
    private static final int[] CARDS = {
            R.id.cardMapCoordinates, R.id.cardOfflineGPS, R.id.cardCoordinateConverter, R.id.cardAreaDistance,
            R.id.cardMarkerMap, R.id.cardCompassMap, R.id.cardBufferOverlay, R.id.cardContours,
            R.id.cardElevationProfile, R.id.cardDTM, R.id.cardManageData, R.id.cardExportFile,
            R.id.cardBuyPremium, R.id.cardKMLTrace, R.id.cardWorldwideCRS, R.id.cardFindPoint,
            R.id.cardGeoFence, R.id.cardBubbleLevel, R.id.cardCamera, R.id.cardHelp, R.id.cardRateUs, R.id.cardExit};

    /**
     * setup() runs create, start and resume; the idle then runs what the launcher posted during
     * startup, such as dialogs, before the test looks for them.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails at once when no dialog was shown, rather than with a null pointer further into the
     * flow.
     */
    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * The launcher shows both AlertDialog kinds, so the list view is taken according to the
     * dialog's class; any other Dialog class throws ClassCastException in the cast.
     */
    private static ListView listOf(Dialog dialog) {
        return dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
    }

    /**
     * Passes position as both position and row ID, as a tap on the row would, then drains the
     * looper so the next dialog or activity start is ready.
     */
    private static void clickItem(Dialog dialog, int position) {
        listOf(dialog).performItemClick(null, position, position);
        idle();
    }

    /**
     * Chooses the positive button by dialog class, as listOf does, then drains the looper so saved
     * preferences and static fields are updated before the asserts.
     */
    private static void clickPositive(Dialog dialog) {
        Button ok = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        idle();
    }

    /**
     * The preferences file the launcher reads at start and writes its settings to.
     */
    private static SharedPreferences myPref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    @Test
    public void showsEveryCard() {
        MainActivity activity = start();
        for (int id : CARDS) {
            View card = activity.findViewById(id);
            assertNotNull(card);
            assertEquals(View.VISIBLE, card.getVisibility());
            assertTrue(card.hasOnClickListeners());
        }
    }

    @Test
    public void areaDistanceCardOpensMeasureScreen() {
        // Both location permissions are granted before start, and the assertion expects the
        // measure screen to be the next started activity straight after the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = start();
        activity.findViewById(R.id.cardAreaDistance).performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(measureActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void drawerLineStyleIsSavedToMyPref() {
        MainActivity activity = start();
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_line_style));
        idle();
        Dialog dialog = latestDialog();
        Spinner style = dialog.findViewById(R.id.spinner_line_style_line_width_dialog);
        // Position 2 is saved as the string "2" in both the drawingLineStyleValue preference and
        // AppSettings3.drawingLineStyle.
        style.setSelection(2);
        clickPositive(dialog);
        assertEquals("2", myPref().getString("drawingLineStyleValue", null));
        assertEquals("2", AppSettings3.drawingLineStyle);
    }

    @Test
    public void projectIsCreatedAndSelected() {
        MainActivity activity = start();
        // Drawer, project settings, item 1: create a project (not made active).
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_project_settings));
        idle();
        clickItem(latestDialog(), 1);
        Dialog create = latestDialog();
        ((EditText) create.findViewById(R.id.editText_project_name)).setText("Site A");
        ((EditText) create.findViewById(R.id.editText_project_description_create_project)).setText("North field");
        ((CheckBox) create.findViewById(R.id.checkBox_active_project)).setChecked(false);
        clickPositive(create);
        assertTrue(new SurveyDatabaseHelper(activity, (byte) 1).projectExists("Site A"));
        assertEquals("no_project", AppSettings3.activeProject);

        // Item 0: select it; the spinner lists no_project first, then the projects.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_project_settings));
        idle();
        clickItem(latestDialog(), 0);
        Dialog select = latestDialog();
        Spinner projects = select.findViewById(R.id.spinner_project_select_project_dialog);
        // With one created project the spinner holds two entries, so position 1 is Site A.
        assertEquals(2, projects.getCount());
        projects.setSelection(1);
        idle();
        clickPositive(select);
        assertEquals("Site A", AppSettings3.activeProject);
        // The selection is persisted under currentActiveProjectValue, the same key
        // startLoadsSettingsFromMyPref seeds.
        assertEquals("Site A", myPref().getString("currentActiveProjectValue", null));
    }

    @Test
    public void buyPremiumShowsPurchaseDialogAndEndsUnpaid() {
        MainActivity activity = start();
        activity.findViewById(R.id.cardBuyPremium).performClick();
        idle();
        // The premium menu, item 0: remove ads forever.
        clickItem(latestDialog(), 0);
        Dialog purchase = latestDialog();
        // The purchase dialog's title contains the remove_ads_forever string, matching item 0.
        assertTrue(shadowOf(purchase).getTitle().toString().contains(activity.getString(R.string.remove_ads_forever)));
        clickPositive(purchase);
        // Billing answers unpaid: no product details, no purchase, nothing unlocked.
        assertEquals(activity.getString(R.string.something_wrong_with_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings3.lifetimeAdsRemoved);
        assertFalse(AppSettings3.removeAdsPurchased);
    }

    /** Test code may set the billing stand-in paid; every test ends unpaid again. */
    @After
    public void endUnpaid() {
        // ownedProductIds is a static collection, so an owned product added by one test would
        // otherwise be seen by the next.
        BillingClient.ownedProductIds.clear();
        AppSettings3.lifetimeAdsRemoved = false;
        AppSettings3.removeAdsPurchased = false;
    }

    @Test
    public void ownedRemoveAdsHidesTheBanner() throws InterruptedException {
        // Test code only: the billing stand-in reports the one-time remove-ads product the app queries as owned.
        BillingClient.ownedProductIds.add("remove_ads_lifetime");
        MainActivity activity = start();
        // The ads SDK starts on a worker thread; once it is ready an unpaid launcher loads its banner.
        for (int i = 0; i < 100 && !activity.isSplashDone; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(activity.isSplashDone);
        // The owned product sets removeAdsPurchased, so no banner is added to adContainer and any
        // banner view that exists is not shown.
        assertTrue(AppSettings3.removeAdsPurchased);
        assertTrue(activity.bannerAdView == null || !activity.bannerAdView.isShown());
        assertEquals(0, activity.adContainer.getChildCount());
    }

    @Test
    public void premiumListShowsEveryItemUnowned() {
        MainActivity activity = start();
        // The options menu item action_chart_main opens the premium list.
        shadowOf(activity).clickMenuItem(R.id.action_chart_main);
        idle();
        Dialog list = latestDialog();
        // Billing answers unpaid: no row is hidden as owned, and every item can be bought.
        for (int row : new int[]{R.id.row_1, R.id.row_2, R.id.row_3, R.id.row_4, R.id.row_5, R.id.row_6}) {
            assertEquals(View.VISIBLE, list.findViewById(row).getVisibility());
        }
        // Seven buy buttons over six rows; each must be both shown and wired to a click listener.
        for (int buy : new int[]{R.id.buttonRemoveAdsForever, R.id.buttonRemoveAdsYearly, R.id.buttonElevation,
                R.id.buttonGeocoding, R.id.buttonDirection, R.id.buttonContour, R.id.buttonWatermark}) {
            View button = list.findViewById(buy);
            assertTrue(button.isShown());
            assertTrue(button.hasOnClickListeners());
        }
    }

    @Test
    public void premiumHelpItemOpensItsPage() {
        MainActivity activity = start();
        activity.findViewById(R.id.cardBuyPremium).performClick();
        idle();
        // The premium menu, item 9: help.
        clickItem(latestDialog(), 9);
        // Item 9 starts WebViewActivity; building that activity from the intent lets the test read
        // the URL its WebView loaded.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.webViewActivity);
        assertEquals("https://docs.example/premium.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void exportHelpItemOpensItsPage() {
        MainActivity activity = start();
        activity.findViewById(R.id.cardExportFile).performClick();
        idle();
        // The export menu, item 8 after "Open a file": help.
        clickItem(latestDialog(), 8);
        // As with premium help, the page is built from the started intent so its loaded URL can be
        // checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.webViewActivity);
        assertEquals("https://docs.example/export_file.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void shareSendsTheStoreLink() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_share_main);
        // Share starts a chooser wrapping a plain-text ACTION_SEND, which is read back from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=info.evdeza.utmgeomap",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateCardOpensTheStorePage() {
        MainActivity activity = start();
        activity.findViewById(R.id.cardRateUs).performClick();
        // No idle is needed before this read because the intent is started directly in the click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=info.evdeza.utmgeomap", started.getDataString());
    }

    @Test
    public void crsCardSetsEpsgCodeAndResetsToWgs84() {
        MainActivity activity = start();
        // The CRS menu, item 2: enter an EPSG code.
        activity.findViewById(R.id.cardWorldwideCRS).performClick();
        idle();
        clickItem(latestDialog(), 2);
        Dialog code = latestDialog();
        ((EditText) code.findViewById(R.id.editText_file_name_dialog)).setText("32748");
        clickPositive(code);
        assertEquals("EPSG:32748", AppSettings3.activeCrsCode);
        assertEquals("EPSG:32748", myPref().getString("CRSValue", null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.your_active_crs_is) + "EPSG:32748"));

        // Item 0: back to WGS 84.
        activity.findViewById(R.id.cardWorldwideCRS).performClick();
        idle();
        clickItem(latestDialog(), 0);
        // Item 0 also writes isWKTValue as false; reading it with a default of true makes the
        // check fail if the key was never written.
        assertEquals("EPSG:4326", AppSettings3.activeCrsCode);
        assertEquals("EPSG:4326", myPref().getString("CRSValue", null));
        assertFalse(myPref().getBoolean("isWKTValue", true));
    }

    @Test
    public void terrainCardsOpenTheirScreens() {
        MainActivity activity = start();
        // Contours: the first card asks for location; the user allows it and Android grants it.
        activity.findViewById(R.id.cardContours).performClick();
        idle();
        // The explanation dialog's positive button leads to the system request for fine location,
        // checked next.
        clickPositive(latestDialog());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is fed back by hand with request code 34 and result 0, which is
        // PackageManager.PERMISSION_GRANTED; the launcher then starts ContourActivity.
        activity.onRequestPermissionsResult(34, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals(ContourActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With location granted above, the elevation profile card starts its screen straight from
        // the click.
        activity.findViewById(R.id.cardElevationProfile).performClick();
        idle();
        assertEquals(ElevationProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // DTM asks which surface: item 0 the TIN, item 1 the grid.
        activity.findViewById(R.id.cardDTM).performClick();
        idle();
        clickItem(latestDialog(), 0);
        assertEquals(TINActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.cardDTM).performClick();
        idle();
        clickItem(latestDialog(), 1);
        assertEquals(GriddingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startLoadsSettingsFromMyPref() {
        // Non-default values are seeded before start(), so each AppSettings3 field checked below
        // must have come from myPref. isRecycleBinValue feeds backupBeforeDelete and
        // isShowHVGuidanceValue feeds showHvGuidance; the other keys feed the fields of matching
        // names.
        myPref().edit()
                .putBoolean("isRecycleBinValue", false)
                .putBoolean("isShowHVGuidanceValue", false)
                .putString("CRSValue", "EPSG:32748")
                .putString("currentActiveProjectValue", "Survey 7")
                .putInt("drawingLineWidthValue", 7)
                .putBoolean("isDefaultSnapStyleValue", false)
                .commit();
        start();
        assertFalse(AppSettings3.backupBeforeDelete);
        assertFalse(AppSettings3.showHvGuidance);
        assertEquals("EPSG:32748", AppSettings3.activeCrsCode);
        assertEquals("Survey 7", AppSettings3.activeProject);
        assertEquals(7, AppSettings3.drawingLineWidth);
        assertFalse(AppSettings3.defaultSnapStyle);
    }
}
