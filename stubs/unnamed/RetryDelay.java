package unnamed;

/**
 * Stand-in for osmdroid's retry delay of a failed URL: nextAttemptTime is when it may be tried
 * again, in milliseconds of System.nanoTime. Each next() moves on to the following delay, the
 * last one repeating.
 */
public final class RetryDelay {
    public final long[] delays;
    public int failures;
    public volatile long nextAttemptTime;

    public RetryDelay(long[] delays) {
        this.delays = delays;
        this.nextAttemptTime = System.nanoTime() / 1000000L + delays[0];
    }

    public final synchronized void next() {
        failures++;
        nextAttemptTime = System.nanoTime() / 1000000L + delays[Math.min(failures, delays.length - 1)];
    }
}
