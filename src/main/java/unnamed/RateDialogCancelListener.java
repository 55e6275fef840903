package unnamed;

import android.content.DialogInterface;

/**
 * The rate dialog closes without a rating; it is asked again at a later start.
 */
public final class RateDialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
