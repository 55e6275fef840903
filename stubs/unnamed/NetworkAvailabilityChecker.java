package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for osmdroid's network-availability checker: asks the ConnectivityManager whether the
 * active network is connected (needs ACCESS_NETWORK_STATE).
 */
public final class NetworkAvailabilityChecker implements NetworkAvailabilityCheck {
    public final ConnectivityManager connectivity;

    public NetworkAvailabilityChecker(Context context) {
        this.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public final boolean isNetworkAvailable() {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
