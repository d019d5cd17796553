package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends "MM-dd HH:mm:ss L message" lines to files/vpn.log, the short format LogExporter reads; a
 * stack trace follows as continuation lines. log/2 is info and log/3 a warning.
 */
public final class VpnLogger {
    public static final VpnLogger INSTANCE = new VpnLogger();

    public final void info(final Context context, final String message) {
        write(context, 'I', message, null);
    }

    public final void warn(final Context context, final String message, final Throwable error) {
        write(context, 'W', message, error);
    }

    public final void error(final Context context, final String message, final Throwable error) {
        write(context, 'E', message, error);
    }

    public final void log(final Context context, final String message) {
        info(context, message);
    }

    public final void log(final Context context, final String message, final Throwable error) {
        warn(context, message, error);
    }

    // A logging failure must never break the caller, so it is dropped.
    private synchronized void write(final Context context, final char level, final String message, final Throwable error) {
        try {
            final File file = new File(context.getFilesDir(), "vpn.log");
            final String stamp = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(new Date());
            final String line = stamp + " " + level + " " + message + "\n" + (error == null ? "" : Log.getStackTraceString(error));
            // Past 1 MiB the log starts over; LogUploader sees the shorter file and reads it from 0.
            if (file.length() > 1048576L) {
                Files.write(file, line);
            } else {
                Files.append(file, line);
            }
        } catch (Exception ignored) {
        }
    }
}
