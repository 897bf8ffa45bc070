package com.g5e;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joins an activity to the engine. It is built in KDNativeActivity's instance initializer, before
 * the activity has a base context, so the constructor only keeps the activity.
 */
public class KDNativeContext
{
	public interface OnResultListener
	{
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	public interface OnNewIntentListener
	{
		void onNewIntent(Activity activity, Intent intent);
	}

	private static final Handler m_MainHandler = new Handler(Looper.getMainLooper());

	public final List<OnResultListener> onResultListeners = new CopyOnWriteArrayList<>();
	public final List<OnNewIntentListener> onNewIntentListeners = new CopyOnWriteArrayList<>();

	private final Activity m_Activity;

	public KDNativeContext(Activity activity)
	{
		m_Activity = activity;
	}

	public Activity getActivity()
	{
		return m_Activity;
	}

	/**
	 * Runs the runnable on the main thread later, even when called from the main thread.
	 */
	public static void dispatchMainAsync(Runnable runnable)
	{
		m_MainHandler.post(runnable);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		for(OnResultListener listener : onResultListeners)
		{
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Activity activity, Intent intent)
	{
		for(OnNewIntentListener listener : onNewIntentListeners)
		{
			listener.onNewIntent(activity, intent);
		}
	}

	/**
	 * Starts the engine's side; KDNativeActivity calls it before onCreateNative.
	 */
	public native void start();

	public native void stop();

	/**
	 * newConfig is null when only the window insets changed.
	 */
	public native void onConfigurationChanged(Configuration newConfig);

	public native void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
