// Stand-in for the media player's shared utilities: handlers, clamping, scaling, time units (library internals, not served by any registry).
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public abstract class ResourceKeys {
    public static final String TAG = null;
    public static final String KEY = null;

    public static Handler createHandler(final Handler.Callback callback) {
        return new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public static long constrain(final long value, final long min, final long max) {
        return Math.max(min, Math.min(value, max));
    }

    // value * multiplier / divisor without overflow.
    public static long scaleLargeValue(final long value, final long multiplier, final long divisor, final RoundingMode roundingMode) {
        return new BigDecimal(BigInteger.valueOf(value).multiply(BigInteger.valueOf(multiplier)))
                .divide(new BigDecimal(divisor), 0, roundingMode).longValue();
    }

    public static long toMillis(final long timeUs) {
        return timeUs / 1000;
    }
}
