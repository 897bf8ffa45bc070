package ru.rustore.sdk.pay.model;

/**
 * Stand-in for RuStore's product type.
 */
public enum ProductType { CONSUMABLE_PRODUCT, NON_CONSUMABLE_PRODUCT }
