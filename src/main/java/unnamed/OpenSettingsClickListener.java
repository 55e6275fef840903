package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.melbebex.fakegps.ui.Main;
import com.melbebex.fakegpsdonate.R;

public final class OpenSettingsClickListener implements View.OnClickListener {
    public final Main main;
    public final Dialog dialog;

    public OpenSettingsClickListener(Main main, Dialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    /**
     * Closes the mock-location dialog and opens the developer settings, where the mock location
     * app is chosen. Where they can't open, developer options are off: a dialog leads to the
     * device info, where they are turned on.
     */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        try {
            main.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(main)
                    .setMessage(R.string.err_no_dev_settings)
                    .setPositiveButton(R.string.open_settings, new DeviceInfoClickListener(main))
                    .show();
        }
    }
}
