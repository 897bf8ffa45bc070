/*
 * Each @Implementation method runs in place of the real native one, so no engine code executes;
 * every call only records itself through hear, and start also keeps the shadowed context.
 */
package com.g5e;

import android.content.res.Configuration;

import com.g5e.pgpl.PasswordManager;
import com.g5e.pgpl.PhotoHelper;
import com.g5e.pgpl.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The native engine's stand-in: Robolectric shadows of the project's native methods (listed in
 * robolectric.properties). Each call into the engine is kept in order as "Name(arg, ...)", with
 * its arguments in {@link #args}.
 */
public final class Engine {
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static final List<Object[]> args = new CopyOnWriteArrayList<>();
    /** The context that the engine was started with, as the engine gets it. */
    public static KDNativeContext nativeContext;

    static void hear(String name, Object... values) {
        List<String> shown = new ArrayList<>();
        for (Object value : values)
            shown.add(value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
        args.add(values);
        calls.add(name + "(" + String.join(", ", shown) + ")");
    }

    public static void clear() {
        calls.clear();
        args.clear();
    }

    @Implements(KDNativeActivity.class)
    public static class NativeActivity extends ShadowActivity {
        @Implementation protected void onCreateNative(String[] argv) { hear("onCreateNative", (Object) argv); }
        @Implementation protected void onDestroyNative() { hear("onDestroyNative"); }
        @Implementation protected void onPauseNative() { hear("onPauseNative"); }
        @Implementation protected void onResumeNative() { hear("onResumeNative"); }
    }

    @Implements(KDNativeContext.class)
    public static class NativeContext {
        /**
         * Robolectric injects the shadowed KDNativeContext here, and start stores it in
         * nativeContext.
         */
        @RealObject KDNativeContext real;
        @Implementation protected void start() { nativeContext = real; hear("start"); }
        @Implementation protected void stop() { hear("stop"); }
        @Implementation protected void onConfigurationChanged(Configuration config) { hear("onConfigurationChanged", config); }
        @Implementation protected void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
            hear("onRequestPermissionsResult", code, permissions, Arrays.toString(results));
        }
    }

    @Implements(KDNativeDispatchSource.class)
    public static class DispatchSource {
        @Implementation protected void PushData(long data) { hear("PushData", data); }
        @Implementation protected void Cancel() { hear("Cancel"); }
    }

    @Implements(KDNativeStore.Context.class)
    public static class StoreContext {
        @Implementation protected void onRequestStateChanged(KDNativeStore.Request request) {
            hear("onRequestStateChanged", request.GetProductID(), request.GetState(), request);
        }
    }

    @Implements(Ads.class)
    public static class AdsEngine {
        @Implementation protected static void OnCreared() { hear("OnCreared"); }
        @Implementation protected static void OnAdsInitialized(boolean success) { hear("OnAdsInitialized", success); }
        @Implementation protected static void OnConsentFormShown(String type) { hear("OnConsentFormShown", type); }
    }

    @Implements(LevelPlayRewardedWrapper.class)
    public static class Rewarded {
        @Implementation protected static void OnAvailable(String placement) { hear("OnAvailable", placement); }
        @Implementation protected static void OnUnavailable(String placement) { hear("OnUnavailable", placement); }
        @Implementation protected static void OnAdShown(String placement, String network) { hear("OnAdShown", placement, network); }
        @Implementation protected static void OnAdHidden(String placement) { hear("OnAdHidden", placement); }
        @Implementation protected static void OnAdShowFailed(String placement) { hear("OnAdShowFailed", placement); }
        @Implementation protected static void OnRewardUser(String placement) { hear("OnRewardUser", placement); }
    }

    @Implements(PasswordManager.class)
    public static class Passwords {
        @Implementation protected static void OnLoadCredentials(String login, String password) { hear("OnLoadCredentials", login, password); }
        @Implementation protected static void OnSavedCredentials(boolean success) { hear("OnSavedCredentials", success); }
    }

    @Implements(PhotoHelper.class)
    public static class Photos {
        @Implementation protected void OnPictureTaken(byte[] picture) { hear("OnPictureTaken", (Object) picture); }
    }

    @Implements(Util.class)
    public static class Utils {
        @Implementation protected static void ClipboardCallbak(String text) { hear("ClipboardCallbak", text); }
        @Implementation protected void OnPushReceived(String url) { hear("OnPushReceived", url); }
    }
}
