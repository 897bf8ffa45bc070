package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon IAP's UserData: just the user id.
 */
public final class UserData {
    private final String userId;

    public UserData(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
