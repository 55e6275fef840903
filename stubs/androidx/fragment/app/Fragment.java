package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment's Fragment: getParentFragmentManager() gives the fragment manager it belongs to.
 */
public class Fragment {
    public FragmentManager manager;

    public FragmentManager getParentFragmentManager() {
        return manager;
    }
}
