package com.priravex.concord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static long uiShown() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.priravex.concord.VPN_UI".equals(i.getAction()) && i.getBooleanExtra("visible", false)).count();
    }

    private static void state(final MainActivity activity, final boolean ui) {
        activity.sendBroadcast(new Intent("com.priravex.concord.VPN_STATE").setPackage(activity.getPackageName())
                .putExtra("state", "connected").putExtra("name", "Берлин").putExtra("since", 42L)
                .putExtra("pssKb", 5120).putExtra("offline", true).putExtra("ui", ui));
        // The broadcast is delivered on the main looper; without the idle the receiver would not
        // have run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAnswersDeviceAndForwardsVpnState() {
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        final Map device = (Map) TestSupport.call(activity, "device", null).get();
        assertEquals("Android", device.get("os"));
        assertEquals(Build.VERSION.SDK_INT, device.get("sdk"));
        assertEquals(Build.MODEL, device.get("buildModel"));
        assertTrue(((String) device.get("hwid")).length() > 0);
        assertTrue(device.containsKey("version") && device.containsKey("build"));
        final ActivityManager manager = activity.getSystemService(ActivityManager.class);
        final ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With 4 GiB of memory, weak follows only the CPU count, since it must equal whether there
        // are four or fewer processors; the low-RAM flag then forces it true.
        memory.totalMem = 4L << 30;
        shadowOf(manager).setMemoryInfo(memory);
        assertEquals(Runtime.getRuntime().availableProcessors() <= 4, ((Map) TestSupport.call(activity, "device", null).get()).get("weak"));
        shadowOf(manager).setIsLowRamDevice(true);
        assertEquals(true, ((Map) TestSupport.call(activity, "device", null).get()).get("weak"));

        final long shown = uiShown();
        state(activity, false);
        final Map<String, Object> expected = new HashMap<>();
        expected.put("state", "connected");
        expected.put("name", "Берлин");
        expected.put("since", 42L);
        expected.put("pssKb", 5120);
        // The activity adds error as null and noLink as false, though the broadcast carries
        // neither.
        expected.put("error", null);
        expected.put("offline", true);
        expected.put("noLink", false);
        // Each message to Dart is a list of the method name and its argument.
        final List<Object> last = activity.toDart.get(activity.toDart.size() - 1);
        assertEquals(Arrays.asList("concord/state", expected), last);
        assertEquals(expected, activity.stateMap);
        // The service did not count the UI as visible: the resumed activity tells it again.
        assertEquals(shown + 1, uiShown());
        // With ui true the service already counts the UI, so the activity sends no VPN_UI.
        state(activity, true);
        assertEquals(shown + 1, uiShown());
        // Paused, the activity still forwards state but no longer announces that the UI is
        // visible.
        controller.pause();
        state(activity, false);
        assertEquals(shown + 1, uiShown());
        controller.destroy();
        state(activity, false);
        // Only the three broadcasts sent before destroy reached toDart; after destroy none is
        // forwarded.
        assertEquals(3, activity.toDart.stream().filter(m -> "concord/state".equals(m.get(0))).count());
    }

    @Test
    public void linkFromIntentIsTakenOnce() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/open/concord/x#key=K")));
        // Dart is only told that a link waits; the link itself is held until takeLink.
        assertEquals(Arrays.asList("concord", "link", null), activity.toDart.get(activity.toDart.size() - 1));
        final int sent = activity.toDart.size();
        // An unknown link neither replaces the pending one nor tells the Dart side.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/open/concord/x#key=Z")));
        assertEquals(sent, activity.toDart.size());
        assertEquals("concord://add/K", TestSupport.call(activity, "takeLink", null).get());
        // takeLink hands the link out once, then returns null.
        assertNull(TestSupport.call(activity, "takeLink", null).get());
    }

    @Test
    public void convertWebLinkRules() {
        final String web = "https://links.example/open/concord/";
        assertEquals("concord://add/abc?x=1", MainActivity.convertWebLink(Uri.parse("concord://add/abc?x=1")));
        assertEquals("concord://add/K1?login=me", MainActivity.convertWebLink(Uri.parse(web + "t#login=me&key=K1")));
        assertEquals("concord://add/K1", MainActivity.convertWebLink(Uri.parse(web + "t#key=K1&login=")));
        assertNull(MainActivity.convertWebLink(Uri.parse(web + "t#key=&login=me")));
        assertNull(MainActivity.convertWebLink(Uri.parse(web + "t#login=me")));
        assertNull(MainActivity.convertWebLink(Uri.parse(web + "t")));
        assertNull(MainActivity.convertWebLink(Uri.parse("https://links.example/open/other/t#key=K1")));
        assertNull(MainActivity.convertWebLink(Uri.parse("https://evil.example/open/concord/t#key=K1")));
        assertNull(MainActivity.convertWebLink(Uri.parse("http://links.example/open/concord/t#key=K1")));
    }
}
