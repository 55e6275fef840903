package unnamed;

/**
 * Stand-in for the compatibility library's action-view expand callback; the app overrides nothing.
 */
public interface ExpandCallback {
}
