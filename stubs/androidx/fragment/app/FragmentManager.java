package androidx.fragment.app;

import unnamed.FragmentLifecycleDispatcher;

/**
 * Stand-in for androidx.fragment's FragmentManager: r is the parent fragment (null at the top
 * level), p the host, m_2 the dispatcher of its fragments' lifecycle events.
 */
public final class FragmentManager {
    public final Fragment r;
    public final FragmentHostCallback p;
    public final FragmentLifecycleDispatcher m_2 = new FragmentLifecycleDispatcher(this);

    public FragmentManager(Fragment parent, FragmentHostCallback host) {
        this.r = parent;
        this.p = host;
    }
}
