package com.unity3d.mediation.interstitial;

/**
 * Stand-in for LevelPlay's interstitial ad of one unit; no ad service is reached.
 */
public class LevelPlayInterstitialAd {
    public final String adUnitId;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
