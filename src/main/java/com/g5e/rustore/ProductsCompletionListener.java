package com.g5e.rustore;

import ru.rustore.sdk.core.tasks.OnCompletionListener;

/**
 * Ends the load of one product; an id the load did not answer is marked as failed.
 */
public final class ProductsCompletionListener implements OnCompletionListener {
    public final KDStore store;
    public final String productId;

    public ProductsCompletionListener(KDStore store, String productId) {
        this.store = store;
        this.productId = productId;
    }

    @Override
    public void onComplete(Throwable t) {
        store.onProductsFailed(productId, t);
    }
}
