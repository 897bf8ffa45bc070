package ru.rustore.sdk.pay.model;

/**
 * Stand-in for RuStore's purchase type.
 */
public enum PurchaseType { ONE_STEP, TWO_STEP }
