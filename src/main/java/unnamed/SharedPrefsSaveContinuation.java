/*
 * Suspend lambda that saves a double to SharedPreferences as a string. apply uses create to build
 * a fresh instance bound to the given continuation, then runs it at once. invokeSuspend rethrows a
 * failed result, looks up the preferences for the stored provider and options, and saves the value
 * under key as a fixed prefix followed by the decimal text of the double.
 */
package unnamed;

import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SharedPrefsSaveContinuation extends SuspendLambdaBase implements BinaryFunction {
    public final PrefsProvider provider;
    public final SharedPreferencesPigeonOptions options;
    public final String key;
    public final double value;

    public SharedPrefsSaveContinuation(final PrefsProvider provider, final SharedPreferencesPigeonOptions options, final String key, final double value, final Continuation continuation) {
        super(2, continuation);
        this.provider = provider;
        this.options = options;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object apply(final Object o, final Object o2) {
        // The first argument is cast to CoroutineScopeHandle only to satisfy create's signature;
        // create ignores it.
        return ((SharedPrefsSaveContinuation) create((CoroutineScopeHandle) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new SharedPrefsSaveContinuation(this.provider, this.options, this.key, this.value, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        CoroutineUtils.getCOROUTINE_SUSPENDED();
        // A failed resume result is rethrown before anything is written.
        ResultKt.throwOnFailure(o);
        SharedPreferences.Editor edit = PrefsProvider.getSharedPreferences(this.provider, this.options).edit();
        final double d = this.value;
        // Concatenation uses Double.toString, so e.g. 1.5 is appended as "1.5". Editor.apply
        // queues the write and returns without reporting success.
        edit.putString(this.key, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + d).apply();
        return Unit.INSTANCE;
    }
}
