package ru.rustore.sdk.pay.model;

/**
 * Stand-in for RuStore's purchase status filter.
 */
public enum PurchaseStatus { PAID }
