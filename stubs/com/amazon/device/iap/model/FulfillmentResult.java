package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon IAP's FulfillmentResult: what the app reports for a receipt.
 */
public enum FulfillmentResult {
    FULFILLED, UNAVAILABLE
}
