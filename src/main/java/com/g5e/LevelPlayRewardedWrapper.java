/*
 * Bridges native game code to a single LevelPlay rewarded ad unit. Init must run first, because
 * every other entry point uses the ad and the activity it stores. A request adds its placement to
 * a shared pending list and starts a load, and the load's success or failure is reported to every
 * listed placement through native callbacks. Showing an ad records its placement so that the
 * display, reward and close callbacks can report it.
 */
package com.g5e;

import android.app.Activity;
import android.util.Log;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LevelPlayRewardedWrapper {
	private static LevelPlayRewardedAd rewardedAd = null;
	/**
	 * Each placement is added once and none is removed here, so every placement ever requested
	 * receives each later load result.
	 */
	private static List<String> pendingPlacements = new ArrayList<>();
	private static Activity activity = null;
	/**
	 * Null until the first successful ShowRewardedVideo; after that it holds the placement shown
	 * last.
	 */
	private static String placement;

	public static boolean Init(Activity activity, String unitID) {
		Log.w("[G5Ads]", "LevelPlay Rewarded init");
		LevelPlayRewardedWrapper.activity = activity;

		rewardedAd = new LevelPlayRewardedAd(unitID);

		rewardedAd.setListener(new LevelPlayRewardedAdListener() {
			@Override
			public void onAdLoaded(LevelPlayAdInfo info) {
				Log.w("[G5Ads]", "OnRewardedAdAvailable");
				Iterator<String> iterator = pendingPlacements.iterator();
				while (iterator.hasNext()) {
					OnAvailable(iterator.next());
				}
			}

			@Override
			public void onAdLoadFailed(LevelPlayAdError error) {
				Log.w("[G5Ads]", "OnRewardedAdUnavailable");
				Iterator<String> iterator = pendingPlacements.iterator();
				while (iterator.hasNext()) {
					OnUnavailable(iterator.next());
				}
			}

			@Override
			public void onAdDisplayed(LevelPlayAdInfo adInfo) {
				Log.w("[G5Ads]", "OnRewardedAdOpened");
				// Falls back to an empty string when the info or its network is missing, so the
				// native side gets a non-null network.
				String network = adInfo != null && adInfo.getAdNetwork() != null ? adInfo.getAdNetwork() : "";
				OnAdShown(getPlacement(), network);
			}

			@Override
			public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
				Log.w("[G5Ads]", "OnRewardedAdShowFailed: " + error);
				// A failed show marks every pending placement unavailable before it reports the
				// failure for the placement being shown.
				Iterator<String> iterator = pendingPlacements.iterator();
				while (iterator.hasNext()) {
					OnUnavailable(iterator.next());
				}
				OnAdShowFailed(getPlacement());
			}

			@Override
			public void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo) {
				Log.w("[G5Ads]", "OnRewardedAdRewardUser");
				OnRewardUser(getPlacement());
			}

			@Override
			public void onAdClosed(LevelPlayAdInfo adInfo) {
				Log.w("[G5Ads]", "OnRewardedAdClosed");
				OnAdHidden(getPlacement());
			}

			@Override
			public void onAdClicked(LevelPlayAdInfo adInfo) {
			}

			@Override
			public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
			}
		});
		return true;
	}

	/**
	 * One ad object serves all placements, so the argument does not change the answer.
	 */
	public static boolean IsRewardedVideoAvailable(String placement) {
		return rewardedAd.isAdReady();
	}

	public static void RequestRewardedVideo(String placement) {
		Log.w("[G5Ads]", "Requested video on placement " + placement);
		// The check keeps a placement from being listed twice, which would make it receive each
		// load callback twice.
		if (!pendingPlacements.contains(placement))
			pendingPlacements.add(placement);
		rewardedAd.loadAd();
	}

	public static void ShowRewardedVideo(String placement) {
		Log.w("[G5Ads]", "Showing rewarded video on placement " + placement);
		if (rewardedAd.isAdReady()) {
			LevelPlayRewardedWrapper.placement = placement;
			rewardedAd.showAd(activity, placement);
		} else {
			// No native callback is sent in this case; only the log line records it.
			Log.w("[G5Ads]", "Requested rewarded video is not available!");
		}
	}

	static String getPlacement() {
		return placement;
	}

	public static native void OnAvailable(String placement);

	public static native void OnUnavailable(String placement);

	public static native void OnAdShown(String placement, String network);

	public static native void OnAdHidden(String placement);

	public static native void OnAdShowFailed(String placement);

	public static native void OnRewardUser(String placement);
}
