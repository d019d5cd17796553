package com.priravex.concord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The README's start command: MainActivity launched under Robolectric, acting as the Dart UI's
// first calls, printing what the app answers. Not a test of its own (surefire's names skip it).
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity started, method channels: " + activity.handlers.keySet());
        System.out.println("device: " + TestSupport.call(activity, "device", null).get());
        System.out.println("filesDir: " + TestSupport.call(activity, "filesDir", null).get());
        System.out.println("VPN state: " + activity.stateMap);
        System.out.println("sent to the Dart side: " + activity.toDart);
    }
}
