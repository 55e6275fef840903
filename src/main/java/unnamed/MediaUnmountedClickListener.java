package unnamed;

import android.content.DialogInterface;

import com.melbebex.fakegps.ui.Main;

public final class MediaUnmountedClickListener implements DialogInterface.OnClickListener {
    public final Main main;

    public MediaUnmountedClickListener(Main main) {
        this.main = main;
    }

    /**
     * The app can't work without external storage: closes the map screen.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        main.finish();
    }
}
