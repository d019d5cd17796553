package unnamed;

import com.priravex.concord.MainActivity;

// Answers a slow method call from its own thread: 0 apps, 1 journal, 2 exportJournal.
public final class Worker implements Runnable {
    public final MainActivity activity;
    public final MethodResult result;
    public final int kind;

    public Worker(final MainActivity activity, final MethodResult result, final int kind) {
        this.activity = activity;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final Object answer;
        try {
            switch (kind) {
                case 0:
                    answer = activity.getOtherLauncherApps();
                    break;
                case 1:
                    answer = LogExporter.getLogMaps(activity);
                    break;
                default:
                    // The path of the file to share.
                    answer = LogExporter.exportLogFile(activity).getAbsolutePath();
            }
        } catch (final Exception e) {
            result.error("error", e.toString(), null);
            return;
        }
        result.success(answer);
    }

    // A bundled close path stops its worker first; this one answers once and needs no stopping.
    public final void stop() {
    }
}
