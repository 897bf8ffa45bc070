/*
 * Robolectric tests for MailTo, for the connectivity, frame and memory-trim sources that push
 * values to the engine, and for the ANR watchdog. Each test clears Engine.calls first, then checks
 * the exact PushData and Cancel calls the sources made, in order.
 */
package com.g5e;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        Engine.clear();
    }

    @Test
    public void mailToParsesAndWrites() {
        // Parameter names are matched regardless of case, a TO parameter's address is added after
        // the one before the query, and percent escapes are decoded.
        MailTo mail = MailTo.parse("mailto:a@x.org?TO=b%40y.org&Cc=c@z.org&subject=Hi%20there");
        assertEquals("a@x.org, b@y.org", mail.getTo());
        assertEquals("c@z.org", mail.getCc());
        assertEquals("Hi there", mail.getSubject());
        // toString writes every field as a query parameter, each followed by &, in an order the
        // test leaves open, so both orders are accepted.
        String written = MailTo.parse("mailto:a@x.org?subject=a%20b").toString();
        assertTrue(written.equals("mailto:?to=a%40x.org&subject=a%20b&") || written.equals("mailto:?subject=a%20b&to=a%40x.org&"));
        assertThrows(MessageException.class, () -> MailTo.parse("https://x.org"));
        assertThrows(NullPointerException.class, () -> MailTo.parse(null));
    }

    /**
     * Sets the active network, sends the connectivity broadcast and runs the main looper, so the
     * source's receiver has handled it before this returns.
     */
    private void connect(NetworkInfo network) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivitySourcePushesTheNetworkType() {
        ConnectivitySource source = new ConnectivitySource(app);
        // Wi-Fi, mobile and no network push 4, 8 and 1. Both Cancel calls are forwarded, and the
        // broadcast sent after Cancel pushes nothing.
        connect(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connect(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        connect(null);
        source.Cancel();
        source.Cancel();
        connect(null);
        assertEquals(List.of("PushData(4)", "PushData(8)", "PushData(1)", "Cancel()", "Cancel()"), Engine.calls);
    }

    @Test
    public void frameSourcePushesEachFrame() {
        FrameCallbackSource source = new FrameCallbackSource(app);
        // Four main-looper tasks yield three pushes, counting 1, 2 and 3.
        for (int i = 0; i < 4; i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(List.of("PushData(1)", "PushData(2)", "PushData(3)"), Engine.calls);
        source.Cancel();
        for (int i = 0; i < 10; i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        // After Cancel, at most five calls in all are allowed: the three pushes plus Cancel leave
        // room for only one more frame.
        assertTrue(Engine.calls.size() <= 5);
    }

    @Test
    public void memoryTrimSourcePushesTheLevel() {
        MemoryTrimSource source = new MemoryTrimSource(app);
        // These four events produce the six pushes listed, in that order; the trim that follows
        // Cancel pushes nothing.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        app.onLowMemory();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        source.Cancel();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(List.of("PushData(0)", "PushData(4)", "PushData(0)", "PushData(4)", "PushData(0)", "PushData(2)", "Cancel()"), Engine.calls);
    }

    @Test
    public void watchdogReportsABlockedMainThreadOnce() throws Exception {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        AnrWatchdog watchdog = new AnrWatchdog();
        watchdog.start();
        watchdog.join(7000);
        assertFalse(watchdog.isAlive());
        Throwable report = crashlytics.exceptions.get(crashlytics.exceptions.size() - 1);
        assertTrue(report.getMessage().endsWith("[ANR detected]"));
        assertEquals(report.toString(), crashlytics.logs.get(crashlytics.logs.size() - 1));
        assertTrue(Arrays.stream(report.getStackTrace()).anyMatch(e -> e.getMethodName().equals("watchdogReportsABlockedMainThreadOnce")));

        // Here the main looper is idled every 100 ms for six seconds, so this watchdog finds no
        // block and is still running before it is interrupted.
        AnrWatchdog responsive = new AnrWatchdog();
        responsive.start();
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(responsive.isAlive());
        responsive.interrupt();
    }
}
