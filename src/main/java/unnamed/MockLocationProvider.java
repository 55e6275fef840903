package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.melbebex.App;
import com.melbebex.fakegps.FakeGPSService;

import java.util.Random;
import java.util.concurrent.locks.LockSupport;

/**
 * Sets the GPS test provider's location on a worker thread until the worker is interrupted.
 */
public final class MockLocationProvider {
    public int updateIntervalMs = 3000;
    /** The shortest update interval. */
    public int minUpdateIntervalMs = 1000;
    /** Largest random move of the destination, in degrees. */
    public float coordRandomizationOffset;
    public Thread workerThread;

    public final boolean isWorkerAlive() {
        // An interrupted worker only removes the test provider before it ends.
        return workerThread != null && workerThread.isAlive() && !workerThread.isInterrupted();
    }

    /**
     * Starts mocking dst, ending a worker that mocks another place first.
     */
    public final synchronized void startMocking(final GeoPoint2 dst) {
        if (workerThread != null) {
            workerThread.interrupt();
            try {
                workerThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        final Context context = App.getAppContext();
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final float accuracy = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PrefKeys.ACCURACY, "1"));
        workerThread = new Thread("mock-location") {
            @Override
            public void run() {
                String provider = LocationManager.GPS_PROVIDER;
                Random random = new Random();
                try {
                    lm.addTestProvider(provider, false, false, false, false, true, true, true,
                            android.location.Criteria.POWER_LOW, android.location.Criteria.ACCURACY_FINE);
                    lm.setTestProviderEnabled(provider, true);
                    // parkNanos keeps the interrupt flag, so isWorkerAlive turns false at once
                    while (!isInterrupted()) {
                        Location l = new Location(provider);
                        l.setLatitude(dst.latitude + (random.nextDouble() * 2 - 1) * coordRandomizationOffset);
                        l.setLongitude(dst.longitude + (random.nextDouble() * 2 - 1) * coordRandomizationOffset);
                        l.setAltitude(FakeGPSService.jitterEnabled ? random.nextDouble() * 100 : FakeGPSService.altitude);
                        l.setAccuracy(accuracy);
                        l.setTime(System.currentTimeMillis());
                        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                        lm.setTestProviderLocation(provider, l);
                        LockSupport.parkNanos(updateIntervalMs * 1000000L);
                    }
                } catch (SecurityException e) {
                    // not the mock location app: nothing to mock
                } finally {
                    try {
                        lm.removeTestProvider(provider);
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        };
        workerThread.start();
    }
}
