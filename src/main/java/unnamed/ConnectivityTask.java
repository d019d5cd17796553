/*
 * Runnable that carries one of several small jobs, chosen by kind. Kind 0 converts a raw result
 * and hands it to a delivery target. Kind 1 applies a VPN connectivity probe result to the
 * service's shared probe state. Kind 2 forwards a message to an event source's listener, and every
 * other kind notifies a set of listener holders. The number, target and payload fields mean
 * something different for each kind, so the constructor used must match the kind that run reads.
 */
package unnamed;

import android.os.PowerManager;

import com.priravex.concord.vpn.ConcordVpnService;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ConnectivityTask implements Runnable {
    public final int number;
    public final Object target;
    public final int kind;
    public final Object payload;

    /**
     * Builds a kind 1 task. run compares generation against the service's probeGeneration, so a
     * result from an older probe round is dropped.
     */
    public ConnectivityTask(int generation, ConcordVpnService service, ProbeResult probeResult) {
        this.kind = 1;
        number = generation;
        target = service;
        payload = probeResult;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final DeliveryTarget listener = (DeliveryTarget) target;
                final RawResult cause = (RawResult) payload;
                listener.deliver(ResultMapper.convert(cause), number);
                return;
            }
            case 1: {
                final int generation = number;
                final ProbeResult response = (ProbeResult) payload;
                final ConcordVpnService service = (ConcordVpnService) target;
                // Results whose generation no longer matches probeGeneration, or that arrive while
                // the core is not running, change no state.
                if (generation != service.probeGeneration || !service.xrayRunning) return;

                final boolean tunnelAlive = response.connected;
                if (tunnelAlive) {
                    // Success is logged only when recovering from a broken tunnel, or on the first
                    // success while probeInFlight is still false.
                    if (service.tunnelBroken || !service.probeInFlight) {
                        VpnLogger.INSTANCE.info(service, "связь через VPN есть");
                    }
                    service.probeInFlight = true;
                    service.tunnelBroken = false;
                    service.probeFailures = 0;
                    // noLink is set only after the restart has also failed. Clearing it here
                    // restores the connected notification, using displayName or a fallback text
                    // when that is empty, and rebroadcasts the current state.
                    if (service.noLink) {
                        service.noLink = false;
                        VpnLogger.INSTANCE.info(service, "связь через VPN появилась");
                        service.showNotification("Concord VPN подключён", service.displayName.length() != 0 ? service.displayName : "VPN включён");
                        service.broadcastState(service.state, null);
                    }
                } else {
                    // первая неудачная проверка повторяется через 10 c, вторая подряд считается обрывом
                    if (!service.tunnelBroken && ++service.probeFailures < 2) {
                        // Trace: the failure count goes from 0 to 1, which is below 2, so the
                        // probe is posted again 10 seconds out. Removing it first keeps only one
                        // copy pending. Once tunnelBroken is true, the short-circuit skips the
                        // increment entirely.
                        VpnLogger.INSTANCE.warn(service, "проверка связи через VPN не прошла (" + service.probeFailures + " из 2) — проверим ещё раз", null);
                        service.handler.removeCallbacks(service.probeTask);
                        service.handler.postDelayed(service.probeTask, 10000L);
                        return;
                    }
                    // первый обрыв — перезапуск ядра, повторный — уведомление пользователю
                    if (!service.tunnelBroken) {
                        service.tunnelBroken = true;
                        service.probeFailures = 0;
                        VpnLogger.INSTANCE.warn(service, "связи через VPN нет — перезапускаем ядро", null);
                        // If applyPendingConfig reports true, that replaces the restart. Otherwise
                        // the core restarts from current.json in the files directory with the
                        // service's current generation.
                        if (!service.applyPendingConfig()) {
                            String absolutePath = new File(service.getFilesDir(), "current.json").getAbsolutePath();
                            absolutePath.getClass();
                            ConcordVpnService.restartWith(service, absolutePath, service.generation, null, 1, 4);
                        }
                    } else {
                        // The no-link notification and broadcast happen once per outage; later
                        // failures only reschedule the probe.
                        if (!service.noLink) {
                            service.noLink = true;
                            VpnLogger.INSTANCE.warn(service, "связи через VPN нет: " + service.displayName, null);
                            service.showNotification("Нет связи", "Попробуйте другую страну");
                            service.broadcastState(service.state, null);
                        }
                        // повторная проверка только при включённом экране
                        PowerManager systemService = service.getSystemService(PowerManager.class);
                        // With the screen off nothing is posted again, so probing stops here until
                        // probeTask is posted by other code.
                        if (systemService.isInteractive()) {
                            service.handler.postDelayed(service.probeTask, 60000L);
                        }
                    }
                }
                return;
            }
            case 2: {
                EventSource source = (EventSource) this.target;
                int index = this.number;
                Object message = this.payload;
                ((EventListener) source.listener).onMessage(index, message);
                return;
            }
            default: {
                // number carries a flag to record on each holder; -1 means no flag.
                int variantCount = this.number;
                CopyOnWriteArraySet<ListenerHolder> holders = (CopyOnWriteArraySet<ListenerHolder>) this.target;
                Getter getter = (Getter) payload;
                // CopyOnWriteArraySet iterates over a snapshot, so holders added or removed during
                // dispatch do not disturb this loop. Released holders are skipped.
                for (ListenerHolder listenerHolder : holders) {
                    if (!listenerHolder.released) {
                        if (variantCount != -1) {
                            listenerHolder.flags.add(variantCount);
                        }
                        listenerHolder.iterationPending = true;
                        getter.dispatchAction(listenerHolder.listener);
                    }
                }
                return;
            }
        }
    }

    /**
     * General constructor. The caller picks the kind and must pass a target and payload of the
     * types that run casts to for that kind, or run throws ClassCastException.
     */
    public ConnectivityTask(int number, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.number = number;
        this.payload = payload;
    }

    /**
     * Builds a kind 0 task; index travels in number and is passed on together with the converted
     * result.
     */
    public ConnectivityTask(DeliveryTarget listener, ResultMapper mapper, RawResult cause, int index) {
        this.kind = 0;
        this.target = listener;
        this.payload = cause;
        this.number = index;
    }
}
