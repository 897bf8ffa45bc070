package com.unity3d.mediation.banner;

import android.content.Context;

/**
 * Stand-in for LevelPlay's banner view of one unit; no ad service is reached.
 */
public class LevelPlayBannerAdView {
    public final String adUnitId;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
