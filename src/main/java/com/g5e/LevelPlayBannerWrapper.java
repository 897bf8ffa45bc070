/*
 * Keeps one banner ad view and its activity in static fields; each Init call logs, stores the
 * activity and builds a new view for the given unit, replacing the previous one.
 */
package com.g5e;

import android.app.Activity;
import android.util.Log;

import com.unity3d.mediation.banner.LevelPlayBannerAdView;

public class LevelPlayBannerWrapper {
	private static LevelPlayBannerAdView bannerAd = null;
	private static Activity activity = null;

	public static boolean Init(Activity activity, String unitID) {
		Log.w("[G5Ads]", "LevelPlay Banner init");
		LevelPlayBannerWrapper.activity = activity;

		bannerAd = new LevelPlayBannerAdView(activity, unitID);
		return true;
	}
}
