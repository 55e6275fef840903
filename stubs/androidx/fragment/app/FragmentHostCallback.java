package androidx.fragment.app;

import android.content.Context;

/**
 * Stand-in for androidx.fragment's fragment host: context is the context the fragments live in.
 */
public final class FragmentHostCallback {
    public final Context context;

    public FragmentHostCallback(Context context) {
        this.context = context;
    }
}
