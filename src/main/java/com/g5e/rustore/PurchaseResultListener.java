/*
 * Forwards a successful purchase task's ProductPurchaseResult to KDStore.onPurchaseResult, along
 * with the request this listener was built for, so the result lands in that request.
 */
package com.g5e.rustore;

import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.pay.model.ProductPurchaseResult;

/**
 * Stores a purchase's result in its request.
 */
public final class PurchaseResultListener implements OnSuccessListener<ProductPurchaseResult> {
    public final KDStore.PurchaseRequest request;

    public PurchaseResultListener(KDStore.PurchaseRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(ProductPurchaseResult result) {
        KDStore.onPurchaseResult(request, result);
    }
}
