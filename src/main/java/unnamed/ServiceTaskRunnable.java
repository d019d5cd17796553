package unnamed;

import android.os.PowerManager;
import android.util.Pair;

import com.priravex.concord.vpn.ConcordVpnService;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One runnable for two jobs, chosen by kind. Kind 0 rechecks a subscription update on a
 * ConcordVpnService; any other kind forwards a load event. The payload casts depend on kind, so
 * each constructor fixes kind together with the matching payload types.
 */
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
            ConcordVpnService serviceA = (ConcordVpnService)target;
            int generationA = generation;
            String title = (String)payload1;
            String url = (String)payload2;
            String config = (String)payload3;

            // Работает ли ещё ядро, для которого запрашивали подписку.
            boolean isServiceAlive = serviceA.xrayRunning;
            // A check scheduled for an earlier start is dropped: generation must equal the
            // current generation.
            if (!isServiceAlive || serviceA.generation != generationA) return;

            // Сменилась ли страна или ключ подписки.
            boolean changed = !serviceA.currentTitle().equals(title)
                || !serviceA.isSubscriptionUrl(url);
            if (changed) return;

            // Конфиг, который сейчас сохранён для VPN.
            File currentFile = new File(serviceA.getFilesDir(), "current.json");
            String currentRawA = currentFile.exists() ? Files.read(currentFile) : null;
            boolean sameCountryA = true;
            if (currentRawA != null) {
               try {
                  // The stored file is reparsed and reserialized before comparison, so payload3
                  // must already be in that compact serialized form, or every check counts as a
                  // change.
                  sameCountryA = Strings.equals(new JSONObject(currentRawA).toString(),
                      config);
               } catch (JSONException ignored) {
                  // Повреждённый файл — считаем, что страна изменилась.
                  sameCountryA = false;
               }
            }
            // Страна изменилась: запоминаем новый конфиг, а применяем его,
            // когда экран выключен.
            boolean applyDeferredA = currentRawA != null && !sameCountryA;
            if (applyDeferredA) {
               // Captured before overwriting, so the six-hour fallback is posted only for the
               // first pending config; later updates just replace pendingConfig.
               boolean hadPendingA = serviceA.pendingConfig != null;
               serviceA.pendingConfig = new PendingConfig(config,
                   title, url, generationA);

               PowerManager pmA = serviceA.getSystemService(PowerManager.class);
               boolean screenOnA = pmA.isInteractive();
               if (screenOnA) {
                  // Запасное применение через 6 часов, если экран так и не погаснет.
                  if (!hadPendingA) {
                     VpnLogger.INSTANCE.log(serviceA,
                         "подписка обновлена: конфиг страны изменился — "
                             + "применим, когда погаснет экран");
                     // 6 * 60 * 60 * 1000 = 21,600,000 ms, which is six hours.
                     serviceA.handler.postDelayed(serviceA.configWriteTask, 6L * 60 * 60 * 1000);
                  }
               } else {
                  // Экран выключен — применяем сразу.
                  serviceA.applyPendingConfig();
               }
            } else {
               VpnLogger.INSTANCE.log(serviceA,
                   "подписка обновлена, конфиг страны тот же");
            }
            break;
         default:
            EventForwarder forwarderB = (EventForwarder)target;
            Pair payload1B = (Pair)payload1;
            LoadInfo payload2B = (LoadInfo)payload2;
            LoadData payload3B = (LoadData)payload3;
            int generationB = generation;
            // first must be an Integer and second a PeriodKey, or the casts throw
            // ClassCastException.
            forwarderB.owner.listener.onLoadEvent((Integer)payload1B.first,
                      (PeriodKey)payload1B.second,
                      payload2B,
                      payload3B,
                      generationB);
            break;
      }
   }

   // конструктор для ConcordVpnService (kind = 0)
   public ServiceTaskRunnable(ConcordVpnService serviceA, int generationA, String payload1A, String payload2A, String payload3A) {
      super();
      this.kind = 0;
      this.target = serviceA;
      this.generation = generationA;
      this.payload1 = payload1A;
      this.payload2 = payload2A;
      this.payload3 = payload3A;
   }

   // конструктор для EventForwarder (kind = 1)
   public ServiceTaskRunnable(EventForwarder forwarderB, Pair payload1B, LoadInfo payload2B, LoadData payload3B, int generationB) {
      super();
      this.kind = 1;
      this.target = forwarderB;
      this.payload1 = payload1B;
      this.payload2 = payload2B;
      this.payload3 = payload3B;
      this.generation = generationB;
   }
}
