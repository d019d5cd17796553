/*
 * A Runnable carrying one of two jobs, chosen by kind according to the constructor used. Kind 0
 * rechecks a subscription update against a ConcordVpnService: it stops unless the core is still
 * running for the same generation, title and subscription URL, then compares the saved
 * current.json with the new config and either logs that nothing changed or stores a PendingConfig
 * to apply now or later. Kind 1 passes a load event, with its period index, period key and
 * generation, to the forwarder's owner listener.
 */
package unnamed;

import android.os.PowerManager;
import android.util.Pair;

import com.priravex.concord.vpn.ConcordVpnService;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceTaskRunnable implements Runnable {
   public final int kind;

   public final Object target;

   public final int generation;

   public final Object payload1;

   public final Object payload2;

   public final Object payload3;


   @Override
   public final void run() {
      switch(kind) {
         case 0:
            ConcordVpnService service = (ConcordVpnService)target;
            String title = (String)payload1;
            String url = (String)payload2;
            String config = (String)payload3;

            // Работает ли ещё ядро, для которого запрашивали подписку.
            boolean isServiceAlive = service.xrayRunning;
            // A check scheduled for an earlier start is dropped: generation must equal the
            // current generation.
            if (!isServiceAlive || service.generation != generation) return;

            // Сменилась ли страна или ключ подписки.
            boolean changed = !service.currentTitle().equals(title)
                || !service.isSubscriptionUrl(url);
            // Either mismatch ends the run without logging or storing anything.
            if (changed) return;

            // Конфиг, который сейчас сохранён для VPN.
            File currentFile = new File(service.getFilesDir(), "current.json");
            // Files.read runs only when the file exists; with no file, currentRaw stays null,
            // applyDeferred is false and the run only logs that the config is the same.
            String currentRaw = currentFile.exists() ? Files.read(currentFile) : null;
            boolean sameCountry = true;
            if (currentRaw != null) {
               try {
                  // The saved text is parsed and re-serialized with JSONObject.toString before
                  // being compared with config.
                  sameCountry = Strings.equals(new JSONObject(currentRaw).toString(),
                      config);
               } catch (JSONException ignored) {
                  // Повреждённый файл — считаем, что страна изменилась.
                  sameCountry = false;
               }
            }
            // Страна изменилась: запоминаем новый конфиг, а применяем его,
            // когда экран выключен.
            boolean applyDeferred = currentRaw != null && !sameCountry;
            if (applyDeferred) {
               // hadPending records whether a change was already waiting; the new PendingConfig
               // replaces any earlier one either way.
               boolean hadPending = service.pendingConfig != null;
               service.pendingConfig = new PendingConfig(config,
                   title, url, generation);

               PowerManager powerManager = service.getSystemService(PowerManager.class);
               // isInteractive is true while the screen is on, which is when applying is put off.
               boolean screenOn = powerManager.isInteractive();
               if (screenOn) {
                  // Запасное применение через 6 часов, если экран так и не погаснет.
                  if (!hadPending) {
                     VpnLogger.INSTANCE.log(service,
                         "подписка обновлена: конфиг страны изменился — "
                             + "применим, когда погаснет экран");
                     service.handler.postDelayed(service.configWriteTask, 6L * 60 * 60 * 1000);
                  }
               } else {
                  // Экран выключен — применяем сразу.
                  service.applyPendingConfig();
               }
            } else {
               VpnLogger.INSTANCE.log(service,
                   "подписка обновлена, конфиг страны тот же");
            }
            break;
         default:
            EventForwarder forwarder = (EventForwarder)target;
            Pair period = (Pair)payload1;
            LoadInfo loadInfo = (LoadInfo)payload2;
            LoadData loadData = (LoadData)payload3;
            // period.first must be an Integer and period.second a PeriodKey; a Pair holding other
            // types fails with ClassCastException here.
            forwarder.owner.listener.onLoadEvent((Integer)period.first,
                      (PeriodKey)period.second,
                      loadInfo,
                      loadData,
                      generation);
            break;
      }
   }

   // конструктор для ConcordVpnService (kind = 0)
   public ServiceTaskRunnable(ConcordVpnService service, int generation, String title, String url, String config) {
      super();
      this.kind = 0;
      this.target = service;
      this.generation = generation;
      this.payload1 = title;
      this.payload2 = url;
      this.payload3 = config;
   }

   // конструктор для EventForwarder (kind = 1)
   public ServiceTaskRunnable(EventForwarder forwarder, Pair period, LoadInfo loadInfo, LoadData loadData, int generation) {
      super();
      this.kind = 1;
      this.target = forwarder;
      this.payload1 = period;
      this.payload2 = loadInfo;
      this.payload3 = loadData;
      // For this job generation is not compared with anything; it is passed to onLoadEvent as the
      // last argument.
      this.generation = generation;
   }
}
