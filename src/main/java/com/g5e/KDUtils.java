package com.g5e;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

public abstract class KDUtils
{
	/**
	 * Sticky immersive: the navigation and status bars are hidden and the view is laid out full
	 * screen.
	 */
	public static void setImmersiveMode(View view)
	{
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * The activity's meta-data value for name, or null when it has none.
	 */
	public static String getManifestMetaData(Activity activity, String name)
	{
		try
		{
			ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
			return info.metaData != null ? info.metaData.getString(name) : null;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}
}
