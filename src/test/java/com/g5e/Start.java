/*
 * Runs one launch of MainActivity, then reports in order its finishing state, two window flags,
 * the windows held by the window manager and what Engine recorded. It then calls dismissSplash,
 * lets the main looper run a second of queued work, and lists the windows again, so the two lists
 * can be compared.
 */
package com.g5e;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The program's start on the host: launches MainActivity under Robolectric as Android would and
 * prints what it showed. Run with `mvn -B test -Dtest=Start`; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // setup() takes the activity through create, start, resume and visible, so windows it adds
        // along the way are already present when the prints run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow's getViews lists the views currently added to this window manager; both
        // prints read it.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        System.out.println("MainActivity is " + (activity.isFinishing() ? "finishing" : "running")
                + ", full screen: " + ((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
                + ", immersive: " + ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0));
        System.out.println("Windows on screen: " + windows.getViews());
        System.out.println("The engine heard: " + Engine.calls);
        activity.dismissSplash();
        // idleFor moves the paused main looper's clock on one second and runs what falls due, so
        // work dismissSplash posts with up to a second's delay has run before the second print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("After dismissSplash, windows on screen: " + windows.getViews());
    }
}
