package ru.rustore.sdk.pay.model;

/**
 * Stand-in for RuStore's ProductId value class.
 */
public final class ProductId extends TextValue {
    public ProductId(String value) { super(value); }
}
