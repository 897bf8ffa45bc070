package com.unity3d.mediation.rewarded;

/**
 * Stand-in for LevelPlay's reward given after a rewarded ad.
 */
public class LevelPlayReward {
    public final String name;
    public final int amount;

    public LevelPlayReward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }
}
