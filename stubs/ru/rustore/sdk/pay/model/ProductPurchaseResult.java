package ru.rustore.sdk.pay.model;

/**
 * Stand-in for the answer to a RuStore purchase.
 */
public final class ProductPurchaseResult extends PurchaseRecord {
    public ProductPurchaseResult(String purchaseId, String productId, String invoiceId, String orderId,
            Boolean sandbox, PurchaseType purchaseType) {
        super(purchaseId, productId, invoiceId, orderId, sandbox, purchaseType);
    }
}
