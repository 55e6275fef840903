package unnamed;

/**
 * The service's location simulator; FakeGPSService only creates it.
 */
public final class LocationSource {
}
