package ru.rustore.sdk.pay.model;

/**
 * Stand-in for RuStore's purchase parameters: only the product id is kept; the five optional
 * arguments, null from KDStore, are ignored.
 */
public final class ProductPurchaseParams {
    private final ProductId productId;

    public ProductPurchaseParams(ProductId productId, Object option1, Object option2,
            Object option3, Object option4, Object option5) {
        this.productId = productId;
    }

    public ProductId getProductId() { return productId; }
}
