/*
 * An activity that loads a native library, starts a native context and forwards lifecycle,
 * configuration, intent, activity-result and permission callbacks to native methods and
 * KDNativeContext. The library name comes from the manifest meta-data "android.app.lib_name", with
 * "main" as the default. The static helpers add or remove an overlay view: as a separate window on
 * a NativeActivity, and as ordinary content otherwise. Destroying the activity ends the process.
 */
package com.g5e;

import android.app.Activity;
import android.app.NativeActivity;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class KDNativeActivity extends KDActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * A NativeActivity gets the view as its own window, with the activity's system UI visibility
     * copied so the bars stay hidden. Any other activity gets a content view that fills it.
     */
    @SuppressWarnings("unused")
    public static void addContentView(Activity activity, View view) {
        if (activity instanceof NativeActivity) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSPARENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutoutHelper.setCutoutMode(params, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
            }

            view.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            activity.getWindowManager().addView(view, params);
        } else {
            activity.addContentView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.FILL));
        }
    }

    @SuppressWarnings("unused")
    public static void removeContentView(Activity activity, View view) {
        if (activity instanceof NativeActivity) {
            // Only a view that is currently attached to a window is removed, so a repeat call does
            // nothing.
            if (view.getWindowToken() != null) {
                activity.getWindowManager().removeView(view);
            }
        } else {
            // Content views are detached from their parent if they have one, so a repeat call is a
            // no-op.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    private final KDNativeContext m_NativeContext;
    private final BackupManager m_BackupManager;
    /**
     * Set only after System.loadLibrary succeeds. It guards native teardown in onDestroy.
     */
    private boolean m_NativeLoaded;

    /**
     * The empty body makes the back key do nothing here.
     */
    @Override
    public void onBackPressed() {}

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language override wraps the base context before the framework attaches it.
        newBase = KDNativeApplication.applyLanguageOverride(newBase);
        super.attachBaseContext(newBase);
    }

    {
        // These are built in the instance initializer, so they exist before any lifecycle callback
        // runs.
        m_NativeContext = new KDNativeContext(this);
        m_BackupManager = new BackupManager(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        m_NativeContext.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        m_NativeContext.onConfigurationChanged(newConfig);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loading and starting native code happen before super.onCreate. Any Throwable, including
        // a link error, is printed and finishes the activity, and super.onCreate still runs
        // afterwards.
        try {
            String libName = KDUtils.getManifestMetaData(this, "android.app.lib_name");
            System.loadLibrary(libName != null ? libName : "main");
            m_NativeLoaded = true;
            m_NativeContext.start();
            // The native argument list holds a single element, the package name.
            ArrayList<String> argv = new ArrayList<>();
            argv.add(getPackageName());
            String[] args = argv.toArray(new String[argv.size()]);
            onCreateNative(args);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            finish();
        }

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> {
                // From API P on, inset changes reach the native context as a configuration change
                // with a null configuration.
                m_NativeContext.onConfigurationChanged(null);
                return view.onApplyWindowInsets(windowInsets);
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Order: native teardown, then the framework, then the context. After that the process
        // exits with code 0. Native calls are skipped when the library never loaded.
        if (m_NativeLoaded)
            onDestroyNative();

        super.onDestroy();

        if (m_NativeLoaded)
            m_NativeContext.stop();

        System.runFinalizersOnExit(true);
        System.exit(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        m_NativeContext.onNewIntent(this, intent);
        // setIntent makes getIntent return the latest intent.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        // Native code is paused before the framework's own pause.
        onPauseNative();

        super.onPause();

        if (isFinishing()) {
            // When finishing, onDestroy is posted to run after onPause returns, and it ends the
            // process.
            m_Handler.post(this::onDestroy);
        }
        // A backup is requested on every pause.
        m_BackupManager.dataChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        m_NativeContext.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        onResumeNative();
        super.onResume();
    }

    @Override
    public boolean onSearchRequested() {
        // Default search handling runs only for one manufacturer, matched by its exact name.
        // Everywhere else the request is consumed without starting a search.
        if ("Amazon".equals(Build.MANUFACTURER)) {
            return super.onSearchRequested();
        } else {
            return true;
        }
    }

    private native void onCreateNative(String[] args);

    private native void onDestroyNative();

    private native void onPauseNative();

    private native void onResumeNative();
}
