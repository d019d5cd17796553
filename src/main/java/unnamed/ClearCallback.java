/*
 * A WebView value callback that routes its result by kind: kind 0 resumes a pending one-argument
 * callback with a Boolean, kind 1 completes a method result with true, and any other kind resumes
 * a pending callback with a String.
 */
package unnamed;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;

public final class ClearCallback implements ValueCallback {
    public final int kind;
    public final Object target;

    public ClearCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceiveValue(Object result) {
        switch (this.kind) {
            case 0: {
                ResultCallback cont = (PendingCallback) this.target;
                Boolean value = (Boolean) result;
                // The pending callback is checked to take one argument before it is resumed with
                // the value.
                FunctionArity.check(1, cont);
                cont.invoke(value);
                return;
            }
            case 1: {
                MethodResult completion = (MethodResult) this.target;
                Boolean cleared = (Boolean) result;
                // Cookies are flushed to persistent storage before the caller is told the clear
                // finished.
                CookieManager.getInstance().flush();
                completion.success(Boolean.valueOf(true));
                return;
            }
            default: {
                ResultCallback cont = (PendingCallback) this.target;
                String text = (String) result;
                FunctionArity.check(1, cont);
                cont.invoke(text);
                return;
            }
        }
    }
}
