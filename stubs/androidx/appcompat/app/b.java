package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

import unnamed.DrawerArrowIcon;

/**
 * Stand-in for androidx appcompat's drawer toggle: the toolbar's navigation icon opens and closes
 * the drawer, and follows it.
 */
public class b implements DrawerLayout.DrawerListener {
    public final ToolbarDelegate a_4;
    public final DrawerLayout b_3;
    public final DrawerArrowIcon c_3 = new DrawerArrowIcon();
    /** Content descriptions of the navigation icon: drawer closed, drawer open. */
    public final int d, e;
    public boolean f;

    public b(Activity activity, DrawerLayout drawer, Toolbar toolbar) {
        b_3 = drawer;
        a_4 = new ToolbarDelegate(toolbar);
        d = activity.getResources().getIdentifier("drawer_open", "string", activity.getPackageName());
        e = activity.getResources().getIdentifier("drawer_close", "string", activity.getPackageName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b_3.n()) b_3.b();
                else b_3.open();
            }
        });
    }

    /** The icon's position: 0 drawer closed, 1 open. */
    public final void e(float position) {
        c_3.setPosition(position);
    }

    @Override
    public void onDrawerOpened(View drawer) {
        e(1);
        a_4.b(c_3, e);
    }

    @Override
    public void onDrawerClosed(View drawer) {
        e(0);
        a_4.b(c_3, d);
    }

    public static final class ToolbarDelegate {
        public final Toolbar toolbar;

        public ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** Whether the navigation icon can show: a toolbar always shows it. */
        public final boolean d() {
            return true;
        }

        public final void b(Drawable icon, int contentDescription) {
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationContentDescription(contentDescription);
        }
    }
}
