/*
 * Robolectric tests for MainActivity and its KDNativeActivity base: launch, forwarding of the
 * lifecycle to the engine, orientation and immersive mode, engine views, the saved language
 * override and audio state. launch clears Engine.calls and builds and sets up a new activity, so
 * tests that change settings or preferences call it again to see them applied at start.
 * Engine.calls lists engine calls as strings in call order, and Engine.nativeContext holds the
 * KDNativeContext for the activity, as the launch test checks.
 */
package com.g5e;

import static android.content.pm.ActivityInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NativeActivity;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;

import com.g5e.crashreport.CrashReporter;
import com.g5e.g5store.AutoUpdater;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.fmod.FMOD;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        Engine.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The views the window manager holds for the activity; the launch test takes the last one as
     * the splash.
     */
    private static List<View> windows(Activity activity) {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    /**
     * Live threads named ANR-StackTracer; comparing the set before and after a launch counts the
     * watchdogs that launch started.
     */
    private static Set<Thread> watchdogs() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ANR-StackTracer")).collect(Collectors.toSet());
    }

    @Test
    public void launchStartsEngineAndServicesUnderTheSplash() {
        // Exactly one watchdog thread is started by the extra launch, found as the difference
        // between the two thread sets.
        Set<Thread> running = watchdogs();
        launch();
        Set<Thread> started = watchdogs();
        started.removeAll(running);
        assertEquals(1, started.size());
        Window window = activity.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(shadowOf(window).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        assertEquals(Color.BLACK, ((ColorDrawable) shadowOf(window).getBackgroundDrawable()).getColor());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.getAttributes().layoutInDisplayCutoutMode);
        // start comes before onCreateNative, which receives the package name in an array;
        // OnCreared and onResumeNative follow.
        assertEquals(List.of("start()", "onCreateNative([com.g5e])", "OnCreared()", "onResumeNative()"), Engine.calls.subList(0, 4));
        assertSame(activity, Engine.nativeContext.getActivity());
        assertSame(activity, FMOD.context);
        assertSame(activity, AutoUpdater.activity);
        assertTrue(CrashReporter.running);

        // The newest window is the splash showing R.drawable.logo; after dismissSplash it is gone
        // once a second of looper time has passed.
        ImageView splash = (ImageView) windows(activity).get(windows(activity).size() - 1);
        assertEquals(R.drawable.logo, shadowOf(splash.getDrawable()).getCreatedFromResId());
        activity.dismissSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(windows(activity).contains(splash));
        int shown = windows(activity).size();
        // A later attach to the window adds no second splash.
        activity.onAttachedToWindow();
        assertEquals(shown, windows(activity).size());
    }

    @Test
    public void lifecycleReachesTheEngine() {
        Engine.clear();
        // Pausing sends only onPauseNative to the engine and marks backup data as changed.
        controller.pause();
        assertEquals(List.of("onPauseNative()"), Engine.calls);
        assertTrue(shadowOf(new BackupManager(activity)).isDataChanged());
        controller.resume();

        List<Intent> heard = new ArrayList<>();
        // Listeners added to the context hear new intents and activity results in call order, and
        // the new intent also becomes the activity's intent.
        Engine.nativeContext.onNewIntentListeners.add((a, i) -> heard.add(i));
        Engine.nativeContext.onResultListeners.add((code, result, data) -> heard.add(data));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        controller.newIntent(intent);
        assertSame(intent, activity.getIntent());
        Intent data = new Intent();
        activity.onActivityResult(7, 0, data);
        assertEquals(List.of(intent, data), heard);

        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        activity.onRequestPermissionsResult(3, new String[] {"p"}, new int[] {0});
        // The list starts with the pause and resume above, because the calls were last cleared
        // before the pause.
        assertEquals(List.of("onPauseNative()", "onResumeNative()", "onConfigurationChanged(" + config + ")", "onConfigurationChanged(null)",
                "onRequestPermissionsResult(3, [p], [0])"), Engine.calls);

        // Back press leaves the activity running. Search is allowed until the manufacturer field
        // is set and the television qualifier added, after which it is refused.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(activity.onSearchRequested());
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        RuntimeEnvironment.setQualifiers("+television");
        assertFalse(activity.onSearchRequested());

        Engine.clear();
        // By the end of teardown the engine has heard the pause, onDestroyNative and stop, in that
        // order, and FMOD's context, the updater's activity and the running crash reporter are all
        // cleared.
        assertThrows(NoSuchMethodError.class, () -> controller.pause().stop().destroy());
        assertEquals(List.of("onPauseNative()", "onDestroyNative()", "stop()"), Engine.calls);
        assertNull(FMOD.context);
        assertNull(AutoUpdater.activity);
        assertFalse(CrashReporter.running);
    }

    /**
     * Requests an orientation, changes auto-rotate and notifies that setting's URI, runs the
     * looper so the activity's observer reacts, and returns the orientation the activity then
     * requests.
     */
    private int orientationAfter(int autorotate, int requested) {
        activity.setRequestedOrientation(requested);
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, autorotate);
        activity.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getRequestedOrientation();
    }

    @Test
    public void orientationFollowsAutoRotateAndImmersiveModeReturns() {
        // Auto-rotate is on before the launch, so the new activity starts with SENSOR.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        launch();
        assertEquals(SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        // Each pair holds a fixed orientation and its sensor form. With auto-rotate on, the fixed
        // one becomes the sensor form, for example PORTRAIT becomes SENSOR_PORTRAIT. With it off,
        // the sensor form goes back to the fixed one.
        int[][] pairs = {{SCREEN_ORIENTATION_LANDSCAPE, SCREEN_ORIENTATION_SENSOR_LANDSCAPE},
                {SCREEN_ORIENTATION_PORTRAIT, SCREEN_ORIENTATION_SENSOR_PORTRAIT},
                {SCREEN_ORIENTATION_UNSPECIFIED, SCREEN_ORIENTATION_SENSOR}};
        for (int[] pair : pairs) {
            assertEquals(pair[1], orientationAfter(1, pair[0]));
            assertEquals(pair[0], orientationAfter(0, pair[1]));
        }
        // Reverse portrait has no pair and stays as requested whether auto-rotate is on or off.
        assertEquals(SCREEN_ORIENTATION_REVERSE_PORTRAIT, orientationAfter(1, SCREEN_ORIENTATION_REVERSE_PORTRAIT));
        assertEquals(SCREEN_ORIENTATION_REVERSE_PORTRAIT, orientationAfter(0, SCREEN_ORIENTATION_REVERSE_PORTRAIT));

        View decor = activity.getWindow().getDecorView();
        // Only these three flags are compared, masked out of the decor's visibility.
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decor.setSystemUiVisibility(0);
        // Regaining focus, or a visibility change to 0, brings the immersive flags back.
        activity.onWindowFocusChanged(true);
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
    }

    @Test
    public void engineViewsJoinTheActivity() {
        // addContentView puts the view into android.R.id.content at full height; removeContentView
        // detaches it, and removing it again after that does not throw.
        View view = new View(activity);
        KDNativeActivity.addContentView(activity, view);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, view.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        KDNativeActivity.removeContentView(activity, view);
        assertNull(view.getParent());
        KDNativeActivity.removeContentView(activity, view);

        // For a plain NativeActivity, removing a view before adding it is allowed. The added view
        // appears as its own window once the looper runs, and it takes on the decor's system UI
        // visibility.
        NativeActivity nativeActivity = Robolectric.buildActivity(NativeActivity.class).get();
        nativeActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        View engineView = new View(activity);
        KDNativeActivity.removeContentView(nativeActivity, engineView);
        KDNativeActivity.addContentView(nativeActivity, engineView);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows(nativeActivity).contains(engineView));
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, engineView.getSystemUiVisibility());
        KDNativeActivity.removeContentView(nativeActivity, engineView);
        assertFalse(windows(nativeActivity).contains(engineView));
    }

    @Test
    public void savedLanguageOverridesTheResources() {
        // Each launch reads the saved tag when it starts, so a new activity shows de resources
        // after "de" and the default en after the tag is cleared with null.
        KDNativeApplication.SetLanguageOverride(activity, "de");
        launch();
        assertEquals("de", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        KDNativeApplication.SetLanguageOverride(activity, null);
        launch();
        assertEquals("en", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void audioStateComesFromTheAudioManager() {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // With a maximum of 15 and a volume of 7, the reported volume is 7/15, about 0.467.
        shadowOf(audio).setStreamMaxVolume(15);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        assertEquals(7f / 15, activity.getAudioVolume(), 0.001);
        assertFalse(activity.isBluetoothHeadsetOn() || activity.isWiredHeadsetOn());
        // Headset state follows the current output devices: a Bluetooth SCO device counts as a
        // Bluetooth headset, a wired headset device counts as wired, and replacing the list turns
        // the Bluetooth check false.
        shadowOf(audio).setOutputDevices(List.of(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build()));
        assertTrue(activity.isBluetoothHeadsetOn());
        shadowOf(audio).setOutputDevices(List.of(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()));
        assertTrue(activity.isWiredHeadsetOn());
        assertFalse(activity.isBluetoothHeadsetOn());
    }
}
