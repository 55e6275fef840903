package unnamed;

/**
 * Keys of the app's default shared preferences; the settings screen uses the same keys.
 */
public final class PrefKeys {
    public static final String BOOT_START = "boot_start", NOTIFY = "notify",
            UPDATE_INTERVAL = "update_interval", RANDOM_OFFSET_ENABLED = "random_offset_enabled",
            RANDOM_OFFSET = "random_offset", JITTER = "jitter", ALTITUDE = "altitude",
            HISTORY_SIZE = "history_size", SPEED_MULTIPLIER = "speed_multiplier",
            ACCURACY = "accuracy",
            // also the name of the mock-location app-op ("android:" prefixed) and secure setting
            MOCK_LOCATION = "mock_location";
}
