package unnamed;

/**
 * Stand-in for androidx.lifecycle's observer interface: the type Lifecycling resolves observer
 * classes and their supertypes against.
 */
public interface LifecycleListener {
}
