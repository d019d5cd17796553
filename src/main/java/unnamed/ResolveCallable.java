/*
 * Callable that runs Resolver.resolve with the stored path, context and minimum SDK. callbackId
 * picks the mode. With 0, the stored object is treated as a single request. With any other value,
 * it is treated as a ready list of requests.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ResolveCallable implements Callable {
    public final int callbackId;
    public final String apkPath;
    public final Object supportedCpuAbis;
    public final Context context;
    public final int minSdk;

    public ResolveCallable(String apkPath, Context context, Object supportedCpuAbis, int minSdk,
                    int callbackId) {
        this.callbackId = callbackId;
        this.apkPath = apkPath;
        this.context = context;
        this.supportedCpuAbis = supportedCpuAbis;
        this.minSdk = minSdk;
    }

    @Override
    public final Object call() {
        ResolveResult result = null;
        switch (this.callbackId) {
            case 0: {
                // Mode 0 wraps the single request in a one-element unmodifiable list. A null
                // request throws, and errors from resolve propagate to the caller.
                Object[] requests = {(ResolveRequest) this.supportedCpuAbis};
                ArrayList list = new ArrayList<>(1);
                Object request = requests[0];
                Objects.requireNonNull(request);
                list.add(request);
                return Resolver.resolve(this.apkPath, this.context, Collections.unmodifiableList(list), this.minSdk);
            }
            default: {
                try {
                    result = Resolver.resolve(this.apkPath, this.context, (ArrayList) this.supportedCpuAbis, this.minSdk);
                } catch (Throwable unused) {
                    return new ResolveResult(-3);
                }

                return result;
            }
        }
    }
}
