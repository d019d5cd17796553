package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public abstract class ReceiverCompat {
    // The flags (4 = RECEIVER_NOT_EXPORTED) need the API 26 overload; before it a receiver
    // registered at run time takes no flags. onReceive runs on the main thread.
    public static Intent registerReceiver(final Context context, final BroadcastReceiver receiver, final IntentFilter filter, final String permission, final int flags) {
        if (Build.VERSION.SDK_INT < 26) {
            return context.registerReceiver(receiver, filter, permission, null);
        }
        return context.registerReceiver(receiver, filter, permission, null, flags);
    }
}
