package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * The UI's background jobs (update, notify) each keep a file "at fails": when the job last ran
 * with a network (wall-clock ms), and how many runs since then found none.
 */
public abstract class StateFiles {
    public static void stamp(final Context context, final String name, final boolean offline) {
        final KeyValue state = read(context, name);
        final String text = offline ? state.key + " " + (((Number) state.value).intValue() + 1) : System.currentTimeMillis() + " 0";
        Files.write(new File(context.getFilesDir(), name), text);
    }

    // A missing or unreadable file reads as never run.
    public static KeyValue read(final Context context, final String name) {
        try {
            final String[] parts = Files.read(new File(context.getFilesDir(), name)).trim().split(" ");
            return new KeyValue(Long.parseLong(parts[0]), Integer.parseInt(parts[1]));
        } catch (final Exception e) {
            return new KeyValue(0L, 0);
        }
    }

    // The notify job counts from the day the app was installed.
    public static long sinceTime(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (final PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
