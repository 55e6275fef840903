/*
 * Unlike appcompat's toggle, whose constructors take the two content description ids, this one
 * looks up strings named drawer_open and drawer_close, and its navigation click always toggles the
 * drawer without checking whether the drawer indicator is enabled.
 */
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
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    public final ToolbarDelegate activityImpl;
    public final DrawerLayout drawerLayout;
    public final DrawerArrowIcon slider = new DrawerArrowIcon();
    /** Content descriptions of the navigation icon: drawer closed, drawer open. */
    public final int openDrawerContentDescRes, closeDrawerContentDescRes;
    public boolean warnedForDisplayHomeAsUp;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar) {
        drawerLayout = drawer;
        activityImpl = new ToolbarDelegate(toolbar);
        openDrawerContentDescRes = activity.getResources().getIdentifier("drawer_open", "string", activity.getPackageName());
        closeDrawerContentDescRes = activity.getResources().getIdentifier("drawer_close", "string", activity.getPackageName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isOpen()) drawerLayout.close();
                else drawerLayout.open();
            }
        });
    }

    /** The icon's position: 0 drawer closed, 1 open. */
    public final void setPosition(float position) {
        slider.setPosition(position);
    }

    @Override
    public void onDrawerOpened(View drawer) {
        setPosition(1);
        activityImpl.setActionBarUpIndicator(slider, closeDrawerContentDescRes);
    }

    @Override
    public void onDrawerClosed(View drawer) {
        setPosition(0);
        activityImpl.setActionBarUpIndicator(slider, openDrawerContentDescRes);
    }

    public static final class ToolbarDelegate {
        public final Toolbar toolbar;

        public ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** Whether the navigation icon can show: a toolbar always shows it. */
        public final boolean isNavigationVisible() {
            return true;
        }

        public final void setActionBarUpIndicator(Drawable icon, int contentDescription) {
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationContentDescription(contentDescription);
        }
    }
}
