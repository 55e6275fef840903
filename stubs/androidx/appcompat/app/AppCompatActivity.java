package androidx.appcompat.app;

import android.app.Activity;
import android.widget.Toolbar;

/**
 * Stand-in for androidx appcompat's activity (androidx can't be had here): a framework Activity
 * whose delegate sets a toolbar as the action bar.
 */
public class AppCompatActivity extends Activity {
    public final Delegate getDelegate() {
        return new Delegate();
    }

    public final class Delegate {
        public final void setSupportActionBar(Toolbar toolbar) {
            setActionBar(toolbar);
        }
    }
}
