/*
 * Checks the boot broadcast against the boot-start preference and the history table. boot() stores
 * the preference, sends ACTION_BOOT_COMPLETED, drains the main looper so the receiver runs, and
 * returns the next started service intent or null.
 */
package com.melbebex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.melbebex.fakegps.FakeGPSService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HistoryDbHelper;
import unnamed.PrefKeys;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    final Application app = RuntimeEnvironment.getApplication();

    Intent boot(boolean bootStart) {
        // commit writes synchronously, so the receiver reads the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PrefKeys.BOOT_START, bootStart).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    void addHistory(double lat, double lng) {
        ContentValues row = new ContentValues();
        row.put("lat", lat);
        row.put("long", lng);
        // name and zoom stay null; the autoincrement _id makes each later row the newest.
        new HistoryDbHelper(app).getWritableDatabase().insert("history", null, row);
    }

    @Test
    public void bootResumesTheNewestHistoryPointWhenBootStartIsOn() {
        // Boot start is on but history is empty, so no service starts.
        assertNull("empty history", boot(true));
        addHistory(1.5, 2.5);
        addHistory(3.5, 4.5);
        assertNull("boot start off", boot(false));
        Intent start = boot(true);
        assertEquals(FakeGPSService.ACTION_START, start.getAction());
        // 3.5 and 4.5 come from the second row, the one with the highest _id.
        assertEquals(3.5, start.getDoubleExtra(FakeGPSService.EXTRA_LAT, 0), 0);
        assertEquals(4.5, start.getDoubleExtra(FakeGPSService.EXTRA_LNG, 0), 0);
        // Skipping history keeps the resumed point from being recorded again.
        assertTrue(start.getBooleanExtra(FakeGPSService.EXTRA_SKIP_HISTORY, false));
    }
}
