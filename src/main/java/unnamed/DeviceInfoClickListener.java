/*
 * Dialog button handler that dismisses the dialog and then asks the main activity to open the
 * system device-information settings screen. If no activity handles that action, the exception is
 * swallowed and nothing else happens.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.melbebex.fakegps.ui.Main;

public final class DeviceInfoClickListener implements DialogInterface.OnClickListener {
    public final Main main;

    public DeviceInfoClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            main.startActivity(new Intent("android.settings.DEVICE_INFO_SETTINGS"));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
