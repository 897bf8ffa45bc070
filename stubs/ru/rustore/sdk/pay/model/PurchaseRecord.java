/*
 * Wraps each id string in a value object; only a null orderId stays null rather than wrapped.
 */
package ru.rustore.sdk.pay.model;

/**
 * Stand-in for the getters RuStore's Purchase and ProductPurchaseResult share; orderId may be null.
 */
public abstract class PurchaseRecord {
    private final PurchaseId purchaseId;
    private final ProductId productId;
    private final TextValue invoiceId, orderId;
    private final Boolean sandbox;
    private final PurchaseType purchaseType;

    PurchaseRecord(String purchaseId, String productId, String invoiceId, String orderId,
            Boolean sandbox, PurchaseType purchaseType) {
        this.purchaseId = new PurchaseId(purchaseId);
        this.productId = new ProductId(productId);
        this.invoiceId = new TextValue(invoiceId);
        this.orderId = orderId == null ? null : new TextValue(orderId);
        this.sandbox = sandbox;
        this.purchaseType = purchaseType;
    }

    public PurchaseId getPurchaseId() { return purchaseId; }
    public ProductId getProductId() { return productId; }
    public TextValue getInvoiceId() { return invoiceId; }
    public TextValue getOrderId() { return orderId; }
    public Boolean getSandbox() { return sandbox; }
    public PurchaseType getPurchaseType() { return purchaseType; }
}
