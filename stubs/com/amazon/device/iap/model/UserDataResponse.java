package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon IAP's UserDataResponse: empty, as nothing here asks for user data.
 */
public final class UserDataResponse {
}
