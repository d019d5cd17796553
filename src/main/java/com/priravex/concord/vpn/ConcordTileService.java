/*
 * Quick-settings tile that shows and toggles the VPN. onStartListening paints the tile from the
 * static ConcordVpnService.lastState and lastDisplayName. onClick runs toggleVpn, after an unlock
 * when the device is locked. toggleVpn sends STOP when the VPN is up or coming up. Otherwise it
 * sends START with the saved config path, or opens MainActivity when there is no config or no VPN
 * consent. onCreate and onDestroy set ConcordVpnService.keepAlive and refresh TileUpdater.
 */
package com.priravex.concord.vpn;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

import com.priravex.concord.MainActivity;

import java.io.File;

import unnamed.TileUpdater;
import unnamed.ServiceStarter;
import unnamed.Strings;

/**
 * Плитка в шторке — старт/стоп VPN одним тапом.
 * Состояние берём из ConcordVpnService.lastState, обновляем в onStartListening().
 */
public final class ConcordTileService extends TileService {
    public static final int ZERO = 0;

    @Override
    public final void onStartListening() {
        Tile tile = getQsTile();
        // getQsTile can return null, for example before the tile is bound; then there is nothing
        // to update.
        if (tile == null) return;
        String state = ConcordVpnService.lastState;
        // Only "connected" makes the tile active; "connecting" and every other state show it as
        // inactive.
        tile.setState(Strings.equals(state, "connected") ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        // Tile.setSubtitle exists only from API 29, so older releases show the label alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String sub = null;
            if (Strings.equals(state, "connected")) {
                // An empty name becomes null, so no blank subtitle is shown.
                sub = ConcordVpnService.lastDisplayName.isEmpty() ? null : ConcordVpnService.lastDisplayName;
            } else if (Strings.equals(state, "connecting")) {
                sub = "Подключаемся…";
            }
            tile.setSubtitle(sub);
        }
        tile.updateTile();
    }

    @Override
    public final void onClick() {
        if (isLocked()) {
            // The toggle waits until the user unlocks the device, so the VPN cannot be switched
            // from the lock screen.
            unlockAndRun(() -> toggleVpn());
            return;
        }
        toggleVpn();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        ConcordVpnService.keepAlive = true;
        TileUpdater.refresh();
    }

    @Override
    public final void onDestroy() {
        ConcordVpnService.keepAlive = false;
        TileUpdater.refresh();
        super.onDestroy();
    }

    public final void toggleVpn() {
        String state = ConcordVpnService.lastState;
        Intent svc = new Intent(this, ConcordVpnService.class);
        // A tap while "connecting" also sends STOP, so it cancels a pending connection.
        if (Strings.equals(state, "connected") || Strings.equals(state, "connecting")) {
            startService(svc.setAction("com.priravex.concord.STOP"));
        } else {
            // Нужен сохранённый конфиг + согласие на VPN (prepare == null)
            File cfg = new File(getFilesDir(), "current.json");
            if (!cfg.exists() || VpnService.prepare(this) != null) {
                // VPN не настроен/не разрешён — отправляем пользователя в приложение
                Intent ui = new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 34 startActivityAndCollapse is called with a PendingIntent; older
                // releases only accept the Intent overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startActivityAndCollapse(PendingIntent.getActivity(this, 0, ui,
                            PendingIntent.FLAG_IMMUTABLE));
                } else {
                    startActivityAndCollapse(ui);
                }
                return;
            }
            svc.setAction("com.priravex.concord.START").putExtra("configPath", cfg.getAbsolutePath());
            try {
                // On API 26 and later the service is started as a foreground service. If that
                // throws, the failure is logged and a plain startService is tried with the same
                // intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ServiceStarter.startForegroundService(this, svc);
                else startService(svc);
            } catch (Exception e) {
                Log.w("ConcordTile", "startForegroundService", e);
                startService(svc);
            }
        }
    }
}
