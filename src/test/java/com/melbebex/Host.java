/*
 * Test support for what Robolectric does not provide. bindService creates the real service and
 * registers its binder with the shadow application, so a later bindService for that intent
 * connects to it. Places shadows Geocoder with a static name-to-address map, and TestProviders
 * routes LocationManager's test-provider calls into ShadowLocationManager's state. This lets
 * mocked fixes appear through getLastKnownLocation. Tests pick these shadows through @Config.
 */
package com.melbebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.melbebex.fakegps.FakeGPSService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part that Robolectric leaves out: binding the real service, the geocoder and test
 * providers.
 */
public final class Host {
    /** Creates the real FakeGPSService and has bindService hand its binder, as Android does. */
    public static FakeGPSService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FakeGPSService.class);
        // create() runs only onCreate; no start command is delivered.
        FakeGPSService service = Robolectric.buildService(FakeGPSService.class, intent).create().get();
        // onBind is called once here, so every bind to this intent gets that same binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, FakeGPSService.class), service.onBind(intent));
        return service;
    }

    /** The platform's geocoder, knowing only the places a test names. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static, so entries a test adds stay for later tests in the same run.
         */
        public static final Map<String, Address> known = new HashMap<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            // Only an exact name matches and maxResults is ignored; an unknown name gives an empty
            // list, not null.
            return known.containsKey(name) ? Collections.singletonList(known.get(name)) : Collections.emptyList();
        }
    }

    /** LocationManager's test-provider calls on the shadow's provider state. */
    @Implements(LocationManager.class)
    public static class TestProviders extends ShadowLocationManager {
        @Implementation
        protected void addTestProvider(String name, boolean network, boolean satellite, boolean cell,
                boolean cost, boolean altitude, boolean speed, boolean bearing, int power, int accuracy) {
            // Recording the properties makes the provider exist in the shadow's state.
            setProviderProperties(name, new ProviderProperties(network, satellite, cell, cost,
                    altitude, speed, bearing, power, accuracy));
        }

        @Implementation
        protected void setTestProviderEnabled(String name, boolean enabled) {
            setProviderEnabled(name, enabled);
        }

        @Implementation
        protected void setTestProviderLocation(String name, Location location) {
            // The name is not passed on; the shadow files the fix under the location's own
            // provider.
            simulateLocation(location);
        }

        @Implementation
        protected void removeTestProvider(String name) {
            // FakeGpsTest expects no last GPS location after a stop, which rests on this removal.
            removeProvider(name);
        }
    }
}
