package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon IAP's CoinsReward: the coins a product grants.
 */
public final class CoinsReward {
    private final int amount;

    public CoinsReward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
