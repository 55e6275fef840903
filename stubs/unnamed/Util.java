package unnamed;

/**
 * Stand-in for two library helpers: osmdroid's shared configuration (getConfiguration) and Play
 * services' null check (checkNotNull).
 */
public final class Util {
    private static DefaultConfiguration configuration;

    public static synchronized DefaultConfiguration getConfiguration() {
        if (configuration == null) {
            configuration = new DefaultConfiguration();
        }
        return configuration;
    }

    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
