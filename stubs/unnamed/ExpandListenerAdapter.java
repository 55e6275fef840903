package unnamed;

import android.view.MenuItem;

/**
 * Stand-in for the compatibility library's expand listener adapter: lets the action view expand
 * and collapse.
 */
public final class ExpandListenerAdapter implements MenuItem.OnActionExpandListener {
    public final ExpandCallback callback;

    public ExpandListenerAdapter(ExpandCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        return true;
    }
}
