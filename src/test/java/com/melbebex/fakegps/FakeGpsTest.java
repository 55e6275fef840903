/*
 * Drives FakeGPSService directly through onStartCommand, with the TestProviders shadow so the
 * worker's fixes land in LocationManager. The worker sets locations on its own thread, so
 * assertMocked polls rather than checking once. The tests cover the start forms, history rows, the
 * foreground notification and broadcasts. They also cover stopping, the random offset range, and
 * settings listeners that reach the running service. Each test stops the service at its end so no
 * worker outlives it.
 */
package com.melbebex.fakegps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.melbebex.Host;
import com.melbebex.fakegpsdonate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import unnamed.GeoPoint2;
import unnamed.HistoryDbHelper;
import unnamed.PrefKeys;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.TestProviders.class)
public class FakeGpsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final LocationManager locationManager = app.getSystemService(LocationManager.class);
    /**
     * JUnit makes a new instance per test, so each test gets a fresh service with only onCreate
     * run.
     */
    final FakeGPSService service = Robolectric.buildService(FakeGPSService.class).create().get();

    /**
     * Serializable lets one helper send doubles, E6 ints and strings as the coordinates.
     */
    void start(Serializable lat, Serializable lng, boolean skipHistory) {
        service.onStartCommand(new Intent(app, FakeGPSService.class).setAction(FakeGPSService.ACTION_START)
                .putExtra(FakeGPSService.EXTRA_LAT, lat).putExtra(FakeGPSService.EXTRA_LNG, lng)
                .putExtra(FakeGPSService.EXTRA_SKIP_HISTORY, skipHistory), 0, 1);
    }

    /** Waits for the worker to mock lat, lng. */
    void assertMocked(double lat, double lng, double within) throws InterruptedException {
        // Up to 100 tries 50 ms apart, about five seconds in all.
        for (int i = 0; i < 100; i++) {
            Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The tolerance absorbs rounding and, where enabled, the random offset.
            if (l != null && Math.abs(l.getLatitude() - lat) <= within && Math.abs(l.getLongitude() - lng) <= within) return;
            Thread.sleep(50);
        }
        fail("not mocked at " + lat + ", " + lng);
    }

    long historySize() {
        return DatabaseUtils.queryNumEntries(new HistoryDbHelper(app).getReadableDatabase(), "history");
    }

    Intent lastUpdate() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast; this throws if none has been sent yet.
        return sent.get(sent.size() - 1);
    }

    static boolean change(Preference preference, String value) {
        // Calls the listener directly and returns whether it accepts the value; nothing is stored,
        // so the tests call setText afterwards.
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void startMocksThePlaceInEachFormAndStopEndsIt() throws Exception {
        start(48.8566, 2.3522, false);
        assertMocked(48.8566, 2.3522, 1e-5);
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.msg_fake_location, 48.8566, 2.3522), n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Pause", n.actions[0].title);
        assertEquals(FakeGPSService.ACTION_LOCATION_UPDATE, lastUpdate().getAction());
        assertTrue(lastUpdate().getBooleanExtra("ia", false));
        // 48.8566 times 1E6 rounds to 48856600.
        assertEquals(48856600, ((GeoPoint2) lastUpdate().getSerializableExtra("ll")).getLatitudeE6());
        // One row per start that does not skip history.
        assertEquals(1, historySize());

        // Int extras are read as E6: -33856700 / 1E6 = -33.8567.
        start(-33856700, 151215300, false);
        assertMocked(-33.8567, 151.2153, 1e-5);
        // The comma string is read as 40.4168; skipping history keeps the count at 2.
        start("40,4168", "-3.7038", true);
        assertMocked(40.4168, -3.7038, 1e-5);
        assertEquals(2, historySize());

        // Taken before the stop so the test can join the ending thread.
        Thread worker = service.route.workerThread;
        service.onStartCommand(new Intent(FakeGPSService.ACTION_STOP), 0, 2);
        worker.join(2000);
        assertFalse(worker.isAlive());
        // The stop removed the test provider, so no last fix remains.
        assertNull(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(app.getString(R.string.toast_stopped), ShadowToast.getTextOfLatestToast());
        assertFalse(lastUpdate().getBooleanExtra("ia", true));
    }

    @Test
    public void randomOffsetMovesThePlaceWithinItsRange() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(PrefKeys.RANDOM_OFFSET_ENABLED, true).putString(PrefKeys.RANDOM_OFFSET, "750").commit();
        service.loadPreferences(null);
        // The stored 750 becomes an offset of 0.01 degrees.
        assertEquals(0.01f, service.route.coordRandomizationOffset, 1e-6f);
        start(10.0, 20.0, true);
        // The worker adds (2r - 1) times the offset per axis, so each axis stays within 0.01.
        assertMocked(10.0, 20.0, 0.01);
        service.onStartCommand(new Intent(FakeGPSService.ACTION_STOP), 0, 2);
    }

    @Test
    public void settingsReachTheRunningServiceAndBadValuesAreRefused() throws Exception {
        // Three non-skipped starts leave three history rows.
        for (int i = 0; i < 3; i++) start(1.0 + i, 2.0, false);
        service.onStartCommand(new Intent(FakeGPSService.ACTION_STOP), 0, 2);
        Settings settings = Robolectric.setupActivity(Settings.class);

        EditTextPreference interval = (EditTextPreference) settings.findPreference(PrefKeys.UPDATE_INTERVAL);
        assertTrue(change(interval, "5000"));
        interval.setText("5000");
        // The stored value reaches the service only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, service.route.updateIntervalMs);
        // The broadcast's "wc" extra names the changed key.
        assertEquals(PrefKeys.UPDATE_INTERVAL, lastUpdate().getStringExtra("wc"));

        EditTextPreference size = (EditTextPreference) settings.findPreference(PrefKeys.HISTORY_SIZE);
        // 0 and 201 fall outside the accepted range and "many" is not a number; each is refused
        // with a toast.
        for (String bad : new String[]{"0", "201", "many"}) {
            ShadowToast.reset();
            assertFalse(bad, change(size, bad));
            assertEquals(app.getString(R.string.invalid_value), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(change(settings.findPreference(PrefKeys.SPEED_MULTIPLIER), "0"));
        // Refused values leave the history untouched.
        assertEquals(3, historySize());
        assertTrue(change(size, "2"));
        // Accepting 2 trims the history to its newest two rows at once.
        assertEquals(2, historySize());

        // jitter off, as its checkbox does: the service then mocks the altitude setting
        ((EditTextPreference) settings.findPreference(PrefKeys.ALTITUDE)).setText("321");
        CheckBoxPreference jitter = (CheckBoxPreference) settings.findPreference(PrefKeys.JITTER);
        assertTrue(jitter.getOnPreferenceChangeListener().onPreferenceChange(jitter, false));
        jitter.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is static, and the worker reads it on every fix.
        assertFalse(FakeGPSService.jitterEnabled);
        start(7.0, 8.0, true);
        assertMocked(7.0, 8.0, 1e-5);
        // With jitter off, the altitude is exactly the stored 321.
        assertEquals(321.0, locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getAltitude(), 0);
        service.onStartCommand(new Intent(FakeGPSService.ACTION_STOP), 0, 3);
    }
}
