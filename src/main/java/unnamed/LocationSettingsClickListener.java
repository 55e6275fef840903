/*
 * Dialog button handler that opens the system location settings from Main.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.melbebex.fakegps.ui.Main;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final Main main;

    public LocationSettingsClickListener(Main main) {
        this.main = main;
    }

    /**
     * Opens the location settings, where location can be turned on.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // If no activity handles the settings intent, the exception is swallowed and the click
        // does nothing.
        try {
            main.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
