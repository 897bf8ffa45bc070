package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon IAP's RequestId: one per request, equal only to itself.
 */
public final class RequestId {
    private final String id;

    public RequestId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
