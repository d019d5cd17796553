package unnamed;

// One line of the merged journal. The message grows when continuation lines follow it.
public final class LogEntry {
    public final long timestamp;
    public final String level;
    public final String source;
    public String message;

    public LogEntry(final long timestamp, final String level, final String source, final String message) {
        this.timestamp = timestamp;
        this.level = level;
        this.source = source;
        this.message = message;
    }
}
