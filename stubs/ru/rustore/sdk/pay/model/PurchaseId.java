package ru.rustore.sdk.pay.model;

/**
 * Stand-in for RuStore's PurchaseId value class.
 */
public final class PurchaseId extends TextValue {
    public PurchaseId(String value) { super(value); }
}
