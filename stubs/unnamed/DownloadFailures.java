package unnamed;

import java.util.HashMap;

/**
 * Stand-in for osmdroid's record of failed tile URLs: the retry delay of each URL whose last
 * download failed. Callers lock entries around every access.
 */
public final class DownloadFailures {
    /** Milliseconds to wait after the 1st, 2nd, 3rd and any later failure in a row. */
    public static final long[] defaultDelays = {5000L, 15000L, 60000L, 300000L};

    public final HashMap<String, RetryDelay> entries = new HashMap<>();
}
