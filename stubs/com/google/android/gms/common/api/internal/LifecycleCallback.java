// Stand-in for Play services' lifecycle callback base (library internals, not served by any registry).
package com.google.android.gms.common.api.internal;

public class LifecycleCallback {
}
