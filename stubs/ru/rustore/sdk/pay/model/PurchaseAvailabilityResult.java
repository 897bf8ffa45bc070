package ru.rustore.sdk.pay.model;

/**
 * Stand-in for RuStore's answer to whether purchases are available.
 */
public abstract class PurchaseAvailabilityResult {
    public static final class Available extends PurchaseAvailabilityResult {
    }

    public static final class Unavailable extends PurchaseAvailabilityResult {
    }
}
