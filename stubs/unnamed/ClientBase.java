package unnamed;

/**
 * Stand-in for Play services' base client: the callback types a client's connect and sign-out
 * calls take.
 */
public final class ClientBase {
    public interface ConnectionProgressCallbacks {
    }

    public interface SignOutCallbacks {
    }
}
