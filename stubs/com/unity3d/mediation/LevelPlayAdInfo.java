package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's ad info: only the network name.
 */
public class LevelPlayAdInfo {
    private final String adNetwork;

    public LevelPlayAdInfo(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public String getAdNetwork() {
        return adNetwork;
    }
}
