/*
 * Robolectric tests that launch the Main activity under the Host.TestProviders and Host.Places
 * shadows. They check the toolbar buttons, the map provider and its saved centre, and starting and
 * stopping the FakeGPSService. They also cover the mock-location, location-off and storage
 * dialogs, the rate prompt, address search, the drawer, and the choice of map by the Play services
 * package signature. Before each test, storage is marked mounted and the service is bound again.
 * Most launches go through open(), which writes the start count "PSC" into the activity's private
 * preferences before setup(), so onCreate already reads it. It then idles the main looper so
 * posted work has run before any assertion.
 */
package com.melbebex.fakegps.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbebex.Host;
import com.melbebex.fakegps.FakeGPSService;
import com.melbebex.fakegpsdonate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Locale;

import unnamed.GeoPoint2;
import unnamed.GoogleMapProvider;
import unnamed.OsmMapProvider;
import unnamed.RawSignature;
import unnamed.RateDialogHandler;
import unnamed.TrustedSignatures;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.TestProviders.class, Host.Places.class})
public class MainTest {
    // Application used for string resources, system services and the shadowed package manager.
    final Application app = RuntimeEnvironment.getApplication();
    // Bound again before each test; tests read isRunning() and push fake fixes through it.
    FakeGPSService service;

    @Before
    public void mountAndBind() {
        // Mounted is the baseline; locationOffAndUnmountedStorageShowTheirDialogs switches it to
        // removed to get the storage dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        service = Host.bindService();
    }

    // Runs every task queued on the main looper, so work the activity posted during setup or after
    // a click is done before the caller asserts.
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Main open(Intent intent, String prefKey, int value) {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, intent);
        // Written on the not-yet-created activity and committed synchronously, so the value is in
        // place when setup() runs onCreate; a write after setup would come too late for anything
        // read at launch.
        controller.get().getPreferences(Context.MODE_PRIVATE).edit().putInt(prefKey, value).commit();
        Main main = controller.setup().get();
        idle();
        return main;
    }

    Main open() {
        return open(new Intent(app, Main.class), "PSC", 0);
    }

    @Test
    public void opensWithToolbarButtonsAndTheOsmMapAtTheSavedCentre() {
        // Built without open(), so no start count is seeded and the activity sees its first-launch
        // defaults.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        idle();
        Main main = controller.get();
        assertEquals(app.getString(R.string.app_name), main.getActionBar().getTitle());
        assertTrue(main.startButton.isEnabled());
        assertFalse(main.stopButton.isShown());
        assertTrue(main.mapProvider instanceof OsmMapProvider);
        // The default centre in microdegrees: -3144000 and -60020000 are -3.144 and -60.02
        // degrees.
        assertEquals(-3144000, main.mapProvider.getCenter().getLatitudeE6());
        assertEquals(-60020000, main.mapProvider.getCenter().getLongitudeE6());
        assertEquals(3, main.mapProvider.getZoom());

        main.mapProvider.setCenter(new GeoPoint2(51.5, -0.12));
        main.mapProvider.setZoom(9);
        // Pausing and stopping must persist the centre and zoom; the fresh activity from open()
        // reads them back, so 51.5 degrees returns as 51500000.
        controller.pause().stop();
        main = open();
        assertEquals(51500000, main.mapProvider.getCenter().getLatitudeE6());
        assertEquals(9, main.mapProvider.getZoom());
    }

    @Test
    public void startFakesTheMapCentreAndStopEndsIt() throws Exception {
        Main main = open();
        main.mapProvider.setCenter(new GeoPoint2(45.0, 7.5));
        // Starting the service also closes the activity and raises the start count from 0 to 1.
        main.startButton.performClick();
        assertTrue(service.isRunning());
        assertTrue(main.isFinishing());
        assertEquals(1, main.getPreferences(Context.MODE_PRIVATE).getInt("PSC", 0));
        LocationManager lm = app.getSystemService(LocationManager.class);
        Location l = null;
        // The fix reaches LocationManager asynchronously, so this polls up to 100 times with 50 ms
        // sleeps, about 5 s; if none arrives, l stays null and the next line fails with a
        // NullPointerException.
        for (int i = 0; i < 100 && l == null; i++, Thread.sleep(50))
            l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        assertEquals(45.0, l.getLatitude(), 1e-5);

        main = open();
        assertTrue(main.stopButton.isShown());
        service.setFakeLocation(10.5, 20.25, false);
        idle();
        // The service's fix (10.5, 20.25) is expected to move the open map, with 20.25 read back
        // as the latitude, 20250000.
        assertEquals(20250000, main.mapProvider.getCenter().getLatitudeE6());
        main.stopButton.performClick();
        assertFalse(service.isRunning());
        assertFalse(main.stopButton.isShown());
    }

    @Test
    public void mockLocationsNotAllowedDisableStartAndLeadToDeveloperSettings() {
        // Marks the mock-location app op as errored for this app's uid and package, which the
        // activity must detect at launch.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Main main = open();
        assertFalse(main.startButton.isEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.err_mock_loc_title), ((TextView) dialog.findViewById(R.id.title)).getText());
        dialog.findViewById(R.id.button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(main).clickMenuItem(R.id.test_allow_mock_5);
        // From here startActivity throws when no activity resolves the intent, so the button of
        // the dialog raised by the test menu item finds no developer settings and an alert with
        // err_no_dev_settings is expected instead.
        shadowOf(app).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        AlertDialog deviceInfo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.err_no_dev_settings), shadowOf(deviceInfo).getMessage());
    }

    @Test
    public void locationOffAndUnmountedStorageShowTheirDialogs() {
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Main main = open();
        // With both problems present, the storage alert is the latest dialog and the location
        // alert the first shown, so the location check runs first.
        AlertDialog unmounted = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.err_media_not_mounted), shadowOf(unmounted).getMessage());
        AlertDialog locationOff = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(app.getString(R.string.err_gps_disabled), shadowOf(locationOff).getTitle());
        // Positive on the location alert opens location source settings; positive on the storage
        // alert finishes the activity.
        locationOff.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        unmounted.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialogAtTheSeventhStartRecordsTheRating() {
        // Start counts 8 and 217 give no prompt and 77 does; 147, opened after the rating was
        // stored, gives none either.
        open(new Intent(app, Main.class), "PSC", 8);
        assertNull(ShadowDialog.getLatestDialog());
        open(new Intent(app, Main.class), "PSC", 217);
        assertNull(ShadowDialog.getLatestDialog());

        Main main = open(new Intent(app, Main.class), "PSC", 77);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Tapping the third star shows the third rate message (index 2), lights the stars up to it
        // (star3 on, star4 off) and sets the preference PRR to true.
        rate.findViewById(R.id.star3).performClick();
        assertEquals(app.getResources().getStringArray(R.array.rate_messages)[2],
                ((TextView) rate.findViewById(R.id.rate_message)).getText());
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(((ImageView) rate.findViewById(R.id.star3)).getDrawable()).getCreatedFromResId());
        assertEquals(android.R.drawable.btn_star_big_off, shadowOf(((ImageView) rate.findViewById(R.id.star4)).getDrawable()).getCreatedFromResId());
        assertTrue(main.getPreferences(Context.MODE_PRIVATE).getBoolean("PRR", false));

        // Clears the dialog record so the next null check sees only what the fourth launch shows.
        ShadowDialog.reset();
        open(new Intent(app, Main.class), "PSC", 147);
        assertNull(ShadowDialog.getLatestDialog());
        // The menu item goes to the activity from the third launch and forces the prompt; a tap on
        // the fifth star, starIds[4], opens this package's market page.
        shadowOf(main).clickMenuItem(R.id.test_rate_us);
        ShadowDialog.getLatestDialog().findViewById(RateDialogHandler.starIds[4]).performClick();
        assertEquals("market://details?id=com.melbebex.fakegpsdonate", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void searchAndSharedAddressesMoveTheMap() {
        Address paris = new Address(Locale.US);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        // known is static, so it is emptied first; a geo: view intent for Paris then gets the
        // not-found alert naming the query.
        Host.Places.known.clear();
        Main main = open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:0,0?q=Paris")), "PSC", 0);
        AlertDialog notFound = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.address_not_found, "Paris"), shadowOf(notFound).getMessage());

        Host.Places.known.put("Paris", paris);
        // Once Paris is known, a search intent with the same query centres the map on it, 48.8566
        // becoming 48856600, at zoom 15.
        main = open(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Paris"), "PSC", 0);
        assertEquals(48856600, main.mapProvider.getCenter().getLatitudeE6());
        assertEquals(15, main.mapProvider.getZoom());
    }

    @Test
    public void drawerOpensFromTheNavigationIconAndBackClosesIt() {
        Main main = open();
        android.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Clicks each ImageButton child of the toolbar, where its navigation button sits, to open
        // the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        assertTrue(main.findViewById(R.id.nav_view).isShown());
        // Back with the drawer open only closes it; the activity keeps running.
        main.onBackPressed();
        assertFalse(main.findViewById(R.id.nav_view).isShown());
        assertFalse(main.isFinishing());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(com.melbebex.fakegps.Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trustedPlayServicesGiveTheGoogleMapWithZoomControlsOnTop() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // A Play services package signed with exactly the raw bytes of the first trusted
        // signature.
        gms.signatures = new Signature[]{new Signature(((RawSignature) TrustedSignatures.signatures[0]).bytes)};
        shadowOf(app.getPackageManager()).installPackage(gms);
        Main main = open();
        assertTrue(main.mapProvider instanceof GoogleMapProvider);
        // View id 1 is the Google map's zoom controls, which must end up aligned to the top of
        // their RelativeLayout.
        RelativeLayout.LayoutParams zoom = (RelativeLayout.LayoutParams) main.findViewById(1).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, zoom.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);

        // Reinstalling the package with foreign signature bytes replaces it, and the next launch
        // falls back to OsmMapProvider.
        gms.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(app.getPackageManager()).installPackage(gms);
        assertTrue(open().mapProvider instanceof OsmMapProvider);
    }
}
