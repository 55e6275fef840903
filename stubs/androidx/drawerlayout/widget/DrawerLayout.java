/*
 * Unlike androidx, which finds drawers by gravity and animates them, this hides or shows the last
 * child at once and calls the listener synchronously.
 */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx's drawer layout: its last child is the drawer, shown over the content
 * while open.
 */
public class DrawerLayout extends FrameLayout {
    public DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface DrawerListener {
        void onDrawerOpened(View drawer);

        void onDrawerClosed(View drawer);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(getChildCount() - 1).setVisibility(GONE);
    }

    /** Whether the drawer is open. */
    public final boolean isOpen() {
        return getChildAt(getChildCount() - 1).getVisibility() == VISIBLE;
    }

    public final void open() {
        View drawer = getChildAt(getChildCount() - 1);
        drawer.setVisibility(VISIBLE);
        if (listener != null) listener.onDrawerOpened(drawer);
    }

    /** Closes the drawer. */
    public final void close() {
        View drawer = getChildAt(getChildCount() - 1);
        drawer.setVisibility(GONE);
        if (listener != null) listener.onDrawerClosed(drawer);
    }
}
