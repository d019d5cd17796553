package com.priravex.concord;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BaseActivity;
import unnamed.Bridge;
import unnamed.ConnectionListener;
import unnamed.ConnectivityReceiver;
import unnamed.DelayedRefresh;
import unnamed.EventSink;
import unnamed.Iterables;
import unnamed.KeyValue;
import unnamed.Lists;
import unnamed.MethodResult;
import unnamed.Maps;
import unnamed.MultiDispatcher;
import unnamed.ReceiverCompat;
import unnamed.RefreshRunnable;
import unnamed.Starter;
import unnamed.Strings;
import unnamed.Strings2;
import unnamed.LogComparator;

public final class MainActivity extends BaseActivity {
    public Starter vpnGrantCallback;
    public MethodResult activityResultCallback;
    public boolean restoredFromState;
    public String pendingLink;

    public EventSink eventChannel;

    public Map stateMap = Collections.singletonMap("state", "disconnected");

    public Bridge vpnServiceConnection;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public long lastResumeRefreshTime;
    public final RefreshRunnable refreshTask = new RefreshRunnable(7, this);
    public final ConnectivityReceiver statusReceiver = new ConnectivityReceiver(this, 0);
    public long lastStartTime;
    public boolean resumed;
    public ConnectionListener connectionListener;

    public static final int NO_FLAGS = 0;

    /**
     * Returns the version name, or an empty string when it is null, paired with the version code
     * as a Long. The checked NameNotFoundException is rethrown unchecked.
     */
    public final KeyValue getAppVersion() {
        try {
            final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), NO_FLAGS);
            String string = packageInfo.versionName;
            if (string == null) {
                string = "";
            }
            final Long valueOf;
            // From API 28 the long version code also carries the major part. Earlier releases only
            // have the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                valueOf = Long.valueOf(packageInfo.getLongVersionCode());
            } else {
                valueOf = Long.valueOf(packageInfo.versionCode);
            }
            return new KeyValue(string, valueOf);
        } catch (final Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Turns a concord:// link or a web share link into a concord:// link; null when neither.
    public static String convertWebLink(final Uri uri) {
        String nullable;
        String uri2;
        if (Strings.equals(uri.getScheme(), "concord")) {
            uri2 = uri.toString();
        } else {
            final boolean b = false;
            if (Strings.equals(uri.getScheme(), "https")
                    && Strings.equals(uri.getHost(), "links.example")
                    && (nullable = uri.getPath()) != null
                    && Strings2.startsWith(nullable, "/open/concord/", b)) {
                nullable = uri.getEncodedFragment();
                if (nullable != null) {
                    final Uri parse = Uri.parse("concord://x?".concat(nullable));
                    final String queryParameter = parse.getQueryParameter("key");
                    if (queryParameter != null) {
                        final String s = null;
                        String nullable2;
                        // A missing or empty key yields null.
                        if (queryParameter.length() > 0) {
                            nullable2 = queryParameter;
                        } else {
                            nullable2 = s;
                        }
                        if (nullable2 != null) {
                            final Uri.Builder authority = new Uri.Builder().scheme("concord").authority("add");
                            final String path = queryParameter;
                            authority.appendPath(path);
                            final String queryParameter2 = parse.getQueryParameter("login");
                            if (queryParameter2 != null) {
                                String nullable3;
                                // An empty login is dropped, and the link is still built without
                                // it.
                                if (queryParameter2.length() > 0) {
                                    nullable3 = queryParameter2;
                                } else {
                                    nullable3 = s;
                                }
                                if (nullable3 != null) {
                                    authority.appendQueryParameter("login", queryParameter2);
                                }
                            }
                            return authority.build().toString();
                        }
                    }
                }
            }
            uri2 = null;
        }
        return uri2;
    }

    /**
     * Returns each signer certificate as a hex string from toCharsString. A null packageInfo or
     * missing signing data gives an empty set. The fields are only filled when the PackageInfo was
     * fetched with the matching signature flag.
     */
    public static final Set getSigningCertHashes(final PackageInfo packageInfo) {
        Signature[] signersArray;
        // Before API 28 the older signatures field is read. From API 28 the current APK signers
        // are read from signingInfo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (packageInfo != null) {
                signersArray = packageInfo.signatures;
            } else {
                signersArray = null;
            }
        } else {
            if (packageInfo != null) {
                final SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo != null) {
                    signersArray = signingInfo.getApkContentsSigners();
                } else {
                    signersArray = null;
                }
            } else {
                signersArray = null;
            }
        }
        Set value = null;
        if (signersArray != null) {
            final ArrayList list = new ArrayList<String>(signersArray.length);
            for (final Signature signature : signersArray) {
                list.add(signature.toCharsString());
            }
            value = Lists.toSet(list);
        }
        if (value != null) {
            return value;
        }
        return Collections.emptySet();
    }

    /**
     * Lists launcher activities of other installed packages. From API 30 the results are limited
     * to packages this app can see.
     */
    public final List getOtherLauncherApps() {
        final Intent category = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        category.getClass();
        final Iterable<ResolveInfo> queryIntentActivities = this.getPackageManager().queryIntentActivities(category, 0);
        queryIntentActivities.getClass();
        final ArrayList list = new ArrayList();
        for (final ResolveInfo next : queryIntentActivities) {
            // Drops this app's own entries.
            if (!Strings.equals(next.activityInfo.packageName, this.getPackageName())) {
                list.add(next);
            }
        }
        // One entry per package.
        final HashSet set = new HashSet();
        final ArrayList list2 = new ArrayList();
        for (final Object next2 : list) {
            // HashSet.add returns false for a package already seen, so only the first activity of
            // each package is kept.
            if (set.add(((ResolveInfo) next2).activityInfo.packageName)) {
                list2.add(next2);
            }
        }
        final ArrayList list3 = new ArrayList<Object>(Iterables.sizeOrDefault(list2));
        for (final Object next3 : list2) {
            list3.add(Maps.of(new KeyValue("pkg", ((ResolveInfo) next3).activityInfo.packageName), new KeyValue("label", ((ResolveInfo) next3).loadLabel(this.getPackageManager()).toString())));
        }
        return Lists.sorted(new LogComparator(5), list3);
    }

    /**
     * The intent is restricted to this package. Hiding is a plain broadcast. Showing is ordered,
     * so ConnectivityReceiver(this, 1) runs as the final receiver after all the others.
     */
    public final void sendVpnUiVisibility(final boolean b) {
        final Intent putExtra = new Intent("com.priravex.concord.VPN_UI").setPackage(this.getPackageName()).putExtra("visible", b);
        putExtra.getClass();
        if (!b) {
            this.sendBroadcast(putExtra);
        } else {
            this.sendOrderedBroadcast(putExtra, (String)null, new ConnectivityReceiver(this, 1), (Handler)null, NO_FLAGS, (String)null, (Bundle)null);
        }
    }

    /**
     * Request code 1 carries the VPN consent result, and -1 is RESULT_OK. The grant callback
     * starts before success is reported.
     */
    @Override
    public final void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        if (n == 1) {
            if (n2 == -1) {
                final Starter vpnGrantCallback = this.vpnGrantCallback;
                if (vpnGrantCallback != null) {
                    vpnGrantCallback.start();
                }
                final MethodResult activityResultCallback = this.activityResultCallback;
                if (activityResultCallback != null) {
                    activityResultCallback.success(true);
                }
            } else {
                final MethodResult activityResultCallback2 = this.activityResultCallback;
                if (activityResultCallback2 != null) {
                    activityResultCallback2.success(false);
                }
            }
            // Both callbacks are cleared after any result for this request, so a later result
            // cannot fire them again.
            this.vpnGrantCallback = null;
            this.activityResultCallback = null;
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // Set before super.onCreate so the flag is already correct for anything the superclass
        // runs.
        this.restoredFromState = (bundle != null);
        super.onCreate(bundle);
        // The Dart side calls in on the "concord" channel, gets links on it and listens to VPN states.
        this.setMethodCallHandler("concord", new MultiDispatcher(0, this));
        this.eventChannel = this.methodChannel("concord");
        this.connectionListener = this.stateStream("concord/state");
        ReceiverCompat.registerReceiver(this, this.statusReceiver, new IntentFilter("com.priravex.concord.VPN_STATE"), (String)null, 4);
    }

    @Override
    public final void onDestroy() {
        try {
            // unregisterReceiver throws when the receiver was never registered. That case is
            // ignored.
            this.unregisterReceiver(this.statusReceiver);
        } catch (Exception ex) {}
        final Bridge vpnServiceConnection = this.vpnServiceConnection;
        if (vpnServiceConnection != null) {
            // The listener is cleared before unbinding so no callbacks reach the destroyed
            // activity.
            vpnServiceConnection.callback = null;
            if (vpnServiceConnection.bound) {
                try {
                    vpnServiceConnection.context.unbindService(vpnServiceConnection.connection);
                } catch (Exception ex2) {}
            }
            // The bridge is reset even when unbinding failed.
            vpnServiceConnection.bound = false;
            vpnServiceConnection.service = null;
            vpnServiceConnection.complete(null);
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        final Uri data = intent.getData();
        if (data != null) {
            // Links that are not recognized leave any earlier pendingLink in place.
            final String convertWebLink = convertWebLink(data);
            if (convertWebLink != null) {
                this.pendingLink = convertWebLink;
                final EventSink eventChannel = this.eventChannel;
                if (eventChannel != null) {
                    // The event carries no payload. The receiver has to read pendingLink itself.
                    eventChannel.send("link", null, null);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        this.resumed = false;
        // Stops a queued refresh from running while the activity is not visible.
        this.mainHandler.removeCallbacks(this.refreshTask);
        this.sendVpnUiVisibility(false);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        this.sendVpnUiVisibility(true);
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final long lastResumeRefreshTime = this.lastResumeRefreshTime;
        // At most one delayed refresh every five minutes.
        if (elapsedRealtime - lastResumeRefreshTime > 300000L || lastResumeRefreshTime == 0L) {
            this.lastResumeRefreshTime = elapsedRealtime;
            this.mainHandler.postDelayed((Runnable)new DelayedRefresh(this, 0), 10000L);
        }
        // Removing before posting keeps at most one refreshTask queued. It runs 5 s after the
        // latest resume.
        this.mainHandler.removeCallbacks(this.refreshTask);
        this.mainHandler.postDelayed((Runnable)this.refreshTask, 5000L);
    }

    /**
     * Returns false instead of throwing when the activity cannot be started, for example
     * ActivityNotFoundException or SecurityException.
     */
    public final boolean tryStartActivity(final Intent intent) {
        try {
            this.startActivity(intent);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
