package androidx.fragment.app;

import android.content.Context;

/**
 * Stand-in for androidx.fragment's fragment host: d is the context the fragments live in.
 */
public final class FragmentHostCallback {
    public final Context d;

    public FragmentHostCallback(Context context) {
        this.d = context;
    }
}
