package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.Map;

public final class LogComparator implements Comparator<Object> {
    public final int kind;

    public LogComparator(final int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(final Object a, final Object b) {
        switch (this.kind) {
            case 2:
                // Merged log entries, oldest first.
                return Long.compare(((LogEntry) a).timestamp, ((LogEntry) b).timestamp);
            case 3:
                // Queue files q-<millis>.json, oldest first, so trimming the queue drops its head.
                return ((File) a).getName().compareTo(((File) b).getName());
            case 4:
                // KeyValue(file, reason): reasons other than "auto" go first, so an urgent upload
                // sends them before the routine ones.
                return Boolean.compare("auto".equals(((KeyValue) a).value), "auto".equals(((KeyValue) b).value));
            default:
                // Kind 5: app list maps, by label, ignoring case.
                return ((String) ((Map) a).get("label")).compareToIgnoreCase((String) ((Map) b).get("label"));
        }
    }
}
