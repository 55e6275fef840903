package unnamed;

/**
 * Stand-in for osmdroid's default configuration: tile download thread count and the number of
 * download requests that may wait.
 */
public final class DefaultConfiguration {
    public int downloadThreads = 2;
    public int downloadQueueSize = 40;
}
