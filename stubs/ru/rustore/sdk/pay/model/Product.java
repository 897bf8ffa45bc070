/*
 * Wraps each constructor string once in a value object; a null string gives a wrapper holding
 * null.
 */
package ru.rustore.sdk.pay.model;

/**
 * Stand-in for a RuStore catalogue product; a test builds one from plain strings.
 */
public final class Product {
    private final ProductId productId;
    private final ProductType type;
    private final TextValue currency, title, description, amountLabel, imageUrl;

    public Product(String productId, ProductType type, String currency, String title,
            String description, String amountLabel, String imageUrl) {
        this.productId = new ProductId(productId);
        this.type = type;
        this.currency = new TextValue(currency);
        this.title = new TextValue(title);
        this.description = new TextValue(description);
        this.amountLabel = new TextValue(amountLabel);
        this.imageUrl = new TextValue(imageUrl);
    }

    public ProductId getProductId() { return productId; }
    public ProductType getType() { return type; }
    public TextValue getCurrency() { return currency; }
    public TextValue getTitle() { return title; }
    public TextValue getDescription() { return description; }
    public TextValue getAmountLabel() { return amountLabel; }
    public TextValue getImageUrl() { return imageUrl; }
}
