package unnamed;

import java.io.File;
import java.io.FileFilter;

// Accepts the sealed queue files q-<millis>.json, not the accumulators or markers beside them.
public final class LogFileFilter implements FileFilter {
    @Override
    public final boolean accept(final File file) {
        final String name = file.getName();
        return name.startsWith("q-") && name.endsWith(".json");
    }
}
