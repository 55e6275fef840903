/*
 * Runs the fake location as an Android service. Start and stop intents arrive in onStartCommand; a
 * start converts the extras to degrees and hands a point to the MockLocationProvider in route.
 * Each change is pushed to the app by broadcast and shown in a foreground notification. User
 * settings live in static fields that loadPreferences fills on creation and refreshes one key at a
 * time when Settings broadcasts a change. The action and extra names are read from string
 * resources when the class loads, so App.onCreate must have stored its context first.
 */
package com.melbebex.fakegps;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.melbebex.App;
import com.melbebex.fakegps.ui.Main;
import com.melbebex.fakegpsdonate.R;

import unnamed.GeoPoint2;
import unnamed.HistoryDbHelper;
import unnamed.LocationSource;
import unnamed.MockLocationProvider;
import unnamed.PrefKeys;

public class FakeGPSService extends Service {

    /**
     * Owns the worker thread that plays the mocked position; isRunning and stopFakeGps both go
     * through it, and loadPreferences writes its interval and randomization fields.
     */
    public final MockLocationProvider route = new MockLocationProvider();
    public LocationSource simulator;

    /**
     * Resolved once at class initialization through App.getAppContext, which throws if the context
     * reference is empty; BootReceiver, the notification's stop action and onStartCommand all use
     * these same strings.
     */
    public static final String ACTION_START = App.getAppContext().getString(R.string.i_sta),
            ACTION_STOP = App.getAppContext().getString(R.string.i_sto),
            EXTRA_LAT = App.getAppContext().getString(R.string.i_stl),
            EXTRA_LNG = App.getAppContext().getString(R.string.i_stg),
            EXTRA_SKIP_HISTORY = App.getAppContext().getString(R.string.i_noh),
            ACTION_LOCATION_UPDATE = App.getAppContext().getString(R.string.i_rtu);

    /**
     * Copy of the latest target, sent as the "ll" extra of every location broadcast; null until
     * the first start.
     */
    public GeoPoint2 lastPoint;

    // user settings
    public static float speedMultiplier, altitude;
    /**
     * Like speedMultiplier and altitude above, these are static and written only by
     * loadPreferences, so every instance of the service shares the last loaded values.
     */
    public static boolean notifyEnabled, jitterEnabled;

    public FakeGPSService() {}

    /**
     * Returned to bound clients through onBind so they can call the service's methods directly in
     * the same process.
     */
    public final class LocalBinder extends Binder {
        public FakeGPSService getService() {return FakeGPSService.this;}
    }

    @Override
    public final IBinder onBind(Intent i) {return new LocalBinder();}

    /**
     * Running means the provider's worker thread is alive, not merely that the service exists.
     */
    public final boolean isRunning() {return route.isWorkerAlive();}

    public final void broadcastLocation() {
        // setPackage keeps the broadcast inside this app's package; "ia" carries the running state
        // at the moment of sending.
        Intent intent = new Intent(ACTION_LOCATION_UPDATE).setPackage("com.melbebex.fakegpsdonate");
        intent.putExtra("ll",lastPoint);
        intent.putExtra("ia",isRunning());
        sendBroadcast(intent);
    }

    public static final String[] decimalSeparators;
    static {
        Double d = null;
        try{d=Double.valueOf("1.00");}catch(NumberFormatException e){}
        decimalSeparators = (d!=null) ? new String[] {",", "."} : new String[] {".", ","};
    }

    /**
     * Accepts the mixed extra types a start intent may carry: a Double is used as is, an Integer
     * is read as millionths of a degree (48856613 gives 48.856613), and a String is parsed after
     * the separator swap, so "48,85" gives 48.85. Null, unparsable text and any other type all
     * yield 0.0.
     */
    public final double toDouble(Object obj){
        if(obj == null){return 0.0;}
        double d = 0;
        try {
            if (obj instanceof Double) {
                d = ((Double) obj);
            } else if (obj instanceof Integer) {
                d = ((Integer) obj) / 1e+6;
            } else if (obj instanceof String) {
                d = Double.parseDouble(obj.toString().replaceAll(decimalSeparators[0], decimalSeparators[1]));
            }
        }catch(NullPointerException e){}
        catch(NumberFormatException ee){}
        return d;
    }

    /**
     * The "wc" extra names a single preference key to reload; with a null intent or no extra every
     * setting is read again. Keys with no branch here, such as the boot-start flag, reload
     * nothing.
     */
    public final void loadPreferences(Intent changedIntent) {
        String onlyOne = changedIntent==null ? null : changedIntent.getStringExtra("wc");

        SharedPreferences sharedPref= PreferenceManager.getDefaultSharedPreferences(this);

        // Load preferences
        // General options

        if (onlyOne==null||PrefKeys.SPEED_MULTIPLIER.equals(onlyOne)) {
            String sMult = sharedPref.getString(PrefKeys.SPEED_MULTIPLIER, "1");
            speedMultiplier = Float.parseFloat(sMult != null && sMult.length() > 0 ? sMult : "1");
        }

        if (onlyOne==null||PrefKeys.ALTITUDE.equals(onlyOne)) {
            String sAlt = sharedPref.getString(PrefKeys.ALTITUDE,"42");
            altitude = Float.parseFloat(sAlt != null && sAlt.length() > 0 ? sAlt : "42");
        }

        // Also runs for an ALTITUDE change, which is what Settings sends when jitter is switched
        // off.
        if (onlyOne==null||PrefKeys.JITTER.equals(onlyOne)||PrefKeys.ALTITUDE.equals(onlyOne))
            jitterEnabled = sharedPref.getBoolean(PrefKeys.JITTER, true);

        if (onlyOne==null||PrefKeys.UPDATE_INTERVAL.equals(onlyOne)) {
            // Serves both as the fallback when the stored text does not parse and, as a string, as
            // the default for a missing preference.
            final int defaultIntervalMs=3000;
            int intervalMs=defaultIntervalMs, minIntervalMs=defaultIntervalMs;

            // A value that does not parse keeps the 3000 ms default, and the interval never drops
            // below route.minUpdateIntervalMs.
            String sIntervalMs = sharedPref.getString(PrefKeys.UPDATE_INTERVAL, Integer.toString(minIntervalMs)); // can be changed in settings
            try {intervalMs = Integer.parseInt(sIntervalMs);} catch (NumberFormatException nfe) {}

            // fix min timer
            route.updateIntervalMs = Math.max(intervalMs, route.minUpdateIntervalMs);
        }

        // Runs for a change to either the on/off switch or the distance, since the result depends
        // on both.
        if (onlyOne==null||PrefKeys.RANDOM_OFFSET_ENABLED.equals(onlyOne)||PrefKeys.RANDOM_OFFSET.equals(onlyOne)) {
            float randomOffsetMeters = 0f; float minimalOffsetMeters = 0.2f;
            boolean useRandomOffset = sharedPref.getBoolean(PrefKeys.RANDOM_OFFSET_ENABLED, false);
            String sROMs = sharedPref.getString(PrefKeys.RANDOM_OFFSET, null); // can be changed in settings
            if (useRandomOffset)
                randomOffsetMeters = Float.parseFloat(sROMs == null || sROMs.length() <= 0 ? "0" : sROMs);
            // Disabled or below 0.2 both fall back to 0.2 before scaling, so the field is never
            // zero: 15 gives 15 / 75000 = 0.0002, and off gives 0.2 / 75000, about 0.0000027.
            route.coordRandomizationOffset = Math.max(randomOffsetMeters, minimalOffsetMeters) / 75000.0f;
        }

        if (onlyOne==null||PrefKeys.NOTIFY.equals(onlyOne))
            notifyEnabled = sharedPref.getBoolean(PrefKeys.NOTIFY, true);

    }

    /**
     * Registered in onCreate and unregistered in onDestroy; each settings broadcast carries the
     * changed key for loadPreferences.
     */
    public BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            loadPreferences(intent);
        }
    };

    /**
     * Static so the channel is created once per process rather than on every notification.
     */
    public static boolean channelCreated=false;

    /**
     * Synchronized with stopFakeGps so a start and a stop cannot interleave. Degrees become
     * integer micro-degrees by truncation, e.g. lat 48.8566139 gives 48856613. The history row
     * stores the original doubles and the formatted message, then the table is trimmed to the
     * HISTORY_SIZE preference, 50 when unset. The notification and broadcast come last so both
     * reflect the new lastPoint.
     */
    public final synchronized void setFakeLocation(double lng, double lat, boolean writeHistory) {
        int iLat = (int)(lat * 1E6), iLng = (int)(lng * 1E6);
        GeoPoint2 dst = new GeoPoint2(iLat, iLng);
        route.startMocking(dst);
        lastPoint = new GeoPoint2(dst.getLatitudeE6(), dst.getLongitudeE6());
        String locationFmt = getString(R.string.msg_fake_location, lat, lng);
        if (writeHistory) {
            HistoryDbHelper dbHelper = new HistoryDbHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues row = new ContentValues();
            row.put("name", locationFmt);
            row.put("lat", lat);
            row.put("long", lng);
            db.insert("history", null, row);
            dbHelper.trimHistory(db, Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                    .getString(PrefKeys.HISTORY_SIZE, "50")));
            db.close();
        }
        showNotification(locationFmt);
        broadcastLocation();
    }

    public final synchronized void stopFakeGps() {
        if (route.isWorkerAlive()) // if worker thread alive, stop it (so route will stop moving)
            route.workerThread.interrupt();

        // Removes the foreground notification as well; lastPoint is kept, so the broadcast still
        // reports the last target.
        stopForeground(true);
        Toast.makeText(this, R.string.toast_stopped, Toast.LENGTH_SHORT).show();
        broadcastLocation();
    }

    public final void showNotification(String text) {
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code; from
        // Android 12 (S) a mutability flag is required, hence FLAG_IMMUTABLE.
        int pendingFlag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) pendingFlag |= PendingIntent.FLAG_IMMUTABLE;

        PendingIntent mainActIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, Main.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                pendingFlag);
        // The notification's Pause button delivers ACTION_STOP back to onStartCommand.
        PendingIntent stopIntent = PendingIntent.getService(this, 0, new Intent(this, FakeGPSService.class).setAction(ACTION_STOP), pendingFlag);

        Notification.Builder builder;
        // From Android 8 (O) a notification needs a channel, which must exist before the builder
        // refers to its "fakegps" id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (!FakeGPSService.channelCreated) {
                CharSequence name = "FakeGPS channel";
                String description = "This is channel 1";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel("fakegps", name, importance);
                channel.setDescription(description);

                // Register the channel with the system
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
                FakeGPSService.channelCreated = true;
            }

            builder = new Notification.Builder(FakeGPSService.this, "fakegps");
        } else
            builder = new Notification.Builder(FakeGPSService.this);
        builder.setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(R.drawable.service_icon)
                .setContentIntent(mainActIntent)
                .setOngoing(true);

        // Secret visibility hides the notification on a secure lock screen.
        builder.setVisibility(Notification.VISIBILITY_SECRET);
        builder.setCategory(Notification.CATEGORY_STATUS);
        builder.addAction(android.R.drawable.ic_media_pause, "Pause", stopIntent);

        Notification n = builder.build();
        // Calling again with the same id 100 updates the existing notification instead of adding
        // another, which is how each new location replaces the text.
        startForeground(100, n);
    }

    @Override
    public final void onCreate() {
        new HistoryDbHelper(this);
        simulator = new LocationSource();
        // Full load, since there is no intent naming a single key.
        loadPreferences(null);
        // This is com.melbebex.fakegps.Settings, not android.provider.Settings. Loading it reads its
        // action name through App.getAppContext.
        IntentFilter settingsFilter = new IntentFilter(Settings.ACTION_SETTINGS_CHANGED);
        // From Android 13 (TIRAMISU) a receiver must declare whether it is exported; not exported
        // keeps settings broadcasts within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(settingsReceiver, settingsFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(settingsReceiver, settingsFilter);
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(settingsReceiver);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent reaches here when the system restarts a sticky service; it matches neither
        // branch and returns START_NOT_STICKY.
        String action = intent != null ? intent.getAction() : null;
        BaseBundle extras = intent != null ? intent.getExtras() : null;

        // A start without extras is ignored. EXTRA_SKIP_HISTORY set to true, as BootReceiver
        // sends, suppresses the history row; START_STICKY asks the system to recreate the service
        // if it is killed while mocking.
        if (ACTION_START.equals(action) && extras != null) {
            final double lng = toDouble(extras.get(EXTRA_LNG));
            final double lat = toDouble(extras.get(EXTRA_LAT));
            setFakeLocation(lng, lat, !intent.getBooleanExtra(EXTRA_SKIP_HISTORY, false));
            return START_STICKY;
        } else if (ACTION_STOP.equals(action)) {
            // A stop falls through to START_NOT_STICKY, so the system will not recreate the
            // service if it is later killed.
            stopFakeGps();
        }
        return START_NOT_STICKY;
    }



}
