package com.g5e.rustore;

import ru.rustore.sdk.core.tasks.OnCompletionListener;

/**
 * Ends a purchase request, or the restore request (the one with no product id).
 */
public final class RequestCompletionListener implements OnCompletionListener {
    public final KDStore store;
    public final KDStore.PurchaseRequest request;

    public RequestCompletionListener(KDStore store, KDStore.PurchaseRequest request) {
        this.store = store;
        this.request = request;
    }

    @Override
    public void onComplete(Throwable t) {
        if (request.productId == null)
            store.onRestoreDone(request, t);
        else
            store.onPurchaseDone(request, t);
    }
}
