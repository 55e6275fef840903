/*
 * Activity that shows a map and sets a fake location at the map's center through a bound
 * FakeGPSService, or stops it. onCreate binds the service, registers two receivers and reads an
 * address from the launching intent. onStart checks mock-location permission, builds or reuses the
 * map provider and starts the service. When the map is ready, the callback restores the saved
 * center and zoom and geocodes the pending address; onStop saves them again. Clicks made before
 * the service connects are remembered by view id and replayed once the binding arrives, and
 * service broadcasts move the map and toggle the stop button.
 */
package com.melbebex.fakegps.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteStatement;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.melbebex.App;
import com.melbebex.fakegps.FakeGPSService;
import com.melbebex.fakegps.Settings;
import com.melbebex.fakegpsdonate.R;

import unnamed.DrawerArrowIcon;
import unnamed.ExpandCallback;
import unnamed.ExpandListenerAdapter;
import unnamed.GeoPoint2;
import unnamed.GoogleMapProvider;
import unnamed.HistoryDbHelper;
import unnamed.LocationSettingsClickListener;
import unnamed.MapModes;
import unnamed.MapOptions;
import unnamed.MapProvider;
import unnamed.MapReadyListener;
import unnamed.MediaUnmountedClickListener;
import unnamed.OpenSettingsClickListener;
import unnamed.OsmMapProvider;
import unnamed.PlayServicesChecker;
import unnamed.PrefKeys;
import unnamed.RateDialogCancelListener;
import unnamed.RateDialogHandler;

public class Main extends AppCompatActivity implements View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener {

    public static final int FLAG_NONE = 0;

    /**
     * Opened in onCreate and closed in onDestroy, after the statement compiled from it.
     */
    public HistoryDbHelper dbHelper;
    public MapProvider mapProvider;
    /**
     * Loaded from "PREF_MM" (default 1) and saved in onStop; setupMapFragment forces it to 256
     * when the Play Services check fails, and 256 >> 8 == 1 is the case tested in setupMapFragment
     * and finish.
     */
    public int mapMode;

    /**
     * Passed to the provider's createFragment each time setupMapFragment builds a new map
     * fragment.
     */
    public MapOptions mapOptions = new MapOptions();

    {
        mapOptions.liteMode = false;
        mapOptions.zoomControlsEnabled = true;
        mapOptions.compassEnabled = true;
        // a Handler is created on the UI thread but not kept
        new Handler();
    }

    /**
     * Null until onServiceConnected runs, because binding is asynchronous; onClick defers clicks
     * while it is null.
     */
    public FakeGPSService service;
    /**
     * Id of a button clicked before the service connected; 0 means nothing pending, and onClick
     * resets it after handling a click.
     */
    public int pendingClickId = 0;

    /** The address from the launching intent, looked up once the map is ready. */
    public String clickedAddress;

    public FloatingActionButton startButton;
    public FloatingActionButton stopButton;
    public SearchView searchView;
    public MenuItem searchMenuItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbHelper = new HistoryDbHelper(this);
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
        // serviceConnection, not during onCreate.
        bindService(new Intent(this, FakeGPSService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        setContentView(R.layout.main_activity);

        final SharedPreferences pref = this.getPreferences(Context.MODE_PRIVATE);

        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(this);

        // One-time migration guarded by "ACCURACY_UPDATED": a stored accuracy of "0" becomes "1",
        // and the flag is set even when no change was needed, so the check never repeats.
        boolean accUpdated = pref.getBoolean("ACCURACY_UPDATED", false);
        if (!accUpdated) {
            String currentValue = defaultPref.getString(PrefKeys.ACCURACY, "0");
            if (currentValue.equals("0")) {
                SharedPreferences.Editor settings = defaultPref.edit();
                settings.putString(PrefKeys.ACCURACY, "1");
                settings.commit();
            }
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("ACCURACY_UPDATED", true);
            editor.commit();
        }

        mapMode = getPreferences(MODE_PRIVATE).getInt("PREF_MM", 1);

        // Compiled once here and closed in onDestroy before dbHelper is closed.
        favoritesCountStatement = dbHelper.getReadableDatabase().compileStatement("select count(*) from favorites");

        IntentFilter settingsFilter = new IntentFilter();
        settingsFilter.addAction(Settings.ACTION_SETTINGS_CHANGED);
        // Unregistered in onDestroy together with locationUpdateReceiver.
        registerReceiver(emptyReceiver, settingsFilter);

        NavigationView navigationView;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);


        startButton =(FloatingActionButton) findViewById(R.id.action_start);
        startButton.setOnClickListener(this);

        stopButton = (FloatingActionButton) findViewById(R.id.action_stop);
        stopButton.setOnClickListener(this);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar);
        drawer.setDrawerListener(toggle);

        // Syncs the drawer indicator by hand: slider position 1.0 when the drawer is open, 0 when
        // closed, with the matching close or open description.
        toggle.setPosition(toggle.drawerLayout.isOpen() ? 1.0f : 0);
        DrawerArrowIcon indicator = toggle.slider;
        int contentDescription;
        if (toggle.drawerLayout.isOpen()) {
            contentDescription = toggle.closeDrawerContentDescRes;
        } else {
            contentDescription = toggle.openDrawerContentDescRes;
        }

        if (!toggle.warnedForDisplayHomeAsUp && !toggle.activityImpl.isNavigationVisible()) {
            toggle.warnedForDisplayHomeAsUp = true;
        }

        toggle.activityImpl.setActionBarUpIndicator(indicator, contentDescription);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Intent intent = getIntent();
        String action = intent.getAction();

        // Default when the intent carries no usable address; onMapReady searches only a non-empty
        // value.
        clickedAddress = "";

        if ("com.htc.laputa.map.action.REVERSE_ADDR_ON_MAP".equals(action)) {
            Bundle bundle = intent.getBundleExtra("REVERSE_ADDR_ON_MAP_BUNDLE");
            // A bundle without "Address" leaves clickedAddress null, which onMapReady also skips.
            if(bundle != null)
                clickedAddress = bundle.getString("Address");

        } else if (Intent.ACTION_SEND.equals(action)) {
            String googleUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
            if(googleUrl != null){
                int urlIndex = googleUrl.indexOf("http:");
                if(urlIndex > 0)
                    clickedAddress = googleUrl.substring(0, urlIndex-1);
            }
        } else if ( Intent.ACTION_VIEW.equals(action)){
            Uri uri = intent.getData();
            // Strips only a leading letters-and-equals key from the query, e.g. "q=Paris" becomes
            // "Paris".
            if(uri != null && uri.getQuery() != null)
            clickedAddress = uri.getQuery().replaceAll("^[a-zA-Z]+=", "");
        } else if (Intent.ACTION_SEARCH.equals(action)) {
            clickedAddress = intent.getStringExtra(SearchManager.QUERY);
        }

        IntentFilter locationUpdateFilter = new IntentFilter(FakeGPSService.ACTION_LOCATION_UPDATE);
        registerReceiver(locationUpdateReceiver, locationUpdateFilter);

        Context context = App.getAppContext();
        int locationMode;
        try {
            // A location_mode of 0 means location is off; a missing setting is treated the same,
            // so the dialog pointing to location settings is shown.
            locationMode = android.provider.Settings.Secure.getInt(context.getContentResolver(), "location_mode");
        } catch (android.provider.Settings.SettingNotFoundException ex) {
            ex.printStackTrace();
            locationMode = 0;
        }

        if(locationMode == 0){
            new AlertDialog.Builder(this)
                .setTitle(R.string.err_gps_disabled)
                .setMessage(R.string.err_gps_disabled_msg)
                .setPositiveButton(R.string.location_settings, new LocationSettingsClickListener(this))
                .show();
        }
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The hardware search key opens the search action view, which is created in
        // onCreateOptionsMenu.
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                searchMenuItem.expandActionView();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onSearchRequested() {
        searchMenuItem.expandActionView();
        return true;
    }

    public final EmptyReceiver emptyReceiver = new EmptyReceiver();

    /**
     * Recenters the map on the broadcast "ll" point only while the service is bound and running;
     * the stop button follows the running state on every broadcast.
     */
    public final BroadcastReceiver locationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GeoPoint2 point = (GeoPoint2) intent.getSerializableExtra("ll");
            boolean running = service != null && service.isRunning();
            if (point != null && running) {
                mapProvider.setCenter(point);
            }
            setStopButtonVisible(running);
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast requires the service to return its in-process LocalBinder.
            service = ((FakeGPSService.LocalBinder) binder).getService();
            setStopButtonVisible(service != null && service.isRunning());
            // performClick re-enters onClick, now with service set, so a click made during binding
            // takes effect.
            if (pendingClickId != 0) {
                View view = findViewById(pendingClickId);
                if (view != null) {
                    view.performClick();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
	public void onClick(View view) {
        // Remembers the click instead of dropping it; onServiceConnected replays it.
        if (service == null) {
            pendingClickId = view.getId();
            return;
        }

        switch (view.getId()) {
            case R.id.action_start:
                if (service != null) {
                    setStopButtonVisible(true);
                    GeoPoint2 p = mapProvider.getCenter();
                    // Converts integer microdegrees to degrees, e.g. 48858000 / 1E6 = 48.858.
                    double lat = p.getLatitudeE6()/1E6;
                    double lon = p.getLongitudeE6()/1E6;

                    // Longitude comes first in this call.
                    service.setFakeLocation(lon, lat, true);

                    SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);
                    // "PSC" counts starts; onStart uses it to decide when to show the rate dialog.
                    int pendingStartCount = preferences.getInt("PSC", 0);
                    pendingStartCount++;
                    preferences.edit().putInt("PSC", pendingStartCount).apply();

                    // Closing the activity after starting leaves the fake location running, since
                    // onStop only stops a service that is not running.
                    finish();
                }
                break;

            case R.id.action_stop:
                service.stopFakeGps();
                setStopButtonVisible(false);
                break;
        }
        // Cleared for both buttons so a replayed click does not repeat.
        pendingClickId = 0;
    }

    public final void setStopButtonVisible(boolean visible) {
        // INVISIBLE keeps the button's space in the layout.
        stopButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public SQLiteStatement favoritesCountStatement;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_overflow, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        // The adapter is given an empty callback, so expand and collapse trigger nothing extra
        // here.
        searchMenuItem.setOnActionExpandListener(new ExpandListenerAdapter(new ExpandCallback() {}));
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clears and collapses the search box; returning false leaves the submit to
                // SearchView's default handling with the searchable info set below.
                searchView.setQuery("", false);
                searchView.setIconified(true);
                searchMenuItem.collapseActionView();

                return false;
            }
        });
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        final Intent intent;

        switch (id) {
            case R.id.action_settings:
                intent = new Intent(Main.this, Settings.class);
                startActivity(intent);
                return true;

            // Uses break, so this item ends with the superclass result instead of returning true.
            case R.id.test_allow_mock_5:
                showMockLocationDialog();
                break;

            case R.id.test_rate_us:
                showRateDialog();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Used by searchAddress to report an address the geocoder could not find.
     */
    public final void showMessage(CharSequence message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only otherwise goes through the normal back
        // handling.
        if (drawer.isOpen()) {
            drawer.close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The statement is closed before the helper whose database it was compiled from.
        favoritesCountStatement.close();
        dbHelper.close();

        unregisterReceiver(emptyReceiver);
        unregisterReceiver(locationUpdateReceiver);

        // Matches the bindService call in onCreate.
        unbindService(serviceConnection);
    }

    @Override
	public final void onStart() {
        super.onStart();

        boolean mockPermissionOk = App.checkMockPermission(this);
        // Without mock-location permission the start button is disabled and the dialog explains
        // how to allow it.
        startButton.setEnabled(mockPermissionOk);
        if (!mockPermissionOk) {
            showMockLocationDialog();
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.err_media_not_mounted)
                    .setPositiveButton(android.R.string.ok, new MediaUnmountedClickListener(this))
                    .show();
        }
        // Runs on every start; an existing provider is reused when its type still fits mapMode.
        setupMapFragment();

        try {
            // startService can throw IllegalStateException when the app is not allowed to start
            // services from the background; the exception is ignored.
            startService(new Intent(this, FakeGPSService.class));
        } catch (IllegalStateException ignore) {
        }

        SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);
        boolean prr = preferences.getBoolean("PRR", false);
        int pendingStartCount = preferences.getInt("PSC", 0);
        if (!prr) {
            // Shows the rate dialog while "PRR" is false on start counts 7, 77 and 147, since each
            // gives remainder 7 modulo 70 and 217 already fails the < 200 test.
            if ((pendingStartCount % 70) == 7 && pendingStartCount < 200) {
                showRateDialog();
            }
        }
    }

    @Override
	public final void onStop() {
        super.onStop();
        SharedPreferences.Editor settings = this.getPreferences(Context.MODE_PRIVATE).edit();
        GeoPoint2 p;
        // Any failure, such as no provider or a map not yet ready, skips saving center, zoom and
        // mode entirely.
        try {
            p = mapProvider.getCenter();
            settings.putInt("PREF_LONG", p.getLongitudeE6());
            settings.putInt("PREF_LAT", p.getLatitudeE6());
            int z = mapProvider.getZoom();
            settings.putInt("PREF_ZOOM", z);

            settings.putInt("PREF_MM", mapMode);

            settings.apply();
        } catch (Throwable e) {
        }

        // Stops the service only when bound and not running, so an active fake location survives
        // the activity.
        if (service != null && !service.isRunning()) {
            stopService(new Intent(this, FakeGPSService.class));
        }
    }

    public final void showMockLocationDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.check_mock_location_dialog, null);

        ((TextView)dialogView.findViewById(R.id.title)).setText(R.string.err_mock_loc_title);
        ((TextView)dialogView.findViewById(R.id.message)).setText(R.string.err_mock_loc_descr_5x);
        ((TextView)dialogView.findViewById(R.id.button)).setText(R.string.open_settings);
        ((ImageView)dialogView.findViewById(R.id.image)).setImageResource(R.drawable.allow_mock_locations_5x);
        dialogView.findViewById(R.id.image).setVisibility(View.VISIBLE);

        // The dialog is handed to the settings button's listener together with the activity.
        final Dialog d = new Dialog(this,R.style.my_dialog);
        d.setContentView(dialogView);

        dialogView.findViewById(R.id.button).setOnClickListener(new OpenSettingsClickListener(this, d));
        d.show();
    }

    public final void showRateDialog() {
        // The handler receives the dialog, the message list, the message view and five stars; each
        // star click is routed to it.
        RateDialogHandler rateHandler = new RateDialogHandler();
        rateHandler.activity = this;

        Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.rate_us);
        dialog.setContentView(R.layout.dialog_like);

        rateHandler.dialog = dialog;
        rateHandler.messages = dialog.getContext().getResources().getStringArray(R.array.rate_messages);

        rateHandler.messageView = (TextView)dialog.findViewById(R.id.rate_message);
        // The dialog_like layout must contain all five ids in RateDialogHandler.starIds, or
        // setOnClickListener fails on a null view.
        for (int i = 0; i < 5; i++) {
            View imageView = dialog.findViewById(RateDialogHandler.starIds[i]);
            imageView.setOnClickListener(rateHandler);
            rateHandler.stars[i] = (ImageView) imageView;
        }

        dialog.setOnCancelListener(new RateDialogCancelListener());
        dialog.show();
    }

    public final void setupMapFragment() {
        int resultCode = PlayServicesChecker.instance.checkAvailability(this);
        // A result code of 0 is treated as Play Services being available.
        boolean isGMsAvailable = resultCode == 0;
        if (!isGMsAvailable) mapMode = 256;

        // Recreates the provider when the mode is Google but the provider is OSM, or when mapMode
        // >> 8 == 1 but the provider is Google; otherwise it only switches the mode, e.g. OSM
        // provider with mode 256 is reused.
        if (mapProvider != null && ((!MapModes.isGoogleMode(mapMode) ||
                !(mapProvider instanceof OsmMapProvider)) && !((mapMode >> 8) == 1 && mapProvider instanceof GoogleMapProvider)))
        {
            mapProvider.setMapMode(mapMode);
            return;
        }

        MapReadyListener l = new MapReadyListener() {
            @Override
            public void onMapReady() {
                // Defaults are used when onStop never saved a position; zoom defaults to 3.
                SharedPreferences settings = Main.this.getPreferences(Context.MODE_PRIVATE);
                final int lt = settings.getInt("PREF_LAT", -3144000);
                final int lg = settings.getInt("PREF_LONG", -60020000);
                mapProvider.setCenter(new GeoPoint2(lt, lg));
                mapProvider.setZoom(settings.getInt("PREF_ZOOM",3));
                mapProvider.setMapMode(mapMode);

                if (MapModes.isGoogleMode(mapMode)) {
                    try {
                        // The view with id 1 is treated as the map's zoom controls and moved to
                        // the top end corner; the margins are set on the params object already
                        // attached to it, and any exception is ignored.
                        View zoomControls = findViewById(1);
                        if (zoomControls != null) {
                            if (zoomControls.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                                zoomControls.setLayoutParams(params);

                                int margin = getResources().getDimensionPixelSize(R.dimen.zoom_control_margin);
                                params.setMargins(margin, margin, margin, margin);
                            }
                        }
                    } catch (Exception e){
                    }
                }
                // A search from the launching intent runs only once a map exists to move.
                if (clickedAddress != null && clickedAddress.length() > 0)
                    searchAddress(clickedAddress);
            }
        };

        // The Google provider is chosen only in a Google mode with Play Services available; every
        // other case uses OSM.
        if (MapModes.isGoogleMode(mapMode) && isGMsAvailable) {
            mapProvider = new GoogleMapProvider(l);
        } else {
            mapProvider = new OsmMapProvider(l);
        }

        Fragment mapFragment = mapProvider.createFragment(mapOptions);
        // Replaces any map fragment already in map_container.
        getFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
    }

    public final void moveMap(double lat, double lon, int zoom) {
        GeoPoint2 p = new GeoPoint2(lat, lon);
        mapProvider.setCenter(p);

        // Zoom is applied only from 1 to 24; other values move the center and keep the current
        // zoom.
        if(zoom>0 && zoom <25)
            mapProvider.setZoom(zoom);
    }

    /**
     * Moves the map to the first place the geocoder finds for the address, or says it was not found.
     */
    public final void searchAddress(String address) {
        try {
            // Asks for at most one result; an empty list and an IOException both end in the
            // not-found message.
            List<Address> found = new Geocoder(this).getFromLocationName(address, 1);
            if (found != null && !found.isEmpty()) {
                moveMap(found.get(0).getLatitude(), found.get(0).getLongitude(), 15);
                return;
            }
        } catch (IOException e) {
        }
        showMessage(getString(R.string.address_not_found, address));
    }

    @Override
    public final void finish() {
        // In the mode where mapMode >> 8 == 1, the window's views are removed before the activity
        // finishes.
        if ((mapMode >> 8) == 1) {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        }

        super.finish();
    }
}
