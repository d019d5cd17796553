package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ReceiverCompat {
    // The flags (4 = RECEIVER_NOT_EXPORTED) need the API 26 overload; onReceive runs on the main thread.
    public static Intent registerReceiver(final Context context, final BroadcastReceiver receiver, final IntentFilter filter, final String permission, final int flags) {
        return context.registerReceiver(receiver, filter, permission, null, flags);
    }
}
