package unnamed;

import android.content.Context;
import android.net.VpnService;

import com.priravex.concord.vpn.ConcordVpnService;

import java.io.File;

public abstract class DeviceHelper {
    /**
     * vpn-wanted.txt exists only while the VPN should run: the service writes it on connect and
     * deletes it on every stop it makes itself. Left behind, it means the service died, so the
     * VPN is started again if consent and a config are still there. Its second number counts
     * these restarts since the last connect; after three the VPN stays down. True if started.
     */
    public static boolean restartVpnIfWanted(final Context context, final boolean background) {
        final File wanted = new File(context.getFilesDir(), "vpn-wanted.txt");
        final File config = new File(context.getFilesDir(), "current.json");
        if (!wanted.exists() || !config.exists() || ConcordVpnService.instance != null || VpnService.prepare(context) != null) {
            return false;
        }
        final String prefix = background ? "фон: " : "";
        try {
            final String[] numbers = Files.read(wanted).trim().split(" ");
            final int restarts = numbers.length > 1 ? Integer.parseInt(numbers[1]) : 0;
            if (restarts >= 3) {
                return false;
            }
            Files.write(wanted, numbers[0] + " " + (restarts + 1));
            VpnLogger.INSTANCE.info(context, prefix + "VPN остановился сам — включаем снова");
            new VpnStarter(context, config, null, 0).start();
            return true;
        } catch (final Exception e) {
            VpnLogger.INSTANCE.warn(context, prefix + "VPN не включился снова", e);
            return false;
        }
    }

    /**
     * The chores a run without the UI does, whatever number its caller gives: the logs written
     * meanwhile are queued and sent if due, on their own thread so the caller is not held up.
     */
    public static void runBackgroundTask(final Context context, final int task) {
        new Thread(new LogUploadTask(context, "auto"), "concord-logs").start();
    }
}
