/*
 * Runnable base carrying a timestamp in microseconds and a mutable enabled flag.
 */
package unnamed;

public abstract class TimedRunnable implements Runnable {
    public boolean enabled;
    public long timeUs;

    public TimedRunnable(long timeUs, boolean enabled) {
        this.timeUs = timeUs;
        this.enabled = enabled;
    }
}
