package com.unity3d.mediation.rewarded;

import android.app.Activity;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * Stand-in for LevelPlay's rewarded ad of one unit; no ad service is reached. Loading makes a
 * non-empty unit ready, showing a ready ad displays, rewards and closes it. All callbacks are
 * synchronous, on the caller's thread.
 */
public class LevelPlayRewardedAd {
    public static final String NETWORK = "stand-in";
    private static boolean failShow;

    public final String adUnitId;
    private LevelPlayRewardedAdListener listener;
    private boolean ready;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** For tests: the next showAd fails with onAdDisplayFailed. */
    public static void failNextShow() {
        failShow = true;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        if (adUnitId != null && !adUnitId.isEmpty()) {
            ready = true;
            if (listener != null)
                listener.onAdLoaded(new LevelPlayAdInfo(NETWORK));
        } else if (listener != null) {
            listener.onAdLoadFailed(new LevelPlayAdError("empty ad unit id"));
        }
    }

    public void showAd(Activity activity, String placement) {
        boolean fail = failShow || !ready;
        failShow = false;
        ready = false;
        if (listener == null)
            return;
        LevelPlayAdInfo info = new LevelPlayAdInfo(NETWORK);
        if (fail) {
            listener.onAdDisplayFailed(new LevelPlayAdError("show failed"), info);
            return;
        }
        listener.onAdDisplayed(info);
        listener.onAdRewarded(new LevelPlayReward("reward", 1), info);
        listener.onAdClosed(info);
    }
}
