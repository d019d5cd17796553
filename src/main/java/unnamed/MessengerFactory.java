package unnamed;

import android.os.Handler;
import android.os.Looper;

// Makes the main-looper handler that MainHandler.get() hands out.
public final class MessengerFactory implements Producer {
    public MessengerFactory(final int kind) {
    }

    @Override
    public final Object invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
