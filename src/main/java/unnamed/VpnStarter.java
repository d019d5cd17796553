/*
 * Starts the VPN service with a start action that carries the config file's absolute path and a
 * name. On API 26 and up the start goes through ServiceStarter's foreground start, and below that
 * through a plain startService.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.priravex.concord.vpn.ConcordVpnService;

import java.io.File;

// A null name lets the service keep the one it saved.
public final class VpnStarter implements Starter {
    public final Context context;
    public final File config;
    public final String name;

    public VpnStarter(final Context context, final File config, final String name, final int kind) {
        this.context = context;
        this.config = config;
        this.name = name;
    }

    @Override
    public final void start() {
        // The path is sent as a string, so the service reads the file itself.
        final Intent intent = new Intent(context, ConcordVpnService.class).setAction("com.priravex.concord.START").putExtra("configPath", config.getAbsolutePath()).putExtra("name", name);
        // From Android 8 (API 26), a plain startService from the background can be refused, so
        // newer devices take the foreground route.
        if (Build.VERSION.SDK_INT >= 26) {
            ServiceStarter.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
