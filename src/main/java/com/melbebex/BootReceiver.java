/*
 * At boot, if the boot-start preference is on, restarts the fake location service at the newest
 * history entry, with history writing suppressed so the restart adds no row.
 */
package com.melbebex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.melbebex.fakegps.FakeGPSService;

import unnamed.HistoryDbHelper;
import unnamed.PrefKeys;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PrefKeys.BOOT_START, false))
            return;

        SQLiteDatabase db = new HistoryDbHelper(context).getReadableDatabase();
        // Sorted newest first, so the first row is the latest entry; column indexes 2 and 3 are
        // lat and long.
        Cursor c = db.query("history", new String[]{"_id","name","lat","long","zoom"},
                null, null, null, null, "_id desc");
        // An empty history starts nothing, and both the cursor and the database are closed before
        // returning.
        if (!c.moveToFirst()) {
            c.close();
            db.close();
            return;
        }

        // start service
        try {
            // startService throws IllegalStateException when the app may not start a service from
            // the background; that case is swallowed and the cursor and database are still closed
            // below.
            context.startService( new Intent(context, FakeGPSService.class)
                    .setAction(FakeGPSService.ACTION_START)
                    .putExtra(FakeGPSService.EXTRA_LAT, c.getDouble(2))
                    .putExtra(FakeGPSService.EXTRA_LNG, c.getDouble(3))
                    .putExtra(FakeGPSService.EXTRA_SKIP_HISTORY, true)
            );
        } catch (IllegalStateException ise) {}

        c.close();
        db.close();
    }
}
