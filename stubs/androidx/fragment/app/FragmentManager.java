package androidx.fragment.app;

import unnamed.FragmentLifecycleDispatcher;

/**
 * Stand-in for androidx.fragment's FragmentManager: parent is the parent fragment (null at the top
 * level), host the host, lifecycleCallbacksDispatcher the dispatcher of its fragments' lifecycle
 * events.
 */
public final class FragmentManager {
    public final Fragment parent;
    public final FragmentHostCallback host;
    public final FragmentLifecycleDispatcher lifecycleCallbacksDispatcher = new FragmentLifecycleDispatcher(this);

    public FragmentManager(Fragment parent, FragmentHostCallback host) {
        this.parent = parent;
        this.host = host;
    }
}
