/*
 * Handles broadcasts for MainActivity, with the constructor's type choosing the branch. Type 0
 * copies a connection status from the intent extras into the activity's state map and notifies its
 * listener. Any other type acts only when the result code is 0: it marks a connected or connecting
 * state as disconnected and asks DeviceHelper to restart the VPN. This happens no sooner than five
 * seconds after the last restart that went ahead.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.priravex.concord.MainActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public final class ConnectivityReceiver extends BroadcastReceiver {
   public final int type;
   public final MainActivity activity;

   public ConnectivityReceiver(MainActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      int type = this.type;
      MainActivity activity = this.activity;
      context.getClass();
      intent.getClass();
      switch(type) {
      case 0:
         KeyValue[] pairs = new KeyValue[7];
         pairs[0] = new KeyValue("state", intent.getStringExtra("state"));
         pairs[1] = new KeyValue("name", intent.getStringExtra("name"));
         pairs[2] = new KeyValue("since", intent.getLongExtra("since", 0L));
         pairs[3] = new KeyValue("pssKb", intent.getIntExtra("pssKb", 0));
         pairs[4] = new KeyValue("error", intent.getStringExtra("error"));
         pairs[5] = new KeyValue("offline", intent.getBooleanExtra("offline", false));
         pairs[6] = new KeyValue("noLink", intent.getBooleanExtra("noLink", false));
         // Replaces the whole map; missing extras become null strings or the given defaults of 0
         // and false.
         Map state = activity.stateMap = Maps.of(pairs);
         if(activity.connectionListener != null) {
            activity.connectionListener.onStateChanged(state);
         }

         // Shows the VPN UI again only while the activity is resumed and the broadcast did not set
         // ui.
         if(activity.resumed && !intent.getBooleanExtra("ui", false)) {
            activity.sendVpnUiVisibility(true);
         }
         break;
      default:
         if(this.getResultCode() == 0) {
            // Skip if a restart was recorded less than 5000 ms ago.
            if(SystemClock.elapsedRealtime() - activity.lastStartTime >= 5000L) {
               Object current = activity.stateMap.get("state");
               if(Arrays.asList(new String[]{"connected", "connecting"}).contains(current)) {
                  Map disconnected = Collections.singletonMap("state", "disconnected");
                  disconnected.getClass();
                  activity.stateMap = disconnected;
                  if(activity.connectionListener != null) {
                     activity.connectionListener.onStateChanged(disconnected);
                  }
               }

               Context appContext = activity.getApplicationContext();
               appContext.getClass();
               if(DeviceHelper.restartVpnIfWanted(appContext, false)) {
                  // Only a restart that went ahead resets the timer, so a refused restart can be
                  // tried again on the next broadcast.
                  activity.lastStartTime = SystemClock.elapsedRealtime();
               }
            }
         }
      }

   }
}
