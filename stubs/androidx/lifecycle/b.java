package androidx.lifecycle;

/**
 * Stand-in for androidx.lifecycle's generated adapter type (named b there): the type of the
 * X_LifecycleAdapter classes whose constructors take the observer X.
 */
public interface b {
}
