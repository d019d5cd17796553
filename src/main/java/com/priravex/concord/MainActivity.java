package com.priravex.concord;

import android.app.Activity;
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
import unnamed.LogComparator;

public final class MainActivity extends BaseActivity {
    /**
     * Started only when the request with code 1 comes back with RESULT_OK; cleared after any
     * result for that code.
     */
    public Starter vpnGrantCallback;
    /**
     * Given true or false for the request with code 1, then cleared, so each stored result is
     * answered at most once.
     */
    public MethodResult activityResultCallback;
    /**
     * True when onCreate received a saved-state bundle, meaning the activity was recreated rather
     * than freshly started.
     */
    public boolean restoredFromState;
    /**
     * Latest link converted from an incoming intent; the "link" event carries no data, so this
     * field is where the link itself is kept.
     */
    public String pendingLink;

    public EventSink eventChannel;

    /**
     * Starts as an immutable one-entry map whose "state" is "disconnected".
     */
    public Map stateMap = Collections.singletonMap("state", "disconnected");

    public Bridge pingServiceConnection;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Elapsed-realtime milliseconds of the last resume that scheduled a DelayedRefresh; 0 means
     * none has been scheduled yet.
     */
    public long lastResumeRefreshTime;
    /**
     * Posted 5 s after each resume and removed on pause, so at most one copy is pending at a time.
     */
    public final RefreshRunnable refreshTask = new RefreshRunnable(7, this);
    public final ConnectivityReceiver statusReceiver = new ConnectivityReceiver(this, 0);
    public long lastStartTime;
    public boolean resumed;
    public ConnectionListener connectionListener;

    public static final int NO_FLAGS = 0;

    /**
     * Returns the version name (empty when the package has none) paired with the version code as a
     * Long. From API 28 the full long version code is read; earlier releases only have the int
     * versionCode. A lookup failure is rethrown unchecked.
     */
    public final KeyValue getAppVersion() {
        try {
            final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), NO_FLAGS);
            String versionName = packageInfo.versionName;
            if (versionName == null) {
                versionName = "";
            }
            final Long versionCode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = Long.valueOf(packageInfo.getLongVersionCode());
            } else {
                versionCode = Long.valueOf(packageInfo.versionCode);
            }
            return new KeyValue(versionName, versionCode);
        } catch (final Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Turns a concord:// link or a web share link into a concord:// link; null when neither.
    public static String convertWebLink(final Uri uri) {
        String part;
        String link;
        if (Strings.equals(uri.getScheme(), "concord")) {
            link = uri.toString();
        } else {
            // Only an https link on host links.example whose path starts with /open/concord/ is
            // converted; everything else gives null.
            if (Strings.equals(uri.getScheme(), "https")
                    && Strings.equals(uri.getHost(), "links.example")
                    && (part = uri.getPath()) != null
                    && Strings.startsWith(part, "/open/concord/", false)) {
                part = uri.getEncodedFragment();
                if (part != null) {
                    final Uri fragment = Uri.parse("concord://x?".concat(part));
                    final String key = fragment.getQueryParameter("key");
                    if (key != null) {
                        String nonEmptyKey;
                        if (key.length() > 0) {
                            nonEmptyKey = key;
                        } else {
                            nonEmptyKey = null;
                        }
                        if (nonEmptyKey != null) {
                            final Uri.Builder builder = new Uri.Builder().scheme("concord").authority("add");
                            builder.appendPath(key);
                            final String login = fragment.getQueryParameter("login");
                            if (login != null) {
                                String nonEmptyLogin;
                                if (login.length() > 0) {
                                    nonEmptyLogin = login;
                                } else {
                                    nonEmptyLogin = null;
                                }
                                if (nonEmptyLogin != null) {
                                    builder.appendQueryParameter("login", login);
                                }
                            }
                            return builder.build().toString();
                        }
                    }
                }
            }
            link = null;
        }
        return link;
    }

    /**
     * Collects each APK signer's signature as its toCharsString text. Below API 28 the signatures
     * field is read; from 28 on, the current signers come from signingInfo. A null PackageInfo or
     * missing signer data gives an empty set, never null.
     */
    public static final Set getSigningCertHashes(final PackageInfo packageInfo) {
        Signature[] signersArray;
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
     * Lists the apps, other than this one, that have a launcher activity, as maps with "pkg" and
     * "label" entries, ordered by LogComparator(5).
     */
    public final List getOtherLauncherApps() {
        final Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        intent.getClass();
        final Iterable<ResolveInfo> activities = this.getPackageManager().queryIntentActivities(intent, 0);
        activities.getClass();
        final ArrayList<ResolveInfo> others = new ArrayList<ResolveInfo>();
        for (final ResolveInfo info : activities) {
            if (!Strings.equals(info.activityInfo.packageName, this.getPackageName())) {
                others.add(info);
            }
        }
        // One entry per package.
        final HashSet<String> seen = new HashSet<String>();
        final ArrayList<ResolveInfo> unique = new ArrayList<ResolveInfo>();
        for (final ResolveInfo info : others) {
            // HashSet.add returns false for a package already seen, so only the first activity in
            // query order is kept for each package.
            if (seen.add(info.activityInfo.packageName)) {
                unique.add(info);
            }
        }
        final ArrayList<Map> apps = new ArrayList<Map>(Iterables.sizeOrDefault(unique));
        for (final ResolveInfo info : unique) {
            apps.add(Maps.of(new KeyValue("pkg", info.activityInfo.packageName), new KeyValue("label", info.loadLabel(this.getPackageManager()).toString())));
        }
        return Lists.sorted(new LogComparator(5), apps);
    }

    /**
     * The intent is limited to this app's package. When visible it goes out as an ordered
     * broadcast whose final result is delivered to a ConnectivityReceiver of kind 1; when hidden
     * it is a plain broadcast with no result receiver.
     */
    public final void sendVpnUiVisibility(final boolean visible) {
        final Intent intent = new Intent("com.priravex.concord.VPN_UI").setPackage(this.getPackageName()).putExtra("visible", visible);
        intent.getClass();
        if (!visible) {
            this.sendBroadcast(intent);
        } else {
            this.sendOrderedBroadcast(intent, null, new ConnectivityReceiver(this, 1), null, 0, null, null);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for any other request code pass through untouched and leave both callbacks in
        // place.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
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
            this.vpnGrantCallback = null;
            this.activityResultCallback = null;
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // Recorded before super.onCreate, so the flag is already set while the base class runs its
        // own setup.
        this.restoredFromState = (bundle != null);
        super.onCreate(bundle);
        // The Dart side calls in on the "concord" channel, gets links on it and listens to VPN states.
        this.setMethodCallHandler("concord", new MultiDispatcher(0, this));
        this.eventChannel = this.methodChannel("concord");
        this.connectionListener = this.stateStream("concord/state");
        // Registered as not exported, so broadcasts from other apps are not delivered to this
        // receiver.
        ReceiverCompat.registerReceiver(this, this.statusReceiver, new IntentFilter("com.priravex.concord.VPN_STATE"), null, RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onDestroy() {
        try {
            // unregisterReceiver throws when the receiver is not registered; that failure is
            // ignored so teardown continues.
            this.unregisterReceiver(this.statusReceiver);
        } catch (Exception ex) {}
        final Bridge pingServiceConnection = this.pingServiceConnection;
        if (pingServiceConnection != null) {
            // The callback is cleared first, and unbinding happens only while bound; the fields
            // are then reset and the connection completed with null.
            pingServiceConnection.callback = null;
            if (pingServiceConnection.bound) {
                try {
                    pingServiceConnection.context.unbindService(pingServiceConnection.connection);
                } catch (Exception ex2) {}
            }
            pingServiceConnection.bound = false;
            pingServiceConnection.service = null;
            pingServiceConnection.complete(null);
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        final Uri data = intent.getData();
        if (data != null) {
            // Only data that convertWebLink accepts is stored; when the event channel is not yet
            // set up the link is still kept in pendingLink.
            final String link = convertWebLink(data);
            if (link != null) {
                this.pendingLink = link;
                final EventSink eventChannel = this.eventChannel;
                if (eventChannel != null) {
                    eventChannel.send("link", null, null);
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // Cancels the pending refreshTask so it cannot run while the screen is not in the
        // foreground.
        this.resumed = false;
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
            this.mainHandler.postDelayed(new DelayedRefresh(this, 0), 10000L);
        }
        // Removing before posting keeps a single pending refreshTask even after repeated resumes.
        this.mainHandler.removeCallbacks(this.refreshTask);
        this.mainHandler.postDelayed(this.refreshTask, 5000L);
    }

    /**
     * Returns false instead of throwing when the intent cannot be started, for example when no
     * activity handles it.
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
