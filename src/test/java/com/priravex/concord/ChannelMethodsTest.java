/*
 * Robolectric tests that drive MainActivity's channel methods through TestSupport.call and check
 * what each leaves behind: the service intents it starts, the activities it opens, the files it
 * writes and the value it answers. The shadow application queues started services and activities
 * in order, so assertService and assertOpened each consume the next one, and assertNull on that
 * queue proves nothing more was started. ConcordVpnService keeps its state in static fields that
 * tests set directly, and resetStatics puts them back to idle after each test.
 */
package com.priravex.concord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.service.quicksettings.IQSService;

import com.priravex.concord.vpn.ConcordTileService;
import com.priravex.concord.vpn.ConcordVpnService;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChannelMethodsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records started services and activities so the helpers below can read them back in order.
     */
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * The static flags outlive a single test, and restoring them here keeps a tile or start test
     * from seeing another test's connected state.
     */
    @After
    public void resetStatics() {
        ConcordVpnService.startPending = false;
        ConcordVpnService.keepAlive = false;
        ConcordVpnService.lastState = "disconnected";
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Object call(final MainActivity activity, final String method, final Object args) {
        // Shortcut for calls whose answer is read at once; a start that waits on the consent
        // screen uses TestSupport.call directly, because its answer only comes after the activity
        // result.
        return TestSupport.call(activity, method, args).get();
    }

    private String current() {
        // Where start stores the config it is given, as startAsksConsentFirst reads back; every
        // START intent must carry this path.
        return new File(app.getFilesDir(), "current.json").getAbsolutePath();
    }

    private void assertService(final String action, final String name) {
        // Consumes one queued service start, so two checks in a row expect two starts.
        final Intent intent = shadowApp.getNextStartedService();
        assertEquals(new ComponentName(app, ConcordVpnService.class), intent.getComponent());
        assertEquals("com.priravex.concord." + action, intent.getAction());
        // STOP carries no config path, while START points at current.json.
        assertEquals(action.equals("STOP") ? null : current(), intent.getStringExtra("configPath"));
        // A null expectation means the intent has no name extra, which lets the service keep its
        // saved name.
        assertEquals(name, intent.getStringExtra("name"));
    }

    @Test
    public void startAsksConsentFirst() throws Exception {
        final MainActivity activity = launch();
        final ShadowActivity shadow = shadowOf(activity);
        // The config and the title are written to files before consent is answered.
        final TestSupport.Answer granted = TestSupport.call(activity, "start", Map.of("config", "{\"outbounds\":[]}", "name", "de-1", "title", "Германия"));
        assertEquals("{\"outbounds\":[]}", Files.readString(new File(current()).toPath()));
        assertEquals("Германия", Files.readString(new File(app.getFilesDir(), "current-title.txt").toPath()));
        ShadowActivity.IntentForResult consent = shadow.getNextStartedActivityForResult();
        // Request code 1 ties the result back to this start; until it arrives no service is
        // started.
        assertEquals(1, consent.requestCode);
        assertNull(shadowApp.getNextStartedService());
        // Granting consent answers the pending call with true and only then sends START with the
        // given name.
        shadow.receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertEquals(true, granted.get());
        assertService("START", "de-1");

        final TestSupport.Answer refused = TestSupport.call(activity, "start", Map.of("config", "{}"));
        consent = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        // Refusal answers false and starts nothing.
        assertEquals(false, refused.get());
        assertNull(shadowApp.getNextStartedService());
        // A late second result must not fire the cleared callbacks again.
        shadow.receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void startStopRestartWithConsent() {
        // A null prepare result means consent is already held, so start and restart need no
        // dialog.
        ShadowVpnService.setPrepareResult(null);
        final MainActivity activity = launch();
        // Before any start, restart answers true yet starts nothing.
        assertEquals(true, call(activity, "restart", null));
        assertNull(shadowApp.getNextStartedService());
        assertEquals(true, call(activity, "start", Map.of("config", "{}")));
        // Without a name argument the START intent carries an empty name.
        assertService("START", "");
        assertEquals(true, call(activity, "stop", null));
        assertService("STOP", null);
        assertEquals(true, call(activity, "restart", null));
        // Restart sends START with no name, so the service reuses the one it saved.
        assertService("START", null);
        // A non-null prepare intent means consent is missing again; restart still answers true but
        // sends nothing.
        ShadowVpnService.setPrepareResult(new Intent());
        assertEquals(true, call(activity, "restart", null));
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void tileToggles() throws Exception {
        // The tile stops a live or pending session, and otherwise either opens MainActivity or
        // starts directly, depending on the saved config and on consent.
        final ConcordTileService tile = Robolectric.setupService(ConcordTileService.class);
        final PendingIntent[] opened = new PendingIntent[1];
        // The system UI's side of the tile, which opens the activity for it.
        ReflectionHelpers.setField(tile, "mService", Proxy.newProxyInstance(IQSService.class.getClassLoader(),
                new Class<?>[] {IQSService.class}, (proxy, method, args) -> {
                    // Keeps the PendingIntent from the second argument of whatever call the tile
                    // makes, so the test can see which activity it asked to open.
                    opened[0] = (PendingIntent) args[1];
                    return null;
                }));
        // Both connected and connecting count as active: a click sends STOP.
        for (final String state : new String[] {"connected", "connecting"}) {
            ConcordVpnService.lastState = state;
            tile.onClick();
            assertService("STOP", null);
        }
        ConcordVpnService.lastState = "disconnected";
        ShadowVpnService.setPrepareResult(null);
        // Consent is held but current.json has not been written in this test, and the click opens
        // MainActivity instead of starting.
        tile.onClick();
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(opened[0]).getSavedIntent().getComponent());
        Files.writeString(new File(current()).toPath(), "{}");
        ShadowVpnService.setPrepareResult(new Intent());
        // Cleared so the next check proves a fresh PendingIntent arrived.
        opened[0] = null;
        // With a saved config but no consent the tile again opens MainActivity and starts nothing.
        tile.onClick();
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(opened[0]).getSavedIntent().getComponent());
        assertNull(shadowApp.getNextStartedService());
        ShadowVpnService.setPrepareResult(null);
        // Saved config plus consent: the click starts the VPN directly, with no name.
        tile.onClick();
        assertService("START", null);
    }

    private static ResolveInfo launcher(final String pkg, final String label) {
        // A minimal launcher entry; nonLocalizedLabel lets the label load without resources.
        final ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void appsIconsAndNotices() {
        final MainActivity activity = launch();
        final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Two entries share org.c and one is the app itself.
        for (final ResolveInfo info : Arrays.asList(launcher("org.b", "Beta"), launcher(app.getPackageName(), "Concord"),
                launcher("org.c", "gamma"), launcher("org.a", "alpha"), launcher("org.c", "gamma 2"))) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, info);
        }
        // The app's own entry is left out and org.c appears once, under its first label "gamma".
        // The order fits both package name and case-insensitive label; a case-sensitive label sort
        // would put "Beta" before "alpha", since 'B' sorts before 'a'.
        assertEquals(List.of(Map.of("pkg", "org.a", "label", "alpha"), Map.of("pkg", "org.b", "label", "Beta"),
                Map.of("pkg", "org.c", "label", "gamma")), call(activity, "apps", null));

        shadowOf(app.getPackageManager()).setApplicationIcon("org.a", new ColorDrawable(Color.RED));
        // A package with an icon yields a non-empty byte array; an unknown package answers null.
        assertTrue(((byte[]) call(activity, "appIcon", "org.a")).length > 0);
        assertNull(call(activity, "appIcon", "org.missing"));

        final NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A channel with IMPORTANCE_NONE counts as blocked even while notifications are on.
        manager.createNotificationChannel(new NotificationChannel("keys", "keys", NotificationManager.IMPORTANCE_NONE));
        // No argument, or a channel that doesn't exist, answers true while notifications are
        // enabled.
        assertEquals(true, call(activity, "notices", null));
        assertEquals(true, call(activity, "notices", "other"));
        assertEquals(false, call(activity, "notices", "keys"));
        // With notifications off every query answers false, whatever the channel.
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals(false, call(activity, "notices", ""));
        assertEquals(false, call(activity, "notices", "other"));
    }

    @Test
    public void backgroundStampsAndCookies() throws Exception {
        final MainActivity activity = launch();
        // A kind never stamped reads as all zeros.
        assertEquals(Map.of("at", 0L, "fails", 0, "since", 0L), call(activity, "bgState", "update"));
        final long before = System.currentTimeMillis();
        call(activity, "bgStamp", Map.of("what", "update"));
        // Each offline stamp adds a failure: after one normal and two offline stamps, fails is 2.
        call(activity, "bgStamp", Map.of("what", "update", "offline", true));
        call(activity, "bgStamp", Map.of("what", "update", "offline", true));
        final Map update = (Map) call(activity, "bgState", "update");
        assertTrue((Long) update.get("at") >= before);
        assertEquals(2, update.get("fails"));
        // A stamp without what and a read with a null kind both address the notify record.
        call(activity, "bgStamp", Map.of());
        final Map notify = (Map) call(activity, "bgState", null);
        assertEquals(0, notify.get("fails"));
        assertTrue((Long) notify.get("at") >= before);
        // For notify, since is the app's first install time, unlike the zero the fresh update
        // record showed.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime, notify.get("since"));
        // The notify record is mirrored to notify-at.txt as the time and the failure count
        // separated by a space.
        assertEquals(Files.readString(new File(app.getFilesDir(), "notify-at.txt").toPath()), notify.get("at") + " 0");
        assertEquals(app.getFilesDir().getAbsolutePath(), call(activity, "filesDir", null));

        // Cookies start empty and are answered joined with "; ", so a=1 and b=2 read back as one
        // string.
        assertEquals("", call(activity, "cookies", null));
        assertEquals(true, call(activity, "setCookies", List.of("a=1", "b=2")));
        assertEquals("a=1; b=2", call(activity, "cookies", null));
        // clearCookies empties the store again.
        assertEquals(true, call(activity, "clearCookies", null));
        assertEquals("", call(activity, "cookies", null));
    }

    private void assertOpened(final String action, final boolean withPackage) {
        // Consumes the next started activity; package-scoped screens carry a package: URI for this
        // app.
        final Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(withPackage ? "package:" + app.getPackageName() : null, intent.getDataString());
    }

    @Test
    public void openersAndTheRest() throws Exception {
        final MainActivity activity = launch();
        // Not yet exempt from battery optimization, so openBattery opens the exemption request.
        assertEquals(false, call(activity, "battery", null));
        assertEquals(true, call(activity, "openBattery", null));
        assertOpened("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", true);
        // Once exempt, openBattery opens the app details screen instead.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals(true, call(activity, "battery", null));
        assertEquals(true, call(activity, "openBattery", null));
        assertOpened("android.settings.APPLICATION_DETAILS_SETTINGS", true);
        assertEquals(true, call(activity, "openAppDetails", null));
        assertOpened("android.settings.APPLICATION_DETAILS_SETTINGS", true);
        assertEquals(true, call(activity, "openVpnSettings", null));
        assertOpened("android.settings.VPN_SETTINGS", false);
        assertEquals(true, call(activity, "openInstallSettings", null));
        assertOpened("android.settings.MANAGE_UNKNOWN_APP_SOURCES", true);
        // Nothing on the device handles the settings screens: each opener answers false.
        shadowApp.checkActivities(true);
        for (final String opener : new String[] {"openBattery", "openAppDetails", "openVpnSettings", "openInstallSettings"}) {
            // The opener name is the assertion message, so a failure shows which one broke.
            assertEquals(opener, false, call(activity, opener, null));
        }

        // canInstall follows the package manager's permission to request installs.
        assertEquals(false, call(activity, "canInstall", null));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, call(activity, "canInstall", null));
        final File junk = new File(app.getFilesDir(), "update.apk");
        Files.write(junk.toPath(), "not an apk".getBytes(StandardCharsets.UTF_8));
        // A file that is not a valid APK answers false.
        assertEquals(false, call(activity, "installApk", junk.getAbsolutePath()));

        // moveToBack answers null and moves the task to the back.
        assertNull(call(activity, "moveToBack", null));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // An unknown method is answered as not implemented; get() still returns once that answer
        // is in.
        final TestSupport.Answer unknown = TestSupport.call(activity, "nope", null);
        unknown.get();
        assertTrue(unknown.notImplemented);
    }
}
