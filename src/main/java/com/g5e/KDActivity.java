/*
 * A base activity that keeps the window fullscreen and immersive, shows a splash image until
 * dismissSplash is called, and follows the system auto-rotate setting. onCreate registers a
 * settings observer and applies the current setting once, sets up the window before the framework
 * creates it, and reapplies immersive mode on any system UI change. onDestroy unregisters the
 * observer. The splash is its own overlay window, added when the activity attaches to its window
 * and faded out and removed by dismissSplash.
 */
package com.g5e;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

@SuppressLint("Registered")
public class KDActivity extends Activity {
    /**
     * The handler is created on the constructing thread, so the settings observer's callbacks are
     * delivered there.
     */
    protected final Handler m_Handler = new Handler();

    /**
     * Non-null only while the splash overlay is added and not yet fading out.
     */
    private ImageView m_Splash;
    /**
     * Once set it stays true, even if dismissSplash ran before any splash existed, so
     * onAttachedToWindow will not add one later.
     */
    private boolean m_SplashDismissed;

    /**
     * The visibility value is ignored: any change simply reapplies immersive mode.
     */
    private static void applyImmersiveMode(View decorView, int visibility) {
        KDUtils.setImmersiveMode(decorView);
    }

    /**
     * With auto-rotate on, fixed orientations become their sensor variants, and with it off they
     * change back. For example, LANDSCAPE becomes SENSOR_LANDSCAPE when auto-rotate is turned on.
     */
    private final ContentObserver m_SystemSettingsObserver = new ContentObserver(m_Handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // A missing setting reads as 0, which counts as auto-rotate off.
            boolean autorotate = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) != 0;

            if (autorotate) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            } else {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        }

        @Override
        public void onChange(boolean selfChange) {
            // The two-argument version ignores the URI, so passing null is enough.
            onChange(selfChange, null);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true means changes made by this app also trigger the observer.
            return true;
        }
    };

    public void dismissSplash() {
        m_SplashDismissed = true;
        // The local copy is used by the animation listener, because the field is cleared next.
        final ImageView splash = m_Splash;
        if (splash == null) {
            return;
        }
        // Clearing the field first makes repeated calls return early instead of animating twice.
        m_Splash = null;

        // The alpha fades from its current value to 0 over 600 ms with an accelerating curve.
        Animator a = ObjectAnimator.ofFloat(splash, "alpha", 0.0f);
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay window is removed only after the fade ends, and then the drawable
                // reference is dropped.
                getWindowManager().removeView(splash);
                splash.setImageDrawable(null);
            }
        });
        a.setDuration(600L).setInterpolator(new AccelerateInterpolator());
        a.start();
    }

    @Override
    public void onAttachedToWindow() {
        if (m_Splash == null && !m_SplashDismissed) {
            // The drawable is looked up by name at runtime. A result of 0 means there is no such
            // drawable, and then no splash is shown.
            int res = getResources().getIdentifier("drawable/logo", null, getPackageName());

            if (res != 0) {
                final ImageView splash = m_Splash = new ImageView(this);
                splash.setImageResource(res);
                splash.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The window type places the splash above application windows. The translucent
                // format lets the fade reveal the content beneath.
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        PixelFormat.TRANSLUCENT);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The activity's cutout mode is copied so that the splash covers the same
                    // screen area.
                    DisplayCutoutHelper.setCutoutMode(params, getWindow().getAttributes().layoutInDisplayCutoutMode);
                }

                KDUtils.setImmersiveMode(splash);
                getWindowManager().addView(splash, params);
            }
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true,
                m_SystemSettingsObserver);

        // The current setting is applied now instead of waiting for the first change.
        m_SystemSettingsObserver.onChange(true);

        // Window features must be requested before content is added, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.black);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The short-edges mode lets the window extend into display cutout areas.
            DisplayCutoutHelper.setCutoutMode(getWindow().getAttributes(),
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        super.onCreate(savedInstanceState);

        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(v -> applyImmersiveMode(decorView, v));
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate.
        getContentResolver().unregisterContentObserver(m_SystemSettingsObserver);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied only when focus returns, not when it is lost.
        if (!hasFocus) {
            return;
        }
        KDUtils.setImmersiveMode(getWindow().getDecorView());
    }
}
