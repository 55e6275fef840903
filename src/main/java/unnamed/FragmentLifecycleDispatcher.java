/*
 * Relays fragment lifecycle events for one FragmentManager, one method per event from pre-attach
 * through detach. Each dispatch method first forwards the same event to the dispatcher of the
 * parent fragment's manager when this manager belongs to a nested fragment, always passing true as
 * the recursive flag. As a result, an event climbs the whole chain of ancestors before this
 * manager's own callbacks are visited. Callbacks are kept in a CopyOnWriteArrayList, so each loop
 * walks a snapshot and callbacks added or removed during a dispatch do not disturb it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FragmentLifecycleDispatcher {
    /**
     * Manager whose parent fragment and host context the dispatch methods read.
     */
    public final FragmentManager fragmentManager;
    /**
     * Holds callbacks registered on this manager only; ancestors' callbacks are reached through
     * the parent forwarding, not stored here.
     */
    public final CopyOnWriteArrayList<FragmentLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();

    public FragmentLifecycleDispatcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Forwards the activity-created event with its saved-state bundle to the ancestors first, then
     * walks this manager's callbacks.
     */
    public final void dispatchActivityCreated(Fragment fragment, Bundle bundle, boolean recursive) {
        // parent is null for a manager owned directly by an activity, which ends the upward chain.
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchActivityCreated(fragment, bundle, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the attach event. It reads the host's context before forwarding, so the manager must
     * already have a host when this runs.
     */
    public final void dispatchAttached(Fragment fragment, boolean recursive) {
        Context context = this.fragmentManager.host.context;
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchAttached(fragment, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the create event; the saved-state bundle is passed unchanged to every ancestor.
     */
    public final void dispatchCreated(Fragment fragment, Bundle bundle, boolean recursive) {
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchCreated(fragment, bundle, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the destroy event, forwarding it up the parent chain before local callbacks are
     * visited.
     */
    public final void dispatchDestroyed(Fragment fragment, boolean recursive) {
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchDestroyed(fragment, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the detach event; it mirrors dispatchAttached but does not read the host context.
     */
    public final void dispatchDetached(Fragment fragment, boolean recursive) {
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchDetached(fragment, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the pause event; ancestors receive it with recursive set to true whatever value is
     * passed here.
     */
    public final void dispatchPaused(Fragment fragment, boolean recursive) {
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchPaused(fragment, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the pre-attach event. Like dispatchAttached, it reads the host context first, so the
     * host must be set.
     */
    public final void dispatchPreAttached(Fragment fragment, boolean recursive) {
        Context context = this.fragmentManager.host.context;
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchPreAttached(fragment, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the pre-create event, forwarding the saved-state bundle to the ancestors unchanged.
     */
    public final void dispatchPreCreated(Fragment fragment, Bundle bundle, boolean recursive) {
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchPreCreated(fragment, bundle, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the resume event; with no parent fragment, only this manager's callbacks are
     * visited.
     */
    public final void dispatchResumed(Fragment fragment, boolean recursive) {
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchResumed(fragment, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the save-state event. The same Bundle object is passed up, so every ancestor sees
     * one shared instance.
     */
    public final void dispatchSaveInstanceState(Fragment fragment, Bundle bundle, boolean recursive) {
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchSaveInstanceState(fragment, bundle, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the start event, climbing one manager per nested fragment level before the local
     * callbacks.
     */
    public final void dispatchStarted(Fragment fragment, boolean recursive) {
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchStarted(fragment, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the stop event; the depth of the recursion equals how deeply the fragment managers
     * are nested.
     */
    public final void dispatchStopped(Fragment fragment, boolean recursive) {
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchStopped(fragment, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the view-created event, carrying the new view and the bundle unchanged to each
     * ancestor.
     */
    public final void dispatchViewCreated(Fragment fragment, View view, Bundle bundle, boolean recursive) {
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchViewCreated(fragment, view, bundle, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Handles the view-destroyed event, forwarding it to the ancestors and then to the local
     * callbacks like the others.
     */
    public final void dispatchViewDestroyed(Fragment fragment, boolean recursive) {
        Fragment parent = this.fragmentManager.parent;
        if (parent != null) {
            parent.getParentFragmentManager().lifecycleCallbacksDispatcher.dispatchViewDestroyed(fragment, true);
        }
        for (FragmentLifecycleCallbacks callback : this.callbacks) {
            if (!recursive) {
                Objects.requireNonNull(callback);
                throw null;
            }
            Objects.requireNonNull(callback);
        }
    }

    /**
     * Declares no methods; the dispatch loops above only check each entry against null.
     */
    public static final class FragmentLifecycleCallbacks {
    }

}
