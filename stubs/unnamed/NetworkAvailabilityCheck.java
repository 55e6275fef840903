package unnamed;

/**
 * Stand-in for osmdroid's network-availability check interface; NetworkAvailabilityChecker is its
 * implementation.
 */
public interface NetworkAvailabilityCheck {
}
