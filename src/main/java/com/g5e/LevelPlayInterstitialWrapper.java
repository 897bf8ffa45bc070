/*
 * Keeps one interstitial ad and its activity in static fields; each Init call logs, stores the
 * activity and creates the ad for the given unit, replacing the previous one.
 */
package com.g5e;

import android.app.Activity;
import android.util.Log;

import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

public class LevelPlayInterstitialWrapper {
	private static LevelPlayInterstitialAd interstitialAd = null;
	private static Activity activity = null;

	public static boolean Init(Activity activity, String unitID) {
		Log.w("[G5Ads]", "LevelPlay Interstitial init");
		LevelPlayInterstitialWrapper.activity = activity;

		interstitialAd = new LevelPlayInterstitialAd(unitID);
		return true;
	}
}
