package ru.rustore.sdk.pay.model;

/**
 * Stand-in for RuStore's preferred purchase type.
 */
public enum PreferredPurchaseType { ONE_STEP, TWO_STEP }
