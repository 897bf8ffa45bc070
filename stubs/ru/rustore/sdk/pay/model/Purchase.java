package ru.rustore.sdk.pay.model;

/**
 * Stand-in for a paid RuStore purchase, as restored.
 */
public final class Purchase extends PurchaseRecord {
    public Purchase(String purchaseId, String productId, String invoiceId, String orderId,
            Boolean sandbox, PurchaseType purchaseType) {
        super(purchaseId, productId, invoiceId, orderId, sandbox, purchaseType);
    }
}
